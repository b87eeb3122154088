/*
 * Lets a shopper confirm an order by entering a remark. When the order's consume_type is "1", the
 * shopper also picks one of three delivery types and may enter a delivery fee, capped at the order
 * amount. onCreate reads order_id, consume_type and order_amount from the launching intent, then
 * wires the views. The commit button validates the input, getData assembles the form fields, and
 * commitData posts them with Volley to the confirm-order URL. Every parsed reply's message is
 * shown as a toast; a "succ" flag also sends a broadcast and closes the screen.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.OTOShopperNetWork;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.StrToMathUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

public class OTOConfirmOrderActivity extends BaseActivity implements View.OnClickListener{
    private EditText editText;

    private String order_id ;
    private String consume_type ;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent. It feeds the
     * fee hint, the typing cap and the commit check.
     */
    private String order_amount ="1";
    private EditText feeEditText;
    private Context context = this;
    private OTOShopperNetWork oToShopperNetWork;
    private RequestQueue requestQueue;
    Drawable check_radiobtn;
    Drawable nocheck_btn;
    private LinearLayout consume_type_layout;
    private Button commitButton;
    /**
     * Delivery type sent to the server: 1, 2 or 3 for radio0, radio1 and radio2. It stays 1 until
     * an option is tapped.
     */
    private int dis_type = 1 ;
    private TextView radio0;
    private TextView radio1;
    private TextView radio2;

    private View lineView;
    private TextView tempTypeTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otoconfirmorder);
        setTitle("确认订单");

        order_id = getIntent().getStringExtra("order_id");
        consume_type = getIntent().getStringExtra("consume_type");
        order_amount = getIntent().getStringExtra("order_amount");
        oToShopperNetWork = new OTOShopperNetWork();
        check_radiobtn = getResources().getDrawable(R.drawable.check_radiobtn);
        nocheck_btn = getResources().getDrawable(R.drawable.nocheck_btn);
        // Bounds are set here because setCompoundDrawables, used by the radio handlers, draws a
        // drawable only at the bounds it already has.
        check_radiobtn.setBounds(0, 0, check_radiobtn.getMinimumWidth(), check_radiobtn.getMinimumHeight());
        nocheck_btn.setBounds(0, 0, nocheck_btn.getMinimumWidth(), nocheck_btn.getMinimumHeight());

        // Must run after order_amount is read, because findViewById builds the fee hint text from
        // it.
        findViewById();
        // Only consume_type "1" shows the delivery type choice, its divider and its label. Any
        // other value, including null, hides them.
        if ("1".equals(consume_type)){
            consume_type_layout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            tempTypeTextView.setVisibility(View.VISIBLE);
        }else{
            consume_type_layout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            tempTypeTextView.setVisibility(View.GONE);
        }

    }

    private void findViewById(){
        lineView = findViewById(R.id.lineView);
        tempTypeTextView = (TextView) findViewById(R.id.tempTypeTextView);
        radio0 = (TextView) findViewById(R.id.radio0);
        radio1 = (TextView) findViewById(R.id.radio1);
        radio2 = (TextView) findViewById(R.id.radio2);
        consume_type_layout = (LinearLayout) findViewById(R.id.consume_type_layout);
        editText = (EditText) findViewById(R.id.editText);
        commitButton = (Button) findViewById(R.id.commitButton);
        commitButton.setOnClickListener(this);
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        feeEditText = (EditText) findViewById(R.id.feeEditText);
        feeEditText.setHint("不得超过"+order_amount+"元");
        feeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both values are parsed on every change. When the fee exceeds the amount, the
                // code warns and writes the amount back. That setText fires this callback again,
                // but the fee then equals the amount, so the branch is skipped and the loop ends.
                // Example: amount "50", typing "60" resets the field to "50".
                double fee = StrToMathUtil.strToDouble(s.toString());
                double order_amountDouble = StrToMathUtil.strToDouble(order_amount);
                if (fee > order_amountDouble){
                    Toast.makeText(context,"配送费不能超过" + order_amount + "元",Toast.LENGTH_SHORT).show();
                    feeEditText.setText(order_amount);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    private void getData(){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("key",getKey());
        hashMap.put("order_id",order_id);
        hashMap.put("content",editText.getText().toString());
        hashMap.put("dis_type",""+dis_type);
        // The fee is required and sent only for consume_type "1" with delivery type 3. A fee that
        // parses to zero or less, such as "0", shows a toast and returns before any request is
        // made. A valid fee is sent as typed, for example "5.5".
        if ("1".equals(consume_type) && 3 == dis_type){
            String feeStr = feeEditText.getText().toString();
            if(StrToMathUtil.strToDouble(feeStr)>0){
                hashMap.put("shipping_fee",""+feeStr);
            }else{
                Toast.makeText(context,"请填写配送报酬",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        commitData(hashMap);
    }

    public void commitData(final Map<String,String> params){
        requestQueue = SingleRequestQueue.getRequestQueue(context);
        // Both listeners close the loading dialog that is opened just before the request is
        // queued, so it is dismissed on success and on failure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlManager.confirm_orderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                // loadData with code 1000 turns the reply into ContentValues holding flags and
                // message. The message is toasted for any parsed reply, while a null result only
                // closes the dialog.
                ContentValues cv = (ContentValues) oToShopperNetWork.loadData(1000, response);
                if(cv!=null){
                    String flags=cv.getAsString("flags");
                    String message=cv.getAsString("message");
                    Toast.makeText(context,""+message,Toast.LENGTH_SHORT).show();
                    if("succ".equals(flags)){
                            Intent intent = new Intent();
                            // Only the "succ" flag sends this action broadcast and then closes the
                            // screen.
                            intent.setAction("com.callano.O2OShopperOrderListRefresh");
                            sendBroadcast(intent);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingActivity.cancelDialog();
                Toast.makeText(context,"网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.commitButton:
                String fee =feeEditText.getText().toString().trim();
                // If either value fails to parse, both fall back to 1 and 0, so the limit check
                // passes. For example, an empty fee field throws in parseFloat and is treated as
                // 0.
                float order_amountFloat = 1;
                float feeFloat = 0f;
                try{
                    order_amountFloat = Float.parseFloat(order_amount);
                    feeFloat = Float.parseFloat(fee);
                }catch (Exception e){
                    order_amountFloat = 1;
                    feeFloat = 0f;
                }
                // Checks run in this order: fee over the amount, then an empty remark, and only
                // then getData, which can still reject a missing fee for delivery type 3.
                if (order_amountFloat < feeFloat){

                    RemoveDupToastUtil.getInstance().showToast("亲~配送报酬不得多于" + order_amount +"哦~",context);
                }else if(isEmpty(editText.getText().toString())){
                    RemoveDupToastUtil.getInstance().showToast("亲~,请输入备注",context);
                }
                else{
                    getData();
                }
                break;
            case R.id.radio0:
                // Each option sets dis_type and shows the fee field only for type 3. The tapped
                // option gets nocheck_btn and the other two get check_radiobtn.
                dis_type = 1;
                feeEditText.setVisibility(View.GONE);
                radio0.setCompoundDrawables(nocheck_btn,null,null,null);
                radio1.setCompoundDrawables(check_radiobtn,null,null,null);
                radio2.setCompoundDrawables(check_radiobtn,null,null,null);
                break;
            case R.id.radio1:
                dis_type = 2;
                feeEditText.setVisibility(View.GONE);
                radio0.setCompoundDrawables(check_radiobtn,null,null,null);
                radio1.setCompoundDrawables(nocheck_btn,null,null,null);
                radio2.setCompoundDrawables(check_radiobtn,null,null,null);
                break;
            case R.id.radio2:
                dis_type = 3;
                feeEditText.setVisibility(View.VISIBLE);
                radio0.setCompoundDrawables(check_radiobtn,null,null,null);
                radio1.setCompoundDrawables(check_radiobtn,null,null,null);
                radio2.setCompoundDrawables(nocheck_btn,null,null,null);
                break;
        }
    }
}
