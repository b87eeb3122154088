/*
 * Posts a completion note for one appointment. When commitButton is tapped, the text in editText
 * is sent with the user key and the appmntid extra. Every parsed reply shows its message as a
 * toast, and the screen closes only when the reply's flags equal "succ". A network error just
 * dismisses the loading dialog and leaves the form open for another try.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

public class FinishOrderActivity extends BaseActivity implements View.OnClickListener
{
    private Context context = this;
    private RequestQueue requestQueue;
    /**
     * Appointment id read once from the launching intent in onCreate and sent unchanged with every
     * submit.
     */
    private String appmntid;
    private OTOShopperNetWork oToShopperNetWork;
    private EditText editText;
    private Button commitButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finishorder);
        appmntid = getIntent().getStringExtra("appmntid");
        oToShopperNetWork = new OTOShopperNetWork();
        findViewById();
    }
    private void findViewById()
    {
        editText = (EditText)findViewById(R.id.editText);
        commitButton = (Button)findViewById(R.id.commitButton);
        commitButton.setOnClickListener(this);
    }
    private void getData()
    {
        Map<String,String> map = new HashMap<>();
        map.put("key",getKey());
        map.put("appmntid",appmntid);
        // The note is sent exactly as typed, without trimming, and nothing checks for empty
        // content before posting.
        map.put("content",editText.getText().toString());
        commitData(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.commitButton:
                getData();
                break;
        }
    }
    public void commitData(final Map<String, String> map) {
        // The queue is fetched from SingleRequestQueue on each submit rather than kept from
        // onCreate.
        requestQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, UrlManager.finish_orderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                // Type 1001 makes the helper return ContentValues holding flags and message; a
                // null result closes the dialog but shows nothing and keeps the screen open.
                ContentValues cv = (ContentValues) oToShopperNetWork.loadData(1001,response);
                if(cv != null)
                {
                    String flags = cv.getAsString("flags");
                    String message = cv.getAsString("message");
                    // The message is shown whether or not the submit succeeded; concatenation
                    // shows the text "null" when the reply has no message.
                    Toast.makeText(context,""+message,Toast.LENGTH_SHORT).show();
                    // Only an exact "succ" closes the screen; any other flag leaves the typed note
                    // in place so the user can edit and resend.
                    if("succ".equals(flags)) {
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only closes the dialog, with no toast, and the screen stays
                // open.
                loadingActivity.cancelDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The dialog is shown before queueing, and both the success and the error callback dismiss
        // it.
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);
    }
}
