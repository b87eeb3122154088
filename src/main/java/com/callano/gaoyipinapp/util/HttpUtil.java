/*
 * Network checks. isNetworkAvailable asks the ConnectivityManager whether any network is
 * connected, and HttpTest uses it to offer the system settings screen when none is. isOK probes a
 * fixed address with an empty POST and reports whether it answered with status 200.
 */
package com.callano.gaoyipinapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
	//判断是否成功
	public static boolean isOK(Context mContext) {
		// 取得默认的HttpClient
		HttpClient httpClient = new DefaultHttpClient();
		// This call blocks while the request runs. Any encoding, protocol or I/O error counts as
		// not OK, and the finally block shuts the connection manager down on every path, including
		// the early returns.
		try {
			HttpPost httpRequest = new HttpPost("http://www.shop.example/index.html");
			List<NameValuePair> params = new ArrayList<NameValuePair>();		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 请求HttpClient，取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return true;
			} else {
				return false;
			}
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
			return false;
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
			return false;
		} catch (IOException e) {			
			e.printStackTrace();
			return false;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	
	//网络连接测试
	public static void HttpTest(final Activity mActivity){
		// Nothing is shown when a network is connected.
		if(!isNetworkAvailable(mActivity)){
			AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
			dialog.setTitle("提示");
			dialog.setMessage("网络连接失败，是否打开设置面板？");
			dialog.setButton("确定", new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 跳转到系统设置界面
					Intent intent = new Intent(Settings.ACTION_SETTINGS);				
					// Request code 0 is what the activity's onActivityResult receives when the
					// user comes back from settings.
					mActivity.startActivityForResult(intent, 0);	
					dialog.dismiss();
				}
			});
			dialog.setButton2("取消", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();		
			
		}
		
	}
	
	//判断是否有网络
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or a null network list counts as no network. The first network found in
		// CONNECTED state returns true.
		if(cm != null){
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {                       
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {      
						return true;                                     
					} 
				}
			}
		}
		return false;
	}
	
	
}
