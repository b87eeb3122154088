/*
 * Lists a shopper's bookings ten per page in a pull-to-refresh list, filters them by status from a
 * drop-down popup, and lets the shopper confirm or refuse each one. getData posts a Volley request
 * and sends the reply on by a flag: 101 goes to getShopBookList, which replaces or extends the
 * list, and 1007 goes to dealFun, which reports a confirmation and reloads. curPage and
 * orderStatus are shared state read by initData. onRefresh resets the page to 1, onLoad advances
 * it, and a failed page load steps it back. A reload is also started by a returning detail screen
 * with RESULT_OK and by a broadcast carrying the refresh action.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OShopperBookOrderListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OShopperBookModel;
import com.callano.gaoyipinapp.network.O2OOrderNetWork;
import com.callano.gaoyipinapp.network.OTOShopperNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class O2OShopperBookOrderListActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener,AdapterView.OnItemClickListener {

    private final String TAG = O2OShopperBookOrderListActivity.class.getSimpleName();
    private LinearLayout layout;
    private ListView listView;
    private PopupWindow popupWindow;
    private TextView backBtn;
    private TextView topTitle;
    private LinearLayout topTitleLayout;
    /**
     * Parallel to titleStatus: the popup row at index n shows title[n] and filters by
     * titleStatus[n], so both arrays must keep the same order and length.
     */
    private final String[] title =new String[]{"全部预约","预约中","确认预约"};
    private final String[] titleStatus = new String[]{"","1","2"};
    private ImageView halfClearBg;
    /**
     * Starts equal to titleStatus[0], so the first load sends an empty appoint_status, the same as
     * picking the first popup row.
     */
    private String orderStatus = "";
    public static final String OrderStatus = "SHOPPER";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView merchantListView;
    /**
     * One-based page number, read by initData each time a request is built.
     */
    private int curPage = 1;

    private O2OOrderNetWork o2oOrderNetWork;
    private RequestQueue allQueue;
    /**
     * The one list the adapter holds; it is cleared and refilled in place rather than replaced, so
     * the adapter and onItemClick keep indexing the same object.
     */
    private ArrayList<O2OShopperBookModel> o2oShopperBookModelList = null;
    private O2OShopperBookOrderListAdapter o2oShopperBookOrderListAdapter;
    private OTOShopperNetWork o2oshopperNetWork;


    private Button reloadButton;
    private TextView nonetWorkReloadButton;
    private View no_network_layout, nodatalayout;
    private Context context = this;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2oshopperbookorderlist);

        o2oOrderNetWork = new O2OOrderNetWork();
        o2oshopperNetWork = new OTOShopperNetWork();
        o2oShopperBookModelList = new ArrayList<>();

        // findByID must run before initData, because the response callbacks touch
        // swipeRefreshLayout and the list views.
        findByID();
        registBroadCast();
        initData();
    }

    /**
     * Builds the list request from the current curPage and orderStatus, with the page size fixed
     * at 10, and tags it with flag 101.
     */
    public void initData(){
        HashMap<String ,String> hashMap = new HashMap<>();
        hashMap.put("key",getKey());
        hashMap.put("curpage",""+curPage);
        hashMap.put("page","10");
        hashMap.put("appoint_status",orderStatus);
        getData(hashMap , UrlManager.ShopperAppointment_listUrl, 101);
    }

    /**
     * Shows the loading dialog and queues a POST on the app-wide queue; the flag picks the reply
     * handler, and both paths stop the refresh and load indicators. A flag with no case only
     * closes the indicators.
     */
    private void getData(final HashMap<String, String> params, String url, final int flag) {

        loadingActivity.showDialog(this);
        allQueue = SingleRequestQueue.getRequestQueue(this);
        StringRequest O2OOrderRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loadingActivity.cancelDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                switch (flag) {
                    case 101:
                        getShopBookList(response);
                        break;
                    case 1007:
                        dealFun(flag, response);
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failed list page is stepped back, so the next pull asks for it again: a
                // failed load of page 3 sets curPage back to 2, and the next onLoad requests 3. A
                // failed confirm (1007) leaves paging alone.
                if (flag == 101 && curPage > 1) {
                    curPage--;
                }
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                loadingActivity.cancelDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map built by the caller, so the values are fixed at the time getData
                // was called.
                return params;
            }
        };
        // The tag groups this screen's requests on the shared queue so they can be cancelled
        // together.
        O2OOrderRequest.setTag(TAG);
        allQueue.add(O2OOrderRequest);
    }

    private void findByID() {

        topTitle = (TextView) findViewById(R.id.more_top_title);
        topTitle.setText("全部预约");
        topTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrowdown), null);
        topTitle.setOnClickListener(this);

        topTitleLayout = (LinearLayout) findViewById(R.id.layout_o2o_shopper_order_list_top_title);
        backBtn = (TextView) findViewById(R.id.btn_more_back);
        merchantListView = (ListView)findViewById(R.id.merchantListView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // BOTH enables pull-down refresh and pull-up loading, which call onRefresh and onLoad.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        reloadButton =(Button)findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(this);
        reloadButton.setText("去逛逛");
        // INVISIBLE keeps the button's space in the layout while hiding it.
        reloadButton.setVisibility(View.INVISIBLE);
        nonetWorkReloadButton = (TextView)findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        no_network_layout = findViewById(R.id.no_network_layout);
        nodatalayout = findViewById(R.id.nodatalayout);
        merchantListView.setOnItemClickListener(this);
        halfClearBg = (ImageView) findViewById(R.id.img_extra_half_clear_bg);
        backBtn.setOnClickListener(this);

    }

    public void showPopupWindow() {
        layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.o2o_order_selection_list_layout, null);
        listView = (ListView) layout.findViewById(R.id.list_popup_o2o_order_status);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.o2o_order_status_list_layout, R.id.o2o_popup_item_tv, title));
        // One eighth of the screen width. The popup is four eighths wide and shifted left by one
        // eighth under the title: on a 1080 px screen that is 540 px wide at an offset of -135 px,
        // 5 px below.
        int windowHalfHalfWidth = getWindowManager().getDefaultDisplay().getWidth() *1/ 8;
        popupWindow = new PopupWindow(this);
        // A PopupWindow without a background does not close on outside touches on older platforms,
        // so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(windowHalfHalfWidth * 4);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(findViewById(R.id.more_top_title), -windowHalfHalfWidth, 5);
        // Shows the dimming overlay while the popup is open; the dismiss listener hides it again
        // however the popup closes.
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
                TextView itemText = (TextView) view.findViewById(R.id.map_popup_item_tv);
                // The position indexes titleStatus, which lines up with the title array shown by
                // the adapter.
                orderStatus = titleStatus[position];
                // Resets to page 1, so a new filter starts from a fresh list instead of appending
                // to the old one.
                onRefresh();

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Cleared because each click on the title inflates and shows a new popup.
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context,O2OShopperBookDetialActivity.class);
        // The row position indexes the backing list directly.
        intent.putExtra("appoint_id",o2oShopperBookModelList.get(i).getAppoint_id());
        // Request code 1000 is the one onActivityResult checks before reloading.
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail returns RESULT_OK once the booking was confirmed, refused or reloaded.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoad() {
        // Reads the more-pages state from the same O2OOrderNetWork instance that parses every page
        // in getShopBookList.
        if (o2oOrderNetWork.isHasmore()){
            curPage++;
            initData();

        }else{
            // No request is sent here, so no reply will stop the indicators; they are stopped
            // directly.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            Toast.makeText(this,"亲～，没有更多数据了",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        initData();
    }

    /**
     * On page 1 the list is cleared first, so a refresh replaces the rows; later pages are
     * appended. The adapter is created once, on the first non-empty page, and only notified after
     * that. An empty or null page leaves the rows as they were, except that on page 1 they were
     * already cleared.
     */
    private void getShopBookList(String response) {
        loadingActivity.cancelDialog();

        // Flag 101 tells the parser to return the booking list.
        ArrayList<O2OShopperBookModel> temp = (ArrayList<O2OShopperBookModel>) o2oOrderNetWork.loadData(101, response);

        if (curPage == 1){
            o2oShopperBookModelList.clear();
        }
        if (temp != null && temp.size() >0){
            o2oShopperBookModelList.addAll(temp);
            if (o2oShopperBookOrderListAdapter == null){
                o2oShopperBookOrderListAdapter = new O2OShopperBookOrderListAdapter(this , o2oShopperBookModelList);
                merchantListView.setAdapter(o2oShopperBookOrderListAdapter);
            }else {
                o2oShopperBookOrderListAdapter.notifyDataSetChanged();
            }
        }

        // Decided on the whole list, not the last page, so an empty later page does not hide rows
        // already loaded.
        if (o2oShopperBookModelList.size() == 0){
            swipeRefreshLayout.setVisibility(View.GONE);
            nodatalayout.setVisibility(View.VISIBLE);

        }else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            nodatalayout.setVisibility(View.GONE);
        }

    }

    //确认预约按钮
    public void cancelBtnClick(final String appoint_id){
        // Asks before confirming a booking. The button set through setConfirmText only closes the
        // dialog, while the one set through setCancelText sends the confirmation.
        final MyAlertDialog md = new MyAlertDialog(context);
        md.setTitle("亲，要确认预约吗?");
        md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                md.dismiss();
            }
        });
        md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                md.dismiss();
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("key",getKey());
                hashMap.put("appmntid",appoint_id);
                // Flag 1007 sends the reply to dealFun.
                getData(hashMap , UrlManager.ShopperConfirm_appointmentUrl , 1007);
            }
        });
        md.show();
    }
    //adapter按钮点击事件
    public void adapterItemClick(String style, int position){
        // The style strings come from the adapter's buttons; any other style does nothing.
        if (style.equals("confirmOrder")){
            cancelBtnClick(o2oShopperBookModelList.get(position).getAppoint_id());

        }else if (style.equals("refuseOrder")){
            // Passes the booking id under the key order_id, with type appoint_refuse, to the
            // reason screen. It is not started for a result.
            Intent intent = new Intent(context, O2ORejuctOrderReasonActivity.class);
            intent.putExtra("type","appoint_refuse");
            intent.putExtra("order_id",o2oShopperBookModelList.get(position).getAppoint_id());
            startActivity(intent);

        }
    }

    private void dealFun(int flag, String response){
        // The parser returns ContentValues holding flags and message. "succ" shows the message and
        // reloads from page 1; any other flag shows the message only; a null result shows a fixed
        // failure text.
        ContentValues cv = (ContentValues) o2oshopperNetWork.loadData(flag,response);
        if (cv != null) {
            String flags = cv.getAsString("flags");
            String message = cv.getAsString("message");

            if ("succ".equals(flags)) {
                Toast.makeText(context, ""+message , Toast.LENGTH_SHORT).show();
                onRefresh();

            } else {
                Toast.makeText(context, ""+message , Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "确认预约失败" , Toast.LENGTH_SHORT).show();
        }
    }

    public void registBroadCast(){
        //注册BroadcastReceiver
        IntentFilter filter=new IntentFilter();
        // The same action string that O2OShopperOrderListActivity registers, so one such broadcast
        // reloads both lists while both are alive.
        filter.addAction("com.callano.O2OShopperOrderListRefresh");
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        registerReceiver(refreshBroadcastReceiver, filter);
    }


    /**
     * Not static, so onReceive can call the activity's onRefresh.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.callano.O2OShopperOrderListRefresh")){
                onRefresh();
            }

        }
    }

}
