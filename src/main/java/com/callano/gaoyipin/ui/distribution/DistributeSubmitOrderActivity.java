/*
 * Confirm-order screen for a distribution purchase. A background thread loads the order for the
 * cart ids in the Intent, and message 103 on the main-thread Handler fills in the address, the
 * per-store list and the totals. The freight labels, the pinbi (points) deduction, buying for self
 * or for another, and pick-up versus delivery all feed calculateAndShow, which rebuilds totalM and
 * totalNum and then refreshes the pinbi box and the payable text. submit_click checks login, cart
 * id, address and the pay-password threshold before submitOrder_click posts a buy_step off the
 * main thread, and message 104 routes to the pay-success or pay-style screen. A new address comes
 * back through result 253 and triggers a freight recalculation that arrives as message 105; GloOM,
 * obj, descArr and tMap must all be filled by message 103 before clicks read them.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.PayPasswordSetInfoActivity;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.model.buy_step;
import com.callano.gaoyipinapp.network.DistributeSubmitOrderNetWork;
import com.callano.gaoyipinapp.network.SubmitOrderNetWork;
import com.callano.gaoyipinapp.ui.home.PaySuccessActivity;
import com.callano.gaoyipinapp.ui.home.SelectAddressActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.member.OrderCreateActivity;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.PinBiPasswordsDialog;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyEditText;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns all order state for the screen and handles clicks for the buy-for toggles, the delivery
 * choice and the pinbi checkbox.
 */
public class DistributeSubmitOrderActivity extends BaseActivity implements OnClickListener {

	
	private RelativeLayout addressLayout;
	private EditText pinBiNumEditText;
	private TextView tv_consignee, tv_consigneePhone, tv_postcode,
			tvAddressArea, tvAddress, tvadd_AddressArea, tv_total;
	private LinearLayout ll_address, ll_Address;
	private ListView lv_orderlist_product;
	
	/**
	 * Order model returned by getInfo; it stays null until the loading thread finishes, and most
	 * methods read it unchecked, so they rely on message 103 having run.
	 */
	private OrderSubmitModel GloOM;
	/**
	 * Must contain "|", otherwise loadData finishes the activity and submit_click does nothing.
	 */
	private String cart_id;
	private BaseAdapter apt;
	private boolean isFromCart = false;
	private boolean isDistribute = false;
	/**
	 * Store models in the iteration order of store_cart_list's values; adapter position i,
	 * descArr[i] and the i-th list child all refer to obj[i].
	 */
	private Object[] obj = null;
	/**
	 * totalNum and totalM are rebuilt from zero by every calculateAndShow call; totalM is in
	 * currency units and includes freight or packing fees when they apply.
	 */
	private int totalNum = 0;
	private double totalM = 0;
	/**
	 * Not read or written anywhere in this class.
	 */
	private int totlaPB=0;
	/**
	 * Both codes are matched against the resultCode that child activities set, not against request
	 * codes.
	 */
	private final int RETURN_CODE = 147;
	private final int RESULTOK = 148;
	boolean fromShake = false;
	
	
	/**
	 * Only takes effect when isDistribute is true; calculateAndShow and the row freight labels
	 * branch on it.
	 */
	private String distributeType = "12";// 用户选赠送类型，11为自提，12是配送
	private LinearLayout buyForFriendsLayout, giveAnyPepoleLayout;
	private TextView buyToOtherTip,   buyToOther;
	
	private TextView buyToMyself;
	
	private LinearLayout pinbiModelLayout;

	/**
	 * One note per store, sized to obj in message 103; entries stay null until the user types in
	 * that row.
	 */
	private String[] descArr;

	private TextView pinBiChangeTextView;

	private TextView myAllPinBiTextView;
	
	private RelativeLayout giveBuyerLayout,giveMyselfLayout;
	private ImageView buyerImageView,myselfImageView;

	private Context context = this;
	private SubMitOrderReceiver subMitOrderReceiver;
	
