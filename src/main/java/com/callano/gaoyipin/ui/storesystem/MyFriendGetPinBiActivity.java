/*
 * Shows a QR code built from text the server returns and keeps it fresh. The state extra picks one
 * of two endpoints and the parse flag that goes with it. sendData posts the request, turns the
 * reply into a string, and haveErWeiMa draws the code at 250 dp. A Timer posts message 1000 every
 * 60 s, and the handler re-runs getData on the UI thread. Tapping the image refreshes the code at
 * once and restarts the countdown, while the back key, the back button and onDestroy cancel the
 * timer.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.callano.gaoyipinapp.network.MyFriendGetPinBiNetwork;
import com.callano.gaoyipinapp.util.CreateEncoding;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyFriendGetPinBiActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{  //领取的二维码
	private Context context=this;
	/**
	 * The Handler is created with the activity on the UI thread, so messages posted from the timer
	 * thread are handled there.
	 */
	private Handler handler=new Handler(this);
	private ImageView erWeiMaImageView;
	private RequestQueue CustomerQueue;
	private MyFriendGetPinBiNetwork myFriendGetPinBiNetwork;
	private TextView textView1;
	/**
	 * upData replaces this timer, because a cancelled Timer cannot schedule new tasks.
	 */
	private Timer timer=new Timer(true);
	private String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriendgetpinbi);
		setTitle("生成二维码");
		findViewById();
		 // A state of "1" or "2" selects the endpoint in getData; any other value sends no request
		 // and leaves the image empty.
		 state=getIntent().getStringExtra("state");
		getData();
		upData();
	}
	
	private void getData(){
		if("1".equals(state)){   //门店自己生成的二维码
			Map<String,String>params=new HashMap<String,String>();
			params.put("key", getKey());
			// The flag, 1000 or 1001, goes through to loadData so the parser knows which reply it
			// is reading.
			sendData(1000, UrlManager.storeGetMoneyPinBiUrl,params);
		}else if("2".equals(state)){   //我的朋友二维码
			Map<String,String>params=new HashMap<String,String>();
			params.put("key", getKey());
			sendData(1001, UrlManager.myFriendErWeiMa,params);
		}
	}
	
	private void findViewById(){
		myFriendGetPinBiNetwork=new MyFriendGetPinBiNetwork();
		erWeiMaImageView=(ImageView) findViewById(R.id.erWeiMaImageView);
		erWeiMaImageView.setOnClickListener(this);
		textView1=(TextView) findViewById(R.id.textView1);
		textView1.setText("扫码送我"+coin+"吧^^");
	}
	
	public void sendData(final int flag,String url,final Map<String,String>params){
		loadingActivity.showDialog(this);
		CustomerQueue=SingleRequestQueue.getRequestQueue(this);
		final StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The reply is parsed according to its flag, then StoreDealJsonUtil turns it into
				// the text to encode; an empty result keeps the current image.
				ContentValues cv=(ContentValues) myFriendGetPinBiNetwork.loadData(flag, response);
				String str=StoreDealJsonUtil.dealJsonBack(context, cv);
				if(!isEmpty(str)){
					haveErWeiMa(str);
				}
				// The dialog closes whether or not a code was produced.
				loadingActivity.cancelDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MyFriendGetPinBiActivity.this, "加载失败，请检查网络！", Toast.LENGTH_SHORT).show();
				loadingActivity.cancelDialog();
			}
		}){
			// 设置POST参数值
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
	
		};
		CustomerQueue.add(stringRequest);
	}
	
	private void haveErWeiMa(String str){     //url 需要生成二维码的链接
		try{
			// The 250 dp side is converted to pixels for this screen; if encoding throws, the
			// previous image stays in place.
			Bitmap qrCodeBitmap = CreateEncoding.createQRCode(str,DensityUtil.dip2px(this, 250)); //二维码生成函数
			erWeiMaImageView.setImageBitmap(qrCodeBitmap);
		}catch(Exception ex){
			
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1000 is the one the timer posts, so each tick re-runs getData here on the UI
		// thread.
		case 1000:
			getData();
			break;

		default:
			break;
		}		
		return false;
	}
	
	public void upData(){
		// The task runs on the timer's background thread, so it only posts a message and leaves
		// the views alone.
		TimerTask task=new TimerTask() {
			@Override
			public void run() {
			   try{
				  if(handler!=null){
					 handler.sendEmptyMessage(1000);
				  }else{
					 timer.cancel();
				  }
			   }catch(Exception e){
				
			   }
				
			}
		};
		try{
			// Cancelling first keeps only one refresh schedule active when onClick calls upData
			// again.
			timer.cancel();
		}catch(Exception e){}
		timer=new Timer(true);
		// The first refresh fires 60 s after scheduling, then every 60 s after that.
		timer.schedule(task, 60000, 60000);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Leaving with the back key stops further refreshes, as backOnClick and onDestroy also do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				timer.cancel();
			}catch(Exception e){}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void backOnClick(View view) {
		super.backOnClick(view);
		try{
			timer.cancel();
		}catch(Exception e){}
		
	}
	@Override
	protected void onDestroy() {
		try{
			timer.cancel();
		}catch(Exception e){}
		// Refresh messages already posted are removed too, so none reach getData after the
		// activity is destroyed.
		handler.removeMessages(1000);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erWeiMaImageView:
			// Tapping the code fetches a new one at once and restarts the 60 s countdown.
			getData();
			upData();
			break;

		default:
			break;
		}
	}
}
