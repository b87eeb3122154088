/*
 * Checks for a newer app build and offers to download it. checkUpdate starts a worker thread that
 * reads the server's version code, apk name and download URL from a JSON response. It then posts a
 * runnable to the handler, which reads the installed versionCode and shows the update dialog only
 * when the server's number is higher. Choosing to update starts UpdateService; downUrl and apkName
 * are static, so they can be read without this instance.
 */
package com.callano.gaoyipinapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarafen.hp.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	private Context context;
	private String strUrl = UrlManager.updateUrl;
	private int serviceVersion;
	private int localVersion;
	/**
	 * Set by getServiceVersion only after a successful response; until then both static fields are
	 * null.
	 */
	public static String downUrl;
	public static String apkName;
	/**
	 * The no-argument Handler binds to the constructing thread's looper, so the manager must be
	 * created on a looper thread for the dialog to show there.
	 */
	private Handler handler = new Handler() {
	};
	private Runnable r = new Runnable() {
		@Override
		public void run() {
			getLocalVersion(); // 获得的是本地版本
			if (ifUpdate()) {
				showUpdateDialog();
			}
		};
	};

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		new LoadThrea().start();
	}

	/**
	 * 判断是否需要更新
	 */
	private boolean ifUpdate() {
		// Example: an installed version 12 with a server version of 13 returns true. A failed
		// request leaves serviceVersion at 0, so no dialog appears.
		return localVersion < serviceVersion ? true : false;
	}

	/**
	 * 获得程序当前版本
	 */
	private void getLocalVersion() {
		try {
			// If the package lookup fails, localVersion stays at 0, and any positive server
			// version then counts as newer.
			localVersion = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getDownUrl() {
		return downUrl;
	}

	/**
	 * 获得服务器版本
	 */
	private void getServiceVersion() {
		HttpGet httpRequest = new HttpGet(strUrl);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// 设置超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				JSONObject jo = new JSONObject(strResult);
				// The JSON must contain datas.downloadInfo with versionCode, apkName and
				// downloadUrl; a missing key throws JSONException, which is only logged.
				JSONObject jo2 = jo.getJSONObject("datas").getJSONObject(
						"downloadInfo");
				String version = jo2.getString("versionCode");
				Log.i("update", "获取到的服务器版本：" + version);
				// An empty or literal "null" version string counts as 0, meaning no update. Any
				// other text that is not a number makes parseInt throw NumberFormatException,
				// which none of these catch blocks handles.
				if (!"".equals(version) && !"null".equals(version)
						&& version != null) {
					serviceVersion = Integer.parseInt(version);
				} else {
					serviceVersion = 0;
				}
				apkName = jo2.getString("apkName");
				downUrl = jo2.getString("downloadUrl");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down whether the request succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 需要升级的话弹出更新dialog
	 */
	private void showUpdateDialog() {
		final MyAlertDialog md = new MyAlertDialog(context);
		md.setTitle("应用版本");
		TextView dialogMessage = (TextView) md.findViewById(R.id.contentTv);
		dialogMessage.setVisibility(View.VISIBLE);
		dialogMessage.setText("发现新版本，是否更新？");
		// The button set by setConfirmText is labelled "取消" and only closes the dialog; the one
		// set by setCancelText below is labelled "确定" and starts the download.
		md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();

		md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				md.dismiss();
				Intent intent = new Intent(context, UpdateService.class);
				context.startService(intent);
			}
		});
		md.show();
	}

	/**
	 * 在线程中获取服务器端的版本信息，再通过handler回到主线程处理
	 */
	private class LoadThrea extends Thread {
		@Override
		public void run() {
			super.run();
			// The version is fetched on this worker thread, while the comparison and dialog run on
			// the handler's thread after the fetch returns.
			getServiceVersion();
			handler.post(r);
		}
	}

}
