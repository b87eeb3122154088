/*
 * Shows a distributor's shop dashboard with income and pending-payout figures, counts of goods and
 * of first- and second-level sub-distributors, a trend chart, and shortcuts to related screens. On
 * every onResume, pull-to-refresh or reload tap, getData shows a loading dialog and starts a
 * MyShopInfoThread. That thread fetches a MyShopInfo through MyShopNetWork and posts it to the
 * handler, so handleMessage runs on the UI thread. handleMessage stores the result in myShopInfo
 * and its trend array in list, fills the views through updateView and draws the seven-day chart in
 * the CustomFragment. onClick later reads those shared fields to redraw the chart for another
 * period or to pass values to other activities; before the first successful load, those branches
 * fall back to defaults or show a toast.
 */
package com.callano.gaoyipin.ui.distribution;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.MyShopInfo;
import com.callano.gaoyipinapp.network.MyShopNetWork;
import com.callano.gaoyipinapp.pattern_interface.FacedePatternForShareMainClass;
import com.callano.gaoyipinapp.util.CustomFragment;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销店主的我的小店页面
 */
public class MyShopActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Value of Message.what that MyShopInfoThread sets and handleMessage matches; handleMessage
     * ignores any other message code.
     */
    private final int DataBackFlag = 1000;
    /**
     * Formats amounts with exactly two decimals, at least one integer digit and no grouping:
     * 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper, and
     * handleMessage runs on the UI thread even though MyShopInfoThread sends the message.
     */
    private Handler handler = new Handler(this);
    private Context context = this;
    private LinearLayout ly_sum_income;

    private TextView rightTextView;

    private LinearLayout myNext_Layout;
    private LinearLayout orderManager_Layout;
    private LinearLayout goodsManager_Layout;
    private LinearLayout showShop_Layout;

    private TextView sum_income;//累计收入
    private TextView tv_yesterday_money;//昨日收入
    private TextView tv_today_money;//今日收入
    private TextView tv_tomorrow_money;//明日可退
    private TextView tv_seven_day_back_money;//七日待返
    private TextView tv_months_back_money;//月结待返
    private TextView tv_account_balance;//账户余额

    private RelativeLayout rl_yesterday_money;
    private RelativeLayout rl_today_money;
    private RelativeLayout rl_tomorrow_money;
    private RelativeLayout rl_seven_day_back_money;
    private RelativeLayout rl_months_back_money;
    private RelativeLayout rl_account_balance;
    private RelativeLayout rl_distribution_goods;
    private RelativeLayout rl_children_distirbution_goods;
    private RelativeLayout rl_grandchildren_distribution_goods;

    //分销商品数
    private TextView tv_distribution_goods;
    //第一级下级分销商数量
    private TextView tv_children_distirbution_goods;
    //第二级下级分销商数量
    private TextView tv_grandchildren_distribution_goods;

    private LinearLayout selectGoodsButton, myShopButton, moreButton;
    /**
     * Latest non-null result from the server. It stays null until the first successful load, which
     * is what the null checks in onClick test for.
     */
    private MyShopInfo myShopInfo;
    private Button btn_weekend;
    private Button btn_months;
    private Button btn_all;
    private LinearLayout btn_pre;
    private TextView balanceCash_Layout;

    private TextView textView;
    /**
     * Trend entries of the last loaded result, kept so the period buttons can redraw the chart
     * without another request. It is null until the first successful load and is also read by
     * updateView.
     */
    private JSONArray list;
    /**
     * Chart fragment, created once in onResume and reused on later resumes.
     */
    private CustomFragment cf;

    //七天、30天和90天标记
    private final int sevenFlag = 7;
    /**
     * Day counts passed to cf.getData by the chart buttons. Seven is also the fallback when no
     * data has loaded.
     */
    private final int monthsFlag = 30;
    private final int threeMonthsFlag = 90;

    private Button nonetWorkReloadButton;
    //无网络时显示的视图
    private View noNetWorkView;
    /**
     * Makes the blocking request. It is created in initView and only called from
     * MyShopInfoThread.run.
     */
    private MyShopNetWork myShopNetWork;


    /**
     * The layout must be inflated before initView looks up views. initView also creates
     * myShopNetWork, which the thread started by getData needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshop);
        initView();
        dealNoNetWorkImage(640, 327);
    }

    /**
     * The null check keeps one chart fragment across resumes, so only the first resume adds it to
     * trend_container. getData runs on every resume, so returning from any child screen reloads
     * the figures.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cf == null) {
            cf = new CustomFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.trend_container, cf).commit();
        }
        getData();
    }


    /**
     * Always draws the seven-day period, which matches updateButtonBg(1) in handleMessage
     * highlighting the week button.
     */
    private void getZoushitu(JSONArray list) {
        cf.getData(7, list);
    }

    /**
     * 从服务器获取我的小店的信息
     */
    private void getData() {
        // Requests 90 days of history, the longest period the chart buttons offer, so the 7, 30
        // and 90 day views all come from one response. The request runs on a new thread because
        // the network call blocks. handleMessage closes the loading dialog shown here whether the
        // call succeeds or not.
        loadingActivity.showDialog(MyShopActivity.this);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", getKey()));
        params.add(new BasicNameValuePair("day", "90"));
        MyShopInfoThread thread = new MyShopInfoThread(params);
        thread.start();
    }

    /**
     * Registers every tappable view with onClick, so a new tappable view needs a listener here and
     * a matching case in onClick.
     */
    private void initView() {
        nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        noNetWorkView = this.findViewById(R.id.noNetWorkView);

        ly_sum_income = (LinearLayout) findViewById(R.id.ly_sum_income);
        sum_income = (TextView) findViewById(R.id.sum_income);
        tv_yesterday_money = (TextView) findViewById(R.id.tv_yesterday_money);
        tv_today_money = (TextView) findViewById(R.id.tv_today_money);
        tv_tomorrow_money = (TextView) findViewById(R.id.tv_tomorrow_money);
        tv_seven_day_back_money = (TextView) findViewById(R.id.tv_seven_day_back_money);
        tv_months_back_money = (TextView) findViewById(R.id.tv_months_back_money);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        tv_distribution_goods = (TextView) findViewById(R.id.tv_distribution_goods);
        tv_children_distirbution_goods = (TextView) findViewById(R.id.tv_children_distirbution_goods);
        tv_grandchildren_distribution_goods = (TextView) findViewById(R.id.tv_grandchildren_distribution_goods);


        rl_yesterday_money = (RelativeLayout) findViewById(R.id.rl_yesterday_money);
        rl_today_money = (RelativeLayout) findViewById(R.id.rl_today_money);
        rl_seven_day_back_money = (RelativeLayout) findViewById(R.id.rl_seven_day_back_money);
        rl_tomorrow_money = (RelativeLayout) findViewById(R.id.rl_tomorrow_money);
        rl_months_back_money = (RelativeLayout) findViewById(R.id.rl_months_back_money);
        rl_account_balance = (RelativeLayout) findViewById(R.id.rl_account_balance);
        rl_distribution_goods = (RelativeLayout) findViewById(R.id.rl_distribution_goods);
        rl_children_distirbution_goods = (RelativeLayout) findViewById(R.id.rl_children_distirbution_goods);
        rl_grandchildren_distribution_goods = (RelativeLayout) findViewById(R.id.rl_grandchildren_distribution_goods);

        rl_yesterday_money.setOnClickListener(this);
        rl_today_money.setOnClickListener(this);
        rl_seven_day_back_money.setOnClickListener(this);
        rl_tomorrow_money.setOnClickListener(this);
        rl_months_back_money.setOnClickListener(this);
        rl_account_balance.setOnClickListener(this);
        rl_distribution_goods.setOnClickListener(this);
        rl_children_distirbution_goods.setOnClickListener(this);
        rl_grandchildren_distribution_goods.setOnClickListener(this);
        ly_sum_income.setOnClickListener(this);

        btn_weekend = (Button) findViewById(R.id.btn_weekend);
        btn_months = (Button) findViewById(R.id.btn_months);
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_weekend.setOnClickListener(this);
        btn_months.setOnClickListener(this);
        btn_all.setOnClickListener(this);

        goodsManager_Layout = (LinearLayout) findViewById(R.id.goodsManager_Layout);
        orderManager_Layout = (LinearLayout) findViewById(R.id.orderManager_Layout);
        myNext_Layout = (LinearLayout) findViewById(R.id.myNext_Layout);
        showShop_Layout = (LinearLayout) findViewById(R.id.showShop_Layout);
        balanceCash_Layout = (TextView) findViewById(R.id.balanceCash_Layout);

        goodsManager_Layout.setOnClickListener(this);
        orderManager_Layout.setOnClickListener(this);
        myNext_Layout.setOnClickListener(this);
        showShop_Layout.setOnClickListener(this);
        balanceCash_Layout.setOnClickListener(this);


        myShopNetWork = new MyShopNetWork();

        textView = (TextView) findViewById(R.id.textView);
        textView.setText("高一品");
        textView.setTextColor(getResources().getColor(R.color.white));
        btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        rightTextView = (TextView) findViewById(R.id.rightTextView);
        rightTextView.setText("分享");

        selectGoodsButton = (LinearLayout) findViewById(R.id.selectGoodsButton);
        myShopButton = (LinearLayout) findViewById(R.id.myShopButton);
        moreButton = (LinearLayout) findViewById(R.id.moreButton);

        // Pull-to-refresh calls the same getData as onResume, and handleMessage turns the spinner
        // off again.
        swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.customSwipeToRefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyShopActivity.this.getData();
            }
        });
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        selectGoodsButton.setOnClickListener(this);
        myShopButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread for each message the handler receives. The dialog and refresh spinner
     * are stopped before the switch so they end on both success and failure. A null obj counts as
     * a network failure: the no-network view replaces the content, and its reload button calls
     * getData again. Returning false reports the message as not consumed to Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        loadingActivity.cancelDialog();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        switch (msg.what) {
            case DataBackFlag:
                if (msg.obj != null) {
                    // Content is shown again in case an earlier failure had hidden it.
                    noNetWorkView.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    myShopInfo = (MyShopInfo) msg.obj;
                    // 加载图片信息
                    new FacedePatternForShareMainClass().getLocalImagePath(myShopInfo.getIcon(), MyShopActivity.this);

                    // list must be set before updateView, which reads yesterday's and today's
                    // income from it.
                    list = myShopInfo.getJsonArray();
                    getZoushitu(myShopInfo.getJsonArray());
                    updateView(myShopInfo);
                    // Moves the highlight back to the week button to match the seven-day chart
                    // just drawn.
                    updateButtonBg(1);
                } else {
                    noNetWorkView.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                    Toast.makeText(context, "请求数据失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 更新主业面的信息
     */
    private void updateView(MyShopInfo myShopInfo) {

        // A non-empty error string from the server is shown as a toast, and the previous figures
        // stay on screen. Otherwise yesterday and today come from positions 88 and 89 of list, the
        // last two entries when the array holds the 90 days requested in getData. Each entry's
        // "num" is read with optDouble, which gives NaN when the key is missing or not numeric.
        if (!isEmpty(myShopInfo.getError())) {
            Toast.makeText(context, myShopInfo.getError(), Toast.LENGTH_SHORT).show();
        } else {
            sum_income.setText(df.format(myShopInfo.getSum_income().doubleValue()));//累计收入
            tv_yesterday_money.setText(df.format(getJsonOb(list,88).optDouble("num")));//昨日收入
            tv_today_money.setText(df.format(getJsonOb(list,89).optDouble("num")));//今日收入
            tv_tomorrow_money.setText(df.format(Double.valueOf(myShopInfo.getTomorrow_num())));//明日可退
            tv_seven_day_back_money.setText(df.format(myShopInfo.getCount_7daynum()));//七日待返
            tv_months_back_money.setText(df.format(myShopInfo.getCount_30daynum()));//月结待返
            tv_account_balance.setText(df.format(Double.valueOf(myShopInfo.getAvailable_predeposit())));//账户余额
            tv_distribution_goods.setText(myShopInfo.getFxnum());//商品
            tv_children_distirbution_goods.setText(myShopInfo.getCld_num());//第一级下级分销商数量
            tv_grandchildren_distribution_goods.setText(myShopInfo.getCldcld_num());//第二级下级分销商数量
            setTitle(myShopInfo.getMember_name());
        }

    }
    /**
     *根据下标获取对应的jsonobjetc
     * @param position 下标
     * @return .jsonobject对象
     */
    private JSONObject getJsonOb(JSONArray ja, int position){
        // Returns null instead of throwing when position is past the end of the array or the entry
        // is not a JSON object, so callers receive null in those cases.
        JSONObject object = null;
        try {
            object = ja.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id. The three chart buttons call
        // cf.remove, redraw from list for 7, 30 or 90 days and move the highlight. When no data
        // has loaded, they show a toast and draw the seven-day view of the null array. Detail-list
        // entries pass a "type" of "1" for income or "2" for pending payouts, together with a
        // "situation" naming the period.
        switch (v.getId()) {
            case R.id.moreButton:// "更多"按钮
                Intent moreIntent = new Intent(this, DistrobutorPersonalDataActivity.class);
                // distribute_num is sent as an int parsed from the server's string. Zero is used
                // when nothing has loaded or the value is empty.
                if (myShopInfo != null && !isEmpty(myShopInfo.getDistribute_num())) {
                    moreIntent.putExtra("distribute_num", Integer.valueOf(myShopInfo.getDistribute_num()));
                } else {
                    moreIntent.putExtra("distribute_num", 0);
                }
                // This activity finishes before the next one starts, so leaving that screen does
                // not return here.
                finish();
                startActivity(moreIntent);
                addActivityAnim();
                break;
            case R.id.btn_weekend:
                cf.remove();
                if (list == null) {
                    Toast.makeText(context, "获取走势图信息失败，请重新加载！", Toast.LENGTH_SHORT).show();
                    cf.getData(sevenFlag, list);
                } else {
                    cf.getData(sevenFlag, list);
                }
                updateButtonBg(1);
                break;
            case R.id.btn_months:
                cf.remove();
                if (list == null) {
                    Toast.makeText(context, "获取走势图信息失败，请重新加载！", Toast.LENGTH_SHORT).show();
                    cf.getData(sevenFlag, list);
                } else {
                    cf.getData(monthsFlag, list);
                }
                updateButtonBg(2);
                break;
            case R.id.btn_all:
                cf.remove();
                if (list == null) {
                    Toast.makeText(context, "获取走势图信息失败，请重新加载！", Toast.LENGTH_SHORT).show();
                    cf.getData(sevenFlag, list);
                } else {
                    cf.getData(threeMonthsFlag, list);
                }
                updateButtonBg(3);
                break;

            case R.id.ly_sum_income://累计收入
                Intent ly_sum_income = new Intent(MyShopActivity.this, DistributionChildrenBalanceDetailListActivity.class);
                ly_sum_income.putExtra("type", "1");//收入
                ly_sum_income.putExtra("situation", "all");//全部
                startActivity(ly_sum_income);
                addActivityAnim();
                break;
            case R.id.rl_yesterday_money://昨日收入
                Intent rl_yesterdaymoney = new Intent(MyShopActivity.this, DistributionChildrenBalanceDetailListActivity.class);
                rl_yesterdaymoney.putExtra("type", "1");//收入
                rl_yesterdaymoney.putExtra("situation", "yesterday");
                startActivity(rl_yesterdaymoney);
                addActivityAnim();
                break;
            case R.id.rl_today_money://今日收入
                Intent rl_today_money = new Intent(MyShopActivity.this, DistributionChildrenBalanceDetailListActivity.class);
                rl_today_money.putExtra("type", "1");//收入
                rl_today_money.putExtra("situation", "today");
                startActivity(rl_today_money);
                addActivityAnim();
                break;
            case R.id.rl_tomorrow_money://明日可退
                Intent rl_tomorrow_money = new Intent(MyShopActivity.this, DistributionChildrenBalanceDetailListActivity.class);
                rl_tomorrow_money.putExtra("type", "1");//收入
                rl_tomorrow_money.putExtra("situation", "tomorrow");
                startActivity(rl_tomorrow_money);
                addActivityAnim();
                break;
            case R.id.rl_seven_day_back_money://七日待返
                Intent rl_seven_day_back_money = new Intent(MyShopActivity.this, DistributionChildrenBalanceDetailListActivity.class);
                rl_seven_day_back_money.putExtra("type", "2");//待返
                // "7" and "30" are day counts in string form, unlike the keywords such as "today"
                // that the income entries pass.
                rl_seven_day_back_money.putExtra("situation", "7");
                startActivity(rl_seven_day_back_money);
                addActivityAnim();
                break;
            case R.id.rl_months_back_money://月结待返
                Intent rl_months_back_money = new Intent(MyShopActivity.this, DistributionChildrenBalanceDetailListActivity.class);
                rl_months_back_money.putExtra("type", "2");//待返
                rl_months_back_money.putExtra("situation", "30");
                startActivity(rl_months_back_money);
                addActivityAnim();
                break;
            case R.id.rl_account_balance://账户余额
                startActivity(new Intent(MyShopActivity.this, DistributionBalanceDetailListActivity.class));
                addActivityAnim();
                break;
            case R.id.rl_distribution_goods://分销商品
                startActivity(new Intent(context, GoodsManagerActivity.class));
                addActivityAnim();
                break;
            case R.id.rl_children_distirbution_goods://第一级下级分销商数量(跳转第一级下级分销商数量列表)
                startActivity(new Intent(MyShopActivity.this, ChildrenDistributorListActivity.class));
                addActivityAnim();
                break;
            case R.id.rl_grandchildren_distribution_goods://第二级下级分销商数量(跳转第二级下级分销商数量列表)
                startActivity(new Intent(MyShopActivity.this, GrandChildrenDistributorListActivity.class));
                addActivityAnim();
                break;

            case R.id.goodsManager_Layout://商品管理
                startActivity(new Intent(context, GoodsManagerActivity.class));
                addActivityAnim();
                break;
            case R.id.orderManager_Layout://订单管理
                startActivity(new Intent(context, DistributOrderListActivity.class));
                addActivityAnim();
                break;
            case R.id.myNext_Layout://我的下级
                startActivity(new Intent(context, RecommendDistributorActivity.class));
                addActivityAnim();
                break;
            case R.id.showShop_Layout://显示小店
                // Nothing happens until data has loaded. The "" + concatenation turns a null
                // address or name into the text "null" instead of a null extra.
                if (myShopInfo != null) {
                    Intent myStoreIntent = new Intent(context, MyStoreWebViewActivity.class);
                    myStoreIntent.putExtra("url", "" + myShopInfo.getPreview_address());
                    myStoreIntent.putExtra("title", "" + myShopInfo.getMember_name());
                    startActivity(myStoreIntent);
                    addActivityAnim();
                }
                break;
            case R.id.balanceCash_Layout://提现
                startActivity(new Intent(context, WithDrawActivity.class));
                addActivityAnim();
                break;
            case R.id.selectGoodsButton:// "选货"
                if (myShopInfo == null) {
                    Toast.makeText(context, "数据错误，请重新加载！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MyShopActivity.this, SelectGoodsManagerActivity.class);
                    if (!isEmpty(myShopInfo.getDistribute_num())) {
                        intent.putExtra("distribute_num", Integer.valueOf(myShopInfo.getDistribute_num()));
                    } else {
                        intent.putExtra("distribute_num", 0);
                    }
                    // Request code 1000 matches the case handled in onActivityResult.
                    startActivityForResult(intent, 1000);
                    addActivityAnim();
                    finish();
                }
                break;
            case R.id.btn_pre:// "分享"按钮
                if (myShopInfo == null) {
                    Toast.makeText(context, "数据错误，请重新加载！", Toast.LENGTH_SHORT).show();
                } else {
                    // Sharing needs a non-empty share address; the shop icon is passed to
                    // Util.showShare as well.
                    if (!NormalUtil.isEmpty(myShopInfo.getShare_address())) {
                        Util.showShare(MyShopActivity.this, "小伙伴们，求关注求转发",
                                "我的手机微店新鲜出炉，各种优质商品、优惠活动，求关注求转发",
                                myShopInfo.getShare_address(), myShopInfo.getIcon());
                    } else {
                        Toast.makeText(MyShopActivity.this, "亲~获取分享地址失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Reload button of the no-network view; it retries the same request as onResume.
            case R.id.nonetWorkReloadButton:
                getData();
                break;
            default:
                break;
        }
    }


    /**
     * A RESULT_OK reply to request 1000 reloads the figures; other request codes and non-OK
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    getData();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Marks one period button as selected (1 for week, 2 for month, 3 for all) with the
     * zhexiantu_btn_shape_ drawable and red text. The other two get zhexiantu_btn_shape with white
     * text; any other value changes nothing.
     */
    private void updateButtonBg(int positon) {
        switch (positon) {
            case 1:
                btn_weekend.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape_));
                btn_weekend.setTextColor(getResources().getColor(R.color.refund_red_button_bg));
                btn_months.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape));
                btn_months.setTextColor(Color.WHITE);
                btn_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape));
                btn_all.setTextColor(Color.WHITE);
                break;
            case 2:
                btn_weekend.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape));
                btn_weekend.setTextColor(Color.WHITE);
                btn_months.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape_));
                btn_months.setTextColor(getResources().getColor(R.color.refund_red_button_bg));
                btn_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape));
                btn_all.setTextColor(Color.WHITE);
                break;
            case 3:
                btn_weekend.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape));
                btn_weekend.setTextColor(Color.WHITE);
                btn_months.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape));
                btn_months.setTextColor(Color.WHITE);
                btn_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhexiantu_btn_shape_));
                btn_all.setTextColor(getResources().getColor(R.color.refund_red_button_bg));
                break;
            default:
                break;

        }

    }

    /**
     * super.onKeyDown is not called for back, so the default back handling does not run. That
     * handling would first pop the fragment transaction that onResume added to the back stack;
     * instead one press closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each getData call starts a new instance. run blocks on the network, then posts exactly one
     * DataBackFlag message. Its obj is whatever getMyShopInfo returned, including null, which
     * handleMessage treats as failure.
     */
    public class MyShopInfoThread extends Thread {
        ArrayList<NameValuePair> params;

        public MyShopInfoThread(ArrayList<NameValuePair> params) {
            this.params = params;
        }

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            // Reads myShopNetWork and handler from the enclosing activity, so initView must have
            // run before any thread starts.
            msg.obj = myShopNetWork.getMyShopInfo(params);
            msg.what = DataBackFlag;
            handler.sendMessage(msg);
        }
    }

}
