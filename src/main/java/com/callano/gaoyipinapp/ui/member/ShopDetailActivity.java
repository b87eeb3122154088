/*
 * Shows one store's details: the caller passes a ShopDetailModel in the intent, and upView copies
 * its logo, name, address, phone and three ratings into the views. When the model is present the
 * screen title becomes the store name; when it is absent the views keep their layout defaults. A
 * handler can also deliver a model in a message, cancelling the loading dialog and either calling
 * upView or showing a failure toast. The call button dials the store phone through NormalUtil and
 * only gets its listener when a phone number exists.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.ShopDetailModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebImageView webImageView;
    private TextView collect_title;
    private TextView collect_storeAddress;

    private TextView servicePhoneTextView;
    private Button callButton;

    private RatingBar descriptRatingBar;
    private RatingBar serviceAtuideRatingBar;
    private RatingBar goodsSpeedRatingBar;

    private TextView descriptScroreTextView;// 0.0分
    private TextView serviceAtuideScore;
    private TextView serviceAtuideScoreTextView;

    private String store_id;
    private ShopDetailModel shopDetailModel;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetail);
        findView();
        store_id = getIntent().getStringExtra("store_id");
        // The model arrives serialized in the intent and fills the screen before any network data.
        shopDetailModel = (ShopDetailModel) getIntent().getSerializableExtra("shopDetailModel");
        Log.i("Application", store_id);
        if (shopDetailModel != null) {
            upView(shopDetailModel);
            setTitle("" + shopDetailModel.getStore_name());
        }
    }

    private void findView() {
        webImageView = (WebImageView) findViewById(R.id.webImageView);
        collect_title = (TextView) findViewById(R.id.collect_title);
        collect_storeAddress = (TextView) findViewById(R.id.collect_storeAddress);
        servicePhoneTextView = (TextView) findViewById(R.id.servicePhoneTextView);
        callButton = (Button) findViewById(R.id.callButton);
        descriptRatingBar = (RatingBar) findViewById(R.id.descriptRatingBar);
        serviceAtuideRatingBar = (RatingBar) findViewById(R.id.serviceAtuideRatingBar);
        goodsSpeedRatingBar = (RatingBar) findViewById(R.id.goodsSpeedRatingBar);
        descriptScroreTextView = (TextView) findViewById(R.id.descriptScroreTextView);
        serviceAtuideScore = (TextView) findViewById(R.id.serviceAtuideScore);
        serviceAtuideScoreTextView = (TextView) findViewById(R.id.serviceAtuideScoreTextView);
    }

    /**
     * Message -65535 carries a ShopDetailModel in obj; a null obj means loading failed and shows a
     * toast instead of updating the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case -65535:
                loadingActivity.cancelDialog();
                if (null != msg.obj) {
                    ShopDetailModel shopDetailModel = (ShopDetailModel) msg.obj;
                    upView(shopDetailModel);
                } else {
                    showToast("数据加载失败");
                }
                break;

            default:
                break;
            }
        }
    };

    private void upView(ShopDetailModel shopDetailModel) {
        // Appending "" turns a null label into the text "null" rather than passing null;
        // default_100 is the placeholder image.
        webImageView.setImageWithURL(context,shopDetailModel.getStore_label()+"",R.drawable.default_100);
        collect_title.setText(shopDetailModel.getStore_name() + "");
        collect_storeAddress.setText("所在地：" + shopDetailModel.getArea_info());
        String phoneNum = shopDetailModel.getStore_tel();
        // With no phone number both the number text and the call button are hidden, so onClick can
        // only fire when a number exists.
        if (NormalUtil.isEmpty(phoneNum)) {
            servicePhoneTextView.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        } else {
            servicePhoneTextView.setText("客服电话" + phoneNum);
            // 设置点击监听
            callButton.setOnClickListener(this);
        }
        String Store_desccredit = shopDetailModel.getStore_desccredit();
        // The three credit strings are parsed as floats, so "4.8" sets a rating of 4.8 and shows a
        // red "4.8分" below.
        float descriptNum = Float.valueOf(Store_desccredit);
        float serviceAtuideNum = Float.valueOf(shopDetailModel.getStore_servicecredit());
        float goodsSpeedNum = Float.valueOf(shopDetailModel.getStore_deliverycredit());

        descriptRatingBar.setRating(descriptNum);
        serviceAtuideRatingBar.setRating(serviceAtuideNum);
        goodsSpeedRatingBar.setRating(goodsSpeedNum);

        descriptScroreTextView.setText(Html.fromHtml("<font color=red>" + descriptNum + "</font>分"));
        serviceAtuideScore.setText(Html.fromHtml("<font color=red>" + serviceAtuideNum + "</font>分"));
        // serviceAtuideScoreTextView shows the delivery score, while serviceAtuideScore shows the
        // service score.
        serviceAtuideScoreTextView.setText(Html.fromHtml("<font color=red>" + goodsSpeedNum + "</font>分"));
    }

    @Override
    public void onClick(View arg0) {
        // Dials the number of the model taken from the intent, not of one delivered through the
        // handler.
        NormalUtil.startTelPhone(context, shopDetailModel.getStore_tel());
    }

}
