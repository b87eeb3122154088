/*
 * Shows child distributors in a paged pull-to-refresh list. Each page of ten rows is fetched on a
 * background thread, and the result is rendered on the UI thread through a Handler. Each fetch
 * records the page it asked for, and curpage and searchText decide what the next fetch requests.
 * Replies for any page other than curpage are discarded. Page 1 replaces the rows while later
 * pages append, and the no-data, no-network and list views are switched from the outcome. Tapping
 * a row opens that distributor's own children, passing its member_id.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.ChildrenDistributorListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.ChildrenDistributorListNetwork;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 子分销商列表
 */
public class ChildrenDistributorListActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener, AdapterView.OnItemClickListener{
    /**
     * Rows shown by the adapter. The adapter is built over this same instance, so the list is only
     * cleared or appended to, never replaced, and changes appear after notifyDataSetChanged.
     */
    private ArrayList<JSONObject> list;
    private TextView bussiness_store_searchEditText;
    private XListView children_distributor_list;
    private TextView tv_search_btn;
    private View nodatalayout;// 没数据时的布局
    private View no_network_layout;

    private TextView nonetWorkReloadButton;
    private Button reloadButton;
    private ChildrenDistributorListNetwork childrenDistributorListNetwork;
    private ChildrenDistributorListAdapter childrenDistributorListAdapter;


    /**
     * Request codes for the worker thread; both kinds of fetch report back to the handler under
     * SEARCH_CHILDREN_DISTRIBUTOR.
     */
    private final int SEARCH_CHILDREN_DISTRIBUTOR = 1000;// 获取搜索部分分销商户数据
    private final int SEARCH_CHILDREN_DISTRIBUTOR_ALL = 2000;// 获取列表全部分销商户数据

    /**
     * The 1-based page being shown or requested. It must be set before getData, because each
     * thread copies it when it is constructed.
     */
    private int curpage = 1;
    /**
     * Non-null while a keyword search is active, so load-more keeps paging the filtered results;
     * refresh and reload clear it.
     */
    private String searchText;

    /**
     * Runs one network fetch off the UI thread and posts the resulting rows, or null, to handler
     * with the requested page in arg1.
     */
    private class MyThread extends Thread {
        int flag = 0;
        String keyword = null;
        /**
         * Initialized at construction on the UI thread, so later changes to curpage do not alter
         * the page this thread requests.
         */
        int page = curpage;

        public MyThread(int flag,String keyword) {
            this.flag = flag;
            this.keyword = keyword;
        }

