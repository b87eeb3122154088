/*
 * Shows one refund request and lets the buyer act on it. onCreate binds the views, then getData
 * fetches the record on a worker thread and posts code 1000 to the main-thread handler, which
 * passes the model to updateUIView to choose the status panel and controls. Clicks can submit a
 * return waybill, look up logistics or ask for a delay, each on its own thread; the thread stores
 * the reply in a field and posts 1001, 1002 or 1003. A reply of "1" to a submit or delay request
 * runs getData again. The courier ID in expressID is shared by the courier popup, checkExpressDeal
 * and the waybill submit.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.GroupAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.RefundDetailsModel;
import com.callano.gaoyipinapp.network.RefundDetailsNetWork;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that findView can register this one onClick for seven controls;
 * the courier selector uses its own anonymous listener instead.
 */
public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow popupWindow;

    private TextView refundNum, sellerShopName, refundMoeny, applyTime, refundCode, refundIntroduce, serviceType, refundExpress, refundExpressCode, sellerDealResult;
    private TextView topTitle, reasonRefuseRefund, resultSellerRefund, refundStatus, refundcheckExpress;
    private ImageView hintDealStatusImg;
    private LinearLayout refuseLayout, refreshBtn, customerCall, sellerCall, refundNumLayout, waitingDealLayout, agreeLayout;
    private LinearLayout applyExpressCodeLayout, checkExpressLayout;
    private TextView backBtn, refund_details_notdeal_hint, refund_details_refuse_hint, refund_details_agree_hint, sellerShopTel, sellerTel;
    private Button checkExpressBtn, applyExpressCodeBtn, buyerApplyDelay;
    private EditText expressCodeEdit;
    private TextView refund_details_select_list;
    private List<String> groups;
    private ListView lv_group;
    private View view;
    private TextView dividerLine;
    // 请求数据id
    private String refundID, refundType, checkExpressResult, applyRefundResult, expressCode;
    private String applyDelayResult = null;
    /**
     * expressID is the courier ID sent with a submitted waybill. checkExpressDeal sets it from the
     * model, and a popup pick overrides it; it stays null if neither has run.
     */
    private String expressID, expressUrl;
    /**
     * groupID is indexed in step with groups, so a list position maps the shown courier name to
     * its ID.
     */
    private List<String> groupID;
    // 后台服务返回数据
    private RefundDetailsModel refundDetialData;
    /**
     * Created in a field initializer without a Looper, so it binds to the thread that builds the
     * activity, the main thread. Worker threads pass results through fields and send only a what
     * code here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch for every code, so the dialog opened by getData closes
            // whatever the outcome.
            loadingActivity.cancelDialog();
            switch (msg.what) {

                case 1000:// 网络请求拿到数据
                    // A null model means the fetch returned nothing; the toast shows and the views
                    // keep whatever they showed before.
                    if (refundDetialData != null) {
                        updateUIView(refundDetialData);
                    } else {
                        RemoveDupToastUtil.getInstance().showToast("数据请求失败，请重试！", RefundDetailsActivity.this);
                    }
                    break;
                case 1001:// 提交退货信息，获取网络返回数据
                    // "1" marks success and triggers a refetch so the screen shows the new state.
                    // Any other reply that CommonUtils.IsEmpty does not flag is shown as the
                    // failure text; an empty reply gets the generic message.
                    if ("1".equals(applyRefundResult)) {
                        getData();
                    } else if (!CommonUtils.IsEmpty(applyRefundResult)) {
                        RemoveDupToastUtil.getInstance().showToast("提交失败:" + applyRefundResult, RefundDetailsActivity.this);
                    } else {
                        RemoveDupToastUtil.getInstance().showToast("提交异常！", RefundDetailsActivity.this);
                    }

                    break;

                case 1002:// 查看物流信息，获取网络返回数据
                    // The raw reply string goes to LookFlowActivity unparsed, along with a true
                    // "RefundDetialID" flag.
                    if (checkExpressResult != null) {
                        startActivity(new Intent(RefundDetailsActivity.this, LookFlowActivity.class).putExtra("ExpressInfo", checkExpressResult).putExtra("RefundDetialID", true));
                    } else {
                        RemoveDupToastUtil.getInstance().showToast("获取物流信息失败~", RefundDetailsActivity.this);
                    }

                    break;
                case 1003:// 提交申请退款延迟收取，获取网络返回数据
                    // Same three-way handling as 1001, applied to the delay reply.
                    if ("1".equals(applyDelayResult)) {
                        getData();
                    } else if (!CommonUtils.IsEmpty(applyDelayResult)) {
                        RemoveDupToastUtil.getInstance().showToast("提交失败:" + applyDelayResult, RefundDetailsActivity.this);
                    } else {
                        RemoveDupToastUtil.getInstance().showToast("提交异常！", RefundDetailsActivity.this);
                    }

                    break;


                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_refund_details);

        // Must run before getData, because the handler's updateUIView writes into these views.
        findView();

        setTitle("退款详情");
        getData();
    }

    /**
     * The state string chooses the panel: "1" shows the refuse panel, "3" or "5" the waiting
     * panel, and any other value the agree panel plus the status switch. refundType from the
     * intent sets the service row. Example: state "10" is none of 1, 3 or 5, so the agree panel
     * shows, and case 10 shows the warning text and the delay button.
     */
    private void updateUIView(RefundDetailsModel model) {

        // An empty state leaves status at 0. Any other state must be a decimal integer string, or
        // parseInt throws NumberFormatException.
        int status = 0;
        if (!CommonUtils.IsEmpty(model.getState())) {
            status = Integer.parseInt(model.getState());
        }

        if ("1".equals(model.getState())) {
            refuseLayout.setVisibility(View.VISIBLE);
            waitingDealLayout.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.GONE);

            //卖家拒绝退款，显示拒绝说明
            if ("1".equals(model.getState()) && model.getSeller_message() != null) {
                reasonRefuseRefund.setText(Html.fromHtml("<font color ='#000000'>拒绝说明:</font>" + model.getSeller_message()));
            }
        } else if ("3".equals(model.getState()) || "5".equals(model.getState())) {
            refuseLayout.setVisibility(View.GONE);
            waitingDealLayout.setVisibility(View.VISIBLE);
            agreeLayout.setVisibility(View.GONE);
        } else {
            refuseLayout.setVisibility(View.GONE);
            waitingDealLayout.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.VISIBLE);

            // Reached only for states other than 1, 3 and 5. A status with no case keeps the agree
            // panel with whatever texts and visibilities earlier updates left behind.
            switch (status) {
                // Only an empty state gets here, because states 1, 3 and 5 were taken by the
                // branches above.
                case 0:// 数据异常，不显示任何布局
                    refuseLayout.setVisibility(View.GONE);
                    waitingDealLayout.setVisibility(View.GONE);
                    agreeLayout.setVisibility(View.GONE);
                    RemoveDupToastUtil.getInstance().showToast("数据异常", this);
                    break;

                case 2://退款完成
                    resultSellerRefund.setText("退款完成");
                    buyerApplyDelay.setVisibility(View.GONE);
                    resultSellerRefund.setVisibility(View.VISIBLE);
                    applyExpressCodeLayout.setVisibility(View.GONE);
                    checkExpressLayout.setVisibility(View.GONE);
                    break;

                case 4://退款中
                    resultSellerRefund.setText("退款进行中");
                    buyerApplyDelay.setVisibility(View.GONE);
                    resultSellerRefund.setVisibility(View.VISIBLE);
                    applyExpressCodeLayout.setVisibility(View.GONE);
                    checkExpressLayout.setVisibility(View.GONE);
                    break;

                // This is the only case that shows the waybill entry row, so submitting a waybill
                // is only possible while goods are being returned.
                case 6://退货中
                    resultSellerRefund.setText("退货进行中");
                    buyerApplyDelay.setVisibility(View.GONE);
                    resultSellerRefund.setVisibility(View.VISIBLE);
                    applyExpressCodeLayout.setVisibility(View.VISIBLE);
                    checkExpressLayout.setVisibility(View.GONE);
                    break;

                // Cases 7 and 9 hide the result line, put the status in refundStatus instead, and
                // fill the courier label through checkExpressDeal.
                case 7:// 卖家收到货
                    resultSellerRefund.setVisibility(View.GONE);
                    refundStatus.setText("卖家已收到货");
                    buyerApplyDelay.setVisibility(View.GONE);
                    applyExpressCodeLayout.setVisibility(View.GONE);
                    checkExpressLayout.setVisibility(View.VISIBLE);
                    checkExpressDeal(model);
                    break;

                case 8:// 卖家弃货
                    resultSellerRefund.setText("卖家弃货");
                    buyerApplyDelay.setVisibility(View.GONE);
                    resultSellerRefund.setVisibility(View.VISIBLE);
                    applyExpressCodeLayout.setVisibility(View.GONE);
                    checkExpressLayout.setVisibility(View.GONE);
                    break;

                case 9:// 卖家待收货
                    buyerApplyDelay.setVisibility(View.GONE);
                    resultSellerRefund.setVisibility(View.GONE);
                    applyExpressCodeLayout.setVisibility(View.GONE);
                    checkExpressLayout.setVisibility(View.VISIBLE);
                    refundStatus.setText("卖家待收货");
                    checkExpressDeal(model);
                    break;
                // This is the only status that shows the delay button.
                case 10:// 卖家未收到货
                    resultSellerRefund.setText("卖家未收到货，请及时申请延时，否则将无法收到退款");
                    applyExpressCodeLayout.setVisibility(View.GONE);
                    checkExpressLayout.setVisibility(View.GONE);
                    resultSellerRefund.setVisibility(View.VISIBLE);
                    buyerApplyDelay.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // refundType comes from the intent, not the model. "1" hides the goods count row and its
        // divider, "2" shows it, and any other value leaves both the service text and the row as
        // they were.
        if ("1".equals(refundType)) {
            serviceType.setText("仅退款");
            refundNumLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else if ("2".equals(refundType)) {
            serviceType.setText("退款/退货");
            refundNum.setText(model.getGoods_num());
            refundNumLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
        sellerShopName.setText(model.getStore_name());
        sellerShopTel.setText(model.getCompany_phone());
        sellerTel.setText(model.getContacts_phone());
        // The amount is shown as returned by the server, prefixed with the yuan sign.
        refundMoeny.setText("￥" + model.getRefund_amount());
        refundIntroduce.setText(model.getBuyer_message());
        applyTime.setText(model.getAdd_time());
        refundCode.setText(model.getRefund_sn());
    }

    /**
     * Scans the model's courier list for an entry whose ID equals the model's express_id. On a
     * match, that entry's name replaces the default label and its URL and ID are kept; with
     * duplicates, the last match wins. With no match, the label stays the default text and
     * expressID is unchanged. Both express_id and the courier list must be non-null, or this
     * throws.
     */
    private void checkExpressDeal(RefundDetailsModel checkModel) {
        // Concatenating with "" shows a null invoice number as the text "null" instead of
        // throwing.
        refundExpressCode.setText("" + checkModel.getInvoice_no());
        Log.i("Application", "invoice_no:------>" + checkModel.getInvoice_no());
        String hintExpress = "快递单号:";
        for (int i = 0; i < checkModel.getExpressData().size(); i++) {
            RefundDetailsModel.Express express = checkModel.getExpressData().get(i);
            if (checkModel.getExpress_id().equals(express.getExpressID())) {
                hintExpress = express.getExpressName();
                expressUrl = express.getExpressUrl();
                expressID = express.getExpressID();
            }
        }

        expressCode = checkModel.getInvoice_no();
        refundcheckExpress.setText(hintExpress);
    }

    /**
     * Re-reads refundID and refundType from the intent on every call, so refresh and the refetch
     * after a successful submit use the same request. The loading dialog opens on the calling
     * thread before the worker starts.
     */
    private void getData() {
        refundID = getIntent().getStringExtra("refundID");
        refundType = getIntent().getStringExtra("refundType");
        // 带加载框网络请求
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Overwritten even when the call yields null; the handler then shows a toast but
                // leaves the old screen in place.
                refundDetialData = RefundDetailsNetWork.getRefundData(getKey(), refundID, refundType);
                Message message = Message.obtain();
                message.what = 1000;
                // Only the what code is sent; the Message object just supplies it.
                handler.sendEmptyMessage(message.what);
            }
        }).start();
    }

    /**
     * Binds every view, registers the click handlers and presets the static hint texts. It has to
     * finish before any handler message arrives.
     */
    private void findView() {
        refund_details_select_list = (TextView) findViewById(R.id.refund_details_select_list);
        refund_details_select_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });

        refundNum = (TextView) findViewById(R.id.tv_refund_num);
        sellerShopName = (TextView) findViewById(R.id.tv_order_name);
        sellerShopTel = (TextView) findViewById(R.id.tv_shop_tel);
        sellerTel = (TextView) findViewById(R.id.tv_customer_tel);

        serviceType = (TextView) findViewById(R.id.tv_refund_type);
        refundMoeny = (TextView) findViewById(R.id.tv_refund_amount);
        applyTime = (TextView) findViewById(R.id.tv_refund_time);
        refundCode = (TextView) findViewById(R.id.tv_refund_code);
        refundIntroduce = (TextView) findViewById(R.id.tv_sale_service_words);
        sellerDealResult = (TextView) findViewById(R.id.tv_seller_deal_info);
        hintDealStatusImg = (ImageView) findViewById(R.id.img_warning);

        backBtn = (TextView) findViewById(R.id.btn_refund_back);
        topTitle = (TextView) findViewById(R.id.btn_refund_top_title);
        topTitle.setText("退款详情");

        refreshBtn = (LinearLayout) findViewById(R.id.btn_refresh_list);
        customerCall = (LinearLayout) findViewById(R.id.btn_layout_customer_tel);
        sellerCall = (LinearLayout) findViewById(R.id.btn_layout_seller_call);
        refundNumLayout = (LinearLayout) findViewById(R.id.layout_refund_num);
        dividerLine = (TextView) findViewById(R.id.tv_below_refund_num);
        refuseLayout = (LinearLayout) findViewById(R.id.layout_seller_refuse);
        waitingDealLayout = (LinearLayout) findViewById(R.id.layout_waitting_seller_dealing);
        agreeLayout = (LinearLayout) findViewById(R.id.layout_seller_agree);//商家同意退款
        reasonRefuseRefund = (TextView) findViewById(R.id.refund_details_refuse_describe);
        resultSellerRefund = (TextView) findViewById(R.id.tv_refund_hint_info);
        applyExpressCodeLayout = (LinearLayout) findViewById(R.id.layout_apply_express_code);
        checkExpressLayout = (LinearLayout) findViewById(R.id.layout_check_express);
        refundStatus = (TextView) findViewById(R.id.tv_seller_refund_status);
        refundcheckExpress = (TextView) findViewById(R.id.tv_refund_express);
        refundExpressCode = (TextView) findViewById(R.id.tv_apply_express_code);
        checkExpressBtn = (Button) findViewById(R.id.btn_check_express_info);
        applyExpressCodeBtn = (Button) findViewById(R.id.btn_submit_express_id);
        expressCodeEdit = (EditText) findViewById(R.id.edit_express_code);
        buyerApplyDelay = (Button) findViewById(R.id.btn_buyer_apply_delay);


        checkExpressBtn.setOnClickListener(this);
        applyExpressCodeBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        customerCall.setOnClickListener(this);
        sellerCall.setOnClickListener(this);
        buyerApplyDelay.setOnClickListener(this);

        refund_details_agree_hint = (TextView) findViewById(R.id.refund_details_agree_hint);
        refund_details_agree_hint.setText(Html.fromHtml("<font color='#000000' size='5'>如果商家同意：</font>申请提交到鑫源平台，审核完成后退款给您"));

        refund_details_refuse_hint = (TextView) findViewById(R.id.refund_details_refuse_hint);
        refund_details_refuse_hint.setText(Html.fromHtml("<font color='#000000'size='5'>如果商家拒绝 ：</font>请登录鑫源网页进行投诉"));

        refund_details_notdeal_hint = (TextView) findViewById(R.id.refund_details_notdeal_hint);
        refund_details_notdeal_hint.setText(Html.fromHtml("<font color='#000000'>如果商家未处理 ：</font>请电话联系商家对您的申请进行处理"));

        // This bare label stays on screen unless state "1" arrives with a non-null seller message.
        reasonRefuseRefund.setText(Html.fromHtml("<font color ='#000000'>拒绝说明:</font>"));
    }

    /**
     * 设置显示PopupWindow
     *
     * @param parent
     */
    private void showWindow(View parent) {

        // The popup and its list are built only on the first open. Later refreshes do not change
        // the courier list. If no courier data existed on that first open, the list never gets an
        // adapter and groups stays null.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 引入窗口配置文件
            view = layoutInflater.inflate(R.layout.group_list, null);

            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            if (refundDetialData != null && refundDetialData.getExpressData() != null) {
                groups = new ArrayList<String>();
                groupID = new ArrayList<String>();
                //填充卖家物流信息，并展示到popwindow
                for (int i = 0; i < refundDetialData.getExpressData().size(); i++) {
                    RefundDetailsModel.Express express = refundDetialData.getExpressData().get(i);
                    groups.add(express.getExpressName());
                    groupID.add(express.getExpressID());
                    Log.i("Application", "group----->" + express.getExpressName() + "id" + express.getExpressID());
                }
                GroupAdapter groupAdapter = new GroupAdapter(this, groups);
                lv_group.setAdapter(groupAdapter);
            } else {
                RemoveDupToastUtil.getInstance().showToast("暂无物流信息！", this);
            }


            // 创建PopupWindow实例，宽100dp，高铺满
            popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 100), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);

        // A non-null background lets touches outside the popup dismiss it; on many Android
        // versions setOutsideTouchable has no effect without one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The offsets are raw pixels relative to the selector's bottom-left corner, not
        // density-scaled like the width.
        popupWindow.showAsDropDown(parent, -20, 20);

        // Reassigned on each show. The tapped position indexes groups and groupID together, and
        // the chosen ID replaces any expressID that checkExpressDeal set, so the next waybill
        // submit carries the picked courier.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refund_details_select_list.setText(groups.get(position));
                expressID = groupID.get(position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });

    }

    private void callPhoneNum(String telNum) {
        // Rejects empty numbers and the placeholder text the server may send in place of a phone
        // number. ACTION_CALL dials at once and needs the CALL_PHONE permission.
        if (!CommonUtils.IsEmpty(telNum) && !"暂无数据".equals(telNum)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
            startActivity(intent);
        } else {
            RemoveDupToastUtil.getInstance().showToast("暂无电话信息！", this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The customer button dials contacts_phone; the seller button further down dials
            // company_phone.
            case R.id.btn_layout_customer_tel:// 点击用户手机号
                if (refundDetialData != null && refundDetialData.getContacts_phone() != null) {
                    callPhoneNum(refundDetialData.getContacts_phone());
                } else {
                    RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新！", this);
                }

                break;

            case R.id.btn_submit_express_id:// 提交快递单号
                // Trimmed first, so whitespace-only input counts as empty and no request is sent.
                // The worker reads refundID and expressID when it runs, so a courier picked before
                // tapping is included.
                final String customEpressCode = expressCodeEdit.getText().toString().trim();
                if (!CommonUtils.IsEmpty(customEpressCode)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            applyRefundResult = RefundDetailsNetWork.submitRefundGoodsExpress(getKey(), refundID, expressID, customEpressCode);
                            Message message = Message.obtain();
                            message.what = 1001;
                            handler.sendEmptyMessage(message.what);
                        }
                    }).start();
                } else {
                    RemoveDupToastUtil.getInstance().showToast("请填写正确的快递单号！", this);
                }

                break;

            case R.id.btn_check_express_info:// 查看物流信息
                // No loading dialog opens here, although the handler still calls cancelDialog when
                // the reply arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkExpressResult = RefundDetailsNetWork.checkRefundGoodsExpress(getKey(), refundID);
                        Message message = Message.obtain();
                        message.what = 1002;
                        handler.sendEmptyMessage(message.what);
                    }
                }).start();

                break;
            case R.id.btn_buyer_apply_delay:// 买家申请延时
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This call takes refundID before the key, unlike the other network calls
                        // in this class.
                        applyDelayResult = RefundDetailsNetWork.buyerApplyDelay(refundID, getKey());
                        Message msg = Message.obtain();
                        msg.what = 1003;
                        handler.sendEmptyMessage(msg.what);
                    }
                }).start();

                break;
            case R.id.btn_layout_seller_call:// 点击商家
                if (refundDetialData != null && refundDetialData.getCompany_phone() != null) {
                    callPhoneNum(refundDetialData.getCompany_phone());
                } else {
                    RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新！", this);
                }
                break;

            case R.id.btn_refund_back:// 返回
                finish();

                break;

            case R.id.btn_refresh_list:// 刷新
                // Repeats the full fetch with the intent's IDs; the courier popup list built
                // earlier is not rebuilt.
                getData();
                break;

            default:
                break;
        }
    }

}
