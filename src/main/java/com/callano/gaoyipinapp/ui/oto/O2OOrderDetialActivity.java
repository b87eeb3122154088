/*
 * Shows the details of one community order and offers the actions allowed to the viewer, whose
 * role (CUSTOMER, SHOPPER or EXPRESSER) comes from the launching intent. On each resume, onResume
 * picks a request URL and a parser flag for that role, and getData posts the order id. The reply
 * is parsed into an O2OOrderDetialModel. dealOrderDetialUIByState picks the bottom bar for the
 * role, initView fills the fields, and dealOrederUIByData then sets the header and bar buttons
 * from the order status. Button clicks read the stored model to call someone, open payment,
 * comment, confirmation or rejection screens, or post a cancel or receipt through commitData. A
 * successful receipt reloads the details, and a successful cancel closes the screen.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OOrderProListAdatper;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OOrderDetialModel;
import com.callano.gaoyipinapp.model.OrderGoodsModel;
import com.callano.gaoyipinapp.network.O2OCutomerOrderNetWork;
import com.callano.gaoyipinapp.network.O2OOrderNetWork;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.MyScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OTO订单详情界面
 */
public class O2OOrderDetialActivity extends BaseActivity implements View.OnClickListener{
    //线下支付
    public static final String O2OIsOnlinePay="UNDERLINE";

    /**
     * Tag set on every request this screen queues, so onPause can cancel the detail load and any
     * pending cancel or receipt submission with a single call.
     */
    private final String TAG = O2OOrderDetialActivity.class.getSimpleName();
    /**
     * Request code used when opening the payment screen. onActivityResult only logs it, and the
     * refreshed order arrives through onResume instead.
     */
    private final int RETURN_CODE=0x0093;

    /**
     * Shared queue fetched in onCreate. Both getData and commitData add their requests to it.
     */
    private RequestQueue allQueue;
    private Context context = this;

    /**
     * Set in onResume from the role and kept here so the reload button and a successful receipt
     * can repeat exactly the same detail request. It starts empty until the first resume.
     */
    private String requestUrl = "";

    /**
     * Flag handed to O2OOrderNetWork.loadData to choose how the reply is parsed: 103 for SHOPPER
     * and 104 for both EXPRESSER and CUSTOMER.
     */
    private int order_type_flag = 0;

    /**
     * Delivery fee row, shown only when the order's consume type is "1". It is hidden for in-store
     * and unknown types.
     */
    private LinearLayout feeLayout;
    private LinearLayout consume_type_layout;
    private TextView tv_o2o_order_detial_consume_style;
    private TextView backBtn;
    /**
     * Header action label. Its text and visibility are set first by role and then by order status.
     * A click calls the store or courier for customers and opens the rejection screen for
     * shoppers.
     */
    private TextView rightBtnTv;
    private LinearLayout rightBtnLayout;

    private MyScrollView scorll_o2o_order_detial;
    private FrameLayout bottomLayout;

    //商家信息部分
    private TextView storeName;
    private TextView storeAddressAndTel;
    private MyListView proListView;
    private O2OOrderProListAdatper proAdpter;
    private TextView orderAmount;
    private TextView orderNum;
    private TextView orderAddTime;
    private TextView arrivedTime;
    private TextView appoiontTime;
    private TextView epxressPay;
    private TextView payType;
    private TextView orderState;


    //物流信息部分
    private TextView customerName;
    private TextView customerTel;
    private TextView customerAddress;
    private TextView customerRemark;

    /**
     * Reload screen shown in place of the content when a load fails or returns no order. Its
     * button repeats the last request.
     */
    private LinearLayout noDataLayout;
    private Button noDataButton;
    /**
     * Viewer role, read from the O2OOrderType extra on each resume. It steers the URL, the bar,
     * the remark field and every click branch.
     */
    private String orderType;
    private String orderid;

    /**
     * At most one of the three bars below is made visible by dealOrderDetialUIByState, matching
     * the role. An unknown role leaves them as the layout set them.
     */
    private RelativeLayout customerBottomBar;
    /**
     * Left customer button. It cancels the order while status is "10" and opens the comment screen
     * for any other status.
     */
    private TextView customerRemarkBtn;
    //去付款/确认收货
    private TextView customerMakeReceiveBtn;

    private RelativeLayout shopperBottomBar;
    private TextView shopperCallCusBtn;
    /**
     * Shopper's accept button. It is only clickable at status "20" and otherwise shows a gray
     * status label or is hidden.
     */
    private TextView shopperAcceptOrderBtn;

