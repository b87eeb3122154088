/*
 * Shows a paged, pull-to-refresh list of orders filtered by a row of five state tabs, and runs the
 * per-order actions offered on each row. asyLoad sends the current page and state filter through
 * GetListAsy, and asyCallBack merges each reply into the shared list behind the adapter, dropping
 * duplicates by order id. Row buttons reach btnClick with a Bundle; cancel and receive requests
 * run on a CommitThread whose result is posted to the handler by its "flag" value, and orderDeal
 * then drops the order locally and reloads. Tapping a tab sets the filter, slides the underline
 * and reloads from page one.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.DistributeOrderList_Adapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.model.OrderDetailModel;
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.network.ALiPayKeysNetWork;
import com.callano.gaoyipinapp.network.DistributeOrderListNetWork;
import com.callano.gaoyipinapp.network.OrderCancelNetWork;
import com.callano.gaoyipinapp.network.OrderReceiveNetWork;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.LookFlowActivity;
import com.callano.gaoyipinapp.ui.member.OrderCommentActivity;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单列表
 */
public class DistributOrderListActivity extends BaseActivity implements
		OnGetListAsyListioner, OnCommitThreadListioner,
		XListView.XListViewListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

    /**
     * Underline container under the tabs; setBottomImage gives it one fifth of the screen width
     * and setTextColor slides it between tab slots.
     */
    private LinearLayout bottom_line;
    private ImageView bottom_line_Image;
	private LinearLayout titleLayout;//订单类型顶部5个textview的容器
	/**
	 * Backing list shared with the adapter; asyCallBack and orderDeal change it in place, and the
	 * position-based action methods index into it, so a row position must match its index here.
	 */
	private List<OrderModel> list = null;
	private DistributeOrderList_Adapter oapt;
	// 支付
	private final int ORDERPAY = 0x100;
	// 订单处理
	private final int ORDERDEAL = 0x101;
	// 请求支付
	private final int ALIPAYFLAG = 0X103;
	/**
	 * Each of these is matched against the integer "flag" in a CommitThread result and reused as
	 * the Handler message code, so it has to equal the value the network classes put in that
	 * field.
	 */
	private final int CANCELFLAG = 0X104;
	private final int SDK_PAY_FLAG = 0X105;
    private final int Receive_FLAG = 0X106;
	/**
	 * Starts at 1; onRefresh resets it to 1, onLoadMore raises it and a failed load lowers it
	 * again.
	 */
	private int curpage = 1;
	private Button reloadButton;
	private LinearLayout btn_pre;
	private XListView listview;

	private View nonetWorkLayout;
	private View nonetDataLayout;

	String pay_amount;
	public String pay_sn;
	String store_name;
	/**
	 * Stays null until a tab is tapped, so the first load in onCreate sends it as is; the "all"
	 * tab sets it to an empty string instead.
	 */
	private String orderState = null;

    private Context context = this;

	/**
	 * Created on the thread running the activity, so toasts, list changes and new screens driven
	 * by commit results happen there; every message first closes the loading dialog, and message 0
	 * from a failed commit matches no case, so it only closes the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case ORDERDEAL:
				orderDeal(msg);
				break;
			case CANCELFLAG:
				loadingActivity.cancelDialog();
				orderDeal(msg);
				break;
            // Receipt goes through the same toast, local removal and reload as the other actions
            // before the confirm-receive page is considered.
            case Receive_FLAG:
                loadingActivity.cancelDialog();
                orderDeal(msg);
                ContentValues receive_result = (ContentValues)msg.obj;
                if ("1".equals(receive_result.getAsString("datas"))) {
                    //打开确认收货页面
                    Intent intent = new Intent(DistributOrderListActivity.this, ConfirmReceiveActivity.class);
                    // The confirm-receive page opens only when orderDeal reported success, using
                    // the id echoed back in the result.
                    String orderid = receive_result.getAsString("orderid");
                    intent.putExtra("orderItem", orderid);
                    startActivity(intent);
                }
                break;

			}
		};
	};


    /**
     * Request code for the pay page; onActivityResult does not list it, so returning from payment
     * does not reload the list.
     */
    private final int RETURN_CODE = 0x0000093;
    /**
     * Tab index the underline animation starts from; setTextColor updates it after each switch.
     */
    private int CurrentPosition = 0;
    private int currIndex = 0;
    /**
     * Left x-offset of each of the five tab slots, filled by setBottomImage.
     */
    private int[] offset = new int[5];
    private int line_width;
    private int displayWidth;
    private DistributeOrderListNetWork distributeOrderListNetWork;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distributorderlist);
		setTitle("订单管理");
		// Kept as a field because asyCallBack and onLoadMore read getHasmore from this same
		// instance after each load.
		distributeOrderListNetWork = new DistributeOrderListNetWork();

		btn_pre = (LinearLayout)findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);


		listview = (XListView) findViewById(R.id.orderListView);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(
				R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);

		// 订单模块顶部5个类型
        bottom_line = (LinearLayout) findViewById(R.id.bottom_line);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);

		list = new ArrayList<OrderModel>();
		bottom_line_Image = (ImageView) findViewById(R.id.bottom_line_Image);
		nonetWorkLayout = findViewById(R.id.nonetWorkLayout);
		nonetDataLayout = findViewById(R.id.nonetDataLayout);
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去采购");
        // Must run before setBottomImage, which divides displayWidth into the tab slots.
        getDisplayWidth();
        setBottomImage();
		// The dialog shown here is closed by asyCallBack when the first page arrives or fails.
		loadingActivity.showDialog(context);
		onRefresh();
		// 设置默认选中全部
		setTextColor(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


    private void setBottomImage() {
        // Integer division: a 1080 px screen gives 216 px slots at offsets 0, 216, 432, 648 and
        // 864, and a 1082 px screen gives the same; the image inside is 10 dp narrower than its
        // slot.
        line_width = displayWidth / 5;
        offset[0] = 0;
        offset[1] = line_width;
        offset[2] = line_width * 2;
        offset[3] = line_width * 3;
        offset[4] = line_width * 4;
        ViewGroup.LayoutParams para = bottom_line.getLayoutParams();
        para.width = line_width;
        bottom_line.setLayoutParams(para);
        ViewGroup.LayoutParams bottom_line_ImagePara = bottom_line_Image.getLayoutParams();
        bottom_line_ImagePara.width = line_width - DensityUtil.dip2px(context,10);
        bottom_line_Image.setLayoutParams(bottom_line_ImagePara);
    }

    private void getDisplayWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
    }

    private void asyLoad() {
		// Example of the stale check below: page 2 is requested, then a refresh sets curpage to 1;
		// the late page-2 reply carries page 2, which differs from 1, so it is ignored.
		final int page = curpage;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "5"));
		params.add(new BasicNameValuePair("curpage", curpage + ""));
		params.add(new BasicNameValuePair("key", getKey()));
		params.add(new BasicNameValuePair("order_state", orderState));
		GetListAsy getListAsy = new GetListAsy(params, distributeOrderListNetWork);
		// A response for a page other than the current one is stale and is dropped.
		getListAsy.setOnGetListAsyListioner(new OnGetListAsyListioner() {
			@Override
			public void asyCallBack(Object paramObject) {
				if (page == curpage) {
					DistributOrderListActivity.this.asyCallBack(paramObject);
				}
			}
		});
		loadDate(getListAsy);
	}

	@Override
	public void asyCallBack(Object paramObject) {
        // A null result means the load failed; a list means it succeeded.
        loadingActivity.cancelDialog();
		if (paramObject != null) {
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setRefreshTime();
			// Boolean.valueOf(String) is true only for "true" in any case, so a missing or other
			// value turns pull-to-load off.
			boolean hasmore = Boolean.valueOf(distributeOrderListNetWork.getHasmore());
			if (hasmore) {
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
			// Page 1 replaces the list contents; later pages append to them.
			if (curpage == 1) {
				list.clear();
			}
			@SuppressWarnings("unchecked")
			List<OrderModel> tmpList = (List<OrderModel>) paramObject;
			// An order already in the list is skipped, so an order repeated across pages keeps its
			// first position.
			for (OrderModel tod : tmpList) {
				boolean flag = false;
				for (OrderModel lod : list) {
					if (tod.getOrder_id().equals(lod.getOrder_id())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					list.add(tod);
				}
			}
			if (list.size() != 0) {
                listview.setVisibility(View.VISIBLE);
				nonetDataLayout.setVisibility(View.GONE);
				// The adapter is built once around this same list object and afterwards only
				// notified, which is why the list is cleared and filled rather than replaced.
				if (oapt == null) {
					oapt = new DistributeOrderList_Adapter(DistributOrderListActivity.this, list);
					listview.setAdapter(oapt);
				} else {
					oapt.notifyDataSetChanged();
				}
			} else {
                listview.setVisibility(View.GONE);
				nonetDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
            listview.stopLoadMore();
            listview.stopRefresh();
            // Undoes the increment made in onLoadMore so the next pull retries the same page; page
            // 1 is never lowered.
            if (curpage > 1) {
                curpage--;
            }
            // On failure the rows already loaded stay visible; the empty layout appears only when
            // nothing is loaded.
            if (list.size() == 0) {
                listview.setVisibility(View.GONE);
                nonetDataLayout.setVisibility(View.VISIBLE);
            }
		}
	}

	/**
	 * Expects msg.obj to be ContentValues with "datas" and "orderid"; on "1" it removes the first
	 * matching order and reloads the current curpage, not page 1, merging that page into what
	 * remains.
	 */
	public void orderDeal(Message msg) {
		ContentValues cv = (ContentValues) msg.obj;
		String datas = cv.getAsString("datas");
		String orderid = cv.getAsString("orderid");
		if ("1".equals(datas)) {
			Toast.makeText(this, R.string.dealsucess, Toast.LENGTH_SHORT).show();
			for (OrderModel i : list) {
				if (i.getOrder_id().equals(orderid)) {
					// The break right after remove ends the for-each loop before it can step again
					// over the modified list.
					list.remove(i);
					break;
				}
			}
			asyLoad();
		} else {
			Toast.makeText(this, R.string.dealfail, Toast.LENGTH_SHORT).show();
		}
	}

    // 选择按钮回调
    public void btnClick(int id, Bundle bundle) {
        // Ids come from buttons inside adapter rows; the Bundle carries "position" for actions
        // that index list, and "key" and "order_id" for the cancel and receive requests.
        switch (id) {
            case R.id.btn_commit: // 去评价回调
                commentBtnClick(bundle); // 去评价
                break;
            case R.id.myTestImage: // 订单详情回调
                orderDetailFunction(bundle);
                break;
            case R.id.btn_commit_give_cancel:
            case R.id.btn_cancelOrder: // 取消订单回调
                cancelBtnClick(bundle);// 取消订单
                break;
            case R.id.btn_payment: // 支付回调
                payBtnClick(bundle); // 支付方法
                break;
            case R.id.btn_goodsflow:// 查看物流回调
                goodsflowBtnClick(bundle);// 查看物流
                break;
            case R.id.btn_receivedGoods: // 收货回调
                showComfirmReceive(bundle);
                break;
        }
    }

    public void modifyTextViewColor() {

    }

    /**
     * Only the confirming button sends the receive request; the other shows a toast, and tapping
     * outside closes the dialog without any request.
     */
    public void showComfirmReceive(final Bundle bundle) {
        final MyDialogForCart dialog = new MyDialogForCart(this,
                R.style.dialogstyle);
        dialog.setContentView(R.layout.dialog_confirmreceive);
        dialog.findViewById(R.id.btn_mark_sure_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        receiveBtnClick(bundle);
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.btn_mark_sure_no).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        showToast("已取消操作！");
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

	/**
	 * Launches with request code 0, which onActivityResult does not handle, so no reload follows.
	 */
	public void myTestImageBtnClick(Bundle bundle) {
        int position = bundle.getInt("position");
		Intent intent = new Intent(this, DistributOrderDetailActivity.class);
		intent.putExtra("orderItem", list.get(position).getOrder_id());
		intent.putExtra("order_type", list.get(position).getOrder_type());
		sendForResultByLogin(intent, 0);
		addActivityAnim();
	}

	private void getKeyThread() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		CommitThread commitThread = new CommitThread(new ALiPayKeysNetWork(),
				parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}


    /**
     * 选择支付方式页面
     *
     * @param bundle
     */
    public void payBtnClick(Bundle bundle) {
        // Order fields are read from list at the row position, so the position must still match
        // the list when the button is tapped.
        int position = bundle.getInt("position");
        Intent intent = new Intent(this, SelectPayStyleActivity.class);
        intent.putExtra("subject", list.get(position).getStore_name());
        intent.putExtra("body", list.get(position).getStore_name());
        intent.putExtra("price", list.get(position).getPay_amount());// 支付价格
        intent.putExtra("pay_sn", list.get(position).getPay_sn());// 支付凭证号
        intent.putExtra("order_id",list.get(position).getOrder_id());
        intent.putExtra("OrderType", "DISTRIBUTOR"); //分销商订单 DISTRIBUTOR
        startActivityForResult(intent, RETURN_CODE);
        addActivityAnim();
    }

	public void goodsflowBtnClick(Bundle bundle) {
		Intent intent = new Intent(this, LookFlowActivity.class);
        int position = bundle.getInt("position");
		intent.putExtra("orderid", list.get(position).getOrder_id());
		sendActivityByLogin(intent);
		addActivityAnim();
	}

	/**
	 * The button set through setConfirmText only closes the dialog; the one set through
	 * setCancelText sends the cancel request, whose result returns through commitThreadCallBack as
	 * CANCELFLAG.
	 */
	public void cancelBtnClick(final Bundle bundle) {
		final MyAlertDialog md = new MyAlertDialog(this);
		md.setTitle("亲，要取消订单吗?");
        md.setConfirmText("返回").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        md.dismiss();
                    }
                });
		md.setCancelText("确定").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        md.dismiss();
                        List<NameValuePair> parms = new ArrayList<NameValuePair>();
                        // Key and order id come from the Bundle supplied by the row, not from
                        // list.
                        parms.add(new BasicNameValuePair("key", bundle.getString("key")));
                        parms.add(new BasicNameValuePair("order_id", bundle.getString("order_id")));
                        CommitThread commitThread = new CommitThread(
                                new OrderCancelNetWork(), parms);
                        commitThread.setOnCommitThreadListioner(DistributOrderListActivity.this);
                        loadingActivity.showDialog(DistributOrderListActivity.this);
                        commitThread.start();
                    }
		});
		md.show();
	}

	/**
	 * Sends the receive request with is_distribute set to "1"; the reply comes back through
	 * commitThreadCallBack and is expected to carry Receive_FLAG.
	 */
	public void receiveBtnClick(Bundle bundle) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("key", bundle.getString("key")));
        parms.add(new BasicNameValuePair("order_id", bundle.getString("order_id")));
		parms.add(new BasicNameValuePair("is_distribute", "1"));
		CommitThread commitThread = new CommitThread(
				new OrderReceiveNetWork(), parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}


    /**
     * 去评价方法
     */
    public void commentBtnClick(Bundle bundle) {
        // Only the order id and goods are copied into the model; request code 1000 makes
        // onActivityResult reload page 1 on return.
        int position = bundle.getInt("position");
        Intent intent = new Intent(this, OrderCommentActivity.class);
        OrderDetailModel orderDetailModel = new OrderDetailModel();
        orderDetailModel.setOrder_id(list.get(position).getOrder_id());
        orderDetailModel.setGoodsList(list.get(position).getGoodsList());
        intent.putExtra("orderItem", orderDetailModel);
        sendForResultByLogin(intent, 1000);
        addActivityAnim();
    }

    @Override
    public void commitThreadCallBack(ContentValues paramContentValues) {
        if (paramContentValues != null) {
            Message msg = new Message();
            msg.obj = paramContentValues;
            int flag = paramContentValues.getAsInteger("flag");
            switch (flag) {
                case ORDERDEAL:
                    msg.what = ORDERDEAL;
                    break;
                case ALIPAYFLAG:
                    msg.what = ALIPAYFLAG;
                    break;
                case CANCELFLAG:
                    msg.what = CANCELFLAG;
                    break;
                case Receive_FLAG:
                    msg.what = Receive_FLAG;
            }
            handler.sendMessage(msg);
        } else {
            // A failed request gives no result; an empty message only closes the loading dialog.
            handler.sendEmptyMessage(0);
        }
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            // Both request codes reload from page 1; 1000 is used by the detail and comment
            // screens.
            case 147:
            case 1000:
                onRefresh();
                break;
		}
	}

	@Override
	public void onRefresh() {// 下拉刷新
		curpage = 1;
		asyLoad();
	}

	@Override
	public void onLoadMore() {// 加载更多
		// Uses the hasmore value from the last completed load; when it is false, curpage stays
		// unchanged and pull-to-load is turned off.
		boolean hasmore = Boolean.valueOf(distributeOrderListNetWork.getHasmore());
		if (hasmore) {
			curpage = curpage + 1;
			asyLoad();
		}else {
			listview.setPullLoadEnable(false);
		}
	}



	public void pay(String title, String body, String price) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reloads from page 1 behind a loading dialog.
		case R.id.btn_pre:
            loadingActivity.showDialog(this);
            onRefresh();
			break;
		// Labelled in onCreate; it opens GoodsManagerActivity.
		case R.id.reloadButton:// 去采购按钮
			startActivity(new Intent(context, GoodsManagerActivity.class));
			addActivityAnim();
			break;
		
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        Bundle bundle = new Bundle();
        // Subtracts one from the list-view position before it is used as a list index, so row
        // position 1 maps to list index 0.
        bundle.putInt("position", position - 1);
        orderDetailFunction(bundle);
	}

	public void orderDetailFunction(Bundle bundle ) {
        int position = bundle.getInt("position");
		Intent intent = new Intent(this, DistributOrderDetailActivity.class);
		intent.putExtra("orderItem", list.get(position).getOrder_id());
		intent.putExtra("order_type", list.get(position).getOrder_type());
        sendForResultByLogin(intent, 1000);
		addActivityAnim();
	}

	// 切换顶部的订单状态
	public void orderStatusSwitch(View view) {
		// Each tab stores the order_state value sent with later loads, an empty string for all
		// orders; an id matching no case leaves the filter unchanged but still reloads.
		switch (view.getId()) {
		case R.id.allTextView://全部订单
			orderState = "";
			setTextColor(0);
			break;
		case R.id.payTextView://待付款
			orderState = "10";
			setTextColor(1);
			break;
		case R.id.sendTextView://待发货
			orderState = "20";
			setTextColor(2);
			break;
		case R.id.receiveTextView://待收货
			orderState = "30";
			setTextColor(3);
			break;
		case R.id.finishTextView:
			orderState = "40";
			setTextColor(4);
			break;
		}
		// Reloading from page 1 clears rows loaded under the previous filter.
		loadingActivity.showDialog(context);
		onRefresh();
	}


    /**
     * 点击title选项，改变title以及以下内容区的样式
     *
     * @param position
     *            title在数组中的位置
     */
    public void setTextColor(int position) {
        // Casts every child of titleLayout to TextView; the chosen tab gets title_bg_red and the
        // rest halfblack.
        int firstpagetab_bg = getResources().getColor(R.color.title_bg_red);
        int black = getResources().getColor(R.color.halfblack);
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView tv = (TextView) titleLayout.getChildAt(i);
            if (i == position) {
                tv.setTextColor(firstpagetab_bg);
            } else {
                tv.setTextColor(black);
            }
        }
        // Slides from the previous tab slot to the new one; going from tab 1 to tab 3 on a 1080 px
        // screen moves it from 216 to 648.
        Animation anim = new TranslateAnimation(offset[CurrentPosition], offset[position], 0, 0);
        currIndex = position;
        // Keeps the underline at its end position after the animation instead of jumping back.
        anim.setFillAfter(true);
        anim.setDuration(150);
        bottom_line.startAnimation(anim);
        // Set after the animation starts, so the next switch begins from the tab chosen here.
        CurrentPosition = position;
    }
}
