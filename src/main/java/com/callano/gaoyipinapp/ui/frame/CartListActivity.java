/*
 * Shows the logged-in user's shopping cart grouped by store, and lets the user select items,
 * delete them or go to checkout. onResume resets the totals and calls initView, which either shows
 * a login prompt when getKey() is empty or starts getData on a worker thread. The loaded list
 * returns to handler as message 1001, where dealCartListData groups it into dealedCartData for
 * CartListAdapter. CalculatePrice rebuilds payDataList and the totals from the checked items. That
 * list feeds both checkout and deletion, and deletion reports back as message 1002.
 */
package com.callano.gaoyipinapp.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.CartListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.CartItemModel;
import com.callano.gaoyipinapp.model.CartListModel;
import com.callano.gaoyipinapp.network.CartListNetWork;
import com.callano.gaoyipinapp.ui.home.NewSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.ComparatorUtil;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartListActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout clearListBtn;
	private LinearLayout toPayBtn;
	private LinearLayout selectAll;
	private TextView needPayMoney;
	private TextView needPayNum;
	
	private LinearLayout noLoginLayout;
	private LinearLayout noProDataLayout;
	
	private TextView loginBtn;
	private TextView toShopingBtn;
	
	private RelativeLayout bottomBannerForCart;

	private ListView cartListView;

	//购物车列表数据集合.
	private List<CartListModel> cartDataFormJson;			
	
	//经过分组后的购物车列表数据集合.
	public List<CartItemModel> dealedCartData;														
	
	/**
	 * Checked items collected by CalculatePrice; the delete and checkout buttons read it, and
	 * initUIData empties it.
	 */
	public List<CartListModel> payDataList;

	/**
	 * Assigned in the 1001 branch only when grouping yields at least one store; while it is null,
	 * select-all skips the refresh and the total calculation.
	 */
	public CartListAdapter firstAdapter;

	private TextView backBtn;

	/** 全选商品图片. */
	public ImageView selectAllProImg;
	
	/**
	 * bmp1 is drawn for the unchecked select-all state and bmp2 for the checked one; both are
	 * decoded once in onCreate.
	 */
	private Bitmap bmp1;
	private Bitmap bmp2;
	
	/**选中商品的总价格*/
	public double totalMoneyPublic = 0.00;	
	
	/**选中商品的总数量*/
	public int totalSumPublic = 0;
	
	/**
	 * Written by the delete worker thread from the server reply and read in the 1002 branch, where
	 * only the value "1" counts as success.
	 */
	public String result = null;
	
	/**
	 * Request code passed to startActivityForResult when opening the order submission screen.
	 */
	private final int RETURN_CODE = 147;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartlist);
		findByID();
		setListener();
		// Registered here and unregistered in onDestroy, so each call happens once per activity
		// instance.
		startBroadcast();
		BitmapFactory.Options opts1 = new BitmapFactory.Options();
		// A sample size of 1 decodes the check images at full resolution.
		opts1.inSampleSize = 1;
		bmp2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.cartchecked, opts1);
		bmp1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.cartcheck, opts1);
	}

	protected void onPause()
	{
		super.onPause();
		// Pairs with onResume, which sets the flag to true while this screen is in front.
		NormalUtil.isInCartOrPersonalAreaFlag = false;
	};

	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(changeViewReceiver);
	}

	// 初始化ui数据.
	private void initUIData()
	{
		// payDataList stays null until CalculatePrice has run once, hence the check.
		if (payDataList != null)
		{
			payDataList.clear();
		}
		totalMoneyPublic = 0;
		totalSumPublic = 0;
		needPayMoney.setText("￥0.00");
		needPayNum.setText("结算(0)"); // 默认初始化为未选中状态。
		// The tag holds the select-all state as a Boolean that the select-all click toggles, so
		// the image and the tag are reset together.
		selectAllProImg.setImageBitmap(bmp1);
		selectAllProImg.setTag(false);
	}

	// 改变界面显示金额.
	public void changeTotal()
	{
		// Negative totals are clamped to zero before display.
		if (totalMoneyPublic < 0)
		{
			totalMoneyPublic = 0;
		}

		if (totalSumPublic < 0)
		{
			totalSumPublic = 0;
		}
		
		double payMoney = totalMoneyPublic ;
		// The pattern always shows two decimals and at least one integer digit, e.g. 37.5 becomes
		// "37.50" and 0.5 becomes "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		String UIMoney = fnum.format(payMoney);
		
		needPayMoney.setText("￥" + UIMoney);
		
		// Counts above 99 are capped in the label, e.g. 120 shows as "99+".
		if (totalSumPublic <= 99)
		{
			needPayNum.setText("结算(" + totalSumPublic + ")");
		}
		else
		{
			needPayNum.setText("结算(99+)");
		}
	}

	// 处理刚刚获取的购物车数据，按店铺分组.
	private void dealCartListData()
	{
		if (cartDataFormJson != null && cartDataFormJson.size() > 0)
		{
			// The loop below starts a new group only where consecutive store IDs differ, so the
			// list is sorted first to bring each store's items together.
			ComparatorUtil comparator = new ComparatorUtil();	
			
			Collections.sort(cartDataFormJson, comparator);		
			
			String storeID = cartDataFormJson.get(0).getStore_id();		//得到进行比较的storeID.
			
			dealedCartData = new ArrayList<CartItemModel>();
			List<CartListModel> tempList = new ArrayList<CartListModel>();
			for (int i = 0; i < cartDataFormJson.size(); i++)
			{
				String tempStoreID = cartDataFormJson.get(i).getStore_id();
				// Same store: the item joins the open group, and at the last index the group is
				// closed because no later store change would close it.
				if (storeID.equals(tempStoreID))
				{
					tempList.add(cartDataFormJson.get(i));
					if (i == (cartDataFormJson.size() - 1))
					{
						CartItemModel tempModel = new CartItemModel();
						tempModel.setCartList(tempList);
						dealedCartData.add(tempModel);
					}
				} else
				{
					// 店铺变化：保存当前分组，并重新处理当前项.
					--i;
					// Stepping i back makes the next pass re-read this item under the new storeID,
					// so it lands in the fresh group; e.g. stores A,A,B give groups [A,A] then
					// [B].
					storeID = tempStoreID;

					CartItemModel tempModel = new CartItemModel();
					tempModel.setCartList(tempList);
					dealedCartData.add(tempModel);
					tempList = new ArrayList<CartListModel>();
				}
			}
		}
	}

	// 进行服务器详细的数据获取.
	private void getData()
	{
		// Network I/O runs off the main thread, and the list is handed to handler so views are
		// only touched on the main thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				List<CartListModel> loaded = null;				// 本次加载的数据.
				loaded = new ArrayList<CartListModel>(); // 初始化.
				// The empty list created above is replaced by whatever getCartData returns, which
				// the handler checks for null.
				loaded = CartListNetWork
						.getCartData(getKey()); 	//从网络读取json数据.

				Message message = Message.obtain();
				message.what = 1001;
				message.obj = loaded;
				handler.sendMessage(message);

			}
		}).start();

	}

	private MyDialogForCart dialog = null;

	/**
	 * Created during construction on the main thread, so its messages run there; 1001 carries the
	 * cart list in obj, while 1002 carries nothing and relies on the result field.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1001:
				cartDataFormJson = (List<CartListModel>) msg.obj;
				if (cartDataFormJson != null && cartDataFormJson.size() > 0)
				{
					Log.i("Application", "cartDataFormJson:" + cartDataFormJson.get(0).getGoods_name());
					clearListBtn.setVisibility(View.VISIBLE);							//显示删除购物车产品按钮.
					cartListView.setVisibility(View.VISIBLE);							//显示商品列表.
					noProDataLayout.setVisibility(View.GONE);							//隐藏无商品数据提示.
					bottomBannerForCart.setVisibility(View.VISIBLE);
					
					dealCartListData();
					
					if (dealedCartData != null && dealedCartData.size()>0)
					{
						firstAdapter = new CartListAdapter(CartListActivity.this,dealedCartData);
						cartListView.setAdapter(firstAdapter);
					}
					else
					{
						Log.i("Application", "购物车列表数据分组失败！");
					}
				}
				else
				{
					noProDataLayout.setVisibility(View.VISIBLE);
					cartListView.setVisibility(View.GONE);
					clearListBtn.setVisibility(View.GONE);
					bottomBannerForCart.setVisibility(View.GONE);
				}
				break;
			case 1002:
				if (!NormalUtil.isEmpty(result) && result.equals("1"))
				{
					// On success the cart is reloaded and the totals cleared, because the current
					// lists still hold the deleted items.
					initView();
					initUIData();
					RemoveDupToastUtil.getInstance().showToast("删除成功！",
							CartListActivity.this);
				}
				else
				{
					RemoveDupToastUtil.getInstance().showToast("删除失败！",
							CartListActivity.this);
				}
				break;

			}

			// Runs after every message, closing the loading dialog opened by initView or by the
			// delete confirmation.
			loadingActivity.cancelDialog();
		}

	};

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// A delete dialog still open when the activity was paused is closed here; any
			// exception from dismissing it is ignored.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
		}
		// Selection and totals are reset before the reload, so each return to this screen starts
		// with nothing selected.
		initUIData();
		initView();
		NormalUtil.isInCartOrPersonalAreaFlag = true;// 标识当前在个人或购物车界面.
		NormalUtil.dealLoginExceptionForUI(this);
	}

	private void initView()
	{
		backBtn.setVisibility(View.GONE);
		toShopingBtn.setText("立即购买");
		// An empty key means not logged in: only the login prompt is shown and no request is made.
		if (isEmpty(getKey()))
		{
			noLoginLayout.setVisibility(View.VISIBLE); 	// 显示没有登录提示.
			clearListBtn.setVisibility(View.GONE);
			noProDataLayout.setVisibility(View.GONE);
			cartListView.setVisibility(View.GONE);
			bottomBannerForCart.setVisibility(View.GONE);
		} else
		{
			UrlManager.isRefreshCart = false;
			loadingActivity.showDialog(CartListActivity.this);
			noLoginLayout.setVisibility(View.GONE);
			getData();
		}
	}

	private void setListener()
	{
		clearListBtn.setOnClickListener(this);
		toPayBtn.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		toShopingBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	private void findByID()
	{

		clearListBtn = (LinearLayout) findViewById(R.id.clear_cart_product);
		toPayBtn = (LinearLayout) findViewById(R.id.btn_go_to_pay);
		selectAll = (LinearLayout) findViewById(R.id.btn_select_all_product);
		needPayMoney = (TextView) findViewById(R.id.need_pay_moeny);
		needPayNum = (TextView) findViewById(R.id.text_go_to_pay);
		noLoginLayout = (LinearLayout) findViewById(R.id.without_login_layout);
		noProDataLayout = (LinearLayout) findViewById(R.id.without_product_layout);
		loginBtn = (TextView) findViewById(R.id.btn_login);
		toShopingBtn = (TextView) findViewById(R.id.btn_to_shopping);
		cartListView = (ListView) findViewById(R.id.list_cart_pro);
		// The footer is added before any adapter is set, which ListView requires on older Android
		// versions.
		View lvFoot = LayoutInflater.from(this).inflate(R.layout.cart_listview_footerview, null);
		cartListView.addFooterView(lvFoot);
		selectAllProImg = (ImageView) findViewById(R.id.img_select_all_product);
		bottomBannerForCart = (RelativeLayout) findViewById(R.id.bottom_barnnar);
		backBtn = (TextView)findViewById(R.id.btn_cart_back);
		backBtn.setVisibility(View.GONE);
	}

	private void startBroadcast()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangeToLogoutView");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(changeViewReceiver, filter);
	}

	/**
	 * A "ChangeToLogoutView" broadcast re-runs initView, which shows the login prompt if the key
	 * is now empty and otherwise reloads the cart.
	 */
	private BroadcastReceiver changeViewReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context arg0, Intent intent)
		{
			initView();
		}
	};
	
	//为待支付的项目生成 购物车id|数量格式化字符串.
	private String dealToPayProKey()
	{
		// Builds "cartId|count" pairs joined by commas, e.g. cart IDs 5 and 8 with counts 2 and 1
		// give "5|2,8|1"; an empty list gives "".
		String tempStr = "";
		for (int i = 0; i < payDataList.size(); i++)
		{
			tempStr = tempStr + payDataList.get(i).getCart_id()+"|"+payDataList.get(i).getGoods_num();
			if (i < (payDataList.size() - 1))
			{
				tempStr = tempStr + ",";
			}
		}
		
		return tempStr;
	}
	
	//为待删除的项目生成购物车id格式化字符串.
	private String dealToDelProKey()
	{
		// Joins only the cart IDs with "|", e.g. IDs 5 and 8 give "5|8".
		String tempStr = "";
		for (int i = 0; i < payDataList.size(); i++)
		{
			tempStr = tempStr + payDataList.get(i).getCart_id();
			if (i < (payDataList.size() - 1))
			{
				tempStr = tempStr + "|";
			}
		}
		
		return tempStr;
	}
	
	//待支付的所有商品是否都有效（状态为"0"的为无效商品）.
	private boolean dealUnworkData()
	{
		// The index lives outside the loop and reaches payDataList.size() only when no item has
		// state "0", so an empty list also returns true.
		int i=0;
		
		for (; i < payDataList.size(); i++)
		{
			if(payDataList.get(i).getGoods_states().equals("0"))
			{
				break;
			}
		}
		
		if(i==payDataList.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.clear_cart_product:
			if (payDataList != null && payDataList.size() > 0)
			{
				// Kept in a field so that onResume can close it if it is still showing.
				dialog = new MyDialogForCart(CartListActivity.this,R.style.dialogstyle);
				dialog.setContentView(R.layout.dialog_for_cartlist);
				dialog.findViewById(R.id.btn_mark_sure_delete).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						loadingActivity.showDialog(CartListActivity.this);
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								// The ID string is built on the worker thread from payDataList as
								// it stands at that moment.
								String cartIDs = dealToDelProKey();
								Log.i("Application","cartIDs:"+cartIDs);
								result = CartListNetWork.deleteCartListItem(getKey(),cartIDs);
								Message message = Message.obtain();
								message.what = 1002;
								// Only the what code is sent, and the outcome travels through the
								// result field set just above.
								handler.sendEmptyMessage(message.what);
							}
						}).start();
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.btn_mark_sure_cancel).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						RemoveDupToastUtil.getInstance().showToast("已取消操作！",CartListActivity.this);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			else
			{
				RemoveDupToastUtil.getInstance().showToast("亲，还未选择产品哦！",CartListActivity.this);
			}
			break;
		case R.id.btn_select_all_product:
			if (selectAllProImg.getTag() == null) // 用于控制点击按钮，控制进行全选与反选.
			{
				selectAllProImg.setTag(false);
			}
			// A missing tag is first treated as false, and each click then flips it, so the first
			// click ever selects all.
			selectAllProImg.setTag(!(Boolean) selectAllProImg.getTag()); // 点击一次就取反.			
			boolean id = (Boolean) selectAllProImg.getTag();
			
			if(dealedCartData!=null && dealedCartData.size() > 0)
			{
				selectAllProImg.setImageBitmap(id ? bmp2 : bmp1);
				for (int i = 0; i < dealedCartData.size(); i++)
				{
					// Every store group gets the new state; CalculatePrice then reads the per-item
					// check flags to rebuild the totals.
					dealedCartData.get(i).setCheck(id);
				}
			}
			if(firstAdapter!=null)
			{
				firstAdapter.notifyDataSetChanged();
				CalculatePrice();
			}
			break;
		case R.id.btn_go_to_pay:
			if(payDataList==null || payDataList.size()<=0)
			{
				RemoveDupToastUtil.getInstance().showToast("亲，请先选择产品哦！",
						CartListActivity.this);
			}
			else
			{
				// Checkout is blocked if any selected item has state "0".
				if(dealUnworkData())
				{
					String orderInfo = dealToPayProKey();
					Log.i("Application", "orderInfo:"+orderInfo);
					// The order screen receives the "cartId|count" string and an isFromCart flag.
					startActivityForResult(new Intent(this,NewSubmitOrderActivity.class)
					.putExtra("cart_id", orderInfo).putExtra("isFromCart", true),RETURN_CODE);
				}
				else
				{
					RemoveDupToastUtil.getInstance().showToast("选中产品中存在已失效产品哦~",
							CartListActivity.this);
				}
			}
			break;
		case R.id.btn_login:
			startActivity(new Intent(CartListActivity.this, AuthActivity.class));
			break;
		case R.id.btn_to_shopping:
			// Asks a receiver of the "ChangerView" action to switch to the home page.
			Intent intent = new Intent("ChangerView");
			intent.putExtra("activityID","HOME");
			sendBroadcast(intent);
			break;
		}
	}
	
	/**
	 * 计算所有选中商品的总金额。
	 */
	public void CalculatePrice()
	{
		// Totals are recomputed from scratch, and each call replaces payDataList with a new list.
		totalMoneyPublic = 0;
		totalSumPublic = 0;
		
		payDataList = new ArrayList<CartListModel>();

		int i = 0;
		for (; i < dealedCartData.size(); i++)
		{
			List<CartListModel> tempList = dealedCartData.get(i).getCartList();
			for (int j = 0; j < tempList.size(); j++)
			{
				if (tempList.get(j).isCheck())
				{
					payDataList.add(tempList.get(j));
					// Count and price arrive as strings; e.g. price "12.50" with count "3" adds
					// 37.5 to the money total and 3 to the item count.
					int goodsNum = Integer.valueOf(tempList.get(j).getGoods_num());
					totalMoneyPublic += (Float.valueOf(tempList.get(j).getGoods_price()) * goodsNum);
					totalSumPublic += goodsNum;
				}
			}
		}
		changeTotal();
		
		// 以下代码：检测全选框状态是否被改变。
		boolean flag = true;
		// The select-all box shows as checked only when every store group reports checked, and one
		// unchecked group clears it.
		for (i = 0; i < dealedCartData.size(); i++)
		{
			if (dealedCartData.get(i).isCheck() == false)
			{
				flag = false;
				break;
			}
		}
		
		selectAllProImg.setImageBitmap(flag ? bmp2 : bmp1);
		selectAllProImg.setTag(flag);
	}
}