    private RelativeLayout expressBottomBar;
    private TextView expressCallShopperBtn;
    private TextView expressCallCusBtn;

    /**
     * Last order that parsed successfully. It is null until the first good load, and a failed
     * reload leaves the previous one in place. Every click handler reads status, phones and prices
     * from it and shows a toast while it is null.
     */
    private O2OOrderDetialModel orederModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_order_detial);
        // No request is sent here. The first load happens in onResume, which runs after findByID
        // has bound every view used by the callbacks.
        allQueue = SingleRequestQueue.getRequestQueue(context);
        findByID();
    }

    private void findByID() {
        feeLayout = (LinearLayout) findViewById(R.id.feeLayout);
        consume_type_layout= (LinearLayout) findViewById(R.id.consume_type_layout);
        tv_o2o_order_detial_consume_style = (TextView) findViewById(R.id.tv_o2o_order_detial_consume_style);

        backBtn = (TextView) findViewById(R.id.btn_o2o_order_back);
        rightBtnTv = (TextView) findViewById(R.id.tv_o2o_right_btn);
        rightBtnLayout = (LinearLayout) findViewById(R.id.btn_o2o_other_operation);

        storeName = (TextView) findViewById(R.id.tv_o2o_order_detial_store_name);
        storeAddressAndTel = (TextView) findViewById(R.id.tv_o2o_order_detial_store_address_tel);
        proListView = (MyListView) findViewById(R.id.list_o2o_order_detial_buy_pros);
        orderAmount = (TextView) findViewById(R.id.tv_o2o_order_detial_order_amount);           //成交总金额
        orderNum = (TextView) findViewById(R.id.tv_o2o_order_detial_order_num);
        orderAddTime = (TextView) findViewById(R.id.tv_o2o_order_detial_add_time);              //下单时间
        arrivedTime = (TextView) findViewById(R.id.tv_o2o_order_detial_opp_time);               //到达时间
        appoiontTime = (TextView) findViewById(R.id.tv_o2o_order_detial_appiont_time);          //预约时间
        epxressPay = (TextView) findViewById(R.id.tv_o2o_order_detial_express_pay);             //配送费
        payType = (TextView) findViewById(R.id.tv_o2o_order_detial_pay_type);                   //支付方式
        orderState = (TextView) findViewById(R.id.tv_o2o_order_detial_order_status);

        customerName = (TextView) findViewById(R.id.tv_o2o_order_detial_buyer_name);
        customerTel = (TextView) findViewById(R.id.tv_o2o_order_detial_buyer_tel);
        customerAddress = (TextView) findViewById(R.id.tv_o2o_order_detial_address);
        customerRemark = (TextView) findViewById(R.id.tv_o2o_order_detial_remark);

        //底部操作bar
        customerBottomBar = (RelativeLayout) findViewById(R.id.layout_customer_operation);
        shopperBottomBar = (RelativeLayout) findViewById(R.id.layout_shopper_operation);
        expressBottomBar = (RelativeLayout) findViewById(R.id.layout_expresser_operation);

        customerRemarkBtn = (TextView) findViewById(R.id.btn_o2o_order_detial_customer_remark);
        customerMakeReceiveBtn = (TextView) findViewById(R.id.btn_o2o_order_detial_customer_reservied);
        shopperCallCusBtn = (TextView) findViewById(R.id.btn_o2o_order_detial_shopper_call_cus);
        shopperAcceptOrderBtn = (TextView) findViewById(R.id.btn_o2o_order_detial_shopper_make_received);
        expressCallShopperBtn = (TextView) findViewById(R.id.btn_o2o_order_detial_express_call_shopper);
        expressCallCusBtn = (TextView) findViewById(R.id.btn_o2o_order_detial_express_call_cus);

        scorll_o2o_order_detial = (MyScrollView) findViewById(R.id.scorll_o2o_order_detial);
        bottomLayout = (FrameLayout) findViewById(R.id.layout_020_custom_buy_bottom_bar);

        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout_for_o2o_order_detial);
        noDataButton = (Button) findViewById(R.id.reloadButton);
        // Repeats the last detail request with the URL and flag that onResume stored. The button
        // is only reachable once a load has failed.
        noDataButton.setText("重新加载");
        noDataButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getData(orderid,requestUrl,order_type_flag);
            }
        });

        // Every action button shares this activity as its listener, and onClick dispatches on the
        // view id.
        backBtn.setOnClickListener(this);
        rightBtnLayout.setOnClickListener(this);
        customerRemarkBtn.setOnClickListener(this);
        customerMakeReceiveBtn.setOnClickListener(this);
        shopperCallCusBtn.setOnClickListener(this);
        shopperAcceptOrderBtn.setOnClickListener(this);
        expressCallShopperBtn.setOnClickListener(this);
        expressCallCusBtn.setOnClickListener(this);

    }

    /**
     * 根据订单类型显示不同的界面
     */
    private void dealOrderDetialUIByState() {
        // Runs at the start of each successful response, before the data is bound, so the status
        // logic in dealOrederUIByData can override the header choices made here. A role outside
        // the three handled values changes nothing.
        Log.i("Application", "orderType=>"+orderType);
        if("CUSTOMER".equals(orderType)){
            rightBtnTv.setText("催一下");
            // Hidden for customers at first. dealShowCallBtn or the status logic may show it again
            // once the status is known.
            rightBtnLayout.setVisibility(View.GONE);
            customerBottomBar.setVisibility(View.VISIBLE);
            shopperBottomBar.setVisibility(View.GONE);
            expressBottomBar.setVisibility(View.GONE);
        }else if("SHOPPER".equals(orderType)){
            // The shopper case only sets the label and leaves the header visibility to
            // dealOrederUIByData.
            rightBtnTv.setText("拒绝订单");
            customerBottomBar.setVisibility(View.GONE);
            shopperBottomBar.setVisibility(View.VISIBLE);
            expressBottomBar.setVisibility(View.GONE);
        }else if("EXPRESSER".equals(orderType)){
            rightBtnTv.setText("");
            rightBtnLayout.setVisibility(View.GONE);
            customerBottomBar.setVisibility(View.GONE);
            shopperBottomBar.setVisibility(View.GONE);
            expressBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据订单状态显示不同的界面
     */
    private void dealOrederUIByData() {
        // Called at the end of initView, after every text field has been written. The
        // refusal-reason prefix below depends on that order.
        if(orederModel==null){
            RemoveDupToastUtil.getInstance().showToast("哎呀，订单信息异常", O2OOrderDetialActivity.this);
        }else{
            String order_status = orederModel.getState();
            // Without a status, no button is adjusted, so the bars keep whatever the layout or a
            // previous load left them with.
            if(NormalUtil.isEmpty(order_status))
                return;
            //待付款、已付款、已确认、已拒绝
            if("10".equals(order_status)||"20".equals(order_status)||
                    "21".equals(order_status)||"22".equals(order_status)){
                rightBtnTv.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                //商家
                if("SHOPPER".equals(orderType)){
                    if("10".equals(order_status)){       //待付款
                        rightBtnTv.setVisibility(View.GONE);
                        rightBtnLayout.setVisibility(View.GONE);
                        shopperAcceptOrderBtn.setClickable(false);
                        shopperAcceptOrderBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        // Hides the accept button and stretches the call-customer button across
                        // the whole shopper bar.
                        updataButtonShow(shopperAcceptOrderBtn,shopperCallCusBtn);
                    }else if("20".equals(order_status)){   //已付款
                        rightBtnTv.setVisibility(View.VISIBLE);
                        rightBtnLayout.setVisibility(View.VISIBLE);
                        // Only at status "20" can the shopper accept. The click opens
                        // OTOConfirmOrderActivity, and the returning onResume reloads the new
                        // status.
                        shopperAcceptOrderBtn.setClickable(true);
                        shopperAcceptOrderBtn.setBackgroundColor(getResources().getColor(R.color.O2OOrderDetialBottomBarRightTextColor));
                        shopperAcceptOrderBtn.setVisibility(View.VISIBLE);
                    }else if("21".equals(order_status)){    //已确认
                        rightBtnTv.setVisibility(View.GONE);
                        rightBtnLayout.setVisibility(View.GONE);
                        shopperAcceptOrderBtn.setClickable(false);
                        shopperAcceptOrderBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        shopperAcceptOrderBtn.setText("已确认");
                        updataButtonShow(shopperAcceptOrderBtn,shopperCallCusBtn);
                    }else if("22".equals(order_status)){   //已拒绝
                        rightBtnTv.setVisibility(View.GONE);
                        rightBtnLayout.setVisibility(View.GONE);
                        shopperAcceptOrderBtn.setClickable(false);
                        shopperAcceptOrderBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        shopperAcceptOrderBtn.setText("已拒绝");
                        updataButtonShow(shopperAcceptOrderBtn,shopperCallCusBtn);
                    }
                }
                //消费者
                else if("CUSTOMER".equals(orderType)){
                    // Defaults for every customer status in this group are a gray, inert left
                    // button and a right button in the active colour. Status "10" then re-enables
                    // the left one as the cancel action.
                    customerRemarkBtn.setClickable(false);
                    customerRemarkBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    customerMakeReceiveBtn.setBackgroundColor(getResources().getColor(R.color.O2OOrderDetialBottomBarRightTextColor));
                    if("10".equals(order_status)){           //待付款
                        customerMakeReceiveBtn.setText("去付款");
                        customerRemarkBtn.setClickable(true);
                        customerRemarkBtn.setBackgroundColor(getResources().getColor(R.color.O2OOrderDetialBottomBarLeftTextColor));
                        customerRemarkBtn.setText("取消订单");
                        rightBtnTv.setVisibility(View.GONE);
                        rightBtnLayout.setVisibility(View.GONE);
                    }else if("20".equals(order_status)){    //已付款
                        // Shows the header as a call button only for home delivery (consume type
                        // "1"), so a paid customer can chase the order by phone.
                        dealShowCallBtn(orederModel);
                        customerMakeReceiveBtn.setText("等待确认");
                        customerMakeReceiveBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        customerMakeReceiveBtn.setClickable(false);
                        customerMakeReceiveBtn.setVisibility(View.GONE);
                        customerRemarkBtn.setVisibility(View.GONE);
                    }else if("21".equals(order_status)){     //已确认
                        dealShowCallBtn(orederModel);
                        customerMakeReceiveBtn.setText("商家确认");
                        customerMakeReceiveBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        customerMakeReceiveBtn.setClickable(false);
                        customerMakeReceiveBtn.setVisibility(View.GONE);
                        customerRemarkBtn.setVisibility(View.GONE);
                    }else if("22".equals(order_status)){   //已拒绝
                        rightBtnTv.setVisibility(View.GONE);
                        rightBtnLayout.setVisibility(View.GONE);
                        // Prefixes the text that initView wrote from buy_remarks just before this
                        // runs. Because initView rewrites the field on every load, the prefix is
                        // not stacked on a reload.
                        customerRemark.setText("拒绝原因:" + customerRemark.getText());
                        customerMakeReceiveBtn.setText("商家拒绝");
                        customerMakeReceiveBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        customerMakeReceiveBtn.setClickable(false);
                        customerMakeReceiveBtn.setVisibility(View.GONE);
                        customerRemarkBtn.setVisibility(View.GONE);
                    }
                }
            }else if("40".equals(order_status)){   //已完成
                // Status "40" is finished. Couriers get no changes, while shoppers and customers
                // lose the header button.
                if("EXPRESSER".equals(orderType)){

                }else{
                    rightBtnTv.setVisibility(View.GONE);
                    rightBtnLayout.setVisibility(View.GONE);
                    if("SHOPPER".equals(orderType)){
                        rightBtnTv.setVisibility(View.GONE);
                        rightBtnLayout.setVisibility(View.GONE);
                        shopperAcceptOrderBtn.setClickable(false);
                        shopperAcceptOrderBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                        shopperAcceptOrderBtn.setText("已完成");
                        updataButtonShow(shopperAcceptOrderBtn,shopperCallCusBtn);
                    }else if("CUSTOMER".equals(orderType)){
                        if(orederModel!=null){
                            String evaluation_state=orederModel.getEvaluation_state();
                            // Evaluation state "0" means not yet commented. The receive button is
                            // hidden and the left button fills the bar, and since the status is
                            // not "10", clicking it opens the comment screen.
                            if("0".equals(evaluation_state)){   //未评论
                                customerRemarkBtn.setClickable(true);
                                customerRemarkBtn.setBackgroundColor(getResources().getColor(R.color.O2OOrderDetialBottomBarLeftTextColor));
                                updataButtonShow(customerMakeReceiveBtn,customerRemarkBtn);
                            }else{                              //已评论
                                // Already commented: both customer buttons are hidden and no
                                // action remains.
                                customerRemarkBtn.setClickable(false);
                                customerRemarkBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                                customerMakeReceiveBtn.setVisibility(View.GONE);
                                customerRemarkBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }else{
                // Any other status, for example "30", is treated as under way. Shoppers see a gray
                // confirmed label, and customers get only the confirm-receipt button.
                if("EXPRESSER".equals(orderType)){

                }else if("SHOPPER".equals(orderType)){
                    rightBtnTv.setVisibility(View.GONE);
                    rightBtnLayout.setVisibility(View.GONE);
                    shopperAcceptOrderBtn.setClickable(false);
                    shopperAcceptOrderBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    shopperAcceptOrderBtn.setText("已确认");
                    updataButtonShow(shopperAcceptOrderBtn,shopperCallCusBtn);
                }else if("CUSTOMER".equals(orderType)){
                    dealShowCallBtn(orederModel);
                    customerRemarkBtn.setClickable(false);
                    customerRemarkBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    customerMakeReceiveBtn.setClickable(true);
                    customerMakeReceiveBtn.setBackgroundColor(getResources().getColor(R.color.O2OOrderDetialBottomBarRightTextColor));
                    customerMakeReceiveBtn.setText("确认收货");
                    // Hides the left button so the confirm-receipt button spans the customer bar.
                    // Its click opens showComfirmReceive because the status is not "10".
                    updataButtonShow(customerRemarkBtn,customerMakeReceiveBtn);
                }
            }

        }


    }

    /**
     * Shows the header button only for consume type "1" (home delivery) and hides it for any other
     * type. A null model changes nothing.
     */
    private void dealShowCallBtn(O2OOrderDetialModel tempModel) {
        if(tempModel!=null){
            if("1".equals(tempModel.getConsume_type())){    //送货上门
                rightBtnTv.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
            }else{
                rightBtnTv.setVisibility(View.GONE);
                rightBtnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the parsed order into the views and then hands over to dealOrederUIByData for the
     * status buttons. It expects a non-null model, which getData checks before calling.
     */
    private void initView(O2OOrderDetialModel tempModel){
        //小区门店信息
        storeName.setText(tempModel.getStore_name());
        String storeTel=tempModel.getStore_telephone();
        // Appends the store phone after a comma when present, so address "A" with phone "123"
        // shows "A,123". Without a phone, only the address shows.
        if(!NormalUtil.isEmpty(storeTel)){
            storeAddressAndTel.setText(tempModel.getStore_address() + ","+ storeTel);
        }else{
            storeAddressAndTel.setText(tempModel.getStore_address());
        }
        //购买的商品列表
        List<OrderGoodsModel> tempGoodsModel = tempModel.getArrayGoodsList();
        // An empty or null goods list sets no adapter, so the list keeps whatever adapter an
        // earlier load gave it.
        if(tempGoodsModel!=null&&tempGoodsModel.size()>0){
            proAdpter = new O2OOrderProListAdatper(this, tempGoodsModel, orderType);
            proListView.setAdapter(proAdpter);
        }
        orderAmount.setText("￥"+tempModel.getOrder_price());
        orderNum.setText(tempModel.getOrder_no());
        orderAddTime.setText(tempModel.getCreate_order_time());
        arrivedTime.setText(tempModel.getArrival_time());
        appoiontTime.setText(tempModel.getAppointment_time());
        // A fee string that fails to parse leaves the value at 0, which the check below shows as
        // free shipping.
        float shipping_fee=0f;
        try{
            shipping_fee=Float.valueOf(tempModel.getShipping_fee());
        }catch(Exception e){

        }
        // Anything below one cent counts as free, so "0.00" shows free shipping while "5" shows
        // ￥5. The shown amount is the server string, not the parsed float.
        if(shipping_fee<0.01){
            epxressPay.setText("免运费");
        }else{
            epxressPay.setText("￥"+tempModel.getShipping_fee());
        }
        payType.setText(tempModel.getPayment_code());
        orderState.setText(tempModel.getOrder_state());

        customerName.setText(tempModel.getReciver_name());
        customerTel.setText(tempModel.getReciver_mobile());
        customerAddress.setText(tempModel.getReciver_address());
        // Customers see their own purchase remark, and shoppers and couriers see the order's
        // remarks field.
        if("CUSTOMER".equals(orderType)){
            customerRemark.setText(tempModel.getBuy_remarks());
        }else{
            customerRemark.setText(tempModel.getRemarks());
        }

        //设置消费方式信息
        String consume_type=tempModel.getConsume_type();
        // Type "1" is home delivery with a fee row, and "2" is in-store consumption with no fee
        // row. Any other value hides both the consume-type and fee rows.
        if("1".equals(consume_type)){
            consume_type_layout.setVisibility(View.VISIBLE);
            tv_o2o_order_detial_consume_style.setText("送货上门");
            feeLayout.setVisibility(View.VISIBLE);
        }else if("2".equals(consume_type)){
            consume_type_layout.setVisibility(View.VISIBLE);
            tv_o2o_order_detial_consume_style.setText("到店消费");
            feeLayout.setVisibility(View.GONE);
        }else{
            consume_type_layout.setVisibility(View.GONE);
            feeLayout.setVisibility(View.GONE);
        }

        //根据订单状态显示界面布局
        dealOrederUIByData();

    }

    /**
     * Posts the login key and order id to url, parses the reply with O2OOrderNetWork using flag,
     * and either renders the order or shows the reload screen. The loading dialog opened here is
     * closed in both the success and error callbacks.
     */
    private void getData(final String order_id, String url, final int flag) {
        loadingActivity.showDialog(O2OOrderDetialActivity.this);

        StringRequest O2OOrderRequest = new StringRequest(Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                //根据订单类型显示界面布局
                dealOrderDetialUIByState();
                loadingActivity.cancelDialog();
                O2OOrderNetWork network=new O2OOrderNetWork();
                // The parser result is cast to the detail model, and null means the reply held no
                // usable order.
                O2OOrderDetialModel tempModel= (O2OOrderDetialModel) network.loadData(flag, response);
                if(tempModel!=null){
                    // Stored before initView so later clicks and dealOrederUIByData read the same
                    // order that is on screen.
                    orederModel=tempModel;
                    initView(tempModel);
                    noDataLayout.setVisibility(View.GONE);
                    scorll_o2o_order_detial.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }else{
                    // Hides the content and bottom bar and shows the reload layout. orederModel
                    // keeps its earlier value, so buttons still act on the previous order.
                    noDataLayout.setVisibility(View.VISIBLE);
                    scorll_o2o_order_detial.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    RemoveDupToastUtil.getInstance().showToast("哎呀，没有该订单信息!", O2OOrderDetialActivity.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network error gets the same reload layout as an empty reply, plus a network
                // toast.
                noDataLayout.setVisibility(View.VISIBLE);
                scorll_o2o_order_detial.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                loadingActivity.cancelDialog();
                RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错啦!", O2OOrderDetialActivity.this);
            };
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when building the POST body. The key comes from the base
                // activity's getKey.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", getKey());
                params.put("order_id", order_id);
                return params;
            }
        };

        // Tagged so onPause can cancel this request if the screen goes away before the reply.
        O2OOrderRequest.setTag(TAG);
        allQueue.add(O2OOrderRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the role and order id on every resume, so returning from payment, commenting,
        // confirming or rejecting always reloads the order. The extra is expected to be present
        // and to be one of the three handled roles. Otherwise the URL and flag keep their earlier
        // values.
        orderType = getIntent().getStringExtra("O2OOrderType");
        orderid = getIntent().getStringExtra("order_id");
        if(orderType.equals("SHOPPER")){
            requestUrl = "http://mall.example/appmobile6/index.php?act=member_o2o_order&op=order_detail";
            order_type_flag = 103;
        }else if(orderType.equals("EXPRESSER")){
            requestUrl = "http://mall.example/appmobile6/index.php?act=community_varia&op=lorder_detail";
            order_type_flag = 104;
        }else if(orderType.equals("CUSTOMER")){
            requestUrl = "http://mall.example/appmobile6/index.php?act=community_varia&op=order_detail";
            // Customers share parser flag 104 with couriers and differ only in the endpoint they
            // call.
            order_type_flag = 104;
        }
        getData(orderid,requestUrl,order_type_flag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (allQueue != null) {
            // Cancels pending detail loads and cancel or receipt submissions alike, so none of
            // their callbacks touch this screen after it leaves the foreground.
            allQueue.cancelAll(TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the payment result. The new status is fetched by the onResume that follows.
        switch (requestCode) {
            case RETURN_CODE:       //支付成功
                Log.i("Application","支付成功");
                break;
            default:
                break;
        }
    }

    /**
     * Asks before dialling. An empty number, such as an unknown distribution type from the header
     * button, shows a no-contact toast instead.
     */
    private void makePhoneCall( final String telNum) {
        if(!NormalUtil.isEmpty(telNum)){
            final MyAlertDialog md=new MyAlertDialog(context);
            md.setTitle("亲，确认拨打"+telNum+"?");
            // The confirm slot is labelled "go back" and only dismisses, while the cancel slot is
            // labelled "confirm" and places the call.
            md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    md.dismiss();
                }
            });
            md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    md.dismiss();
                    // ACTION_CALL dials straight away rather than opening the dialler, which
                    // Android permits only with the CALL_PHONE permission.
                    Intent intent=new Intent("android.intent.action.CALL", Uri.parse("tel:"+telNum));
                    O2OOrderDetialActivity.this.startActivity(intent);
                }
            });
            md.show();
        }else{
            RemoveDupToastUtil.getInstance().showToast("哎呀，没有联系方式!", O2OOrderDetialActivity.this);
        }
    }

    /**
     * Confirm-receipt dialog. Yes dismisses it, opens the loading dialog and posts the key and
     * order id with flag 1005, and no just dismisses. Touching outside also closes it.
     */
    public void showComfirmReceive(){
            final MyDialogForCart dialog=new MyDialogForCart(this, R.style.dialogstyle);
            dialog.setContentView(R.layout.dialog_confirmreceive);
            dialog.findViewById(R.id.btn_mark_sure_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // This loading dialog is closed again in commitData's success or error
                    // callback.
                    loadingActivity.showDialog(context);
                    HashMap<String , String> hashMap = new HashMap<String, String>();
                    hashMap.put("key", getKey());
                    hashMap.put("order_id", orderid);

                    commitData(hashMap, UrlManager.MyConfirm_OrderUrl,1005);

                }
            });
            dialog.findViewById(R.id.btn_mark_sure_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
    }

    //提交收货/取消订单操作
    public void commitData(final Map<String, String> params, String url, final int flag) {
        // Posts the given params to url and parses the reply by flag: 1005 for receipt and 1004
        // for cancel. Any other flag leaves cv null and ends in the failure toast. The caller
        // opens the loading dialog, and both callbacks here close it.
        StringRequest stringRequest = new StringRequest(Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingActivity.cancelDialog();

                        O2OCutomerOrderNetWork o2oCutomerOrderNetWork=new O2OCutomerOrderNetWork();
                        ContentValues cv=null;
                        if(flag==1005){        //收货
                            cv= (ContentValues) o2oCutomerOrderNetWork.loadData(1005, response);
                        }else if(flag==1004){   //取消
                            cv= (ContentValues) o2oCutomerOrderNetWork.loadData(1004, response);
                        }
                        if(cv!=null){
                            // Success needs the exact flag string "succ". The server message is
                            // shown in a toast either way.
                            String flags = cv.getAsString("flags");
                            String message = cv.getAsString("message");
                            if ("succ".equals(flags)) {
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                                //刷新订单列表
                                Intent refreshIntent = new Intent("com.callano.orderlist.refresh");
                                // Broadcast so order lists listening for this action can reload
                                // after the change.
                                sendBroadcast(refreshIntent);

                                // A cancelled order closes this screen. After a receipt, the
                                // details reload with the stored URL and flag so the new status
                                // and buttons appear.
                                if(flag==1004){    //取消订单
                                    finish();
                                }else{
                                    getData(orderid,requestUrl,order_type_flag);
                                }

                            }else{
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "哎呀，操作失败了~", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingActivity.cancelDialog();
                RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错啦!", O2OOrderDetialActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the caller's map as the POST body.
                return params;
            }
        };
        stringRequest.setTag(TAG);
        allQueue.add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left customer button does two jobs chosen by status: cancel while unpaid ("10")
            // and comment for any other status.
            case R.id.btn_o2o_order_detial_customer_remark:   //取消/评论
                if(orederModel!=null){
                    if("10".equals(orederModel.getState())){//待付款,取消订单
                        final MyAlertDialog md=new MyAlertDialog(context);
                        md.setTitle("亲，要取消订单吗?");
                        md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                md.dismiss();
                            }
                        });
                        md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                md.dismiss();
                                loadingActivity.showDialog(context);
                                HashMap<String , String> hashMap = new HashMap<String, String>();
                                hashMap.put("key", getKey());
                                hashMap.put("order_id", orderid);

                                // Flag 1004 makes commitData close this screen after a successful
                                // cancel.
                                commitData(hashMap, UrlManager.MyCancel_OrderUrl,1004);
                            }
                        });
                        md.show();
                    }else{
                        //评论
                        startActivity(new Intent(this,O2OCommentActivity.class)
                                .putExtra("order_id", orderid)
                                .putExtra("logistics_status", orederModel.getLogistics_status()));
                        addActivityAnim();
                    }
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }

                break;
            // The right customer button pays while status is "10" and confirms receipt for any
            // other status.
            case R.id.btn_o2o_order_detial_customer_reservied:   //去付款/确认收货
                if(orederModel!=null){
                    String order_status=orederModel.getState();
                    if("10".equals(order_status)){   //待付款  弹出支付
                        Intent intent=new Intent(this,SelectPayStyleActivity.class);
                        intent.putExtra("subject",orederModel.getStore_name());
                        intent.putExtra("body",orederModel.getStore_name());
                        intent.putExtra("price",orederModel.getOrder_price());
                        intent.putExtra("pay_sn",orederModel.getPay_sn());
                        intent.putExtra("order_id",orederModel.getOrder_id());
                        // O2OIsOnlinePay is sent both as OrderType and as ISONLINE, together with
                        // ISO2OPAY set to true.
                        intent.putExtra("OrderType",O2OIsOnlinePay);
                        intent.putExtra("ISO2OPAY",true);
                        intent.putExtra("ISONLINE",O2OIsOnlinePay);
                        // Started for a result under RETURN_CODE. The order reloads through
                        // onResume when the payment screen closes.
                        startActivityForResult(intent, RETURN_CODE);
                    }else{
                        //确认收货
                        showComfirmReceive();
                    }
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }
                break;
            case R.id.btn_o2o_order_detial_express_call_shopper:   //联系商家
                if(orederModel!=null){
                    // Courier calls the store phone, and the next two cases call the receiver's
                    // mobile, all through the same confirm dialog.
                    makePhoneCall(orederModel.getStore_telephone());
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }
                break;
            case R.id.btn_o2o_order_detial_express_call_cus:     //联系用户
                if(orederModel!=null){
                    makePhoneCall(orederModel.getReciver_mobile());
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }

                break;
            case R.id.btn_o2o_order_detial_shopper_call_cus:   //联系用户
                if(orederModel!=null){
                    makePhoneCall(orederModel.getReciver_mobile());
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }
                break;
            // Opens the confirmation screen with the consume type and order total. The detail
            // reloads through onResume on return.
            case R.id.btn_o2o_order_detial_shopper_make_received:   //商家确认订单
                if(orederModel!=null){
                    startActivity(new Intent(this,OTOConfirmOrderActivity.class)
                            .putExtra("order_id", orderid)
                            .putExtra("consume_type",orederModel.getConsume_type())
                            .putExtra("order_amount",orederModel.getOrder_price()));
                    addActivityAnim();
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }
                break;
            case R.id.btn_o2o_order_back:
                finish();
                // Closing animation from the base activity, run after finish.
                finishActivityAnim();
                break;
            // One view id serves both roles. Its label reads as a chase for customers and as a
            // rejection for shoppers, and couriers have no action here.
            case R.id.btn_o2o_other_operation:      //催一下/拒绝订单
                if(orederModel!=null){
                    if("CUSTOMER".equals(orderType)){
                        String callTel="";
                        // Distribution types "1" and "2" call the store, and "3" calls the
                        // courier's mobile. Any other value leaves an empty number, which
                        // makePhoneCall turns into a no-contact toast.
                        if("1".equals(orederModel.getDistribution_type())){     //电话联系
                            callTel=orederModel.getStore_telephone();
                        }else if("2".equals(orederModel.getDistribution_type())){     //电话联系
                            callTel=orederModel.getStore_telephone();
                        }if("3".equals(orederModel.getDistribution_type())){     //电话联系
                            callTel=orederModel.getLogstic_mobile();
                        }
                        makePhoneCall(callTel);
                    }else if("SHOPPER".equals(orderType)){
                        // Opens the reason screen with the order id and type "order_refuse". Any
                        // resulting status change shows on the reload in onResume.
                        startActivity(new Intent(this,O2ORejuctOrderReasonActivity.class)
                                .putExtra("order_id",orderid)
                                .putExtra("type","order_refuse"));
                        addActivityAnim();
                    }
                }else{
                    RemoveDupToastUtil.getInstance().showToast("哎呀，订单数据异常!", O2OOrderDetialActivity.this);
                }
                break;
        }
    }

    //按钮显示
    public void updataButtonShow(View goneView,View visableyView){
        // Hides one button and shows the other with fresh RelativeLayout params of full width and
        // wrapped height. New params carry no layout rules, so the shown button spans its bar
        // instead of keeping its XML position. Either view may be null and is then skipped.
        if(goneView!=null){
            goneView.setVisibility(View.GONE);
        }
        if(visableyView!=null){
            visableyView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            visableyView.setLayoutParams(lp);
        }
    }

}
