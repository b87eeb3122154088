/*
 * Lists community merchants for the current village, optionally narrowed by a category id from the
 * launching intent and by a store-name search typed into the title bar. getData builds the POST
 * form from the intent extra, shared preferences and the search box. commitData sends that form
 * and merges each parsed page into list, switching between the list, the empty view and the
 * no-network view. currentPage is the page cursor shared by onRefresh, onLoad and the error
 * callback. btn_pre toggles the title bar between a label and a search box, and tapping a row
 * opens the merchant detail screen.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.callano.gaoyipinapp.adapter.CommunityMerchantAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.MerChantModel;
import com.callano.gaoyipinapp.network.MerchantListNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 社区商家
 */
public class CommunityMerchantActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, Handler.Callback, AdapterView.OnItemClickListener {
    /**
     * Aliases this so the anonymous Volley listeners and the Intent can use the activity directly.
     */
    private CommunityMerchantActivity context = this;
    private CommunityMerchantAdapter communityMerchantAdapter;
    /**
     * Rows shown by the adapter and indexed by onItemClick; only cleared or appended to, never
     * reassigned after findViewById.
     */
    private ArrayList<MerChantModel> list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView merchantListView;
    private View nodatalayout,no_network_layout;
    private Button reloadButton;
    private TextView nonetWorkReloadButton;
    private RequestQueue requestQueue;
    private MerchantListNetWork merchantListNetWork;
    private Handler handler = new Handler(this);
    /**
     * One-based page number sent as curpage; page 1 replaces the rows on response, higher pages
     * append to them.
     */
    private int currentPage = 1;
    /**
     * Both are read once in onCreate from intent extras; class_id narrows every request when
     * present.
     */
    private String class_id,title;
    private TextView titleTextView;
    private EditText titleEditText;
    private LinearLayout btn_pre;
    private ImageView rightImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communitymerchant);
        merchantListNetWork = new MerchantListNetWork();
        // Views must be bound before getData, which reads titleEditText and toggles view
        // visibility.
        findViewById();
        dealNoNetWorkImage(640,327);
        class_id = getIntent().getStringExtra("class_id");
        title = getIntent().getStringExtra("title");
        // String concatenation turns a missing title extra into the text "null" before dealStrNull
        // sees it; a non-empty response later replaces the title with the first row's class name.
        setTitle(dealStrNull("" + title));
        getData();
    }
    public void getData()
    {
        if (!HttpUtil.isNetworkAvailable(context)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // class_id is added only when isEmpty reports it as non-empty; otherwise the request
            // carries no class_id at all.
            if(!isEmpty(class_id))params.put("class_id",class_id);
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context,"CurrentCommunity");
            // village_id comes from the "CurrentCommunity" preferences file and is always sent, as
            // an empty string when nothing is stored.
            String village_id = sharePreferenceUtil.getStrData("village_id","");
            sharePreferenceUtil.getStrData("city_id","");
            params.put("village_id",village_id);
            // Page size is fixed at 10, so the third page sends page=10 and curpage=3.
            params.put("page","10");
            params.put("curpage",currentPage + "");
            // The search text is read at request time, so pull-up loads keep the same filter as
            // long as the box is unchanged; it is trimmed and sent only when non-empty.
            String store_name = titleEditText.getText().toString().trim();
            if(!isEmpty(store_name))params.put("store_name",store_name);
            commitData(params);
        }
    }
    /**
     * 初始化
     */
    private void findViewById()
    {
        list = new ArrayList<>();
        rightImage = (ImageView)findViewById(R.id.rightImage);
        // The right-hand image shows a search icon, which matches btn_pre's role as the search
        // toggle in onClick.
        rightImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.search));
        btn_pre = (LinearLayout)findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        titleEditText = (EditText)findViewById(R.id.titleEditText);
        titleTextView = (TextView)findViewById(R.id.titleTextView);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        merchantListView = (ListView)findViewById(R.id.merchantListView);
        reloadButton = (Button)findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(this);
        // This button sits in the no-data view; onClick wires it to finish(), closing the screen.
        reloadButton.setText("去逛逛");
        nonetWorkReloadButton = (TextView)findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        no_network_layout = findViewById(R.id.no_network_layout);
        nodatalayout = findViewById(R.id.nodatalayout);
        merchantListView.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // The first tap swaps the title label for the search box and focuses it; the
                // second tap swaps back and reloads from page 1.
                if(titleTextView.getVisibility() == View.VISIBLE)
                {
                    titleTextView.setVisibility(View.GONE);
                    titleEditText.setVisibility(View.VISIBLE);
                    titleEditText.requestFocus();
                }else{
                    // Both branches restore the label and call onRefresh; the empty branch also
                    // clears the box first, so getData then sends no store_name.
                    if(!isEmpty(titleEditText.getText().toString()))
                    {
                        titleTextView.setVisibility(View.VISIBLE);
                        titleEditText.setVisibility(View.GONE);
                        this.onRefresh();
                    }else{
                        titleEditText.setText("");
                        titleTextView.setVisibility(View.VISIBLE);
                        titleEditText.setVisibility(View.GONE);
                        this.onRefresh();
                    }
                }
                break;
            case R.id.reloadButton:
                finish();
                break;
            case R.id.nonetWorkReloadButton:
                getData();
                break;
        }
    }

    @Override
    public void onLoad() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        // The more-data flag is read from the helper that parsed the earlier responses; when it is
        // false the page number is not advanced and only a toast is shown.
        if(merchantListNetWork.getHasmore())
        {
            currentPage++;
            getData();
        }else{
            Toast.makeText(context,"亲～，没有更多数据了",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset; old rows stay visible until a page-1 response with a non-null
        // result clears them.
        currentPage = 1;
        getData();
    }
    public void commitData(final Map<String, String> params) {
        requestQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, UrlManager.getMerchantListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                // Type 0 makes the helper return one page of merchants, or null; a null result
                // leaves list untouched, but the empty check below still runs.
                ArrayList<MerChantModel> temp = (ArrayList<MerChantModel>) merchantListNetWork.loadData(0,response);
                if (temp != null) {
                    // Clearing only for page 1 keeps a refresh or a new search from stacking on
                    // top of the old rows.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(temp);
                    // The adapter is built on the first non-null page; later pages only notify it
                    // of the changed rows.
                    if(communityMerchantAdapter == null)
                    {
                        communityMerchantAdapter = new CommunityMerchantAdapter(context,list);
                        merchantListView.setAdapter(communityMerchantAdapter);
                    }else{
                        communityMerchantAdapter.notifyDataSetChanged();
                    }
                }
                // An empty list, such as a search with no matches, hides the list and shows
                // nodatalayout, whose button closes the screen.
                if(list.size() == 0)
                {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    nodatalayout.setVisibility(View.VISIBLE);
                }else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    nodatalayout.setVisibility(View.GONE);
                    //设置标题
                    titleTextView.setVisibility(View.VISIBLE);
                    titleEditText.setVisibility(View.GONE);
                    // The title comes from the first row's class name; any exception from that
                    // lookup is swallowed, leaving the previous title. This local variable shadows
                    // the title field, which keeps the intent value.
                    try {
                        String title = list.get(0).getClass_name();
                        setTitle(title);
                    }catch (Exception ex){
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes onLoad's increment so the next pull-up retries the same page: a failure
                // on page 3 puts the counter back to 2, and the next load asks for 3 again. It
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
        // The dialog is shown before queueing, and both callbacks dismiss it.
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into list, so the ListView rows must match list
        // entries one to one; the tapped row's store_id and store_name go to
        // MerchantDetailActivity.
        Intent intent = new Intent(context,MerchantDetailActivity.class);
        intent.putExtra("store_id",list.get(position).getStore_id());
        intent.putExtra("store_name",list.get(position).getStore_name());
        startActivity(intent);
    }
}
