/*
 * Shows one product to a distributor and lets them buy it, delete it, share it, or switch it
 * between on sale and off sale. onCreate reads status and goods_commonid from the launching
 * Intent, binds the views, and starts MyThread, which makes a network call off the main thread and
 * posts the result to handler. The handler then updates views on the main thread. The shared field
 * flag picks which request the next MyThread makes: 1000 loads details, 1 deletes, 2 toggles the
 * sale status. The status field drives the button labels, whether sharing is allowed and the
 * toggle request, while isUpdate makes back navigation return RESULT_OK.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.DistributorsADBannerAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.DistributionGoodsDetailsModel;
import com.callano.gaoyipinapp.network.DistributionGoodsDetailsNetwork;
import com.callano.gaoyipinapp.network.SalesOrUndercarriageSetNetwork;
import com.callano.gaoyipinapp.pattern_interface.FacedePatternForShareMainClass;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.ui.home.ShopInfoWebViewActivity;
import com.callano.gaoyipinapp.util.DistributeMyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CircleFlowIndicator;
import com.callano.gaoyipinapp.weidget.ProductInfoWebView;
import com.callano.gaoyipinapp.weidget.ViewFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分销商商品详情
 */
public class DistributionGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    //商品详情
    private DistributionGoodsDetailsModel distributionGoodsDetailsModel;
    private DistributionGoodsDetailsNetwork distributionGoodsDetailsNetwork;
    private Button exchange_sure;
    private String offOnLine;

    /**
     * Chooses the request MyThread sends and matches the what of the message it posts. It starts
     * at 1000 so the first getData loads the details; afterwards only onClick changes it, to 1 for
     * delete or 2 for the sale toggle.
     */
    private int flag = 1000;
    //图片滚动
    private ViewFlow viewflow;
    private CircleFlowIndicator viewflowindic;

    //商品基本信息
    private TextView goods_name;//商品标题
    private TextView stock;//商品存货
    private TextView sell_price;//商品售价
    private TextView mall_price;//商品利润
    private TextView distribution_price;//分销价格
    private ProductInfoWebView goods_detail_webview;//商品详情
    private TextView mailFee;//快递

    private TextView goodsParamsTextView;

    private TextView storeNameTextView;

    private RelativeLayout storeLayout;

    private RelativeLayout steplayout;
    //商品详情页
    private TextView tv_productInfoParams;
    private LinearLayout ll_productInfoParams;

    //分销专享
    private LinearLayout ly_select_goods, ly_delete_goods, ly_share_goods, ly_off_on_line_goods;
    private ImageView iv_off_on_line;
    private TextView tv_off_on_line;
    //分销按钮
    private SalesOrUndercarriageSetNetwork salesOrUndercarriageSetNetwork;
    /**
     * "1" means on sale (see the request built in MyThread); any other value, null included, is
     * treated as off sale. It comes from the Intent and is flipped by the handler after a
     * successful toggle.
     */
    private String status;//区分上下架
    /**
     * Written by the worker thread before it posts message 1 and read by the handler: "1" means
     * deleted, "2" means failed, anything else is shown as a parameter error.
     */
    private String delete;
    private ContentValues cv;
    private String goods_commonid;
    private String goodsid;

    //是否更新
    private boolean isUpdate = false;

    /**
     * Built during activity construction, so it is bound to the main looper and handleMessage runs
     * on the UI thread, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismisses the loading dialog that getData showed, whatever the message type.
            loadingActivity.cancelDialog();
            switch (msg.what) {

                case 1000:
                    loadingActivity.cancelDialog();
                    if (msg.obj != null) {
                        // Replaces the empty model created in findView; updateView reads this
                        // field rather than its argument.
                        distributionGoodsDetailsModel = (DistributionGoodsDetailsModel) msg.obj;
                        updateView(distributionGoodsDetailsModel);
                    } else {
                        Toast.makeText(DistributionGoodsDetailsActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1://删除判断是否成功
                    if ("1".equals(delete)) {
                        Toast.makeText(DistributionGoodsDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        loadingActivity.cancelDialog();
                        // Returns the launching Intent with RESULT_OK so the caller can tell a
                        // deletion happened.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else if ("2".equals(delete)) {
                        loadingActivity.cancelDialog();
                        Toast.makeText(DistributionGoodsDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    } else {
                        loadingActivity.cancelDialog();
                        Toast.makeText(DistributionGoodsDetailsActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2://上下架提示是否成功
                    // Picks the wording from status before any flip, so it names the action just
                    // requested; for example, status "1" gives 下架成功 or 下架失败.
                    String tipStr;
                    if (status.equals("1")) {
                        tipStr = "下架";
                    } else {
                        tipStr = "上架";
                    }
                    if (msg.obj != null) {
                        ContentValues cv = (ContentValues) msg.obj;
                        // A non-empty "error" entry is shown verbatim as the failure; a missing or
                        // empty one counts as success.
                        String error = cv.getAsString("error");//错误信息如果不为空
                        if (!isEmpty(error)) {//失败或者成功
                            Toast.makeText(DistributionGoodsDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DistributionGoodsDetailsActivity.this, tipStr + "成功", Toast.LENGTH_SHORT).show();
                            isUpdate = true;
                            // The local status flips only after the server accepts the change,
                            // which keeps it in step with the request MyThread sends next time.
                            if ("1".equals(status)) {//上架变下架
                                status = "2";
                                tv_off_on_line.setText("上架");
                                iv_off_on_line.setImageResource(R.drawable.goods_up);
                            } else {//下架变上架
                                status = "1";
                                tv_off_on_line.setText("下架");
                                iv_off_on_line.setImageResource(R.drawable.goods_down);
                            }
                            offOrOnLine();
                        }
                    } else {
                        Toast.makeText(DistributionGoodsDetailsActivity.this, tipStr + "失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_distribution_goods_details);
        setTitle("商品详情");
        // Both extras must be set by the caller; goods_commonid is used for the detail request and
        // for PurchaseActivity.
        status = getIntent().getStringExtra("status");
        goods_commonid = getIntent().getStringExtra("goods_commonid");
        //分销专享
        findView();
        // findView must run first because dealWebViewHeigth and offOrOnLine use the views it
        // assigns.
        dealWebViewHeigth();
        offOrOnLine();
        //获取详情
        getData();
    }

    /**
     * Sizes the detail web view to the full screen width and two thirds of the screen height; on a
     * 1080x1920 screen that is 1080 wide and 1920*2/3 = 1280 high. Any exception, such as layout
     * params that are not LinearLayout params, is swallowed and the layout size stays.
     */
    public void dealWebViewHeigth() {
        try {
            float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            float screenHeigth = getWindowManager().getDefaultDisplay().getHeight();
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) goods_detail_webview.getLayoutParams(); //取控件当前的布局参数
            linearParams1.height = (int) screenHeigth * 2 / 3;// 控件的高度
            linearParams1.width = (int) screenWidth;// 控件的宽度
            goods_detail_webview.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
        } catch (Exception e) {
        }
    }

    /**
     * Shows the action that is available: an on-sale item ("1") offers 下架 with the goods_down
     * icon, and any other status offers 上架 with goods_up.
     */
    private void offOrOnLine() {
        if ("1".equals(status)) {
            tv_off_on_line.setText("下架");
            iv_off_on_line.setImageResource(R.drawable.goods_down);
        } else {
            tv_off_on_line.setText("上架");
            iv_off_on_line.setImageResource(R.drawable.goods_up);
        }
    }

    /**
     * Shows the loading dialog and starts a fresh worker; the request it makes depends on flag
     * when the thread runs.
     */
    private void getData() {
        loadingActivity.showDialog(this);
        new MyThread().start();
    }

    private void findView() {
        steplayout = (RelativeLayout) findViewById(R.id.steplayout);
		steplayout.setOnClickListener(this);
        storeLayout = (RelativeLayout) findViewById(R.id.storeLayout);
        storeLayout.setOnClickListener(this);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        iv_off_on_line = (ImageView) findViewById(R.id.iv_off_on_line);
        tv_off_on_line = (TextView) findViewById(R.id.tv_off_on_line);
        //分销按钮
        salesOrUndercarriageSetNetwork = new SalesOrUndercarriageSetNetwork();

        ly_select_goods = (LinearLayout) findViewById(R.id.ly_select_goods);
        ly_delete_goods = (LinearLayout) findViewById(R.id.ly_delete_goods);
        ly_share_goods = (LinearLayout) findViewById(R.id.ly_share_goods);
        ly_off_on_line_goods = (LinearLayout) findViewById(R.id.ly_off_on_line_goods);

        ly_select_goods.setOnClickListener(this);
        ly_delete_goods.setOnClickListener(this);
        ly_share_goods.setOnClickListener(this);
        ly_off_on_line_goods.setOnClickListener(this);

        goodsParamsTextView = (TextView) findViewById(R.id.goodsParamsTextView);
        goodsParamsTextView.setOnClickListener(this);
        viewflow = (ViewFlow) findViewById(R.id.viewflow);
        viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        // Makes the image carousel square by setting its height to the screen width.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = viewflow.getLayoutParams();
        lp.height = width;
        viewflow.setLayoutParams(lp);
        distributionGoodsDetailsNetwork = new DistributionGoodsDetailsNetwork();
        // Starts with an empty model so the field is non-null before the first response arrives.
        distributionGoodsDetailsModel = new DistributionGoodsDetailsModel();
        goods_detail_webview = (ProductInfoWebView) findViewById(R.id.goods_detail_webview);
        goods_detail_webview.setShowDialog(false);

        goods_name = (TextView) findViewById(R.id.goods_name);//商品标题

        distribution_price = (TextView) findViewById(R.id.distribution_price);
        mall_price = (TextView) findViewById(R.id.mall_price);//利润
        sell_price = (TextView) findViewById(R.id.sell_price);//售价
        stock = (TextView) findViewById(R.id.stock);//存货
        mailFee = (TextView) findViewById(R.id.mailFee);//快递

        ll_productInfoParams = (LinearLayout) findViewById(R.id.ll_productInfoParams);
        tv_productInfoParams = (TextView) findViewById(R.id.tv_productInfoParams);
    }

    /**
     * 实例化界面
     *
     * @param dgdModel
     */
    public void updateView(DistributionGoodsDetailsModel dgdModel) {
        // Uses the field, which the handler has just set to the same object it passes in.
        storeNameTextView.setText(distributionGoodsDetailsModel.getStore_name());
        goods_name.setText(distributionGoodsDetailsModel.getGoods_name());//商品名字
        if (!isEmpty(distributionGoodsDetailsModel.getProfit())) {
            mall_price.setText("利润：￥" + distributionGoodsDetailsModel.getProfit());//利润
        }
        if (!isEmpty(distributionGoodsDetailsModel.getGoods_price())) {
            sell_price.setText("￥" + distributionGoodsDetailsModel.getGoods_price());//售价
        }
        // Html.fromHtml colours only the label grey and leaves the value in the default colour.
        stock.setText(Html.fromHtml("<font color='#999999'>库存    </font>" + distributionGoodsDetailsModel.getGoods_storage()));
        // Freight defaults to 0.0 when parsing fails or the value is missing. Any value below 0.01
        // shows as free shipping: "0", "0.00" or "abc" show 免运费, while "5" shows 5.
        double goods_freight = 0.0;
        try {
            goods_freight = Double.valueOf(distributionGoodsDetailsModel.getGoods_freight());
        } catch (Exception e) {
        }
        if (goods_freight < 0.01) {
            mailFee.setText(Html.fromHtml("<font color='#999999'>运费    </font>" + "免运费"));//快递（免费）
        } else {
            mailFee.setText(Html.fromHtml("<font color='#999999'>运费    </font>" + distributionGoodsDetailsModel.getGoods_freight()));//快递（运费）
        }

        // The detail page URL and the image list are read from fields of the network object, not
        // from the model.
        goods_detail_webview.loadUrl(distributionGoodsDetailsNetwork.pic_detail);//商品详情

        // String.split never returns null, so the block below runs whenever goods_image is
        // non-null; an empty string still gives one element, an empty string.
        String[] giarr = distributionGoodsDetailsNetwork.goods_image.split(",");//商品图片地址

        if (giarr != null) {
            new FacedePatternForShareMainClass().getLocalImagePath(giarr[0], this);//获取第一张网络图片对应的本地图片

            /********************处理图片*********************/
            changePic(giarr);
            /********************结束处理图片*********************/
        }

        try {
            /********************商品参数*********************/
            Iterator<Map.Entry<String, String>> iter = distributionGoodsDetailsModel.getGoods_attr().entrySet().iterator();
            // Builds one "key：value<br/>" line per attribute in the map's iteration order, then
            // trims the last break. For example, {size=L} becomes a grey "size：" followed by L. An
            // exception, such as a null attribute map, leaves the text as it was.
            StringBuffer ptxt = new StringBuffer();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                ptxt.append("<font color='#999999'>" + entry.getKey() + "：</font>" + entry.getValue() + "<br/>");
            }
            //去掉尾部多余的换行符
            if (ptxt.toString().endsWith("<br/>")) {
                ptxt.delete(ptxt.length() - "<br/>".length(), ptxt.length());
            }
            tv_productInfoParams.setText(Html.fromHtml(ptxt.toString()));
            /********************结束商品参数*********************/
        } catch (Exception e) {
        }
    }

    /**
     * 切换图片
     *
     * @param giarr
     */
    private void changePic(String[] giarr) {
        // Inflates a new indicator each call and swaps it into ll_circleFlowIndicator_parent after
        // clearing it, so repeated updates do not stack indicators. This replaces the indicator
        // found in findView.
        View v = LayoutInflater.from(this).inflate(R.layout.circleflow_indicato, null);
        viewflowindic = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
        viewflow.setFlowIndicator(viewflowindic);
        // The side buffer equals the number of image URLs.
        viewflow.setmSideBuffer(giarr.length); // 实际图片张数

        ((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent)).removeAllViewsInLayout();
        ((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent)).addView(v);
        viewflow.setTimeSpan(4500);
        viewflow.startAutoFlowTimer(); // 启动自动播放
        viewflow.setAdapter(new DistributorsADBannerAdapter(giarr, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsParamsTextView:
                //是否显示规格参数
                if (ll_productInfoParams.getVisibility() == View.GONE) {
                    //改变箭头
                    ll_productInfoParams.setVisibility(View.VISIBLE);
                    Drawable drawable = this.getResources().getDrawable(R.drawable.product_chakan_spec_xiabg);
                    Drawable drawable2 = this.getResources().getDrawable(R.drawable.chanpincanshu_bg);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    goodsParamsTextView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    ll_productInfoParams.setVisibility(View.GONE);
                    //改变箭头
                    Drawable drawable = this.getResources().getDrawable(R.drawable.product_chakan_spec_bg);
                    Drawable drawable2 = this.getResources().getDrawable(R.drawable.chanpincanshu_bg);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    goodsParamsTextView.setCompoundDrawables(null, null, drawable, null);
                }
                break;
			case R.id.steplayout://分销商等级说明
                Intent stepIntent = new Intent(this, DistributorLevelIntroduceActivity.class);
                stepIntent.putExtra("WebContent", "Level");
                startActivity(stepIntent);
                addActivityAnim();
				
				break;
            case R.id.storeLayout:
                // The model is non-null from findView onward, so before the data arrives the store
                // id and name are whatever the empty model returns.
                if (distributionGoodsDetailsModel != null) {
                    Intent storeIntent = new Intent(this, ShopInfoWebViewActivity.class);
                    storeIntent.putExtra("storeid", distributionGoodsDetailsModel.getStore_id());
                    storeIntent.putExtra("storeName", distributionGoodsDetailsModel.getStore_name());
                    startActivity(storeIntent);
                    addActivityAnim();
                } else {
                    Toast.makeText(this, "产品信息错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ly_select_goods://选择商品
                // An on-sale item goes straight to PurchaseActivity; otherwise the user is warned
                // that there is no discount and can go on to ProductInfoActivity.
                if (status.equals("1")) {
                    Intent intent = new Intent(this, PurchaseActivity.class);
                    intent.putExtra("goods_commonid", goods_commonid);
                    startActivity(intent);
                } else {
                    toGoodsInfoDialog("您采购的商品已下架，\n如果继续采购将没有优惠，\n是否继续？");
                }
                break;
            case R.id.ly_delete_goods://删除商品在操作
                // Only sets the request type; nothing is sent unless the dialog's confirm button
                // calls getData.
                flag = 1;
                showUpdateDialog("确定删除商品吗？");
                break;
            case R.id.ly_off_on_line_goods://上下架商品
                flag = 2;
                if (status.equals("1")) {
                    showUpdateDialog("确定下架该商品吗？");
                } else {
                    showUpdateDialog("确定上架该商品吗？");
                }
                break;
            case R.id.ly_share_goods://分享商品
                // Sharing needs an on-sale item, a non-empty share_address and an image list; the
                // first image URL becomes the share picture, and a missing product name is
                // replaced by a default title.
                if (status.equals("1")) {
                    String[] giarr = distributionGoodsDetailsNetwork.goods_image.split(",");
                    if (NormalUtil.isEmpty(distributionGoodsDetailsNetwork.share_address) || (giarr == null || giarr.length <= 0)) {
                        Toast.makeText(this, "亲~获取分享地址失败", Toast.LENGTH_SHORT).show();
                    } else {
                        String goods_name = distributionGoodsDetailsModel.getGoods_name();
                        if (isEmpty(goods_name)) {
                            goods_name = "听说好东西要学会分享";
                        }
                        Util.showShare(this,
                                goods_name
                                , "我发现一款很不错的东西，关注我的小伙伴们都来看一下吧", distributionGoodsDetailsNetwork.share_address
                                ,
                                giarr[0]);
                    }
                } else {
                    Toast.makeText(this, "该商品已下架，请您上架后分享", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除/上下架
     *
     * @param title
     */
    public void showUpdateDialog(String title) {
        // Confirm dismisses the dialog and calls getData, which runs whatever request the caller
        // put in flag. Cancel only dismisses and leaves flag as it is.
        final DistributeMyAlertDialog md = new DistributeMyAlertDialog(this);

        TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
        contentTv.setText(title);
        contentTv.setVisibility(View.VISIBLE);

        md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                md.dismiss();
                getData();
            }
        });
        md.show();
        md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                md.dismiss();
            }
        });
        md.show();
    }


    /**
     * Uses the same dialog pattern as showUpdateDialog, but confirm opens ProductInfoActivity with
     * a distribution_flag extra and this goods_commonid instead of sending a request.
     */
    public void toGoodsInfoDialog(String title) {
        final DistributeMyAlertDialog md = new DistributeMyAlertDialog(this);

        TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
        contentTv.setText(title);
        contentTv.setVisibility(View.VISIBLE);

        md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                md.dismiss();
                Intent intent = new Intent(DistributionGoodsDetailsActivity.this, ProductInfoActivity.class);
                intent.putExtra("distribution_flag", "distribution_flag");
                intent.putExtra("goods_commonid", goods_commonid);
                startActivity(intent);
            }
        });
        md.show();
        md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                md.dismiss();
            }
        });
        md.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish so the caller receives RESULT_OK only after a successful
        // toggle; without one, the caller gets the default result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                setResult(RESULT_OK, getIntent());
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backOnClick(View view) {
        if (isUpdate) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    /**
     * Runs one network call per instance off the main thread and reports through handler with its
     * own Message. Detail and toggle results travel in message.obj, while the delete result goes
     * through the delete field.
     */
    private class MyThread extends Thread {
        Message message = new Message();

        @Override
        public void run() {
            switch (flag) {

                case 1000://商品信息
                    message.what = 1000;
                    // A null result reaches the handler, which shows 数据错误.
                    message.obj = distributionGoodsDetailsNetwork.getGoodsDetailsData(getKey(), goods_commonid);
                    handler.sendMessage(message);
                    break;
                case 1://删除获取网络信息
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("key", getKey()));
                    // Uses the goods id from the loaded model, so delete and toggle need the
                    // detail load to have completed first.
                    params.add(new BasicNameValuePair("goods_common_id", distributionGoodsDetailsModel.getGoods_commonid()));
                    delete = salesOrUndercarriageSetNetwork.getelete(params);
                    message.what = 1;
                    handler.sendMessage(message);
                    break;
                case 2://上下架
                    ArrayList<NameValuePair> OnOrOffLineparams = new ArrayList<NameValuePair>();
                    OnOrOffLineparams.add(new BasicNameValuePair("key", getKey()));
                    OnOrOffLineparams.add(new BasicNameValuePair("goods_common_id", distributionGoodsDetailsModel.getGoods_commonid()));
                    // Requests the opposite of the current status: "1" asks for "2" (off sale),
                    // and anything else asks for "1".
                    if (status.equals("1")) {//如果状态为在售，改为下架
                        OnOrOffLineparams.add(new BasicNameValuePair("status", "2"));
                    } else {
                        OnOrOffLineparams.add(new BasicNameValuePair("status", "1"));
                    }
                    message.what = 2;
                    message.obj = salesOrUndercarriageSetNetwork.getOnOrOffLine(OnOrOffLineparams);
                    handler.sendMessage(message);
                    break;
                default:
                    break;
            }

        }
    }

}
