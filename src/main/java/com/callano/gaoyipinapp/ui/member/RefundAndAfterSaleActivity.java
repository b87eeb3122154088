/*
 * Shows a two-tab, paged list of refund and after-sale records loaded from the network. Tab taps,
 * the refresh button and pull-to-refresh reset currentpage to 1 and start a RefundAsynTask, which
 * replaces refundListData and builds a fresh adapter for the chosen type. Pull-up starts a
 * RefundNextPageAsynTask, which appends the next page to the same list. Both tasks run on the
 * inherited exec executor and advance currentpage after a non-null result, while loadGeneration
 * lets only the latest full reload apply its result. upNodataView switches between the list and an
 * info panel for no network or no records.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.RefundOrAfterSaleAdapter;
import com.callano.gaoyipinapp.adapter.RefundOrAfterSaleOrderAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.RefundDetailsModel;
import com.callano.gaoyipinapp.network.RefundDetailsNetWork;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

public class RefundAndAfterSaleActivity extends BaseActivity implements
        View.OnClickListener, XListView.XListViewListener,
        AdapterView.OnItemClickListener {

    private TextView backBtn, topTitle, tv_1, tv_2;
    private LinearLayout refreshBtn;
    private ImageView title_line;
    /**
     * Screen width in pixels, read in initView; half of it is the width of each tab's underline.
     */
    private int widthl;
    /**
     * Index of the tab (0 or 1) the underline last slid to, used as the start of the next slide.
     */
    private int oldPosition = 0;// 开始位置

    private RefundOrAfterSaleAdapter refundGoodsAdapter;
    private RefundOrAfterSaleOrderAdapter refundMeoneyAdapter;
    private List<RefundDetailsModel> refundListData;
    /**
     * Page number the next request asks for; reset to 1 on every full reload and raised by one
     * after each page that comes back non-null.
     */
    private int currentpage = 1;
    /**
     * Bumped by each full reload when it starts; a task whose captured value no longer matches
     * drops its result, so a slow earlier load cannot overwrite a newer one.
     */
    private int loadGeneration = 0;
    /**
     * "1" or "2", set by tv_1 and tv_2; it is sent with each request and picks which adapter shows
     * the rows.
     */
    private String refundType = "1";

    private View loadingView;
    private XListView refundXlistview;
    private TextView infoTextView;
    private Button loadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_list_layout);
        
        initView();
        setListener();
        // The first load uses the defaults, page 1 and type "1".
        new RefundAsynTask().executeOnExecutor(exec);
    }

    private void setListener() {
        refundXlistview.setPullRefreshEnable(true);
        refundXlistview.setPullLoadEnable(true);
        refundXlistview
                .setPULL_LOAD_MORE_DELTA(50);
        refundXlistview.setHeaderProgressDrawable(getResources()
                .getDrawable(R.drawable.headviewrefresh));// 设置显示进度条
        refundXlistview.setRefreshTime();
        refundXlistview.setSCROLL_DURATION(400);
        refundXlistview.setOFFSET_RADIO(3.0f);

        backBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);

        refundXlistview.setXListViewListener(this);
        refundXlistview.setOnItemClickListener(this);
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        widthl = dm.widthPixels;// 获取屏幕宽度

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        topTitle = (TextView) findViewById(R.id.btn_refund_top_title);
        topTitle.setText("退款/售后");

        backBtn = (TextView) findViewById(R.id.btn_refund_back);
        refreshBtn = (LinearLayout) findViewById(R.id.btn_refresh_list);

        title_line = (ImageView) findViewById(R.id.title_line);
        // The underline is half the screen wide and 3 pixels high, so it spans one of the two
        // tabs.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthl / 2, 3);
        title_line.setLayoutParams(layoutParams);

        refundXlistview = (XListView) findViewById(R.id.refund_orders_list);

        infoTextView = (TextView) findViewById(R.id.infoTextView);
        loadButton = (Button) findViewById(R.id.loadButton);
        loadingView = findViewById(R.id.loadingView);
    }

    public void upNodataView() {
        // The network check comes first, so with no connection the no-network panel shows even if
        // earlier data is held.
        if (!HttpUtil.isNetworkAvailable(this)) {
            loadingView.setVisibility(View.VISIBLE);
            refundXlistview.setVisibility(View.GONE);
            infoTextView
                    .setText(getResources().getString(R.string.nonetline));
            loadButton
                    .setText(getResources().getString(R.string.reload));
            // Retry hides the panel and calls onRefresh, which restarts from page 1.
            loadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    loadingView.setVisibility(View.GONE);
                    onRefresh();
                }
            });
        } else if (refundListData != null && refundListData.size() == 0) {
            // 没有订单数据
            loadingView.setVisibility(View.VISIBLE);
            refundXlistview.setVisibility(View.GONE);

            infoTextView
                    .setText(getResources().getString(R.string.nogoods));
            loadButton.setText(getResources().getString(
                    R.string.goshoping));
            // An empty but non-null list means the request returned no records; this button closes
            // the screen and broadcasts ChangerView with activityID HOME.
            loadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    loadingView.setVisibility(View.GONE);
                    finish();
                    // 通知主界面切换到首页
                    Intent intent = new Intent("ChangerView");
                    intent.putExtra("activityID", "HOME");
                    sendBroadcast(intent);
                }
            });

        } else {
            // Also reached when refundListData is null while the network is up, so a failed load
            // leaves the list visible rather than the panel.
            refundXlistview.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_1:
                // The type and page are set before the task starts because onPreExecute copies
                // both fields.
                refundType = "1";
                currentpage = 1;
                onClickAnimation(0);

                new RefundAsynTask()
                        .executeOnExecutor(exec);
                break;
            case R.id.tv_2:
                refundType = "2";
                currentpage = 1;
                onClickAnimation(1);

                new RefundAsynTask()
                        .executeOnExecutor(exec);
                break;
            case R.id.btn_refund_back:
                this.finish();
                break;
            case R.id.btn_refresh_list:
                currentpage = 1;
                new RefundAsynTask()
                        .executeOnExecutor(exec);
                break;
            default:
                break;
        }

    }

    private void startAnimation(float fromX, float tox) {
        // Only the x offset changes, moving the underline from one tab's left edge to the other's
        // over 500 ms.
        Animation animation = new TranslateAnimation(fromX, tox, 0, 0);
        animation.setDuration(500);
        title_line.startAnimation(animation);
        // Fill-after keeps the underline drawn at the end position, since a TranslateAnimation
        // does not move the view's layout.
        animation.setFillAfter(true);

    }

    /*
     * 按钮点击动画
     */
    private void onClickAnimation(int position) {

        // Rounds half the width to whole pixels: 1080 gives 540 and 1081 gives (int)(540.5 + 0.5)
        // = 541, so moving from tab 0 to tab 1 slides from 0 to 540 or 541.
        int ll = (int) ((widthl / 2f) + 0.5);

        startAnimation(oldPosition * ll, position * ll);

        oldPosition = position;

        // Both tabs are reset to the normal colour, then only the selected one gets the highlight
        // colour.
        TextView[] tvs = new TextView[]{tv_1, tv_2};

        for (int i = 0; i < 2; i++) {
            tvs[i].setTextColor(getResources().getColor(
                    R.color.refund_sec_top_title_normal));
        }
        tvs[position].setTextColor(getResources().getColor(
                R.color.refund_sec_top_title_text));
    }

    // 刷新数据
    @Override
    public void onRefresh() {
        currentpage = 1;
        new RefundAsynTask().executeOnExecutor(exec);
    }

    // 加载更多数据
    @Override
    public void onLoadMore() {
        // Another page is fetched only while UrlManager.hasMore holds and currentpage is within
        // UrlManager.totalPage; with totalPage 3, pages 2 and 3 load, then currentpage is 4 and
        // the next pull-up disables loading and shows a toast.
        if (UrlManager.hasMore && currentpage <= UrlManager.totalPage) {
            new RefundNextPageAsynTask().executeOnExecutor(exec);
        } else {
            refundXlistview.setPullLoadEnable(false);
            RemoveDupToastUtil.getInstance().showToast("亲，没有更多数据了~",
                    this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {

            default:
                break;
        }
    }

    // 获取数据
    private class RefundAsynTask extends AsyncTask<Void, Void, List<RefundDetailsModel>> {

        private int generation;
        private int page;
        private String type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so generation, page and type are captured
            // before doInBackground, and later field changes do not alter this request.
            generation = ++loadGeneration;
            page = currentpage;
            type = refundType;
            loadingActivity.showDialog(RefundAndAfterSaleActivity.this);
        }

        @Override
        protected List<RefundDetailsModel> doInBackground(Void... params) {
            List<RefundDetailsModel> data = new ArrayList<RefundDetailsModel>();

            // The field is replaced with this list in onPostExecute, so the adapter built there and
            // later page appends all share this list object.
            data = RefundDetailsNetWork.getRefundListData(
                    getKey(), page, type);

            return data;
        }

        @Override
        protected void onPostExecute(List<RefundDetailsModel> result) {
            super.onPostExecute(result);
            // A newer full reload has started since this one, so this result is dropped.
            if (generation != loadGeneration) {
                return;
            }
            // A null result is stored too, and upNodataView then keeps the list shown.
            refundListData = result;
            upNodataView();
            loadingActivity.cancelDialog();
            refundXlistview.stopRefresh();
            refundXlistview.stopLoadMore();

            refundXlistview.setRefreshTime();

            if (result != null) {
                // Compares the field currentpage, still the page just loaded, with the total: with
                // totalPage 1, loading page 1 disables pull-up, then currentpage becomes 2.
                if (currentpage == UrlManager.totalPage) {
                    refundXlistview.setPullLoadEnable(false);
                } else {
                    refundXlistview.setPullLoadEnable(true);
                }
                currentpage += 1;
                // A new adapter is built on each reload because the two types use different
                // adapter classes.
                if ("1".equals(refundType)) {
                    refundMeoneyAdapter = new RefundOrAfterSaleOrderAdapter(
                            RefundAndAfterSaleActivity.this, refundListData);
                    refundXlistview.setAdapter(refundMeoneyAdapter);
                } else if ("2".equals(refundType)) {
                    refundGoodsAdapter = new RefundOrAfterSaleAdapter(
                            RefundAndAfterSaleActivity.this, refundListData);
                    refundXlistview.setAdapter(refundGoodsAdapter);
                }

            } else {
                // 如果网络不论返回数据错误处理
                RemoveDupToastUtil.getInstance().showToast(
                        "暂无数据，请稍后重试！", RefundAndAfterSaleActivity.this);
            }
        }

    }

    // 获取下一页数据
    private class RefundNextPageAsynTask extends AsyncTask<Void, Void, List<RefundDetailsModel>> {

        @Override
        protected List<RefundDetailsModel> doInBackground(Void... params) {
            // Reads the page and type fields directly while the background work runs.
            List<RefundDetailsModel> nextDataList = RefundDetailsNetWork.getRefundListData(
                    getKey(), currentpage, refundType);

            return nextDataList;
        }

        @Override
        protected void onPostExecute(List<RefundDetailsModel> result) {
            super.onPostExecute(result);
            refundXlistview.stopRefresh();
            refundXlistview.stopLoadMore();
            refundXlistview.setRefreshTime();
            // Appending needs a list from an earlier full reload; if none is held or the request
            // returned null, only the toast is shown.
            if (result != null && refundListData != null) {

                refundListData.addAll(result);
                if ("1".equals(refundType)) {
                    // Notifies the adapter matching the current type so it redraws with the
                    // appended rows.
                    refundMeoneyAdapter.notifyDataSetChanged();
                } else if ("2".equals(refundType)) {
                    refundGoodsAdapter.notifyDataSetChanged();
                }

                // Re-enables pull-up while the page just loaded is within the total; onLoadMore
                // makes the final check before the next request.
                if (currentpage <= UrlManager.totalPage) {
                    refundXlistview.setPullLoadEnable(true);
                }
                currentpage += 1;
            } else {
                // 如果网络不论返回数据错误处理
                RemoveDupToastUtil.getInstance().showToast(
                        "暂无数据，请稍后重试！", RefundAndAfterSaleActivity.this);
            }
        }
    }
}
