/*
 * Fetches a QR payload from the server for the coin amount passed in the "PinBiNum" intent extra
 * and shows it as a QR image. onCreate reads the extra, shows the loading dialog and calls
 * sendData. sendData posts the key and pbnum through the shared Volley queue. The response is
 * parsed by storePinBiNetWork and StoreDealJsonUtil, and a non-empty result is drawn by
 * haveErWeiMa. Tapping the image repeats the request and replaces the code.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.StorePinBiNetWork;
import com.callano.gaoyipinapp.util.CreateEncoding;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

public class ScanCodeGetPinBiActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private ImageView erweimaImageView;
	private TextView textView, textView1;
	private StorePinBiNetWork storePinBiNetWork;
	private String numStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scancodegetpinbi);
		storePinBiNetWork = new StorePinBiNetWork();
		findViewById();
		// numStr must be set before sendData, because getParams builds the POST body from it when
		// Volley sends the request.
		numStr = getIntent().getStringExtra("PinBiNum");
		loadingActivity.showDialog(context);
		sendData();
	}

	/**
	 * Encodes url into a QR bitmap sized from 200dp, so it stays the same physical size across
	 * screen densities. If encoding fails, the previous image is kept.
	 */
	public void haveErWeiMa(String url) {
		try {
			erweimaImageView.setImageBitmap(CreateEncoding.createQRCode(url,
					DensityUtil.dip2px(context, 200)));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No-argument overload, separate from Activity.findViewById(int), which it calls to bind the
	 * views, set the coin-based captions and make the QR image tappable.
	 */
	private void findViewById() {
		erweimaImageView = (ImageView) findViewById(R.id.erweimaImageView);
		textView = (TextView) findViewById(R.id.textView);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView.setText("扫码领" + coin + "");
		textView1.setText("扫一扫，一大波" + coin + "向你来袭");
		erweimaImageView.setOnClickListener(this);
	}

	private RequestQueue CustomerQueue;

	// 请求二维码内容并显示
	public void sendData() {
		CustomerQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				UrlManager.clerkSendPinBiUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ContentValues cv = (ContentValues) storePinBiNetWork.loadData(1000, response);
						String str = StoreDealJsonUtil.dealJsonBack(context, cv);
						// An empty result leaves the current QR image in place.
						if (!isEmpty(str)) {
							haveErWeiMa(str);
						}
						// Both listeners close the loading dialog, so it is dismissed after a
						// response and after a failure alike.
						loadingActivity.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT)
								.show();
						loadingActivity.cancelDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley sends these pairs as the form body of the POST.
				Map<String, String> params = new HashMap<String, String>();
				params.put("key", getKey());
				params.put("pbnum", numStr);
				return params;
			}
		};
		CustomerQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erweimaImageView:
			loadingActivity.showDialog(context);
			sendData();
			break;
		default:
			break;
		}
	}
}
