/*
 * Shows the user's online payment records as a paged list with pull-down refresh and pull-up
 * loading. getData checks the network, builds the POST form for the current page and hands it to
 * commitData. commitData queues a Volley request whose callbacks merge the parsed page into list
 * and switch between the list, the empty view and the no-network view. currentPage is the shared
 * page cursor: onRefresh resets it to 1, onLoad advances it, and the error callback steps it back.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.callano.gaoyipinapp.adapter.CheckOnlineRecordAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.CheckOnlineRecordModel;
import com.callano.gaoyipinapp.network.CheckOnLineRecordNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线买单记录
 */
public class CheckOnlineRecordActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, Handler.Callback, AdapterView.OnItemClickListener {
    /**
     * Aliases this so the anonymous Volley listeners can pass the activity without writing the
     * outer-class form.
     */
    private CheckOnlineRecordActivity context = this;
    private CheckOnlineRecordAdapter checkOnlineRecordAdapter;
    /**
     * Rows shown by the adapter; created in findViewById and afterwards only cleared or appended
     * to, never reassigned.
     */
    private ArrayList<CheckOnlineRecordModel> list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView merchantListView;
    private View nodatalayout,no_network_layout;
    private Button reloadButton;
    private TextView nonetWorkReloadButton;
    private RequestQueue requestQueue;
    private CheckOnLineRecordNetWork checkOnLineRecordNetWork;
    private Handler handler = new Handler(this);
    /**
     * One-based page number sent as curpage; page 1 replaces the rows on response, higher pages
     * append to them.
     */
    private int currentPage = 1;
    /**
     * Rows per page, sent to the server under the "page" key.
     */
    private int pagesize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkonlinerecord);
        checkOnLineRecordNetWork = new CheckOnLineRecordNetWork();
        // Views must be bound before getData runs, because getData changes their visibility
        // straight away.
        findViewById();
        dealNoNetWorkImage(640,327);
        setTitle("在线买单记录");
        getData();
    }
    public void getData()
    {
        // Offline, only the no-network view is shown and no request is queued;
        // nonetWorkReloadButton calls getData again to retry.
        if (!HttpUtil.isNetworkAvailable(context)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("key", getKey());
            // "page" carries the page size and "curpage" the page number, so the second pull-up
            // load after a refresh sends page=10 and curpage=3.
            params.put("page",pagesize+"");//每页数量
            params.put("curpage",currentPage + "");//页码
            commitData(params);
        }
    }
    /**
     * 初始化
     */
    private void findViewById()
    {
        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        merchantListView = (ListView)findViewById(R.id.merchantListView);
        reloadButton = (Button)findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(this);
        reloadButton.setText("去逛逛");
        // The no-data button stays hidden on this screen, and onClick has no case for it.
        reloadButton.setVisibility(View.GONE);
        nonetWorkReloadButton = (TextView)findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        no_network_layout = findViewById(R.id.no_network_layout);
        nodatalayout = findViewById(R.id.nodatalayout);
        merchantListView.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nonetWorkReloadButton:
                getData();
                break;
        }
    }

    @Override
    public void onLoad() {
        // Both indicators are cleared first, so the no-more-data branch, which sends nothing,
        // leaves no spinner running.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        // The more-data flag is read from the same helper instance that parsed the earlier
        // responses; when it is false the page number is not advanced and only a toast is shown.
        if(checkOnLineRecordNetWork.getHasmore())
        {
            currentPage++;
            getData();
        }else{
            Toast.makeText(context,"亲～，没有更多数据了",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset here; old rows stay on screen until a response for page 1 with
        // a non-null result clears them.
        currentPage = 1;
        getData();
    }
    public void commitData(final Map<String, String> params) {
        // The queue is fetched from SingleRequestQueue on every call rather than kept from
        // onCreate.
        requestQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, UrlManager.getolorderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                // Type 0 makes the helper return one page of records, or null; a null result
                // leaves list untouched, but the empty check below still runs.
                ArrayList<CheckOnlineRecordModel> temp = (ArrayList<CheckOnlineRecordModel>) checkOnLineRecordNetWork.loadData(0,response);
                if (temp != null) {
                    // Clearing only for page 1 keeps a refresh from stacking duplicate rows on top
                    // of the old ones.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(temp);
                    // The adapter is built on the first non-null page; later pages only notify it
                    // of the changed rows.
                    if(checkOnlineRecordAdapter == null)
                    {
                        checkOnlineRecordAdapter = new CheckOnlineRecordAdapter(context,list);
                        merchantListView.setAdapter(checkOnlineRecordAdapter);
                    }else{
                        checkOnlineRecordAdapter.notifyDataSetChanged();
                    }
                }
                // An empty list after any response, including a null parse on the first load,
                // hides the list and shows nodatalayout instead.
                if(list.size() == 0)
                {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    nodatalayout.setVisibility(View.VISIBLE);
                }else{
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    nodatalayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes onLoad's increment so the next pull-up asks for the same page again: a
                // failure on page 3 puts the counter back to 2, and the next load requests 3. It
                // never drops below 1.
                if (currentPage > 1) currentPage--;
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                loadingActivity.cancelDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body; it is the map getData built for
                // this one request.
                return params;
            }
        };
        // The dialog is shown before queueing, and both the success and the error callback dismiss
        // it.
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
