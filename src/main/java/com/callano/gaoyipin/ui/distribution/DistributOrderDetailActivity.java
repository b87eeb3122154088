/*
 * Loads and shows one distribution order, identified by the "orderItem" extra, and lets the user
 * pay for it, cancel it, confirm receipt, comment on it or trace it. onCreate binds the views,
 * then a worker thread fetches the detail and posts it to the main-thread Handler under code
 * -65535. When that model arrives, threadAfterInitView fills the fields and shows the action panel
 * for the order state, and a second thread fetches the latest tracking entry. Cancel and receive
 * requests run through CommitThread, whose callback maps the result's "flag" to a message code. On
 * success most actions set RESULT_OK and finish, so the caller can refresh.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.OrderDetailGoodsList_Adapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.model.OrderDetailModel;
import com.callano.gaoyipinapp.network.DistributeOrderDetailNetWork;
import com.callano.gaoyipinapp.network.GoodsFlowNetWork;
import com.callano.gaoyipinapp.network.OrderCancelNetWork;
import com.callano.gaoyipinapp.network.OrderReceiveNetWork;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.LookFlowActivity;
import com.callano.gaoyipinapp.ui.member.OrderCommentActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.TouchScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click, scroll, list-item and commit listener, so the views and CommitThread
 * instances registered in findView, threadAfterInitView and the click helpers all call back into
 * this one object.
 */
public class DistributOrderDetailActivity extends BaseActivity implements View.OnClickListener,TouchScrollView.OnScrollChangedListener,AdapterView.OnItemClickListener,OnCommitThreadListioner {


    /**
     * Stays null when the launching intent lacks "orderItem"; onCreate then shows a toast and
     * loads nothing.
     */
    private String orderId = null; //订单ID
    private RelativeLayout noSendLayout,lookgoodsFlowLayout;
    private TextView expressTextView,expressTimeTextView;//物流信息和物流时间
    private TouchScrollView orderDetailScrollView;//表单ScrollView
    private View orderStateView;//订单状态信息
    private Button storePhoneBtn;//打电话
    private TextView orderAddressTextView,orderNameTextView;//收货地址、收货人
    private TextView storeNameTextView,storePhoneNumTextView;//供应商名称、供应商电话
    private TextView orderStateTextView;//订单状态
    private MyListView proListView;//产品列表
    private TextView orderNumTextView,buildTimeTextView,buyTimeTextView,sendGoodsTextView,confirmTimeTextView;//订单编号，订单创建时间，成交时间，发货时间，确认时间
    private Animation animationOut,animationIn;//滑入滑出动画
    private OrderDetailModel orderDetailModel;//数据对象
    /**
     * Four action panels; threadAfterInitView hides all of them before showing the one that
     * matches the order state.
     */
    private View order_finish_layout, order_pay_layout, order_receivegoods_layout, order_sendgoods_layout;
    /**
     * Message codes shared by commitThreadCallBack and the handler; a commit result reaches a
     * handler case only when its "flag" value equals one of these.
     */
    private final int ORDERPAY=0x100;
    private final int ORDERDEAL=0x101;//确认订单
    private final int ALIPAYFLAG=0x103;
    private final int CANCELFLAG=0x104;//取消订单
    private final int SDK_PAY_FLAG=0x105;
    private final int Receive_FLAG = 0x106;
    /**
     * Request code for the pay-style screen; onActivityResult closes this screen on any return
     * under it, whatever the resultCode.
     */
    private final int RETURN_CODE=0x0093;
    /**
     * Set when the comment screen returns under request 1000; the back key and the back button
     * then report RESULT_OK to the caller.
     */
    private boolean isComment = false;
    /**
     * From the "order_type" extra; when it is "13", each state panel hides or blanks its buttons
     * instead of wiring them to this listener.
     */
    private String order_type;
    private Context context = this;
    private TextView applyRefundBtn;
    private String DistributionFlag="";
    private Button noGiveBtn;


