/*
 * Shows a community's web page in an embedded web view, with a pull-to-refresh wrapper and a
 * no-network panel as a fallback. The village id, village name and city name come from the
 * "CurrentCommunity" preferences. The id is appended to the community base URL, and the result is
 * kept in communityUrl so that refresh, retry and new intents can reload it. A load error swaps
 * the web view for the no-network panel. Both refresh and the retry text swap them back before
 * reloading.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.HomePluginWebView;

public class O2OWebCommunityEnterActtvity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code passed when the right-hand button opens the location chooser.
     */
    public final int RequestCODE = 1000;
    private HomePluginWebView o2oWebView;
    private String communityUrl = "";
    private TextView backBtn, rightBtnText;
    private TextView topTitle;
    private LinearLayout rightChangeCityBtn;
    private View nonetWorkLayout;
    private TextView no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_community_web_enter);
        // findByID must run first, because setLister and initView both use the views it assigns,
        // including swipeLayout.
        findByID();
        setLister();
        initView();
    }

    private void initView(){
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this,"CurrentCommunity");

        String village_id = sharePreferenceUtil.getStrData("village_id","");
        String village_name = sharePreferenceUtil.getStrData("village_name","");
        String city_name = sharePreferenceUtil.getStrData("city_name","");


        topTitle.setText(village_name);
        rightBtnText.setText(city_name);

        // With a stored village_id of 12, the result is the base URL followed by ?village_id=12.
        // With nothing stored, the empty default leaves ?village_id= with no value.
        String url = new StringBuilder(String.valueOf(UrlManager.O2OWebCommunityUrl)).
                append("?village_id=").append(village_id).toString();
        communityUrl = url;

        o2oWebView.loadUrl(communityUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the title, city label and URL from the preferences again, so a reused activity
        // shows whichever community is stored now, not the one read at creation.
        initView();
    }

    private void setLister(){
        backBtn.setOnClickListener(this);
        rightChangeCityBtn.setOnClickListener(this);

        // Pulling down undoes the error state set by the web view's error callback and reloads the
        // last URL built by initView.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                o2oWebView.setVisibility(View.VISIBLE);
                nonetWorkLayout.setVisibility(View.GONE);
                o2oWebView.loadUrl(communityUrl);
            }
        });

        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    private void findByID(){
        topTitle = (TextView) findViewById(R.id.btn_020_order_detial_top_title);
        backBtn = (TextView) findViewById(R.id.btn_o2o_order_back);
        rightBtnText = (TextView) findViewById(R.id.tv_o2o_right_btn);


        // Puts a down arrow to the right of the city label, sized to the drawable's own intrinsic
        // bounds.
        rightBtnText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrowdown), null);

        rightChangeCityBtn = (LinearLayout) findViewById(R.id.btn_o2o_other_operation);
        rightChangeCityBtn.setVisibility(View.VISIBLE);

        swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);

        o2oWebView = (HomePluginWebView) findViewById(R.id.web_o2o_community_enter);

        nonetWorkLayout = findViewById(R.id.nonetWorkLayout);
        no_network = (TextView)findViewById(R.id.no_network);
        no_network.setOnClickListener(this);
        o2oWebView.setErrorCallBack(new HomePluginWebView.ErrorCallBack() {
            @Override
            public void callBack() {
                o2oWebView.setVisibility(View.GONE);
                nonetWorkLayout.setVisibility(View.VISIBLE);
            }
        });

        // Queued to run later on the UI thread, after onCreate returns, to refresh the web view's
        // drawable state and redraw it.
        o2oWebView.post(new Runnable() {
           @Override
           public void run() {
               Log.i("Application", "otoWebView.post");
               o2oWebView.refreshDrawableState();
               o2oWebView.invalidate();
           }
       });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.no_network:
                o2oWebView.setVisibility(View.VISIBLE);
                nonetWorkLayout.setVisibility(View.GONE);
                o2oWebView.loadUrl(communityUrl);
                break;
            case R.id.btn_o2o_order_back:
                finish();
                finishActivityAnim();
                break;
            case R.id.btn_o2o_other_operation:
                startActivityForResult(new Intent(this, O2OEnterLocationActivity.class), RequestCODE);
                addActivityAnim();
                break;
            default:
                break;
        }
    }
}
