/*
 * Shows the distributor's shop name and level and routes to related screens. getData posts the
 * user key on every resume, reads "store_name" and "distribute_level" from the "datas" object, and
 * updateView writes them to the labels and closes the loading dialog. The fetched name is handed
 * to the change-name screen as the "ShopName" extra; because onResume fetches again, coming back
 * from that screen shows the latest name. The back key and the my-shop and select-goods shortcuts
 * all finish this screen.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销员个人资料
 */
public class DistrobutorPersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout changeShopName, myDistrobutorLevel,
            distributorIntroduceWeb;//修改商铺名字,我的分销员级别,分销员介绍web页
    private LinearLayout jumpToMyShop, jumpToSelectGoods;
    private TextView shopName, distributorLevelTv;
    /**
     * Null until the first response arrives; a tap on change-name before then passes a null
     * "ShopName" extra.
     */
    private String distributorName;
    private String distributorLevel; //分销员的级别
    private RequestQueue requestQueue;
    private TextView topTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distrobutor_personal_data);
        findViewByID();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();

    }

    /**
     * Runs inside the response listener and also closes the dialog that getData opened.
     */
    private void updateView(){
        shopName.setText(distributorName);
        distributorLevelTv.setText(distributorLevel);
        loadingActivity.cancelDialog();

    }
    private void getData(){
        // A loading dialog opens on every resume, since onResume calls this method.
        loadingActivity.showDialog(this);
        // The RequestQueue is created on the first call and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest distrobutorDataRequest=new StringRequest(Request.Method.POST, UrlManager.getDistributorInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object2 = new JSONObject(response);
                    JSONObject objectInfo = object2.getJSONObject("datas");
                    distributorName = JSONObjectUtil.optString_JX(objectInfo, "store_name");
                    distributorLevel = JSONObjectUtil.optString_JX(objectInfo, "distribute_level");
                    updateView();

                } catch (JSONException e) {
                    loadingActivity.cancelDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also just close the dialog, leaving the last shown values.
                loadingActivity.cancelDialog();
                error.printStackTrace();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key", getKey());
                return map;
            }
        };
        // Each attempt waits up to 50 000 ms, with Volley's default retry count and backoff.
        distrobutorDataRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(distrobutorDataRequest);
    }

    private void setListener(){
        changeShopName.setOnClickListener(this);
        myDistrobutorLevel.setOnClickListener(this);
        jumpToMyShop.setOnClickListener(this);
        jumpToSelectGoods.setOnClickListener(this);
        distributorIntroduceWeb.setOnClickListener(this);
    }
    private void findViewByID(){
        changeShopName = (RelativeLayout) findViewById(R.id.btn_change_distrobutor_shop_name);
        myDistrobutorLevel = (RelativeLayout) findViewById(R.id.btn_distrobutor_my_level);
        shopName = (TextView) findViewById(R.id.tv_distrobutor_shop_name);
        distributorLevelTv = (TextView) findViewById(R.id.tv_distrobutor_shop_level);
        jumpToMyShop = (LinearLayout) findViewById(R.id.btn_distributor_my_shop);
        jumpToSelectGoods = (LinearLayout) findViewById(R.id.btn_distributor_select_goods);
        distributorIntroduceWeb = (RelativeLayout) findViewById(R.id.btn_distrobutor_introduce);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_distrobutor_shop_name: //修改商铺的名字
                startActivity(new Intent(this, DistrobutorChangeShopNameActivity.class).putExtra("ShopName", distributorName));
                addActivityAnim();
                break;
            case R.id.btn_distrobutor_my_level: //我的分销员级别
                // The same screen serves both the level and introduction pages; the "WebContent"
                // extra ("Level" or "Intribution") picks which one.
                startActivity(new Intent(this, DistributorLevelIntroduceActivity.class).putExtra("WebContent", "Level"));
                addActivityAnim();
                break;
            case R.id.btn_distrobutor_introduce: //分销员介绍
                startActivity(new Intent(this, DistributorLevelIntroduceActivity.class).putExtra("WebContent", "Intribution"));
                addActivityAnim();
                break;
            case R.id.btn_distributor_my_shop: //我的店铺
                // This screen finishes after opening the shop screen, so back from there does not
                // land here.
                startActivity(new Intent(this, MyShopActivity.class));
                finish();
                addActivityAnim();
                break;
            case R.id.btn_distributor_select_goods: //挑选商品
                Intent intent = new Intent(this, SelectGoodsManagerActivity.class);
                // Passes on this screen's own "distribute_num" extra, or 0 when it was not
                // supplied.
                intent.putExtra("distribute_num",getIntent().getIntExtra("distribute_num",0));
                startActivity(intent);
                finish();
                addActivityAnim();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //返回键
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyShopActivity in the task to the front
            // and removes the activities above it, instead of stacking another copy.
            startActivity(new Intent(this, MyShopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            addActivityAnim();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
