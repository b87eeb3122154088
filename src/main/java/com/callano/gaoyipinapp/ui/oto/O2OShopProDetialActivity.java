/*
 * Shows one product's details and sends the user on to order confirmation. onCreate reads the
 * goods id, quantity, name, store id, style and consume_type from the intent. Style 1 shows the
 * price and buy bar, and style 2 shows the reservation bar instead. getData either shows the
 * no-network layout, whose reload button calls getData again, or posts goods_id. A parsed reply
 * goes to initView, which fills name, price, description, quantity and total, then builds the
 * image banner in changePic. Both action buttons open ShopDetailOrderConfirmActivity through
 * sendActivityByLogin, with different extras.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.DistributorsADBannerAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OShopProDetialModel;
import com.callano.gaoyipinapp.network.O2OProDetailNetWork;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CircleFlowIndicator;
import com.callano.gaoyipinapp.weidget.MyScrollView;
import com.callano.gaoyipinapp.weidget.ViewFlow;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class O2OShopProDetialActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout buyLayout;
    private LinearLayout reservationLayout;
    private LinearLayout bottomLayout;
    private ViewFlow viewflow;
    private CircleFlowIndicator viewflowindic;
    private TextView proNameTextView;
    private TextView priceTextView;
    private TextView introduceTextView;
    private TextView selectGoodsNumTextView;
    private TextView allPriceTextView;
    private Button confirmButton;
    private String goodsId;
    /**
     * The initializer is always overwritten in onCreate, whose default is 0 when "pro_num" is
     * missing.
     */
    private int proNum = 1;
    private O2OShopProDetialActivity context = this;
    private MyScrollView myScrollView;
    private LinearLayout no_network_layout;
    private TextView nonetWorkReloadButton;
    private RequestQueue requestQueue;
    private O2OProDetailNetWork o2oProDetailNetWork;
    private O2OShopProDetialModel o2oShopProDetialModel;
    private Button confirmOrderButton;
    private String goodsName;
    private String store_id;
    /**
     * Any value other than 1 or 2, including the -1 default, matches no case in onCreate, so the
     * layout's own visibilities stay.
     */
    private int style = -1;
    private String consume_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_shop_pro_detial);
        goodsId = getIntent().getStringExtra("goods_id");
        // With the default 0, the buy button only shows the "nothing selected" toast.
        proNum = getIntent().getIntExtra("pro_num", 0);
        goodsName = getIntent().getStringExtra("goods_name");
        store_id = getIntent().getStringExtra("store_id");
        setTitle(goodsName);
        o2oProDetailNetWork = new O2OProDetailNetWork();
        findViewById();
        style = getIntent().getIntExtra("style",-1);
        consume_type = getIntent().getStringExtra("consume_type");
        switch (style){
            case 1:
                priceTextView.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.VISIBLE);
                reservationLayout.setVisibility(View.GONE);
                break;
            case 2:
                priceTextView.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
                reservationLayout.setVisibility(View.VISIBLE);
                break;

        }
        dealNoNetWorkImage(640, 327);

        getData();
    }

    private void findViewById() {
        buyLayout = (RelativeLayout) findViewById(R.id.buyLayout);
        reservationLayout = (LinearLayout) findViewById(R.id.reservationLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        viewflow = (ViewFlow) findViewById(R.id.viewflow);
        viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        proNameTextView = (TextView) findViewById(R.id.proNameTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        introduceTextView = (TextView) findViewById(R.id.introduceTextView);
        selectGoodsNumTextView = (TextView) findViewById(R.id.selectGoodsNumTextView);
        allPriceTextView = (TextView) findViewById(R.id.allPriceTextView);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        no_network_layout = (LinearLayout) findViewById(R.id.no_network_layout);
        nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        confirmOrderButton = (Button) findViewById(R.id.confirmOrderButton);
        confirmOrderButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the banner for the given picture URLs. It inflates a new indicator, puts it in
     * place of whatever the indicator parent held, and links it to viewflow. It sets the side
     * buffer to the image count, starts auto-advance with a span of 4500, and then sets the
     * adapter.
     */
    private void changePic(String[] picurls) {
        View viewpaper = (View) LayoutInflater.from(O2OShopProDetialActivity.this).inflate(
                R.layout.circleflow_indicato, null);
        // The field now refers to the new indicator, not the one found in findViewById.
        viewflowindic = (CircleFlowIndicator) viewpaper
                .findViewById(R.id.viewflowindic);
        viewflow.setFlowIndicator(viewflowindic);
        viewflow.setmSideBuffer(picurls.length); // 实际图片张数
        ((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent))
                .removeAllViewsInLayout();
        ((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent))
                .addView(viewpaper);
        viewflow.setTimeSpan(4500);
        viewflow.startAutoFlowTimer(); // 启动自动播放
        viewflow.setAdapter(new DistributorsADBannerAdapter(picurls, O2OShopProDetialActivity.this));
    }


    private void getData() {
        // Checks connectivity before any request. With no network, the content and both bottom
        // bars stay hidden until a reload succeeds.
        if (!HttpUtil.isNetworkAvailable(context)) {
            myScrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            myScrollView.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("goods_id", goodsId);
            commitData(hashMap);
        }
    }

    /**
     * Posts the goods id to the product detail URL. The loading dialog opens before the request is
     * queued and closes in both callbacks.
     */
    public void commitData(final Map<String, String> params) {
        requestQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlManager.StoreAndHomeProDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                o2oShopProDetialModel = (O2OShopProDetialModel) o2oProDetailNetWork
                        .loadData(0, response);
                if (o2oShopProDetialModel != null) {
                    initView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingActivity.cancelDialog();
                // Shows Volley's error text to the user.
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT)
                        .show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmButton:
                if (proNum > 0) {
                    Intent intent = new Intent(context,
                            ShopDetailOrderConfirmActivity.class);
                    intent.putExtra("store_id", store_id);
                    // Packs id and quantity into one value, e.g. goods "12" with quantity 3 gives
                    // "12|3".
                    intent.putExtra("cart_id", goodsId + "|" + proNum);
                    intent.putExtra("style", style);
                    intent.putExtra("consume_type",consume_type);
                    sendActivityByLogin(intent);
                } else {
                    Toast.makeText(context, "您没有选择任何商品", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.confirmOrderButton:
                // The reservation path sends goods_id instead of cart_id, with no quantity check,
                // quantity or consume_type.
                Intent intent2 = new Intent(context,
                        ShopDetailOrderConfirmActivity.class);
                intent2.putExtra("store_id", store_id);
                intent2.putExtra("goods_id",goodsId);
                intent2.putExtra("style",style);
                sendActivityByLogin(intent2);
                break;
            case R.id.nonetWorkReloadButton:
                // Runs the same network check and request again.
                getData();
                break;
            default:
                break;
        }
    }

    private void initView() {
        proNameTextView.setText(o2oShopProDetialModel.getGoods_name());
        priceTextView.setText("￥" + o2oShopProDetialModel.getGoods_price()
                + "/份");
        introduceTextView.setText(Html.fromHtml(""
                + o2oShopProDetialModel.getGoods_content()));
        // Caps the displayed quantity: 120 shows "99+", while 99 shows "99".
        if (proNum > 99) {
            selectGoodsNumTextView.setText("99+");
        } else {
            selectGoodsNumTextView.setText("" + proNum);
        }
        float allPrice = 0;
        try {
            // A price of "12.5" with quantity 2 gives 25.0, shown as "￥25.0". A price that can't
            // be parsed is caught, leaving the total at 0.
            allPrice = Float.valueOf(o2oShopProDetialModel.getGoods_price())
                    * proNum;
        } catch (Exception e) {

        }
        allPriceTextView.setText("￥" + allPrice);
        // The full picture array decides how many banner pages and indicator dots appear.
        String[] picurls = o2oShopProDetialModel.getGoods_pic();
        changePic(picurls);
    }
}
