/*
 * Shows the order confirmation screen for a shake purchase. onCreate loads the order for the
 * cart_id on a background thread, and the Handler hand takes the result on the main thread (0x67)
 * to fill the address block and the per-store list. Picking an address comes back as result 0xFD,
 * which asks for new freight (0x69) and recomputes each store's freight and the total.
 * submit_click builds a buy_step from the shared model GloOM and the notes in descArr and submits
 * it off the main thread. Its reply (0x68) opens the payment choice screen, and that screen's
 * result codes close this one.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.model.buy_step;
import com.callano.gaoyipinapp.network.SubmitOrderNetWork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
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

public class ShakeSubmitOrderActivity extends BaseActivity implements OnClickListener{

	private ListView lv_orderlist_product;
	private LinearLayout ll_address;
	private LinearLayout pinbiModelLayout;//是否为拼币模式
	private RelativeLayout addressLayout;
	private TextView buyToMyself;
	private TextView buyToOther;
	private TextView buyToOtherTip;
	/**
	 * Buy mode: 1 buys for the user, 2 buys for someone else. It is set by onClick and only drives
	 * updateTitleView.
	 */
	private int flag = 1;
	/**
	 * Taken from the intent. It must contain "|", or onCreate finishes the screen and submit_click
	 * does nothing.
	 */
	private String cart_id;
	
	private TextView tvAddressArea;
	private TextView tvAddress;
	private TextView tv_postcode;
	private TextView tv_consignee;
	private TextView tv_consigneePhone;
	private TextView tv_total;//合计
	private TextView tvadd_AddressArea;

	private LinearLayout ll_Address;

	private boolean isFromCart=false;

	/**
	 * Written on the worker thread in onCreate and read on the main thread once 0x67 arrives.
	 * Until then it is null.
	 */
	private  OrderSubmitModel GloOM;//全局的订单信息
	/**
	 * Holds one note per store, in the same order as obj. It is sized in case 0x67, filled by the
	 * row note watchers and paired with store keys in submit_click.
	 */
	private String[] descArr;// 订单备注String数组
	
	/**
	 * The store models, taken once from store_cart_list in case 0x67. The list adapter and the
	 * payment description index into it.
	 */
	private Object[] obj = null;// 店铺商品对象

	private int totalNum = 0;// 合计商品件数
	private double totalM = 0;// 合计价钱
	/**
	 * Set by the changeArea thread before it posts 0x69. Case 0x69 checks that it is non-empty but
	 * parses msg.obj, which carries the same string.
	 */
	private String JsonResult;

	/**
	 * Used as the request code for the payment screen and also matched as a result code in
	 * onActivityResult.
	 */
	private final int RETURN_CODE = 0x93;
	private final int RETURN_OK = 0x94;
	boolean fromShake = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The loading dialog may still be up from submit_click, which leaves it shown when it
		// sends the user to the address picker.
		loadingActivity.cancelDialog();
		switch (resultCode) {
		case RETURN_CODE:// 表示返回的是此界面发起的支付
			// Hands RETURN_CODE on to whoever opened this screen, so the caller also learns that
			// payment was started here.
			setResult(RETURN_CODE);
			finish();
			// 继续执行下一分支
		case RETURN_OK:// 返回订单列表，则得关闭当前界面
			finish();
			break;
		
		case 0xFD://选择完收货地址后的界面回调
			AddressModel a = (AddressModel) data.getSerializableExtra("select_address");//说明选择了某个地址
			if(a!= null){
				if(null!=GloOM){
					GloOM.setAddress_info(a);
				}
				tvAddressArea.setText(a.getAddressArea());
				tvAddress.setText(a.getAddress());
				tv_postcode.setText(a.getPostcode());
				tv_consignee.setText(a.getConsignee());
				tv_consigneePhone.setText(a.getConsigneePhone());
				// Asks for freight for the new city and area ids, using the order's freight hash.
				// The raw reply comes back on the main thread as message 0x69.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = SubmitOrderNetWork.changeArea(getKey(),GloOM.getFreight_hash(), a.getCid(),a.getAid());
						Message msg = new Message();
						msg.obj = result;
						JsonResult = result;
						msg.what = 0x69;
						hand.sendMessage(msg);
					}
				}).start();
				ll_Address.setVisibility(View.VISIBLE);
				tvadd_AddressArea.setVisibility(View.GONE);
			}else{//没有选择某个地址，选择返回
				ll_Address.setVisibility(View.GONE);
				tvadd_AddressArea.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	/*
	 * 处理各参数后提交订单
	 * */
	public void submit_click(View v){
		loadingActivity.showDialog(this);
		Log.i("Application", "提交订单备注："+Arrays.toString(descArr)+"");
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if(getKey() == null){
			loadingActivity.cancelDialog();
			startActivity(new Intent(this, AuthActivity.class));
		}else{
			if(null!=cart_id && cart_id.indexOf("|")!=-1){
				final buy_step b = new buy_step();
				if(null!=GloOM && null!=GloOM.getStore_cart_list()){
					// When no address id is set, the user is sent to the picker with request 0xFD.
					// The dialog stays up until onActivityResult cancels it.
					if(null!=GloOM.getAddress_info() && null!=GloOM.getAddress_info().getAddressId() &&!"".equals(GloOM.getAddress_info().getAddressId())){
						b.setAddress_id(GloOM.getAddress_info().getAddressId());
					}else{
						Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_LONG).show();
						startActivityForResult(new Intent(this, SelectAddressActivity.class), 0xFD);
						return;
					}
				}else{
					Toast.makeText(this, "系统异常！", Toast.LENGTH_LONG).show();
					return;
				}

				b.setCart_id(cart_id);
				// These payment fields are sent with the same fixed values on every order from
				// this screen.
				b.setPd_pay("0");
				b.setOffpay_hash(GloOM.getOffpay_hash());
				b.setPay_name("online");
				b.setVat_hash(GloOM.getVat_hash());
				b.setInvoice_id("");
				HashMap<String, String> tempMap = new HashMap<String, String>();
				// Pairs the i-th note with the i-th key from the map's entry iterator. descArr
				// follows the order of the same map's values(). With two stores and notes {"a",
				// null}, the first store key maps to "a" and the second to null.
				Iterator<Map.Entry<String, OrderSubmitShopModel>> itr=  GloOM.getStore_cart_list().entrySet().iterator();
				for(int i=0;descArr!=null && i<descArr.length;i++){
					if(itr.hasNext()){
						tempMap.put(itr.next().getKey(), descArr[i]);
					}
				}
				b.setPay_message(tempMap);
				// The submit call runs off the main thread. Its result array is posted as 0x68 for
				// the handler.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						String[] result = SubmitOrderNetWork.submitOrder(b, getKey(),isFromCart, fromShake, ShakeSubmitOrderActivity.this,"0",1,false);
						Message msg = new Message();
						msg.obj = result;
						msg.what = 0x68;
						hand.sendMessage(msg);
					}
				});
				t.start();
			}
		}
	}

	/**
	 * A null address shows the "add address" prompt in place of the address block.
	 */
	private void showAddress(AddressModel address){//处理address
		if(address!=null){
			tvAddressArea.setText(address.getAddressArea());
			tvAddress.setText(address.getAddress());
			tv_postcode.setText(address.getPostcode());
			tv_consignee.setText(address.getConsignee());
			tv_consigneePhone.setText(address.getConsigneePhone());
			ll_Address.setVisibility(View.VISIBLE);

			tvadd_AddressArea.setVisibility(View.GONE);
		}else{
			ll_Address.setVisibility(View.GONE);
			tvadd_AddressArea.setVisibility(View.VISIBLE);
		}
	}


	//后台获取到数据后，处理数据
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 0x67:
				if(GloOM == null || GloOM.getStore_cart_list()==null){
					RemoveDupToastUtil.getInstance().showToast("获取商品数据失败~", ShakeSubmitOrderActivity.this);
					finish();
				}else{
					// With an empty store map, obj and descArr stay null, and the adapter reports
					// zero rows.
					if(GloOM.getStore_cart_list()!=null && GloOM.getStore_cart_list().size()>0){
						obj = GloOM.getStore_cart_list().values().toArray();
						descArr = new String[obj.length];
					}
					showAddress(GloOM.getAddress_info());
					showGoods();
				}
				loadingActivity.cancelDialog();
				break;
				/**
				 * 提交订单后，根据返回的支付参数跳转到选择支付方式界面
				 */
			case 0x68:
				loadingActivity.cancelDialog();
				if(msg.obj!=null){
					// The array holds pay serial, total money and order id, in that order. If any
					// of them is null the user stays on this screen.
					String[] arr = (String[])msg.obj;
					String pay_sn = arr[0];
					String total_money = arr[1];
					String order_id =arr[2];
					if(pay_sn == null || total_money==null||order_id==null){
						Toast.makeText(ShakeSubmitOrderActivity.this, "系统异常，订单可能生成失败!", Toast.LENGTH_LONG).show();
						// This break leaves the switch, so isRefreshCart is not set on this path.
						break;
					}else{
						// The description is the current time to the minute plus the first goods
						// name of the first store. The suffix depends on the number of stores, not
						// goods: two stores give " 等商品".
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String date = sdf.format(System.currentTimeMillis());
						String body = "交易信息：" + date + "在示例商店购买 ";
						OrderSubmitShopModel oss = (OrderSubmitShopModel) obj[0];//获取第一个商品的描述，作为商品主要信息
						body += oss.getGoods_list().get(0).getGoods_name();
						
						if(obj.length>1){
							body += " 等商品";
						}else{
							body += " 商品";
						}
						Intent intent = new Intent(ShakeSubmitOrderActivity.this, SelectPayStyleActivity.class);
						intent.putExtra("subject", "示例商店消费");
						intent.putExtra("body", body);
						intent.putExtra("price", total_money);
						intent.putExtra("pay_sn", pay_sn);
						intent.putExtra("order_id", order_id);
						// The payment screen's result code decides in onActivityResult whether
						// this screen closes.
						startActivityForResult(intent, RETURN_CODE);
					}
				}
				UrlManager.isRefreshCart = true;
				break;
			case 0x69://选择完地址后，切换地址解析数据
				if(!CommonUtils.IsEmpty(JsonResult)){
					try {
						JSONObject job = new JSONObject(msg.obj.toString());
						GloOM.setOffpay_hash(job.optString("offpay_hash") );
						//得到快递的json
						JSONObject j = job.getJSONObject("content");
						// The names in "content" are store ids. Each value is that store's
						// freight, which goes into the model, and the list rows are then redrawn
						// from the model.
						JSONArray ja = j.names();
						for(int i=0;i<ja.length();i++){
							GloOM.getStore_cart_list().get(ja.getString(i)).setFrMoney(j.optString(ja.getString(i)));
						}
						// Redraws the visible rows so that getView reads the new freight from each
						// store model.
						lv_orderlist_product.invalidateViews();
						//重新处理合计金额
						totalM = 0;
						for(OrderSubmitShopModel ossm : GloOM.getStore_cart_list().values()){
							totalM += Double.parseDouble(ossm.getGoods_list().get(0).getShake_price());
							totalM += Double.parseDouble(ossm.getFrMoney());
							totalNum += Integer.parseInt(ossm.getStore_goods_num());
							tv_total.setText(String.format("共%s件，合计%.2f元", 1, totalM));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						RemoveDupToastUtil.getInstance().showToast("订单异常，请重新选购产品！", ShakeSubmitOrderActivity.this);
						// Clearing the address in both the model and the view makes submit_click
						// ask the user to pick an address again.
						GloOM.setAddress_info(null);
						showAddress(null);
					}

				}else{
					RemoveDupToastUtil.getInstance().showToast("订单异常，请重新选购产品！", ShakeSubmitOrderActivity.this);
				}

				break;
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both address views open the picker with request 0xFD. The coin-mode layout is always
		// hidden on this screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		setTitle("确认订单");
		buyToOtherTip = (TextView)findViewById(R.id.buyToOtherTip);
		lv_orderlist_product = (ListView)findViewById(R.id.lv_orderlist_product);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(ShakeSubmitOrderActivity.this, SelectAddressActivity.class), 0xFD);
			}
		});
		buyToMyself = (TextView)findViewById(R.id.buyToMyself);
		buyToOther = (TextView)findViewById(R.id.buyToOther);
		buyToMyself.setOnClickListener(this);
		buyToOther.setOnClickListener(this);

		tvAddressArea = (TextView) findViewById(R.id.tvAddressArea);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tv_postcode = (TextView) findViewById(R.id.tv_postcode);
		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_consigneePhone = (TextView) findViewById(R.id.tv_consigneePhone);
		tv_total = (TextView)findViewById(R.id.tv_total);
		tvadd_AddressArea = (TextView)findViewById(R.id.tvadd_AddressArea);
		tvadd_AddressArea.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(ShakeSubmitOrderActivity.this, SelectAddressActivity.class), 0xFD);
			}
		});

		pinbiModelLayout = (LinearLayout)findViewById(R.id.pinbiModelLayout);
		pinbiModelLayout.setVisibility(View.GONE);
		ll_Address = (LinearLayout)findViewById(R.id.ll_Address);
		isFromCart = getIntent().getBooleanExtra("isFromCart", false);
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		cart_id = getIntent().getStringExtra("cart_id");//获取传递过来的cart_id
		isFromCart = getIntent().getBooleanExtra("isFromCart", false);
		fromShake = getIntent().getBooleanExtra("fromShake", false);
		loadingActivity.showDialog(this);
		// The order is fetched only for a cart_id containing "|". The result goes into GloOM
		// before 0x67 is posted, so the handler sees the loaded model.
		if(null!=cart_id && cart_id.indexOf("|")!=-1){
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
							GloOM = SubmitOrderNetWork.getInfo(cart_id,getKey(),isFromCart, fromShake, false);
							hand.sendEmptyMessage(0x67);
				}
			});
			t.start();
		}else{
			Toast.makeText(this, "cart_id格式不正确", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the cart is flagged for refresh whenever this screen comes back
		// to the front.
		UrlManager.isRefreshCart = true;
	}
	
	/**
	 * Needs obj and descArr to be set by case 0x67 first, because getView indexes both by row.
	 * Each row is a store with a nested list of its goods. The totals are reset and summed again
	 * after the adapter is set.
	 */
	private void showGoods(){
		totalNum = 0;
		totalM = 0;
		BaseAdapter apt = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				H h = null;
				if(convertView==null){
					h = new H();
					convertView = LayoutInflater.from(ShakeSubmitOrderActivity.this).inflate(R.layout.adapter_submit_order, null);
					h.tv_dingdan_yunfei = (TextView) convertView.findViewById(R.id.tv_dingdan_yunfei);
					h.tv_subtotal_price = (TextView) convertView.findViewById(R.id.tv_subtotal_price);
					h.dingdan_shangpumingcheng = (TextView) convertView.findViewById(R.id.dingdan_shangpumingcheng);
					h.tv_Goodssum = (TextView) convertView.findViewById(R.id.tv_Goodssum);

					h.et_order_descri = (EditText) convertView.findViewById(R.id.et_order_descri);
					// The watcher reads the position the row view is currently bound to from the
					// EditText tag, and the note is written into descArr at that index.
					final EditText et = h.et_order_descri;
					h.et_order_descri.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							if(et.getTag()!=null){
								descArr[(Integer) et.getTag()] = s.toString();
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					h.mlv_order_goods = (MyListView) convertView.findViewById(R.id.mlv_order_goods);
					convertView.setTag(h);
				}else{
					h = (H) convertView.getTag();
				}
				// The tag is cleared before setText so the watcher ignores this programmatic text.
				// Without that, a recycled view would copy the new row's note into the old row's
				// slot in descArr.
				h.et_order_descri.setTag(null);
				h.et_order_descri.setText(descArr[position]);
				h.et_order_descri.setTag(position);
				final OrderSubmitShopModel ss = (OrderSubmitShopModel) obj[position];
				
				//运费
				if("1".equals(ss.getFreight())){
					h.tv_dingdan_yunfei.setText("快递："+ss.getFrMoney()+"元");
				}else{
					h.tv_dingdan_yunfei.setText("快递 免运费");
				}

				// Only the first view drawn for a store id is kept. Case 0x69 redraws the rows
				// from the model when the area changes.
				if(!tMap.containsKey(ss.getStore_id())){//处理运费的tMap
					tMap.put(ss.getStore_id(), h.tv_dingdan_yunfei);
				}
				//小计
				double douft = 0;
				double dougt = 0;
				try {
					douft = Double.parseDouble(ss.getFrMoney());
					dougt = Double.parseDouble(ss.getGoods_list().get(0).getShake_price());
				} catch (Exception e) {
					Log.i("Application", "计算订单价格出错");
				}
				h.tv_subtotal_price.setText("￥"+(douft+dougt));
				
				//店铺名称
				h.dingdan_shangpumingcheng.setText(ss.getStore_name());
				
				//共几件商品
				h.tv_Goodssum.setText("共"+ss.getStore_goods_num() +"件商品，小计：");
				
				// The goods list is only given an adapter when the store has at least one goods
				// item.
				final List<OrderSubmitGoodsModel> lt = ss.getGoods_list();
				// 商品列表
				if (lt != null && lt.size() > 0) {
					h.mlv_order_goods.setAdapter(new BaseAdapter() {
						
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							H h = null;
							if(convertView==null){
								h = new H();
								convertView = LayoutInflater.from(ShakeSubmitOrderActivity.this).inflate(R.layout.adapter_submit_order_product, null);
								h.wiv_goods_picurl = (WebImageView) convertView.findViewById(R.id.wiv_goods_picurl);
								h.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
								h.tv_spec_content = (TextView) convertView.findViewById(R.id.tv_spec_content);
								h.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
								h.tv_goods_selectNum = (TextView) convertView.findViewById(R.id.tv_goods_selectNum);
								convertView.setTag(h);
							}else{
								h = (H) convertView.getTag();
							}
							// default_100 is the placeholder image passed in with the goods image
							// URL.
							h.wiv_goods_picurl.setImageWithURL(ShakeSubmitOrderActivity.this, lt.get(position).getGoods_image_url(),R.drawable.default_100);
							h.tv_goods_title.setText(lt.get(position).getGoods_name());
							h.tv_spec_content.setText(lt.get(position).getGoods_spec());
							h.tv_goods_price.setText("￥"+lt.get(position).getShake_price());
							h.tv_goods_selectNum.setText("×"+lt.get(position).getGoods_num());
							
							return convertView;
						}
						
						@Override
						public long getItemId(int position) {
							return 0;
						}
						
						@Override
						public Object getItem(int position) {
							return lt.get(position);
						}
						
						@Override
						public int getCount() {
							return lt == null ? 0 : lt.size();
						}
						
						class H {
							WebImageView wiv_goods_picurl;
							TextView tv_goods_title;
							TextView tv_spec_content;
							TextView tv_goods_price;
							TextView tv_goods_selectNum;
						}
					});
				}
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return obj[position];
			}
			
			@Override
			public int getCount() {
				return obj == null ? 0 : obj.length;
			}
			
			class H {
				TextView tv_dingdan_yunfei;
				TextView tv_subtotal_price;
				TextView dingdan_shangpumingcheng;
				MyListView mlv_order_goods;
				TextView tv_Goodssum;
				EditText et_order_descri;
			}
		};

		lv_orderlist_product.setAdapter(apt);
		// Uses the same total formula as case 0x69: the first goods' shake price plus freight, for
		// each store.
		for(OrderSubmitShopModel ossm : GloOM.getStore_cart_list().values()){
			totalM += Double.parseDouble(ossm.getGoods_list().get(0).getShake_price());
			totalM += Double.parseDouble(ossm.getFrMoney());
			totalNum += Integer.parseInt(ossm.getStore_goods_num());
			tv_total.setText(String.format("共%s件，合计%.2f元", 1, totalM));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyToMyself:
			flag =1;
			updateTitleView(flag);
			break;
		case R.id.buyToOther:
			flag =2;
			updateTitleView(flag);
			break;

		default:
			break;
		}
	}
	 /**
	  * Mode 1 shows the address layout, hides the tip and fills the left button. Mode 2 does the
	  * reverse. Any other value changes nothing.
	  */
	 public void updateTitleView(int flag){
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
			break;
		}
	 }

	 //快递的全局变量
	 HashMap<String, TextView> tMap = new HashMap<String, TextView>();
}
