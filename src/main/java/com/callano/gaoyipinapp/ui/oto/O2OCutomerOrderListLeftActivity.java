/*
 * Shows the signed-in user's orders as a paged list, and handles the per-order actions: detail,
 * comment, pay, cancel and confirm receipt. getData posts the key and page number to the order
 * list URL with flag 1000. commitData's response listener sends that flag to getList, which parses
 * the reply through O2OCutomerOrderNetWork into OrderModel rows and appends them to list.
 * Pull-down refresh, a successful cancel or confirm (flags 1004/1005), results returned from the
 * comment or payment screens, and a broadcast carrying the refresh action all call onRefresh,
 * which reloads from page 1. The fields list, listData, the adapter and currentPage are shared by
 * every one of these paths.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OCutomerOrderListLeftAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.network.O2OCutomerOrderNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class O2OCutomerOrderListLeftActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    /**
     * Alias for this activity, so that anonymous listeners can pass a Context without writing an
     * outer-class this.
     */
    private O2OCutomerOrderListLeftActivity context = O2OCutomerOrderListLeftActivity.this;
    private ListView merchantListView;
    private Button reloadButton;
    private View no_network_layout;
    private TextView nonetWorkReloadButton;

    private View nodatalayout;
    /**
     * The adapter holds this same instance, so pages are cleared and appended in place and the
     * adapter is then told to update; replacing the object would leave the adapter showing the old
     * rows.
     */
    private ArrayList<OrderModel> list;// 填充到列表中的数据

    /**
     * One-based page number sent as curpage. onRefresh resets it to 1, onLoad raises it, and a
     * failed list request lowers it again.
     */
    private int currentPage = 1;
    private int pagesize = 10;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestQueue requestQueue;// 用于网络请求的队列。
    private O2OCutomerOrderListLeftAdapter o2oCutomerOrderListLeftAdapter;
    private O2OCutomerOrderNetWork o2oCutomerOrderNetWork;
    private RefreshBroadCast refreshBroadCast;
    /**
     * Set to the same reference as list after the first non-null parse. orderDetailFunction reads
     * rows through it, so it is null until that first parse.
     */
    private ArrayList<OrderModel> listData;
    /**
     * 请求RETURN_CODE
     */
    private final int RETURN_CODE = 0x93;

    @Override
    protected void onDestroy() {
        // The receiver is registered in onCreate. Nulling it after unregistering means a second
        // pass through this method does not unregister it again.
        if (refreshBroadCast != null) {
            context.unregisterReceiver(refreshBroadCast);
            refreshBroadCast = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2ocutomerorderlist_lr);
        // Order matters here: getList needs the network helper and list, and getData toggles views
        // that findByID looks up, so both must exist before the first getData.
        o2oCutomerOrderNetWork = new O2OCutomerOrderNetWork();
        list = new ArrayList<OrderModel>();
        findByID();
        registBroadcast();
        getData();
    }

    /**
     * When offline, only the layouts are switched and nothing is sent. When online, curpage
     * carries currentPage: after two successful loads from page 1, currentPage is 3 and curpage is
     * "3". The page size is always sent as the literal "10".
     */
    public void getData() {
        if (!HttpUtil.isNetworkAvailable(context)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", getKey());
            params.put("curpage", currentPage + "");
            params.put("page", "10");
            this.commitData(params, UrlManager.MyOrderURL, 1000);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void findByID() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoad.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);

        merchantListView = (ListView) findViewById(R.id.merchantListView);

        reloadButton = (Button) findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(this);
        // The button in the empty-data layout is relabelled here. Its click leaves for the
        // community entry screen.
        reloadButton.setText("去逛逛");
        nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        no_network_layout = findViewById(R.id.no_network_layout);

        nodatalayout = findViewById(R.id.nodatalayout);

        merchantListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //没有点击事件
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry from the no-network layout requests the current page again; it does not
            // reset to page 1.
            case R.id.nonetWorkReloadButton:
                getData();
                break;
            case R.id.reloadButton:
                //点击按钮跳入到(社区店铺)首页
                Intent intent = new Intent(this, O2OWebCommunityEnterActtvity.class);
                startActivity(intent);
                addActivityAnim();
                // Finishing here takes the order list off the back stack once the community entry
                // screen opens.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        // Both swipe indicators are cleared immediately; only the loading dialog shown by
        // commitData remains while the request runs. The network helper decides whether a further
        // page is requested.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        if (o2oCutomerOrderNetWork.getHasmore()) {
            currentPage++;
            getData();
        } else {
            Toast.makeText(context, "亲～，没有更多数据了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes getList clear list before appending, so the list is rebuilt instead of
        // extended.
        currentPage = 1;
        getData();
    }

    /**
     * @param params 提交的数据map
     * @param url    提交地址
     * @param flag   请求标识
     * @Title: commitData
     * @Description: 提交数据
     */
    public void commitData(final Map<String, String> params, String url, final int flag) {
        // The shared queue is fetched on every call. The params map is returned from getParams, so
        // it is sent as the POST form body. The flag chooses the response handler: 1000 goes to
        // getList, 1004 and 1005 go to cancelDeal, and any other value is ignored.
        requestQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                switch (flag) {
                    case 1000:
                        getList(response);
                        break;
                    case 1004://取消订单和确认收货的操作
                    case 1005:
                        cancelDeal(flag, response);
                        break;
                    default:
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves list as it was; a failed later page is stepped back so it
                // is requested again.
                if (flag == 1000 && currentPage > 1) {
                    currentPage--;
                }
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                loadingActivity.cancelDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // The dialog is shown before the request is enqueued. Both the success listener and the
        // error listener cancel it.
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);

    }

    /**
     * Both flags are parsed with loadData(1004). A null result shows a failure toast chosen by
     * flag. The flags value "succ" shows the server message and reloads from page 1; any other
     * value only shows the message. Concatenating with "" turns a missing message into the text
     * "null".
     */
    private void cancelDeal(int flag, String response) {
        ContentValues cv = (ContentValues) o2oCutomerOrderNetWork.loadData(1004, response);
        if (cv != null) {
            String flags = cv.getAsString("flags");
            String message = cv.getAsString("message");
            if ("succ".equals(flags)) {//提示消息
                Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
                onRefresh();
            } else {
                Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
            }
        } else {
            switch (flag) {
                case 1004:
                    Toast.makeText(context, "订单取消失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1005:
                    Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * @param response
     * @Description: 获取list数据
     */
    private void getList(String response) {
        // A null parse leaves list unchanged, but the empty check still runs. Example: page 1
        // returns 10 rows and page 2 returns 4, so list holds 14; a refresh that returns 3 rows
        // leaves 3.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        @SuppressWarnings("unchecked")
        ArrayList<OrderModel> temp = (ArrayList<OrderModel>) o2oCutomerOrderNetWork.loadData(1000, response);
        if (temp != null) {
            if (currentPage == 1) {
                list.clear();
            }
            list.addAll(temp);
            listData = list;
            // The adapter is created on the first non-null parse. Later parses only notify it,
            // because it already holds list.
            if (o2oCutomerOrderListLeftAdapter == null) {
                o2oCutomerOrderListLeftAdapter = new O2OCutomerOrderListLeftAdapter(context, list);
                merchantListView.setAdapter(o2oCutomerOrderListLeftAdapter);
            } else {
                o2oCutomerOrderListLeftAdapter.notifyDataSetChanged();
            }
        }
        // The check uses the whole accumulated list, not the last page. An empty later page
        // therefore keeps the existing rows on screen.
        if (list.size() == 0) {// 如果没有数据显示‘没有订单数据’布局
            swipeRefreshLayout.setVisibility(View.GONE);
            nodatalayout.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            nodatalayout.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击处理
     */
    public void btnClick(int id, Bundle bundle) {
        // Routes a row button by its view id. The detail, comment and pay actions read an int
        // "position" from the bundle; cancel and confirm read a String "order_id".
        switch (id) {
            case R.id.myTestImage://订单详情
                orderDetailFunction(bundle);
                break;
            case R.id.btn_commit://评论
                commentBtnClick(bundle);
                break;
            case R.id.btn_cancelOrder://取消订单
                cancelBtnClick(bundle);
                break;
            case R.id.btn_payment://去支付
                payBtnClick(bundle);
                break;
            case R.id.btn_receivedGoods://确认收货
                showComfirmReceive(bundle);
                break;

            default:
                break;
        }

    }

    private void orderDetailFunction(Bundle bundle) {
        int position=bundle.getInt("position");
        // Indexes listData, so the position must refer to a row loaded by getList. The CUSTOMER
        // order type is passed along with the order id.
        startActivity(new Intent(context,O2OOrderDetialActivity.class).putExtra("order_id",listData.get(position).getOrder_id()).putExtra("O2OOrderType","CUSTOMER"));
        addActivityAnim();
    }

    /**
     * @Description: 付款功能
     */
    public void payBtnClick(Bundle bundle) {
        /**
         * 取出position
         */
        int position = bundle.getInt("position");
        // The store name is used for both subject and body, next to the amount, pay_sn and order
        // id. Starting for result with RETURN_CODE makes the list reload when payment returns.
        Intent intent = new Intent(this, SelectPayStyleActivity.class);
        intent.putExtra("subject", list.get(position).getStore_name());
        intent.putExtra("body", list.get(position).getStore_name());
        intent.putExtra("price", list.get(position).getOrder_amount());
        intent.putExtra("pay_sn", list.get(position).getPay_sn());
        intent.putExtra("order_id", list.get(position).getOrder_id());
        intent.putExtra("OrderType","UNDERLINE");
        intent.putExtra("ISO2OPAY", true);//设置进入O2o支付界面的标识
        intent.putExtra("ISONLINE", "UNDERLINE");//线下支付
        this.startActivityForResult(intent, RETURN_CODE);
        addActivityAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 comes from commentBtnClick and reloads only on RESULT_OK. The
        // RETURN_CODE case below reloads regardless of the result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    onRefresh();//刷新数据
                    break;

                default:
                    break;
            }
        }
        switch (requestCode) {
            case RETURN_CODE:
                onRefresh();//刷新数据
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Title: cancelBtnClick
     * @Description: 取消订单操作
     */
    public void cancelBtnClick(final Bundle bundle) {
        final MyAlertDialog md = new MyAlertDialog(context);
        md.setTitle("亲，要取消订单吗?");
        // Here the button set through setConfirmText only closes the dialog. The one set through
        // setCancelText sends the cancel request with flag 1004.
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
                // 进行请求操作
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("key", getKey());
                hashMap.put("order_id", bundle.getString("order_id"));
                commitData(hashMap, UrlManager.MyCancel_OrderUrl, 1004);
            }
        });
        md.show();
    }

    /**
     * 确认收货
     */
    public void showComfirmReceive(final Bundle bundle) {
        // Yes posts the order id to the confirm URL with flag 1005. No shows a toast and closes. A
        // touch outside also closes it without sending anything.
        final MyDialogForCart dialog = new MyDialogForCart(context, R.style.dialogstyle);
        dialog.setContentView(R.layout.dialog_confirmreceive);
        dialog.findViewById(R.id.btn_mark_sure_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进行请求操作
                dialog.dismiss();
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("key", getKey());
                hashMap.put("order_id", bundle.getString("order_id"));
                commitData(hashMap, UrlManager.MyConfirm_OrderUrl, 1005);
            }
        });
        dialog.findViewById(R.id.btn_mark_sure_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("已取消操作！");
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * @Description: 评论界面的对应按钮的功能
     */
    public void commentBtnClick(Bundle bundle) {
        /**
         * 取出position
         */
        int position = bundle.getInt("position");
        Intent intent = new Intent(context, O2OCommentActivity.class);
        intent.putExtra("order_id", list.get(position).getOrder_id());
        intent.putExtra("logistics_status", list.get(position).getLogistics_status());
        // Code 1000 matches the RESULT_OK branch in onActivityResult, so a successful comment
        // reloads the list.
        sendForResultByLogin(intent, 1000);
        addActivityAnim();
    }

    /**
     * 用于刷新订单
     */
    private void registBroadcast() {
        // The receiver is registered at runtime and lives from onCreate until onDestroy. The same
        // action is registered by the appointment list below, so one broadcast reloads both when
        // both are alive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.callano.orderlist.refresh");// 指定特殊action用于接收广播
        refreshBroadCast = new RefreshBroadCast();
        context.registerReceiver(refreshBroadCast, intentFilter);
    }

    class RefreshBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 so that changes made elsewhere show up.
            if (intent.getAction().equals("com.callano.orderlist.refresh")) {
                onRefresh();
            }
        }
    }
}