        public void run() {

            switch (flag) {
                case SEARCH_CHILDREN_DISTRIBUTOR:// 获取搜索部分分销商户数据
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("key", getKey()));
                    params.add(new BasicNameValuePair("cond", keyword));
                    params.add(new BasicNameValuePair("pagesize", "10"));
                    params.add(new BasicNameValuePair("curpage", page + ""));
                    Message message = new Message();
                    message.arg1 = page;
                    // Blocking call made on this worker thread; the handler treats a null result
                    // as a failed request.
                    message.obj = childrenDistributorListNetwork.getChildrenDistributorListData(params);
                    message.what = SEARCH_CHILDREN_DISTRIBUTOR;
                    handler.sendMessage(message);
                    break;
                case SEARCH_CHILDREN_DISTRIBUTOR_ALL:// 获取列表全部分销商户数据

                    List<NameValuePair> paramsAll = new ArrayList<NameValuePair>();
                    paramsAll.add(new BasicNameValuePair("key", getKey()));
                    paramsAll.add(new BasicNameValuePair("pagesize", "10"));
                    paramsAll.add(new BasicNameValuePair("curpage", page + ""));
                    Message messageAll = new Message();
                    messageAll.arg1 = page;
                    messageAll.obj = childrenDistributorListNetwork.getChildrenDistributorListData(paramsAll);
                    // Tagged with the same code as the filtered search so the handler's single
                    // case processes both kinds of result.
                    messageAll.what = SEARCH_CHILDREN_DISTRIBUTOR;
                    handler.sendMessage(messageAll);
                    break;
                default:
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SEARCH_CHILDREN_DISTRIBUTOR:
                    // A response for a page other than the current one is stale and is dropped.
                    if(msg.arg1 != curpage){
                        // For example, if a page-2 load is still running when the user refreshes,
                        // curpage becomes 1 and the late page-2 reply, with arg1 of 2, is ignored
                        // here.
                        break;
                    }
                    loadingActivity.cancelDialog();
                    children_distributor_list.stopLoadMore();
                    children_distributor_list.stopRefresh();
                    // Pull-up loading follows the hasmore flag read from the shared network
                    // object, so it is turned off once no further page is reported.
                    if(childrenDistributorListNetwork.hasmore){
                        children_distributor_list.setPullLoadEnable(true);
                    }else{
                        children_distributor_list.setPullLoadEnable(false);
                    }
                    if(msg.obj != null){
                        // Page 1 means a fresh load (startup, refresh or new search), so old rows
                        // are replaced; later pages append.
                        if(curpage == 1){
                            list.clear();
                        }
                        list.addAll((ArrayList) msg.obj);
                        if(list != null && list.size() > 0){
                            nodatalayout.setVisibility(View.GONE);
                            no_network_layout.setVisibility(View.GONE);
                            children_distributor_list.setVisibility(View.VISIBLE);
                        }else{
                            nodatalayout.setVisibility(View.VISIBLE);
                            no_network_layout.setVisibility(View.GONE);
                            children_distributor_list.setVisibility(View.GONE);
                        }
                        // The adapter is created on the first successful reply and reused
                        // afterwards, since it already holds list.
                        if(childrenDistributorListAdapter == null){
                            childrenDistributorListAdapter = new ChildrenDistributorListAdapter(list, ChildrenDistributorListActivity.this);
                            children_distributor_list.setAdapter(childrenDistributorListAdapter);
                        }else{
                            childrenDistributorListAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // A failed later page steps curpage back and keeps the rows shown.
                        if(curpage > 1){
                            // For example, if page 3 fails, curpage goes back to 2, so the next
                            // load-more asks for page 3 again.
                            curpage--;
                        }else{
                            // A failed first page hides the list and shows the no-network layout,
                            // whose reload button restarts the unfiltered load.
                            nodatalayout.setVisibility(View.GONE);
                            no_network_layout.setVisibility(View.VISIBLE);
                            children_distributor_list.setVisibility(View.GONE);
                        }
                        Toast.makeText(ChildrenDistributorListActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_distributor_list);
        setTitle("子级分销商");
        findView();
        dealNoNetWorkImage(640, 327);
        // Initial load: the first page of the unfiltered list.
        getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL,"");
    }

   /* 获取数据*/
    private void getData(int flag,String keyword){
        // The handler dismisses this dialog when a reply for the current page arrives.
        loadingActivity.showDialog(ChildrenDistributorListActivity.this);
        MyThread t = new MyThread(flag,keyword);
        t.start();
    }

    /**
     * Binds views and listeners and creates list and the network object; it must run before
     * getData so the handler finds them.
     */
    private void findView() {
        reloadButton = (Button) findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(ChildrenDistributorListActivity.this);
        // Despite its id, this button opens the recommend screen rather than reloading data.
        reloadButton.setText("去推荐");

        nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(ChildrenDistributorListActivity.this);
        no_network_layout = findViewById(R.id.no_network_layout);
        nodatalayout = findViewById(R.id.nodatalayout);
        list = new ArrayList<JSONObject>();
        childrenDistributorListNetwork = new ChildrenDistributorListNetwork();
        children_distributor_list = (XListView) findViewById(R.id.children_distributor_list);
        children_distributor_list.setXListViewListener(this);
        // 设置是否需要上拉加载更多
        children_distributor_list.setPullLoadEnable(true);
        children_distributor_list.setPullRefreshEnable(true);
        children_distributor_list.setRefreshTime();
        children_distributor_list.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
        // 滚动到底自动加载的量
        children_distributor_list.setPULL_LOAD_MORE_DELTA(50);
        children_distributor_list.setSCROLL_DURATION(400);
        children_distributor_list.setOFFSET_RADIO(3.0f);
        // 为listview添加item点击事件
        children_distributor_list.setOnItemClickListener(this);
        bussiness_store_searchEditText = (TextView) findViewById(R.id.bussiness_store_searchEditText);
        tv_search_btn = (TextView) findViewById(R.id.tv_search_btn);

        tv_search_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nonetWorkReloadButton:// 加载数据
                searchText = null;
                getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL,"");
                break;
            case R.id.reloadButton:
                startActivity(new Intent(ChildrenDistributorListActivity.this, RecommendDistributorActivity.class));
                addActivityAnim();
                break;
            case R.id.tv_search_btn:// 搜索
                // Input that is empty after trimming is rejected with a toast instead of being
                // sent.
                if(bussiness_store_searchEditText.getText().toString().trim().length() > 0){
                    searchText = bussiness_store_searchEditText.getText().toString();
                    // 搜索结果替换当前列表
                    curpage = 1;
                    getData(SEARCH_CHILDREN_DISTRIBUTOR,searchText);
                }else{
                    Toast.makeText(ChildrenDistributorListActivity.this, "请输入搜索信息", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    @Override
    public void onRefresh() {
        // Refresh drops any active search and requests page 1 of the full list, which the handler
        // then uses to replace the rows.
        curpage = 1;
        searchText = null;
        getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL,"");
    }

    @Override
    public void onLoadMore() {
        // Incremented before fetching so the thread captures the next page; the handler rolls it
        // back if that page fails.
        curpage++;
        if(searchText != null){
            getData(SEARCH_CHILDREN_DISTRIBUTOR,searchText);
        }else{
            getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL,"");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ChildrenDistributorListActivity.this, GrandChildrenDistributorListActivity.class);
        // position-1 turns the list position, offset by one header row, into an index in list; the
        // row's member_id is passed on as parentid.
        intent.putExtra("parentid", list.get(position-1).optString("member_id"));
        startActivity(intent);
        addActivityAnim();
    }
}
