/*
 * Lets the user edit a shop name and send the new one to the server. onCreate finds the views,
 * wires the clear and submit clicks, then fills the field from the "ShopName" intent extra with
 * the cursor at the end. The soft keyboard is shown 300 ms after each resume and hidden on pause,
 * back and submit. A trimmed, non-empty name that differs from the old one is stored in editedName
 * and posted through a one-off Volley queue. A response whose "datas.status" is 1 closes the
 * screen; any other outcome shows a toast and leaves the user on the screen.
 */
package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.callano.gaoyipinapp.model.DistributorSetPersonalInfoModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户可以修改商铺的名字
 */
public class DistrobutorChangeShopNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText editShopName; //新的商铺名
    private LinearLayout clearInputImg;
    /**
     * Value of the "ShopName" extra; submit compares the trimmed input against it to skip an
     * unchanged name.
     */
    private String OldshopName;

    DistributorSetPersonalInfoModel feedBackMsg = null;
    private TextView topTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_change_shop_name);
        findViewByID();
        setListener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is filled from the "ShopName" extra once in onCreate, so text typed before
        // leaving the screen is kept when it returns to the foreground.
        showSoftInput(); //获得焦点 显示软键盘
    }

    private void initView(){
        editShopName.setFocusable(true);
        editShopName.setFocusableInTouchMode(true);
        editShopName.requestFocus();
        OldshopName=getIntent().getStringExtra("ShopName");
        editShopName.setText(""+OldshopName);
        if(!NormalUtil.isEmpty(OldshopName)){ //光标移到最后
            // Places the cursor after the last character, so a 4-character name puts it at index
            // 4; the check keeps length() from running on an empty name.
            editShopName.setSelection(OldshopName.length());
        }
        topTitle.setText(getResources().getString(R.string.diatributor_personal_data_title2));
    }

    private void setListener(){
        clearInputImg.setOnClickListener(this);
        submitApply.setOnClickListener(this);
    }

    private TextView submitApply;
    private void findViewByID(){
        topTitle = (TextView) findViewById(R.id.titleTextView);
        editShopName = (EditText) findViewById(R.id.edit_distributor_shop_name);
        clearInputImg = (LinearLayout) findViewById(R.id.img_distrobutor_clearImageView);
        submitApply = (TextView) findViewById(R.id.btn_submit_change_shop_name_apply);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelSoftInput();
    }

    public void showSoftInput() { //设置获得焦点，并且显示软键盘

        // The task runs once after 300 ms on the Timer's own thread and cancels the timer first,
        // so that thread ends after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Both calls ask the input method to show the keyboard for the shop-name field.
                imm.showSoftInput(editShopName, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }
    private void cancelSoftInput() { //取消软键盘
        // Any exception from hiding the keyboard is caught and ignored, so closing the screen
        // carries on.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editShopName.getWindowToken(), 0);

        } catch (Exception e) {
        }
    }

    @Override
    public void backOnClick(View view) {
        super.backOnClick(view);
        cancelSoftInput();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes without submitting; returning true stops the default
        // back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //返回键
            cancelSoftInput();
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Set in onClick just before submitNewName; getParams reads it when Volley builds the body, so
     * it must hold the new name before the request is queued.
     */
    private String editedName;
    //修改商铺的名字，
    private void submitNewName(){
        loadingActivity.showDialog(this);
        // Each submit builds its own queue, and both callbacks stop it once the single request has
        // finished.
        final RequestQueue submitQueue=Volley.newRequestQueue(this);
        StringRequest submitRequest=new StringRequest(Request.Method.POST, UrlManager.distrinbutorChangeName,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                submitQueue.stop();
                DistributorSetPersonalInfoModel feedBackMsg = null;
                try {
                    // Expects {"datas":{"status":..,"message":..}}; a missing "datas" object
                    // throws here and leaves feedBackMsg null. A missing status becomes 0 and
                    // counts as a failure.
                    JSONObject object1 = new JSONObject(response);
                    JSONObject object = object1.getJSONObject("datas");
                    feedBackMsg = new DistributorSetPersonalInfoModel();
                    feedBackMsg.setStatus(object.optInt("status", 0));
                    feedBackMsg.setErrorMsg(JSONObjectUtil.optString_JX(object,
                            "message", "哎呀，修改失败了~"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    loadingActivity.cancelDialog();
                    if (feedBackMsg == null) { //返回的数据无法解析
                        RemoveDupToastUtil.getInstance().showToast("哎呀，修改失败了~", DistrobutorChangeShopNameActivity.this);
                        return;
                    }
                    // Only status 1 counts as success; the server message is shown in both
                    // branches.
                    if (1 == feedBackMsg.getStatus()) { //成功
                        RemoveDupToastUtil.getInstance().showToast(feedBackMsg.getErrorMsg(), DistrobutorChangeShopNameActivity.this);
                        finish();
                        addActivityAnim();
                    } else {
                        RemoveDupToastUtil.getInstance().showToast(feedBackMsg.getErrorMsg(), DistrobutorChangeShopNameActivity.this);
                    }

                }
},                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submitQueue.stop();
                loadingActivity.cancelDialog();
                RemoveDupToastUtil.getInstance().showToast("哎呀出错了，请检查网络重试~", DistrobutorChangeShopNameActivity.this);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> mapParams=new HashMap<String, String>();

                // The body carries the new name as "store_name" and the key from BaseActivity.
                mapParams.put("store_name",editedName);
                mapParams.put("key",getKey());
                return mapParams;
            }
        };
        // Each attempt times out after 10 000 ms; retry count and backoff use Volley's defaults.
        submitRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        submitQueue.add(submitRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_distrobutor_clearImageView: //清除编辑框的数据
                editShopName.setText("");
                break;
            case R.id.btn_submit_change_shop_name_apply: //申请修改新的商铺名

                // Trimmed before the checks, so " Shop " typed over an old name "Shop" is
                // unchanged and closes the screen without a request.
                String newShopName = editShopName.getText().toString().trim();
                if(!NormalUtil.isEmpty(newShopName)){
                    if(newShopName.equals(OldshopName)){ //用户没有改名，不用提交数据
                        finish();
                    } else{ //申请更改的新名字不等于老的名字 就申请修改商铺的名称。
                        editedName=newShopName;
                        submitNewName();
                    }

                    // Runs after both branches whenever the input is non-empty.
                    cancelSoftInput();
                }else{
                    RemoveDupToastUtil.getInstance().showToast("亲，你还没有输入新商铺名哟~", this);

                }

                break;
            default:
                break;
        }
    }
}
