/*
 * Lists the shopper's O2O orders page by page in an XListView, with a drop-down popup that filters
 * them by order state. getData posts the key, state and page; each reply is parsed by a new
 * O2OOrderNetWork. A reply for page 1 replaces the list and its adapter, and later pages are
 * appended. curPage and orderStatus are shared state. onRefresh, onLoadMore, the popup and the
 * refresh broadcast all start a request through getData, and onPause cancels the requests tagged
 * with this screen's name.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OShopperLOrderListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OOrderListModel;
import com.callano.gaoyipinapp.network.O2OOrderNetWork;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2OShopperOrderListActivity extends BaseActivity implements View.OnClickListener,XListView.XListViewListener {

    private final String TAG = O2OShopperOrderListActivity.class.getSimpleName();
    private LinearLayout layout;
    private ListView listView;
    private PopupWindow popupWindow;
    private TextView backBtn;
    private TextView topTitle;
    /**
     * Parallel to titleStatus: seven labels and seven state codes, matched by index.
     */
    private final String[] title =new String[]{"全部订单","待付款","待确认","待发货","待收货","待评论","已完成"};
    public final String[] titleStatus = new String[]{"","10","20","21","312","400","401"};
    private ImageView halfClearBg;
    private String orderStatus = "";
    /**
     * Passed to the adapter as its third constructor argument.
     */
    public static final String OrderStatus = "SHOPPER";
    private XListView orderListView;
    private O2OShopperLOrderListAdapter orderListAdapter;
    private Button noDataLayoutBtn;
    private LinearLayout noDataWhiteLayout;
    /**
     * Stays null until a first page parses; page 1 then replaces it with the parsed list itself.
     */
    private List<O2OOrderListModel> orderListModel = null;

    private RequestQueue allQueue;
    private int curPage = 1;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_order_list);
        findByID();
        registBroadCast();
        // The first load uses the empty state, the same as the first popup row.
        getData(orderStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (allQueue != null){
            // Cancels only requests tagged with this screen's name; others on the shared queue
            // keep running.
            allQueue.cancelAll(TAG);
            // A cancelled request gets no reply, so what its reply would close is closed here.
            loadingActivity.cancelDialog();
            orderListView.stopLoadMore();
            orderListView.stopRefresh();
        }
    }

    /**
     * The state is captured when getData is called, but curPage is read inside getParams when
     * Volley builds the request body.
     */
    private void getData(final String status) {
        loadingActivity.showDialog(this);
        allQueue = SingleRequestQueue.getRequestQueue(this);
        StringRequest O2OOrderRequest = new StringRequest(Request.Method.POST, "http://mall.example/appmobile6/index.php?act=member_o2o_order&op=order_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                O2OOrderNetWork o2oOrderNetWork = new O2OOrderNetWork();
                orderListView.stopLoadMore();
                orderListView.stopRefresh();
                // Updates the list's last-refresh time on each successful reply.
                orderListView.setRefreshTime();

                List<O2OOrderListModel> temporderListModel = (List<O2OOrderListModel>) o2oOrderNetWork.loadData(100, response);

                if (curPage == 1){
                    orderListModel = temporderListModel;
                    // A null parse result on page 1 leaves the views as they were.
                    if (orderListModel != null) {
                        if (orderListModel.size() == 0) {
                            noDataWhiteLayout.setVisibility(View.VISIBLE);
                            orderListView.setVisibility(View.GONE);
                        } else {
                            noDataWhiteLayout.setVisibility(View.GONE);
                            orderListView.setVisibility(View.VISIBLE);
                            // A new adapter is built for every first page, so a refresh drops the
                            // old rows completely.
                            orderListAdapter = new O2OShopperLOrderListAdapter(O2OShopperOrderListActivity.this, orderListModel, OrderStatus);
                            orderListView.setAdapter(orderListAdapter);
                        }
                    }
                }else{
                    // Appends only when an earlier page built the list and adapter. If page 1 was
                    // empty, the adapter is still null, so a non-empty page 2 is dropped.
                    if (temporderListModel != null && temporderListModel.size() > 0 && orderListModel != null && orderListAdapter != null){
                        orderListModel.addAll(temporderListModel);
                        orderListAdapter.notifyDataSetChanged();
                    }
                }
                // The dialog closes only after the list has been updated.
                loadingActivity.cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed later page is stepped back so that the next pull asks for it again.
                if (curPage > 1) {
                    curPage--;
                }
                orderListView.stopLoadMore();
                orderListView.stopRefresh();
                loadingActivity.cancelDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", getKey());
                params.put("order_state", status);
                params.put("curpage", ""+curPage);
                return params;
            }
        };
        O2OOrderRequest.setTag(TAG);
        allQueue.add(O2OOrderRequest);
    }

    private void findByID() {
        topTitle = (TextView) findViewById(R.id.more_top_title);
        topTitle.setText("全部订单");
        topTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrowdown), null);
        topTitle.setOnClickListener(this);
        backBtn = (TextView) findViewById(R.id.btn_more_back);

        orderListView = (XListView) findViewById(R.id.lv_o2o_orderList);
        noDataWhiteLayout = (LinearLayout) findViewById(R.id.o2o_loadingView);
        noDataLayoutBtn = (Button) findViewById(R.id.reloadButton);
        // Removed from the layout entirely, not just hidden.
        noDataLayoutBtn.setVisibility(View.GONE);
        halfClearBg = (ImageView) findViewById(R.id.img_extra_half_clear_bg);
        backBtn.setOnClickListener(this);
        // Enables both pull gestures, which call onRefresh and onLoadMore.
        orderListView.setPullLoadEnable(true);
        orderListView.setPullRefreshEnable(true);
        orderListView.setXListViewListener(this);

    }

    public void showPopupWindow() {
        layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.o2o_order_selection_list_layout, null);
        listView = (ListView) layout.findViewById(R.id.list_popup_o2o_order_status);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.o2o_order_status_list_layout, R.id.o2o_popup_item_tv, title));
        // One eighth of the screen width: the popup is half the screen wide and shifted left by
        // one eighth under the title.
        int windowHalfHalfWidth = getWindowManager().getDefaultDisplay().getWidth() *1/ 8;
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(windowHalfHalfWidth * 4);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(findViewById(R.id.more_top_title), -windowHalfHalfWidth, 5);
        halfClearBg.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                halfClearBg.setVisibility(View.GONE);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                orderStatus = titleStatus[position];
                // Unlike the initial text, the title now shows the chosen filter.
                topTitle.setText(title[position]);
                onRefresh();

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Cleared because each click on the title builds a new popup.
                    popupWindow = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_back:
                finish();
                break;
            case R.id.more_top_title:
                showPopupWindow();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1 with the current filter.
        curPage = 1;
        getData(orderStatus);
    }

    @Override
    public void onLoadMore() {
        // Reads a static flag on UrlManager that is shared across screens, not state held by this
        // activity.
        if (UrlManager.hasMore){
            curPage = curPage+1;
            getData(orderStatus);
        }else{
            RemoveDupToastUtil.getInstance().showToast("哎呀，没有更多数据啦！", this);
            // No request is sent, so the footer and header are stopped here instead of by a reply.
            orderListView.stopLoadMore();
            orderListView.stopRefresh();
        }
    }

    public void registBroadCast(){
        //注册BroadcastReceiver
        IntentFilter filter=new IntentFilter();
        // The same action as the booking list screen, so one broadcast refreshes both.
        filter.addAction("com.callano.O2OShopperOrderListRefresh");
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        registerReceiver(refreshBroadcastReceiver, filter);
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.callano.O2OShopperOrderListRefresh")){
                onRefresh();
            }

        }
    }

}