    /**
     * Built during field initialization on the main thread, so handleMessage runs on the UI
     * thread; worker threads hand their results here and never touch views themselves.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The loading dialog opened by the request is closed first, then orderDeal judges
                // the result.
                case ORDERDEAL://订单处理
                    loadingActivity.cancelDialog();
                    orderDeal(msg);
                    break;

                // The server reports success as "datas" equal to "1"; any other value, or a
                // missing key, counts as failure and keeps the screen open.
                case CANCELFLAG://取消订单
                    loadingActivity.cancelDialog();
                    ContentValues cv = (ContentValues)msg.obj;
                    String datas = cv.getAsString("datas");
                    if ("1".equals(datas)) {
                        showToast("取消成功");
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        showToast("取消失败");
                    }

                    break;

                // -65535 is the code OrderDetailThread posts; a null model here means the detail
                // request failed.
                case -65535://订单详情返回
                    loadingActivity.cancelDialog();
                    orderDetailModel = (OrderDetailModel)msg.obj;
                    if (orderDetailModel != null) {
                        // The tracking thread is started only after orderDetailModel is set,
                        // because GetGoodsFlow reads the order id from that field.
                        threadAfterInitView(orderDetailModel);
                        // 执行查看物流信息
                        new GetGoodsFlow().start();
                    } else {
                        showToast(getResources().getString(R.string.neterror));
                    }

                    break;
                case Receive_FLAG:
                    loadingActivity.cancelDialog();
                    orderDeal(msg);
                    // The confirm-receipt screen opens only when orderDeal reported success, using
                    // the "orderid" echoed in the result.
                    if (!"1".equals(((ContentValues) msg.obj).getAsString("datas"))) {
                        break;
                    }
                    Intent it = new Intent(DistributOrderDetailActivity.this, ConfirmReceiveActivity.class);

                    ContentValues confirmCv = (ContentValues) msg.obj;
                    String orderid = confirmCv.getAsString("orderid");

                    it.putExtra("orderItem",orderid);
                    startActivity(it);
                    addActivityAnim();
                    // finish only marks the activity for closing, so the confirm screen started
                    // above still opens, and the caller still receives RESULT_OK.
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;

                // Code 1000 comes only from GetGoodsFlow. The Boolean tag stored on
                // expressTextView records whether tracking text exists, and a click on
                // lookgoodsFlowLayout checks that tag before opening the tracking screen.
                case 1000: // 得到order 物流跟踪信息
                    ContentValues cv1 = (ContentValues) msg.obj;
                    // A null result means the tracking request failed, which differs from an empty
                    // "context" value meaning the order has no entries yet.
                    if (cv1 != null) {
                        if (!NormalUtil.isEmpty(cv1.getAsString("context"))) {

                            expressTextView.setText(""
                                    + cv1.getAsString("context"));
                            expressTextView.setTag(true);

                        } else {
                            expressTextView.setText("没有物流信息");
                            expressTextView.setTag(false);
                        }
                        // The time line is blanked when absent, so no text stays behind from the
                        // layout.
                        if (!NormalUtil.isEmpty(cv1.getAsString("time"))) {

                            expressTimeTextView.setText(""
                                    + cv1.getAsString("time"));
                        } else {
                            expressTimeTextView.setText("");
                        }

                    } else {
                        expressTextView.setText("物流信息获取失败");
                        expressTextView.setTag(false);
                    }
                    break;

			}
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before loadDetailInfo, because the handler later writes into the views
        // it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_orderdetail);
        setTitle("订单详情");

        Intent it = getIntent();
        orderId = it.getStringExtra("orderItem");
        order_type =  it.getStringExtra("order_type");
        findView();
        init();

        if (orderId!=null) {
            loadDetailInfo();
        } else {
            RemoveDupToastUtil.getInstance().showToast("亲，看订单详情失败请重试！", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends order_id and the session key on a worker thread; the dialog shown here is closed by
     * the -65535 handler case.
     */
    private void loadDetailInfo() {

        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("order_id", orderId));
        parms.add(new BasicNameValuePair("key", getKey()));
        OrderDetailThread orderDetailThread = new OrderDetailThread(new DistributeOrderDetailNetWork(), parms);
        loadingActivity.showDialog(this);
        orderDetailThread.start();

    }

    /**
     * Both animations are loaded once and reused by onScrollStart and onScrollEnds on whichever
     * panel orderStateView points to.
     */
    private void init() {

        animationOut = AnimationUtils.loadAnimation(this, R.anim.orderbottom_out_anim);
        animationIn = AnimationUtils.loadAnimation(this, R.anim.orderbottom_in_anim);

    }



    /**
     * Binds only the views that exist in every state. The state-specific buttons are looked up and
     * wired later in threadAfterInitView, once the order state is known.
     */
    private void findView() {

        noSendLayout = (RelativeLayout)findViewById(R.id.noSendLayout);
        lookgoodsFlowLayout = (RelativeLayout)findViewById(R.id.lookgoodsFlowLayout);
        lookgoodsFlowLayout.setOnClickListener(this);
        orderDetailScrollView = (TouchScrollView)findViewById(R.id.orderDetailScrollView);
        orderDetailScrollView.setOnScrollListener(this);
        orderAddressTextView = (TextView)findViewById(R.id.orderAddressTextView);
        orderNameTextView = (TextView)findViewById(R.id.orderNameTextView);
        expressTextView = (TextView)findViewById(R.id.expressTextView);
        expressTimeTextView = (TextView)findViewById(R.id.expressTimeTextView);
        storeNameTextView = (TextView)findViewById(R.id.storeNameTextView);
        storePhoneNumTextView = (TextView)findViewById(R.id.storePhoneNumTextView);
        storePhoneBtn = (Button)findViewById(R.id.storePhoneBtn);
        orderStateTextView = (TextView)findViewById(R.id.orderStateTextView);
        proListView = (MyListView)findViewById(R.id.proListView);
        orderNumTextView = (TextView)findViewById(R.id.orderNumTextView);
        buildTimeTextView = (TextView)findViewById(R.id.buildTimeTextView);
        buyTimeTextView = (TextView)findViewById(R.id.buyTimeTextView);
        sendGoodsTextView = (TextView)findViewById(R.id.sendGoodsTextView);
        confirmTimeTextView = (TextView)findViewById(R.id.confirmTimeTextView);

        order_finish_layout = findViewById(R.id.order_finish_layout);
        order_pay_layout = findViewById(R.id.order_pay_layout);//等待付款的页面
        order_receivegoods_layout = findViewById(R.id.order_receivegoods_layout);//待收货
        order_sendgoods_layout = findViewById(R.id.order_sendgoods_layout);//等待发货状态
        noGiveBtn = (Button) findViewById(R.id.noGiveBtn);
        noGiveBtn.setOnClickListener(this);

        //订单退款申请按钮
        applyRefundBtn = (TextView)findViewById(R.id.btn_refund_jump);
        // The refund entry starts hidden, and nothing in this class shows it again.
        applyRefundBtn.setVisibility(View.GONE);
        applyRefundBtn.setOnClickListener(this);
        storePhoneBtn.setOnClickListener(this);
    }



    // 订单状态改变 -- 待收货改成待评价 -- 已完成
    public void receiveBtnClick()  {
        // The result returns through commitThreadCallBack, which routes it by its "flag"; the
        // dialog shown here is closed either by the handler case that receives it or by the
        // null-result branch.
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("key", getKey()));
        parms.add(new BasicNameValuePair("order_id", orderId));
        CommitThread commitThread = new CommitThread(new OrderReceiveNetWork(), parms);
        commitThread.setOnCommitThreadListioner(this);
        loadingActivity.showDialog(this);
        commitThread.start();
    }

    // 查物流点击事件
    public void goodsflowBtnClick()  {
        // Opens the tracking screen for this order through the base class's sendActivityByLogin
        // rather than startActivity.
        Intent intent = new Intent(this, LookFlowActivity.class);
        intent.putExtra("orderid", orderId);
        sendActivityByLogin(intent);
    }

    //取消订单
    public void cancelBtnClick()  {
        // Same request shape as receiveBtnClick but sent to OrderCancelNetWork; the handler's
        // CANCELFLAG case reports the outcome.
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("key", getKey()));
        parms.add(new BasicNameValuePair("order_id", orderId));
        CommitThread commitThread = new CommitThread(new OrderCancelNetWork(), parms);
        commitThread.setOnCommitThreadListioner(this);
        loadingActivity.showDialog(this);
        commitThread.start();
    }

    @Override
    public void onClick(View v) {
        // cancelButton, payButton, confirmButton, lookFlowButton and commentButton get this
        // listener only in threadAfterInitView, so they respond only after the detail has loaded
        // and only when order_type is not "13".
        switch (v.getId()) {
            case R.id.cancelButton://取消订单
                cancelBtnClick();
                break;

            case R.id.lookgoodsFlowLayout://查看物流
                // The tag is null until the tracking result arrives, so an early click only shows
                // the "no tracking" toast.
                if (expressTextView != null && expressTextView.getTag() != null && (Boolean) expressTextView.getTag()) {
                    goodsflowBtnClick();
                } else {
                    showToast("没有物流信息");
                }

                break;

            case R.id.storePhoneBtn:
                // A phone call is tried only when the detail has loaded and has a store number;
                // startTelPhone rejects an empty one.
                if (orderDetailModel!=null&&orderDetailModel.getStrore_tel() != null) {
                    startTelPhone(orderDetailModel.getStrore_tel());
                } else {
                    RemoveDupToastUtil.getInstance().showToast("暂无电话内容！",this);
                }
                break;

            case R.id.confirmButton:
                receiveBtnClick();
                break;

            case R.id.commentButton:
                commentBtnClick();
                break;
            // Asks for confirmation through a dialog before sending the cancel request.
            case R.id.cancelStateTextView:
                cancelBtnClickTip();
                break;

            case R.id.payButton:
                //进入选择支付方式界面
                if (orderDetailModel != null) {
                    // The store name serves as both subject and body; the pay screen's result
                    // comes back to onActivityResult under RETURN_CODE.
                    Intent intent = new Intent(this, SelectPayStyleActivity.class);
                    intent.putExtra("subject", orderDetailModel.getStore_name());
                    intent.putExtra("body", orderDetailModel.getStore_name());
                    intent.putExtra("price", orderDetailModel.getAct_pay_amount());
                    intent.putExtra("pay_sn", orderDetailModel.getPay_sn());
                    intent.putExtra("order_id", orderDetailModel.getOrder_id());
                    intent.putExtra("OrderType", "DISTRIBUTOR");
                    startActivityForResult(intent, RETURN_CODE);
                } else {
                    RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新!", this);
                }


                break;

            case R.id.lookFlowButton:

                //查看物流
                goodsflowBtnClick();
                break;
        }

    }



    private void startTelPhone(String string) {
        // Uses ACTION_CALL, which on Android dials directly rather than opening the dialer and
        // needs the CALL_PHONE permission.
        if (!isEmpty(string)) {
            Intent intent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + string));
            startActivity(intent);
        } else {
            showToast("没有商家电话");
        }
    }

    // 去评价
    public void commentBtnClick()  {
        // The whole model is passed as the extra, so OrderDetailModel must be Serializable or
        // Parcelable for putExtra to accept it; request 1000 is matched in onActivityResult.
        Intent intent = new Intent(this, OrderCommentActivity.class);
        intent.putExtra("orderItem", orderDetailModel);
        sendForResultByLogin(intent, 1000);
    }

    @Override
    public void onScrollStart() {
        // orderStateView stays null until the detail loads, so scrolling before then animates
        // nothing.
        if (orderStateView != null && animationOut != null) {
            orderStateView.startAnimation(animationOut);
        }
    }

    /**
     * Slides the state panel back in once scrolling stops.
     */
    @Override
    public void onScrollEnds() {
        if (orderStateView != null && animationOut != null) {
            orderStateView.startAnimation(animationIn);
        }
    }

    /**
     * Shared by the ORDERDEAL and Receive_FLAG cases; on success it sets RESULT_OK and finishes,
     * otherwise it only shows a failure toast.
     */
    public void orderDeal(Message msg){
        ContentValues cv = (ContentValues)msg.obj;
        String datas = cv.getAsString("datas");
        if ("1".equals(datas)) {
            showToast("确认成功");
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            showToast("确认失败");
        }
    }

    /**
     * Fills every field from the freshly loaded model and then picks the state panel; it assumes
     * orderDetailModel is the same object as result, since some lines read that field directly.
     */
    private void   threadAfterInitView(OrderDetailModel result) {
        //根据不同状态显示不同状态UI
        order_finish_layout.setVisibility(View.GONE);//隐藏状态UI
        order_pay_layout.setVisibility(View.GONE);
        order_receivegoods_layout.setVisibility(View.GONE);
        order_sendgoods_layout.setVisibility(View.GONE);
        // The postal code is appended only when present; Html.fromHtml strips any markup in the
        // address, and the "" prefix turns the Spanned result into plain text.
        if( !NormalUtil.isEmpty(result.getReciver_postal_code()) ){
            orderAddressTextView.setText(""+Html.fromHtml(result.getReciver_address()+" "+result.getReciver_postal_code()));
        }else{
            orderAddressTextView.setText(""+Html.fromHtml(""+result.getReciver_address()));
        }

        orderNameTextView.setText(result.getReciver_name() + " " + result.getReciver_phone());
        storeNameTextView.setText("" + result.getStore_name());
        if (NormalUtil.isEmpty(result.getStrore_tel())) {
            storePhoneBtn.setVisibility(View.GONE);
            storePhoneNumTextView.setText("");
        } else {
            storePhoneBtn.setVisibility(View.VISIBLE);
            storePhoneNumTextView.setText("" + result.getStrore_tel());
        }

        // The adapter receives the order state, status and lock fields along with the distribution
        // type, so each row can render for this order's situation.
        if (result.getGoodsList() != null) {
            // 界面初始化--订单产品列表
            proListView.setAdapter(new OrderDetailGoodsList_Adapter(this,
                    result.getGoodsList(), result.getOrder_state(), result.getIs_all_status(), result.getLock_state(),"0",jinBi,result.getDistribute_type()));

            proListView.setOnItemClickListener(this);
        }


        // The order number line depends on orderId being present but prints order_sn from the
        // loaded model.
        if (!NormalUtil.isEmpty(orderId)) {
            orderNumTextView.setText("订单编号：" + orderDetailModel.getOrder_sn());
        } else {
            orderNumTextView.setText("");
        }
        if (!NormalUtil.isEmpty(result.getAddtime())) {
            buildTimeTextView.setText("创建时间：" + result.getAddtime());
        } else {
            buildTimeTextView.setText("");
        }
        if (!NormalUtil.isEmpty(result.getPayment_time())) {
            buyTimeTextView.setText("成交时间：" + result.getPayment_time());
        } else {
            buyTimeTextView.setText("");
        }
        if (!NormalUtil.isEmpty(result.getShipping_time())) {
            sendGoodsTextView.setText("发货时间：" + result.getShipping_time());
        } else {
            sendGoodsTextView.setText("");
        }
        if (!NormalUtil.isEmpty(result.getFinnshed_time())) {
            confirmTimeTextView.setText("确认时间：" + result.getFinnshed_time());
        } else {
            confirmTimeTextView.setText("");
        }

        //根据订单状态判断应该显示的界面
        String orderState = orderDetailModel.getOrder_state();
        // Each state code picks one panel and stores it in orderStateView, which the scroll
        // animations and the total-price line below use: 10 is awaiting payment, 20 awaiting
        // shipment, 30 awaiting receipt, 40 finished, and any other code the cancel layout.
        if ("10".equals(orderState)) {
            noSendLayout.setVisibility(View.VISIBLE);
            TextView view = (TextView) findViewById(R.id.mailFeeTipTextView);
            noSendLayout.setVisibility(View.GONE);
            lookgoodsFlowLayout.setVisibility(View.VISIBLE);

            orderStateView = (View) findViewById(R.id.order_pay_layout);
            orderStateView.setVisibility(View.VISIBLE);
            // Type "13" orders get no listeners here; cancel is removed from layout and pay keeps
            // its space but is hidden.
            if ("13".equals(order_type)) {
                orderStateView.findViewById(R.id.cancelButton).setVisibility(View.GONE);
                orderStateView.findViewById(R.id.payButton).setVisibility(View.INVISIBLE);
            } else {
                Button cancelButton = (Button) orderStateView.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(this);
                Button payButton = (Button) findViewById(R.id.payButton);
                payButton.setOnClickListener(this);
                // The cancel button is wired but hidden, so pay is the only action shown in this
                // state.
                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
            }

            orderStateTextView.setText("待支付");
        } else if ("20".equals(orderState)) {
            //订单等待发货
            orderStateView = (View) findViewById(R.id.order_sendgoods_layout);
            orderStateView.setVisibility(View.VISIBLE);
            orderStateTextView.setText("待发货");
        } else if ("30".equals(orderState)) {
            orderStateTextView.setText("待确认收货");
            orderStateView = (View) findViewById(R.id.order_receivegoods_layout);
            orderStateView.setVisibility(View.VISIBLE);
            // For type "13" the panel shows no actions; otherwise only confirm is visible, while
            // lookFlowButton is wired but hidden.
            if ("13".equals(order_type)) {
                orderStateView.findViewById(R.id.lookFlowButton).setVisibility(View.GONE);
                orderStateView.findViewById(R.id.confirmButton).setVisibility(View.INVISIBLE);
            } else {
                Button confirmButton = (Button) orderStateView.findViewById(R.id.confirmButton);
                confirmButton.setOnClickListener(this);
                Button lookFlowButton = (Button) findViewById(R.id.lookFlowButton);
                lookFlowButton.setOnClickListener(this);
                confirmButton.setVisibility(View.VISIBLE);
                lookFlowButton.setVisibility(View.GONE);
            }

        } else if ("40".equals(orderState)) {
            orderStateTextView.setText("交易完成");


            orderStateView = (View) findViewById(R.id.order_finish_layout);
            orderStateView.setVisibility(View.VISIBLE);
            if ("13".equals(order_type)) {
                orderStateView.findViewById(R.id.commentButton).setVisibility(View.INVISIBLE);
            } else {
                Button commentButton = (Button) orderStateView.findViewById(R.id.commentButton);
                // The comment button is wired but hidden, so the finished panel offers no action.
                commentButton.setVisibility(View.GONE);//隐藏评价按钮
                commentButton.setOnClickListener(this);

            }
        } else {//其他状态
            // The cancel layout is chosen here, but its visibility is left as the layout sets it.
            orderStateView = (View) findViewById(R.id.order_cancellayout);
            if ("13".equals(order_type)) {
                orderStateView.findViewById(R.id.stateTextView).setVisibility(View.INVISIBLE);
            }
        }


        // Every branch above assigns orderStateView, so the total is written whenever findViewById
        // found the panel; each panel layout needs an allPriceTextView.
        if (orderStateView != null) {
            TextView allPriceTextView = (TextView) orderStateView.findViewById(R.id.allPriceTextView);
            allPriceTextView.setText("总价：" + result.getOrder_amount()+"元");

        }



    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    @Override
    public void commitThreadCallBack(ContentValues contentValues) {
        // Runs on the commit thread, so it only builds a Message and leaves every view change to
        // the handler. A flag outside the listed cases leaves msg.what at 0, which no handler case
        // matches.
        if (contentValues != null) {
            Message msg = new Message();
            msg.obj = contentValues;
            int flag = contentValues.getAsInteger("flag");
            switch (flag) {
                case CANCELFLAG:
                    msg.what = CANCELFLAG;
                    break;
                case ORDERDEAL:
                    msg.what = ORDERDEAL;
                    break;
                case ALIPAYFLAG:
                    msg.what = ALIPAYFLAG;
                    break;

                case Receive_FLAG:
                    msg.what = Receive_FLAG;
                    break;

            }
            handler.sendMessage(msg);
        } else {
            // A failed request gives no result; the loading dialog is closed on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingActivity.cancelDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from payment closes this screen with RESULT_OK, regardless of resultCode;
        // request 1000 is the comment screen and only sets isComment.
        switch (requestCode) {
            case RETURN_CODE://支付页面返回
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case 1000:
                isComment = true;
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK only after a comment was made, so the caller reloads only then.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isComment) {
                setResult(RESULT_OK, getIntent());
            }
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backOnClick(View view) {
        // Same rule as the back key in onKeyDown.
        if(isComment){
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    public void cancelBtnClickTip(){
        // The confirm-side text reads "返回" and only dismisses the dialog; the cancel-side text
        // "确定" dismisses it and then sends the cancel request.
        final MyAlertDialog md = new MyAlertDialog(this);
        md.setTitle("亲，确定不送了吗?");
        md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
            }
        });
        md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                cancelBtnClick();
            }
        });
        md.show();

    }
    /**
     * 获取物流信息
     */
    class GetGoodsFlow extends Thread {

        @Override
        public void run() {
            // Reads orderDetailModel on this worker thread; the handler starts this thread only
            // after setting that field.
            super.run();
            // 获取物流信息
            List<NameValuePair> parms = new ArrayList<>();
            parms.add(new BasicNameValuePair("order_id", orderDetailModel
                    .getOrder_id()));
            parms.add(new BasicNameValuePair("key", getKey()));

            GoodsFlowNetWork goodsFlowNetWork = new GoodsFlowNetWork();
            // The result is posted even when null, and the handler shows a tracking-failure text
            // in that case.
            ContentValues cv = goodsFlowNetWork.commitData(parms);

            Message msg = new Message();
            msg.obj = cv;
            msg.what = 1000;
            handler.sendMessage(msg);
        }

    }

    class OrderDetailThread extends Thread{

        /**
         * Holds the request object and its parameters until run sends them off the main thread.
         */
        private DistributeOrderDetailNetWork orderDetailNetWork;
        private List<NameValuePair> parms;

        public OrderDetailThread(DistributeOrderDetailNetWork orderDetailNetWork, List<NameValuePair> parms) {
            this.orderDetailNetWork = orderDetailNetWork;
            this.parms=parms;
        }

        @Override
        public void run() {
            super.run();
            // A null result is passed on as is, and the handler treats it as a network error.
            OrderDetailModel result = orderDetailNetWork.commitData(parms);

            Message msg = new Message();
            msg.what = -65535;
            msg.obj = result;

            handler.sendMessage(msg);

        }
    }


}