	/**
	 * Store id to the freight label of the first row drawn for that store; message 105 and the
	 * buy-for buttons write freight text through it.
	 */
	HashMap<String, TextView> tMap = new HashMap<String, TextView>();
	/**
	 * Created while the activity is constructed on the main thread, so worker results posted here
	 * update views safely; 103 means order loaded, 104 order submitted, 105 freight recalculated.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {

			loadingActivity.cancelDialog();
			switch (msg.what) {
			
			case 103: // 刷新UI		
				// A null model or store map means loading failed; the else branch shows a toast
				// and closes the screen.
				if (GloOM != null && GloOM.getStore_cart_list()!=null) {
					
					if (GloOM.getStore_cart_list()!=null && GloOM.getStore_cart_list().size()>0) {
						// Snapshot of the stores for the adapter; descArr gets the same length so
						// notes line up by index.
						obj = GloOM.getStore_cart_list().values().toArray();
						descArr = new String[obj.length];
					}
					// The buy-for-friends toggle appears only when the server sets is_share to
					// "1".
					if (GloOM != null && "1".equals(GloOM.getIs_share())) {
						buyForFriendsLayout.setVisibility(View.VISIBLE);
					} else {

						buyForFriendsLayout.setVisibility(View.GONE);
						
					}
					
					// The self-pick-up versus delivery choice is shown only for distribution
					// orders passed in through the Intent.
					if (isDistribute) {
						giveAnyPepoleLayout.setVisibility(View.VISIBLE);
					} else {

						giveAnyPepoleLayout.setVisibility(View.GONE);
						
					}

					showAddress(GloOM.getAddress_info());
					showGoods();
				} else {

					RemoveDupToastUtil.getInstance().showToast("获取商品数据失败~",
							DistributeSubmitOrderActivity.this);
					finish();

				}

				loadingActivity.cancelDialog();
				break;
			case 104: // 提交订单
				loadingActivity.cancelDialog();
				if (msg.obj != null) {
					
						// Result array from submitOrder, read by index: pay serial, total money,
						// order id, share address, order state, so it must hold at least five
						// entries.
						String[] arr = (String[]) msg.obj;
						String pay_sn = arr[0];
						String total_money = arr[1];
						String order_id = arr[2];
						String share_address = arr[3];
						String order_state=arr[4];
						// Any missing id or amount, or a missing share address when buying for
						// another with sharing on, leaves the user on this screen with an error
						// toast.
						if (pay_sn == null || total_money == null
								|| order_id == null
								|| (flag == 2 && GloOM.getIs_share() != null
										&& "1".equals(GloOM.getIs_share()) && share_address == null)) {
							Toast.makeText(DistributeSubmitOrderActivity.this, "系统异常，订单可能生成失败!", Toast.LENGTH_LONG).show();
						} else if (GloOM.getIs_share() != null
								&& "1".equals(GloOM.getIs_share()) &&  flag == 2) {
							
							// Buying for another with sharing on skips payment here and opens the
							// order-created screen with the share link.
							startActivity(new Intent(DistributeSubmitOrderActivity.this,OrderCreateActivity.class).putExtra("shareUrl", share_address));
							finish();
							
							
						} else {
							// Builds the payment description from the current time and the first
							// goods name of the first store; more than one store adds a suffix
							// meaning "and other goods".
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							String date = sdf.format(System
									.currentTimeMillis());
							String body = "交易信息：" + date + "在高一品商城购买 ";
							OrderSubmitShopModel oss = (OrderSubmitShopModel) obj[0];
							body += oss.getGoods_list().get(0).getGoods_name();
							
							if (obj.length > 1)
								body += " 等商品";
							else
								body += " 商品";
							// State "1" means the order is already fully paid, for example by
							// pinbi, so the pay-success screen opens; any other state goes to
							// choosing a payment method.
							if(order_state.equals("1"))//已经全部支付
							{
								Intent intent = new Intent(DistributeSubmitOrderActivity.this,PaySuccessActivity.class);
								intent.putExtra("orderItem", order_id);
								intent.putExtra("OrderType", "DISTRIBUTOR");
								sendForResultByLogin(intent, 1000);
								addActivityAnim();
								finish();
							}else
							{
								Intent intent = new Intent(
										DistributeSubmitOrderActivity.this,
										SelectPayStyleActivity.class);
								intent.putExtra("subject", "高一品商城消费");
								intent.putExtra("body", body);
								intent.putExtra("price", total_money);
								intent.putExtra("pay_sn", pay_sn);
								intent.putExtra("order_id", order_id);
								intent.putExtra("OrderType", "DISTRIBUTOR");
								startActivityForResult(intent, RETURN_CODE);
								finish();
							}
						}
					
				}
				// Set even when submission failed, so the cart is refreshed next time it is shown.
				UrlManager.isRefreshCart = true;
				break;

			case 105:			
				// The response carries a new offpay_hash and a content object mapping store id to
				// a freight amount string.
				if (!CommonUtils.IsEmpty(JsonResult)) {
					JSONObject job;
					try {
						job = new JSONObject(msg.obj.toString());
						GloOM.setOffpay_hash(job.optString("offpay_hash"));
						JSONObject j = job.getJSONObject("content");
						JSONArray ja = j.names();
						for (int i = 0; i < ja.length(); i++) {
							
							// Keys that are not in store_cart_list are skipped. tMap is filled only
							// as rows are drawn, so rows not drawn yet pick up freight when drawn.
							OrderSubmitShopModel frShop = GloOM.getStore_cart_list()
									.get(ja.getString(i));
							// Store ids missing from the order map are skipped; rows not drawn yet
							// have no tMap entry, and they show the stored FrMoney once they are
							// drawn.
							if (frShop == null)
								continue;
							frShop.setFrMoney(j.optString(ja.getString(i)));
							if (tMap.get(ja.getString(i)) == null)
								continue;
							// An unparsable fee stays 0, and anything under 0.1 is shown as free;
							// for example "0.00" reads as free, while "8" reads as express 8 yuan.
							double tempFee=0;
							try {
								tempFee=Double.valueOf(j.optString(ja.getString(i)));
							} catch (Exception e) {
							}

							if (isDistribute) {
								if(distributeType.equals("11"))
								{
									if(tempFee<0.1)
									{
										tMap.get(ja.getString(i)).setText(
												"免运费");
									}else
									{
										tMap.get(ja.getString(i)).setText(
												"快递：" + j.optString(ja.getString(i))
														+ "元");
									}
									
								}else
								{
									// Delivery-mode distribution shows wapMoney plus postage
									// instead of the server freight; for example wapMoney "2" and
									// postage "10" give 12.0.
									if(tempFee<0.1)
									{
										tMap.get(ja.getString(i)).setText(
												"快递,包装费总计：");
									}else
									{
										tMap.get(ja.getString(i)).setText(
												"快递,包装费总计："
														+getIsdistributePrice(GloOM.getStore_cart_list().get(ja.getString(i))) +"元");
									}
								}
								
							} else {
								if(tempFee<0.1)
								{
									tMap.get(ja.getString(i)).setText(
											"免运费");
								}else
								{
									tMap.get(ja.getString(i)).setText(
											"快递：" + j.optString(ja.getString(i))
													+ "元");
								}
								
								
							}

							
						}
						// Totals are recomputed with freight included now that every FrMoney has
						// been updated.
						calculateAndShow(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					RemoveDupToastUtil.getInstance().showToast(
							"订单异常，请重新选购产品！",
							DistributeSubmitOrderActivity.this);
				}
				break;
			}
		};
	};
	private String JsonResult;
	private ImageView isPinBiImageView; // 是否使用品币
	private boolean pinBiChecked = true;
	private int flag = 1;// 1为自己购买，2为替他人购买
	private String mailFee = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 reloads the order, for example after the pay password has been set, and 253 carries
		// the chosen address in the select_address extra.
		switch (resultCode) {
		case RETURN_CODE:
			// Passes the payment result on to whatever started this screen before closing.
			setResult(RETURN_CODE);
			finish();
			break;
		case RESULTOK:
			finish();
			break;

		case 1000:
			loadData();
			break;
		case 253:

			AddressModel a = (AddressModel) data
					.getSerializableExtra("select_address");
			if (a != null) {
				if(GloOM!=null){
					GloOM.setAddress_info(a);	
				}
				tvAddressArea.setText(a.getAddressArea());
				tvAddress.setText(a.getAddress());
				tv_postcode.setText(a.getPostcode());
				tv_consignee.setText(a.getConsignee());
				tv_consigneePhone.setText(a.getConsigneePhone());
				// 重新计算运费
				new Thread(new Runnable() {

					@Override
					public void run() {

						// Freight depends on the delivery area, so the server recomputes it from
						// the freight hash and the city and area ids; the raw result is also kept
						// in JsonResult, which case 105 checks for emptiness.
						String result = SubmitOrderNetWork.changeArea(getKey(),
								GloOM.getFreight_hash(), a.getCid(),
								a.getAid());
						Message msg = new Message();
						msg.obj = result;
						JsonResult = result;
						msg.what = 105;
						hand.sendMessage(msg);
					}
				}).start();
				ll_Address.setVisibility(View.VISIBLE);
				tvadd_AddressArea.setVisibility(View.GONE);
				
			} else {
				// A null address hides the address block and shows the prompt to add one.
				ll_Address.setVisibility(View.GONE);
				tvadd_AddressArea.setVisibility(View.VISIBLE);
			}
            break;
        default: 
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Checks run in order: login, then cart id format, then loaded data, then the address, then
	 * the pinbi password rules; only the last branch can reach submitOrder_click.
	 */
	public void submit_click(View v) {

		if (getKey() == null) {
			startActivity(new Intent(context,
					AuthActivity.class));
		} else if (cart_id == null || cart_id.indexOf("|") == -1) {

		} else if (GloOM == null || GloOM.getStore_cart_list()==null) {

			Toast.makeText(context, "系统异常！", 1).show();
		} else if ((2 != flag && !"1".equals(GloOM.getIs_share())) && (GloOM.getAddress_info() == null||GloOM.getAddress_info().getAddressId()==null||GloOM.getAddress_info().getAddressId().length()==0) ) {

			Toast.makeText(context, "请选择收货地址！", 1).show();
			// 先选择收货地址
			startActivityForResult(new Intent(context,
					SelectAddressActivity.class),
					253);
		} else {
			// Buying for oneself always needs an address id, even when sharing is on.
			if (2 != flag ) {
				AddressModel addressModel = GloOM.getAddress_info();
				if (addressModel==null||isEmpty(addressModel.getAddressId())) {
					loadingActivity.cancelDialog();
					Toast.makeText(context, "请添加您的收货地址！",Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The checkbox tag holds a Boolean that says whether pinbi will be used.
			boolean  isShowTip=(Boolean) isPinBiImageView.getTag();
			if (isShowTip) { //判断提交的品币数量是否大于设置的免付品币密码的数量
				int pinbiNum=0;
				try {
					pinbiNum=Integer.valueOf(pinBiNumEditText.getText().toString());
				} catch (Exception e) { }
				// A zero or unparsable pinbi amount submits without any password.
				if (pinbiNum!=0) {
					// "0" means no pay password has been set; in this dialog 取消 only dismisses,
					// while 确定 opens password setup for request 1000, whose result reloads the
					// order.
					if ("0".equals(GloOM.getPaypass_issetting())) {
						final MyAlertDialog md=new MyAlertDialog(this);
						md.setTitle("设置密码");
						TextView contentTv=(TextView) md.findViewById(R.id.contentTv);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText("您还没有设置密码，是否设置？");
						md.setConfirmText("取消").setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								md.dismiss();
							}
						});
						md.setCancelText("确定").setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								md.dismiss();
								Intent paypass_issettingIntent=new Intent(context, PayPasswordSetInfoActivity.class);
								paypass_issettingIntent.putExtra("submitorderback", "submitorderback");
								startActivityForResult(paypass_issettingIntent, 1000);
								addActivityAnim();
							}
						});
						md.show();
					} else {
						// An unparsable threshold stays 0, so any positive amount then needs the
						// password; with a threshold of 100, entering 150 asks for the password
						// and 80 submits directly.
						int no_pass_setting=0;
						try {
							no_pass_setting=Integer.valueOf(GloOM.getNo_pass_setting());
						} catch (Exception e) {
						}
						
						if (pinbiNum>no_pass_setting) {//设置了密码，但是输入的品币数量大于多少需要密码的数量，所以需要输入输入
							passwordsTipDialog();
						} else {
							submitOrder_click(null);
						}
					}
				} else {
					submitOrder_click(null);
				}
			} else {
				submitOrder_click(null);
			}
		}

	}

	/**
	 * 提交订单，bundle 中可带支付密码
	 */
	public void submitOrder_click(Bundle bundle) {

		
		// Closed again by message 104 or by the address check below.
		loadingActivity.showDialog(this);
		
		Log.i("Application",
				"提交订单备注：" + Arrays.toString(descArr));

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		final buy_step b = new buy_step();
		// Orders for another person are sent without an address id.
		if (2 != flag ) {
			AddressModel addressModel = GloOM.getAddress_info();
			if (addressModel==null||isEmpty(addressModel.getAddressId())) {
				loadingActivity.cancelDialog();
				Toast.makeText(this, "请添加您的收货地址！",Toast.LENGTH_SHORT).show();
				return;
			}
			b.setAddress_id(GloOM.getAddress_info().getAddressId());
		}
		
		b.setCart_id(cart_id);
		b.setPd_pay("0");// 表示是否使用预存款
		
		b.setOffpay_hash(GloOM.getOffpay_hash());
		b.setPay_name("online");
		b.setVat_hash(GloOM.getVat_hash());// 发票
		b.setInvoice_id("");

		// Attach info is JSON holding the is_ideal marker when pinbi is ticked, the amount from
		// getPinBiNum and the password from the bundle's "passwords"; it is encrypted before it is
		// set. On a JSONException no attach info is set.
		try {
			JSONObject jo = new JSONObject();
			boolean  isShowTip=(Boolean) isPinBiImageView.getTag();
			if (isShowTip) {
				jo.put("is_ideal", "is_ideal");
			} else {
				jo.put("is_ideal", "");
			}
			jo.put("ideal_money", ""+getPinBiNum());
			if (bundle!=null) {
				jo.put("ideal_password", bundle.get("passwords"));
			} else {
				jo.put("ideal_password", "");
			}
			
			String attach_info=GYP_Encrypt.encryptCode(jo.toString(), "ATTACH_INFO_ENCRYPT_KEY");//加密
			b.setAttach_info(attach_info);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Pairs each store key with the note at the same index; this depends on entrySet and
		// values of the same map iterating in the same order.
		HashMap<String, String> tempMap = new HashMap<String, String>();

		Iterator<Map.Entry<String, OrderSubmitShopModel>> itr = GloOM
				.getStore_cart_list().entrySet().iterator();

		for (int i = 0; i < descArr.length; i++) {

			if (itr.hasNext()) {

				tempMap.put(itr.next().getKey(), descArr[i]);

			}
		}

		b.setPay_message(tempMap);

		new Thread(new Runnable() {

			@Override
			public void run() {
               
				// A null result reaches case 104, which then only marks the cart for refresh.
				String[] result = DistributeSubmitOrderNetWork.submitOrder(b,
						getKey(), isFromCart, fromShake, DistributeSubmitOrderActivity.this,
						GloOM.getIs_share(), flag, isDistribute,distributeType);

				Message msg = new Message();
				msg.obj = result;
				msg.what = 104;
				hand.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 显示收货地址
	 */
	private void showAddress(AddressModel a) {
		// The same fields are filled in onActivityResult after an address is picked.
		if (a != null) {
			tvAddressArea.setText(a.getAddressArea());
			tvAddress.setText(a.getAddress());
			tv_postcode.setText(a.getPostcode());
			tv_consignee.setText(a.getConsignee());
			tv_consigneePhone.setText(a.getConsigneePhone());
			ll_Address.setVisibility(View.VISIBLE);
			tvadd_AddressArea.setVisibility(View.GONE);
			
		} else {
			ll_Address.setVisibility(View.GONE);
			tvadd_AddressArea.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示要购买的商品列表
	 */
	private void showGoods() {
		// Builds a fresh adapter over obj each time the order is loaded, then recomputes the
		// totals.
		totalNum = 0;
		totalM = 0;
		apt=new BaseAdapter() {

			@Override
			public View getView(final int arg0, View v, ViewGroup arg2) {
				final int pon = arg0;
				final H h;
				if (v == null) {
					h = new H();

					v = LayoutInflater.from(DistributeSubmitOrderActivity.this)
							.inflate(R.layout.adapter_submit_order, null);
					h.tv_dingdan_yunfei = (TextView) v
							.findViewById(R.id.tv_dingdan_yunfei);
					h.tv_subtotal_price = (TextView) v
							.findViewById(R.id.tv_subtotal_price);
					h.dingdan_shangpumingcheng = (TextView) v
							.findViewById(R.id.dingdan_shangpumingcheng);
					h.tv_Goodssum = (TextView) v.findViewById(R.id.tv_Goodssum);
					h.et_order_descri= (EditText) v.findViewById(R.id.et_order_descri);
					
					h.et_order_descri.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2,
								int arg3) {
							
							// The note typed in a row is written straight into descArr at the
							// position the row currently shows.
							if (h.pos >= 0)
								descArr[h.pos] = arg0.toString();
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
								int arg3) {
							
						}
						
						@Override
						public void afterTextChanged(Editable arg0) {
							
						}
					});

					h.mlv_order_goods = (MyListView) v
							.findViewById(R.id.mlv_order_goods);
					v.setTag(h);

				} else {
					h = (H) v.getTag();
					
				}
				
				// pos is set to -1 while the stored note is copied into a recycled row, so the
				// TextWatcher ignores that programmatic text and does not overwrite the previous
				// position's note.
				if (h.pos != arg0) {
					h.pos = -1;
					h.et_order_descri.setText(descArr[arg0]);
					h.pos = arg0;
				}
				OrderSubmitShopModel ss = (OrderSubmitShopModel) obj[arg0];

				
				// A freight flag of "1" shows the fee from FrMoney; any other value shows free
				// express.
				if ("1".equals(ss.getFreight())) {
					// 需要运费时显示运费
					double tempFee=0;
					try {
						tempFee=Double.valueOf(ss.getFrMoney());
					} catch (Exception e) {
					}
					
					if (tempFee<0.1) {
						h.tv_dingdan_yunfei.setText("免运费");
					} else {
						h.tv_dingdan_yunfei.setText("快递："
								+ ss.getFrMoney() + "元");	
					}
											
				} else {
					h.tv_dingdan_yunfei.setText("快递 免费");
				}
				
				
				// Distribution orders replace that label: pick-up is free, and delivery shows
				// packing plus postage.
				if (isDistribute) {
		
					if (distributeType.equals("11")) {
						h.tv_dingdan_yunfei.setText("免运费");
					} else {
						h.tv_dingdan_yunfei.setText("快递,包装费总计："  + getIsdistributePrice(ss)+"元");
					}
					
				} 
				
				if (!tMap.containsKey(ss.getStore_id())) {
					tMap.put(ss.getStore_id(), h.tv_dingdan_yunfei);
				} 

				// 预估价
				double douft = 0;
				double dougt = 0;
				if (isDistribute) {
					
					try {
							if (distributeType.equals("11")) {
								douft = 0;
							} else {
								douft = getIsdistributePrice(ss);
							}
						
							dougt = Double.parseDouble(ss.getStore_goods_total());
						} catch (Exception e) {
							Log.i("Application", "计算订单价格出错");
						}
					
				} else {
					try {
						douft = Double.parseDouble(ss.getFrMoney());
						dougt = Double.parseDouble(ss.getStore_goods_total());
					} catch (Exception e) {
						Log.i("Application", "计算订单价格出错");
					}
						
				}
				
				h.tv_subtotal_price.setText("￥" + (douft + dougt));
				// 商家名字
				h.dingdan_shangpumingcheng.setText(ss.getStore_name());
				// 共 个商品
				h.tv_Goodssum.setText("共" + ss.getStore_goods_num()
						+ "件商品，小计：");

				// 处理listview
				final List<OrderSubmitGoodsModel> lt = ss.getGoods_list();

				// Each store row gets its own goods list adapter, rebuilt on every bind.
				if (lt != null && lt.size() > 0) {
					h.mlv_order_goods.setAdapter(new BaseAdapter() {

						@Override
						public View getView(int arg0, View v, ViewGroup arg2) {
							final H h;
							if (v == null) {
								h = new H();

								v = LayoutInflater
										.from(DistributeSubmitOrderActivity.this).inflate(
												R.layout.adapter_submit_order_product,
												null);
								h.wiv_goods_picurl = (WebImageView) v
										.findViewById(R.id.wiv_goods_picurl);

								h.tv_goods_title = (TextView) v
										.findViewById(R.id.tv_goods_title);

								h.tv_spec_content = (TextView) v
										.findViewById(R.id.tv_spec_content);

								h.tv_goods_price = (TextView) v
										.findViewById(R.id.tv_goods_price);

								h.tv_goods_selectNum = (TextView) v
										.findViewById(R.id.tv_goods_selectNum);

								v.setTag(h);
							} else {
								h = (H) v.getTag();
							}

							h.wiv_goods_picurl.setImageWithURL(
									DistributeSubmitOrderActivity.this,
									lt.get(arg0).getGoods_image_url(),
									R.drawable.default_100);
							h.tv_goods_title
									.setText(lt.get(arg0).getGoods_name());

							h.tv_spec_content.setText(lt.get(arg0)
									.getGoods_spec());
							
							h.tv_goods_price.setText("￥"
									+ lt.get(arg0).getGoods_price());

							h.tv_goods_selectNum.setText("×"
									+ lt.get(arg0).getGoods_num());

							return v;
						}

						@Override
						public long getItemId(int arg0) {
							return 0;
						}

						@Override
						public Object getItem(int arg0) {
							return lt.get(arg0);
						}

						@Override
						public int getCount() {
							return lt == null ? 0 : lt.size();
						}

						class H {
							WebImageView wiv_goods_picurl;
							TextView tv_goods_title, tv_spec_content,
									tv_goods_price, tv_goods_selectNum;
						}

					});
				}

				return v;
			}

			// pos starts at -1 so the first bind always loads the note.
			class H {
				TextView dingdan_shangpumingcheng, tv_subtotal_price,
						tv_Goodssum, tv_dingdan_yunfei;
				MyListView mlv_order_goods;
				EditText et_order_descri;
				int pos = -1;
				
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return obj[arg0];
			}

			@Override
			public int getCount() {
				return obj == null ? 0 : obj.length;
			}

		};
		lv_orderlist_product.setAdapter(apt);
		// 计算重量和钱
		calculateAndShow(true);
	}

	
	/**
	 * Distribution orders add packing plus postage unless pick-up is chosen; other orders add
	 * FrMoney only when isAndFrMoney is true. The goods total and count parses are unguarded, so
	 * the models must hold numeric strings.
	 */
	private void calculateAndShow(boolean isAndFrMoney) {
		totalM=0;
		totalNum=0;
		int ossm_i=0;		
		for (OrderSubmitShopModel ossm : GloOM.getStore_cart_list().values()) {
			double temp1=Double.parseDouble(ossm.getStore_goods_total());
			// 总钱
			totalM +=temp1;
			double temp2=0;
			if (isDistribute) {
				if(!distributeType.equals("11")) //配送时加上邮费和包装费
					temp2= getIsdistributePrice(ossm);
				totalM+=temp2;			
			} else {
				// 需要运费的情况
				if (isAndFrMoney)// 需要添加运费
				{
					temp2=Double.parseDouble(ossm.getFrMoney());
					totalM += temp2;
				}
			}
			// 总货物个数
			totalNum += Integer.parseInt(ossm.getStore_goods_num());
			
			// Writes the subtotal into the list's child view with the same index as the store,
			// when that child exists.
			View v=lv_orderlist_product.getChildAt(ossm_i);
			if (v!=null) {
				View vvv=v.findViewById(R.id.tv_subtotal_price);
				if (vvv!=null) {
					TextView t=(TextView) vvv;
					
					if (t!=null)
														
					t.setText("￥"+(temp1+temp2));
					
				}
				
			}
			ossm_i++;
		}

		// Runs last because both the pinbi prefill and the payable text read the new totalM.
		showPinBiSet();
		updateCheckView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		// Views and listeners are wired first, and the Intent extras are read last because
		// loadData needs cart_id and the flags.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distributesubmit_order);
		setTitle("确认订单");
		registerBroadCast();
		buyerImageView=(ImageView) findViewById(R.id.buyerImageView);
		myselfImageView=(ImageView) findViewById(R.id.myselfImageView);
		giveAnyPepoleLayout=(LinearLayout) findViewById(R.id.giveAnyPepoleLayout);
		giveBuyerLayout=(RelativeLayout) findViewById(R.id.giveBuyerLayout);
		giveMyselfLayout=(RelativeLayout) findViewById(R.id.giveMyselfLayout);
		giveBuyerLayout.setOnClickListener(this);
		giveMyselfLayout.setOnClickListener(this);
		buyToOtherTip=(TextView) findViewById(R.id.buyToOtherTip);
		
		lv_orderlist_product = (ListView) findViewById(R.id.lv_orderlist_product);

		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				startActivityForResult(new Intent(
						DistributeSubmitOrderActivity.this,
						SelectAddressActivity.class),
						253);
			}
		});
		/**
		 * 品币设置
		 */
		myAllPinBiTextView=(TextView) findViewById(R.id.myAllPinBiTextView);
		pinBiChangeTextView=(TextView) findViewById(R.id.pinBiChangeTextView);
		isPinBiImageView = (ImageView) findViewById(R.id.isPinBiImageView);
		// The checkbox state lives in the view tag; every reader casts it to Boolean.
		isPinBiImageView.setTag(true);//默认选择
		isPinBiImageView.setOnClickListener(this);
		pinBiNumEditText=(EditText) findViewById(R.id.pinBiNumEditText);
		pinBiNumEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The typed amount is clamped first to the balance, then to totalM*10; for a
				// balance of 500 and totalM 30, typing 400 is cut to 300, which shows 30.0 yuan.
				// Each setText re-enters this watcher with a value already inside the limits.
				double pinbinum=0;
				try {
					pinbinum=Double.valueOf(s.toString());
				} catch (Exception e) {
				}
				double myAllPinBiNum=0;
				try {
					myAllPinBiNum=Double.valueOf(GloOM.getPb_nums());
				} catch (Exception e) {
				}
				if (pinbinum>myAllPinBiNum) {
					Toast.makeText(DistributeSubmitOrderActivity.this, "输入的"+coin+"不能多于可用的"+coin+"！", 0).show();
					pinbinum=myAllPinBiNum;
					pinBiNumEditText.setText(""+(int)pinbinum);
				} else {//判断输入的品币是不是已经大于订单所需的品币数量
					double allMoney=totalM*10;
					if (pinbinum>allMoney) {
						pinbinum=(int)allMoney;
						pinBiNumEditText.setText(""+(int)allMoney);
						pinBiChangeTextView.setText(coin+"，抵￥"+(int)(allMoney/10)+"元");
					} 
				}
				// Ten pinbi are shown as one yuan, the same rate used in showPinBiSet and
				// updateCheckView.
				pinBiChangeTextView.setText(coin+"，抵￥"+(pinbinum)/10+"元");
				
				updateCheckView();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		pinbiModelLayout=(LinearLayout) findViewById(R.id.pinbiModelLayout);
		
		buyToMyself = (TextView) findViewById(R.id.buyToMyself);
		buyToOther = (TextView) findViewById(R.id.buyToOther);
		buyForFriendsLayout = (LinearLayout) findViewById(R.id.layout_buyForFriends);
		buyToMyself.setOnClickListener(this);
		buyToOther.setOnClickListener(this);
		
		
	
		tvAddressArea = (TextView) findViewById(R.id.tvAddressArea);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tv_postcode = (TextView) findViewById(R.id.tv_postcode);
		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_consigneePhone = (TextView) findViewById(R.id.tv_consigneePhone);
		tv_total = (TextView) findViewById(R.id.tv_total);
		
		tvadd_AddressArea = (TextView) findViewById(R.id.tvadd_AddressArea);
		tvadd_AddressArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivityForResult(new Intent(
						DistributeSubmitOrderActivity.this,
						SelectAddressActivity.class),
						253);
			}
		});

		ll_Address = (LinearLayout) findViewById(R.id.ll_Address);
		isFromCart = getIntent().getBooleanExtra("isFromCart", false);
		isDistribute= getIntent().getBooleanExtra("isDistribute", false);
		addressLayout=(RelativeLayout) findViewById(R.id.addressLayout);
		

		cart_id = getIntent().getStringExtra("cart_id");
		isFromCart = getIntent().getBooleanExtra("isFromCart", false);
		fromShake = getIntent().getBooleanExtra("fromShake", false);
		loadData();

	}

	private void loadData() {
		// The dialog is closed by message 103; a cart_id without "|" shows a toast and closes the
		// screen instead.
		loadingActivity.showDialog(this);
		if (cart_id != null && cart_id.indexOf("|") != -1) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					// GloOM is assigned on the worker thread and only read after message 103
					// arrives.
					GloOM = DistributeSubmitOrderNetWork.getInfo(cart_id, getKey(),
							isFromCart, fromShake,isDistribute,distributeType);

					hand.sendEmptyMessage(103);

				}
			}).start();
		} else {
			Toast.makeText(this, "cart_id格式不正确", 1).show();
			finish();
		}

	}

	

	@Override
	protected void onResume() {

		super.onResume();

		// Marks the cart for refresh every time this screen comes to the front.
		UrlManager.isRefreshCart = true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that registerBroadCast added in onCreate.
		unregisterReceiver(subMitOrderReceiver);
		super.onDestroy();
		if(MyAlertDialog.Create(this).isShowing()){
			MyAlertDialog.DialogDismiss();
		 }
	}

	
	@Override
	public void onClick(View v) {
		// Reads obj[0] before the switch, so these clicks expect the order to be loaded; the
		// buy-for buttons only change the first store's freight label.
		OrderSubmitShopModel osss=(OrderSubmitShopModel)obj[0];
		switch (v.getId()) {
		case R.id.buyToMyself://自己购买
			flag=1;updateTitleView(flag);
			tMap.get(osss.getStore_id()).setText(mailFee);
			calculateAndShow(true);
			break;
		case R.id.buyToOther:
			flag=2;updateTitleView(flag);
		    // The first store's freight text is saved once in mailFee, replaced by a placeholder,
		    // and totals drop freight; buying for oneself restores the saved text and adds freight
		    // back.
		    if(mailFee==null)
		    {
		    	mailFee=tMap.get(osss.getStore_id()).getText().toString();
		    }
			tMap.get(osss.getStore_id()).setText("暂不显示运费");
			calculateAndShow(false);
			break;
		case R.id.giveBuyerLayout:
			// "12" is delivery and "11" is pick-up; notifyDataSetChanged redraws each row's
			// freight label for the new choice.
			distributeType="12";
			buyerImageView.setImageDrawable(getResources().getDrawable(R.drawable.cartcheck1ed));
			buyerImageView.setVisibility(View.VISIBLE);
			myselfImageView.setVisibility(View.INVISIBLE);
			calculateAndShow(false);
			apt.notifyDataSetChanged();
			
			break;
		case R.id.giveMyselfLayout:
			distributeType="11";
			buyerImageView.setVisibility(View.INVISIBLE);
			myselfImageView.setVisibility(View.VISIBLE);
			myselfImageView.setImageDrawable(getResources().getDrawable(R.drawable.cartcheck1ed));
			calculateAndShow(false);
			apt.notifyDataSetChanged();
			
			break;
		case R.id.isPinBiImageView://是否显示选择品币
			// Toggles the tag and remembers it in pinBiChecked so showPinBiSet keeps the choice on
			// the next recalculation.
			isPinBiImageView.setTag(!(Boolean)isPinBiImageView.getTag());
			pinBiChecked=(Boolean)isPinBiImageView.getTag();
			if ((Boolean) isPinBiImageView.getTag()) {
				isPinBiImageView.setImageDrawable(getResources().getDrawable(R.drawable.duoxuan));
			} else {
				isPinBiImageView.setImageDrawable(getResources().getDrawable(R.drawable.duoxuana));
			}
			updateCheckView();
			break;
		default:
		}
	}
	/**
	 * 
	 * updateTitleView:更改标题的显示. <br/>
	 * 
	 * 
	 * @param flag
	 */
	public void updateTitleView(int flag) {

		// Flag 1 shows the address block; flag 2 hides it and shows the tip for buying on behalf
		// of someone else.
		switch (flag) {
		case 1:
			addressLayout.setVisibility(View.VISIBLE);
			buyToOtherTip.setVisibility(View.GONE);
			buyToMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_red_l));
			buyToMyself.setTextColor(getResources().getColor(R.color.white));
			buyToOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_redstroke_r));
			buyToOther.setTextColor(getResources().getColor(R.color.title_bg_red));
			break;
		case 2:
			addressLayout.setVisibility(View.GONE);
			buyToOtherTip.setVisibility(View.VISIBLE);
			buyToMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_redstroke_l));
			buyToOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_red_r));
			buyToOther.setTextColor(getResources().getColor(R.color.white));
			buyToMyself.setTextColor(getResources().getColor(R.color.title_bg_red));
			break;
		default:
		}
	}
	/**
	 * 品币设置框的显示处理
	 */
	public void showPinBiSet() {
		// When pinbi pay is off, the tag is forced to false, so the total ignores pinbi and
		// submission sends no amount.
		if ("1".equals(GloOM.getIs_open_idealpay())) {//可以使用品币
			pinbiModelLayout.setVisibility(View.VISIBLE);//品币预使用框可见
			// Whenever pinbi pay is open, every recalculation keeps the user's last choice for the
			// pinbi box, ticked by default.
			isPinBiImageView.setTag(pinBiChecked);//默认选中
			isPinBiImageView.setImageDrawable(getResources().getDrawable(pinBiChecked ? R.drawable.duoxuan : R.drawable.duoxuana));
		} else {//不可以使用品币
			pinbiModelLayout.setVisibility(View.GONE);//品币预使用框不可见
			isPinBiImageView.setTag(false);//默认不选中
			isPinBiImageView.setImageDrawable(getResources().getDrawable(R.drawable.duoxuana));
		}
		
		
		double pinBiNum=0;
		try {
			pinBiNum=Double.valueOf(GloOM.getPb_nums());
		} catch (Exception e) {
		}
		double moneyNum=(pinBiNum)/10;
		
		 myAllPinBiTextView.setText("可用"+GloOM.getPb_nums()
				+ coin+"，抵￥"+moneyNum);//设置品币可用文字
		// Prefills the smaller of the balance and totalM*10; a balance of 50 against totalM 12.5
		// gives 50, or 5.0 yuan, while a balance of 500 gives 125. Any total under 1 prefills 1.
		// This parse is unguarded.
		double pb_nums=Double.valueOf(GloOM.getPb_nums());//总品币数量
		double allMoney=totalM*10;//以品币计算的总金额
		if (pb_nums>=allMoney) {//品币数量足够
			if (allMoney<1) {
				pinBiNumEditText.setText(""+1);//设置品币使用的输入框
			} else {
				pinBiNumEditText.setText(""+(int)allMoney);//设置品币使用的输入框
			}
			pinBiChangeTextView.setText(coin+"，抵￥"+(allMoney/10)+"元");//品币使用文字
			
		} else {//品币数量不够
			pinBiNumEditText.setText(""+(int)pb_nums);//设置品币使用的输入框
			pinBiChangeTextView.setText(coin+"，抵￥"+(pb_nums/10)+"元");//品币使用文字
		}
		
	}

	
	/**
	 * Packing fee plus postage; both strings must parse as numbers.
	 */
	private double getIsdistributePrice(OrderSubmitShopModel ossm)
	{
		double wapMoney=Double.parseDouble(ossm.getWapMoney());
		
		double price = Double.parseDouble(ossm.getPostage());
			
			
		
		double total = wapMoney + price;
		return total;
		
		
	}

	/**
	 * 输入支付密码的对话框
	 */
	public void passwordsTipDialog(){
		// Submit stays disabled until MyEditText reports state 1; 取消 only dismisses, and 提交 passes
		// the password in a bundle to submitOrder_click.
		PinBiPasswordsDialog md=new PinBiPasswordsDialog(context);
		final MyEditText myEditText=(MyEditText) md.findViewById(R.id.passwordsEditText);
		final Button btn_cancel=(Button) md.findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
		btn_cancel.setClickable(false);
		btn_cancel.setEnabled(false);
		myEditText.setOnEditTextListener(new MyEditText.OnEditTextListener() {
			@Override
			public void inputComplete(int state, String password) {
				if (state==1) {
					btn_cancel.setTextColor(getResources().getColor(R.color.white));
					btn_cancel.setClickable(true);
					btn_cancel.setEnabled(true);
				} else {
					btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
					btn_cancel.setClickable(false);
					btn_cancel.setEnabled(false);
				}
			}
		});
		md.setConfirmText("取消").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.setCancelText("提交").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				md.dismiss();
				final String passwords=myEditText.getEditNumber();
				if (isEmpty(passwords)) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				Bundle bundle=new Bundle();
				bundle.putString("passwords", passwords);
				
				submitOrder_click(bundle);
			}
		});
		md.show();
		md.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	/**
	 * Returns 0 when pinbi is unticked or the text is not a whole number.
	 */
	private int getPinBiNum() {
		boolean  isShowTip=(Boolean) isPinBiImageView.getTag();
		int pinbiNum=0;
		if (isShowTip) { 
			try {
				pinbiNum=Integer.valueOf(pinBiNumEditText.getText().toString());
			} catch (Exception e) { }
		}
		return pinbiNum;
	}
	
	/**
	 * Each broadcast with this action shows its "error" extra as a toast while the screen is
	 * alive.
	 */
	public void registerBroadCast(){ 
		subMitOrderReceiver = new SubMitOrderReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.callano.gaoyipinapp.suborderaction");//动作编号
		registerReceiver(subMitOrderReceiver, filter);
	}
	
	class SubMitOrderReceiver extends BroadcastReceiver{
	 
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals("com.callano.gaoyipinapp.suborderaction")){
				
				Toast.makeText(context, intent.getStringExtra("error"), Toast.LENGTH_SHORT).show();
				
			}
		}
	}
	
	/**
	 * 实付款等更改显示
	 */
	public void updateCheckView() {
		// Unticked shows the full total; ticked subtracts pinbi/10 and floors the result at zero,
		// so totalM 30 with 120 pinbi shows 18.00.
		boolean  isCheck=(Boolean) isPinBiImageView.getTag();
		if (!isCheck) {
			tv_total.setText(String.format("共%s件，合计%.2f元", totalNum, totalM));//实付款
		} else {
			double pinBiNum=0;
			try {
				pinBiNum=Double.valueOf(pinBiNumEditText.getText().toString());
			} catch (Exception e) {
			}
			double tempPayNum = (pinBiNum) / 10;
			double tempShoulePay = totalM - tempPayNum;
			if (tempShoulePay < 0) {
				tempShoulePay = 0;
			}
			tv_total.setText(String.format("共%s件，实付%.2f元", totalNum, tempShoulePay));
		}
	}
	
}
