/*
 * Confirms that the user is receiving pin-bi sent by another member, using an info string passed
 * in the intent. onCreate takes the value of the third &-separated field, decrypts it with
 * GYP_Encrypt and reads its JSON into cv. It then shows the sender name and amount, or shows a
 * toast and finishes if any step fails. The confirm button posts that value, still encrypted,
 * together with the user key to UrlManager.confirmGetPinBiUrl through Volley.
 * StorePinBiNetWork.loadData turns the response into error and datas values, and datas equal to
 * "1" opens GetPinBiSuccessActivity. The header image height is scaled from the screen width.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.callano.gaoyipinapp.network.StorePinBiNetWork;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmGetPinBiActivity extends BaseActivity implements View.OnClickListener{

	private TextView textView;
	/**
	 * Raw intent extra. It must hold at least three &-separated parts, the third shaped
	 * name=value. For example, "a=1&b=2&c=XYZ" yields "XYZ".
	 */
	private String info="";//存放传入的数据信息
	private Button getPinBiButton;
	private Button cancelButton;
    private TextView confirtTipTextView;
    
    private RequestQueue requestQueue;
    private StorePinBiNetWork storePinBiNetWork;
    
    private ContentValues cv;
    private Context context=this;
    private ImageView godImageView;
    
    /**
     * Stays 0 until getDisplayWidth runs. The image height is computed from it, so getDisplayWidth
     * has to come first.
     */
    private int displayWidth=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmgetpinbi);

		info =getIntent().getStringExtra("info");

		getDisplayWidth();// 获取屏幕宽度
		findViewById();
		// This must follow both getDisplayWidth and findViewById, because it needs the measured
		// width and the godImageView reference.
		dealDefaultLogoAdpated();
		// cv is assigned inside the condition. A null result from subStrAndDecode takes the error
		// branch.
		if (!isEmpty(info) && (cv = subStrAndDecode(info)) != null) {
			confirtTipTextView.setText(Html.fromHtml("您将领取由  <font color='#FCFF89'>"
					+ cv.getAsString("genus_member_name") + "</font>  赠送的  <font color='#FCFF89'>"
					+ cv.getAsString("pb_num") + "</font>  " + coin));
		} else {
			Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
			// finish() does not end onCreate, so the lines below still run.
			finish();
		}
		
		storePinBiNetWork=new StorePinBiNetWork();
	}

	private void findViewById(){
		textView=(TextView) findViewById(R.id.textView);
		textView.setText("领"+coin);
		confirtTipTextView=(TextView) findViewById(R.id.confirtTipTextView);
		getPinBiButton=(Button) findViewById(R.id.getPinBiButton);
		cancelButton=(Button) findViewById(R.id.cancelButton);
		getPinBiButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		godImageView=(ImageView) findViewById(R.id.godImageView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getPinBiButton:{
			// This is the same extraction as in subStrAndDecode, but the value is sent as is,
			// without decrypting it.
			String info=this.info.split("&")[2].split("=")[1];

			Map<String, String> params=new HashMap<String, String>();
			params.put("key", this.getKey());
			params.put("info",info);
			
			// The dialog is closed in both the success and the error listener of commitData.
			loadingActivity.showDialog(context);
			commitData(params);
			break;
			}
		
		case R.id.cancelButton:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns null for a null string, or when any step throws and the catch absorbs it: fewer than
	 * three parts, a failed decryption or invalid JSON. Missing JSON keys become empty strings
	 * through optString.
	 */
	public ContentValues subStrAndDecode(String str){
		ContentValues values=null;
		if (str != null) {
			try {
				
				values = new ContentValues();
				String info=str.split("&")[2].split("=")[1];
				
				info=GYP_Encrypt.decryptCode(info, "YOUR_DECRYPT_KEY");

				JSONObject jo=new JSONObject(info);
				values.put("pb_num", jo.optString("pb_num"));
				values.put("send_memberid", jo.optString("send_memberid"));
				values.put("create_time", jo.optString("create_time"));
				values.put("send_member_name", jo.optString("send_member_name"));
				values.put("genus_member_name", jo.optString("genus_member_name"));
				return values;
			} catch (Exception e) {

			}
		}
		
		return null;
	}
	
	
	public void commitData(final Map<String, String> params) {
		// The request is added to the queue returned by SingleRequestQueue, and both response
		// listeners run on the main thread.
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				UrlManager.confirmGetPinBiUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();// 关闭加载框
						
						// loadData with code 1001 is expected to return ContentValues. A non-empty
						// error wins; otherwise only datas equal to "1" counts as success.
						ContentValues result=(ContentValues) storePinBiNetWork.loadData(1001, response);
						String error=result.getAsString("error");
						String datas=result.getAsString("datas");
						if(!isEmpty(error)){
							Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
						}else{
							if(datas.equals("1")){
								Toast.makeText(context, "领取"+coin+"成功", Toast.LENGTH_SHORT).show();

								//成功后进入领取成功界面

								Intent getPinBiIntent=new Intent(ConfirmGetPinBiActivity.this,GetPinBiSuccessActivity.class);
								startActivity(getPinBiIntent);
								ConfirmGetPinBiActivity.this.addActivityAnim();
								finish();
							}else{
								Toast.makeText(context, "领取"+coin+"失败", Toast.LENGTH_SHORT).show();

							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();// 关闭加载框
					}
				}) {
			// Supplies the POST form fields, key and info.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return params;
			}
		};

		requestQueue.add(stringRequest);
	}
	
	private void dealDefaultLogoAdpated(){
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) godImageView.getLayoutParams();
		linearParams1.width=LinearLayout.LayoutParams.MATCH_PARENT;
		// Keeps a 640:400 ratio with integer arithmetic, multiplying first. A width of 1080 gives
		// 1080*400/640 = 675 pixels.
		linearParams1.height= ( displayWidth * 400)/(640);

		godImageView.setLayoutParams(linearParams1);
	}
	
	private void getDisplayWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width in pixels comes from the default display metrics.
		displayWidth= dm.widthPixels;
	}
}
