/*
 * Performs one blocking form POST per call with a new HttpClient, which is shut down in finally
 * whether the request succeeds or fails. Because execute can block up to the timeouts, calls
 * belong off the Android main thread, where network access throws.
 */
package com.callano.gaoyipinapp.base.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求基类：以表单 POST 提交参数（UTF-8），HTTP 200 时返回响应正文，
 * 其他状态码或请求出错（连接、超时等）时返回 null。
 */
public class BaseNetwork {

	public String commonRequest(String url, List<NameValuePair> params) {
		String jsonData = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(url);
			// A null params list is replaced with an empty one, so the request body is still a
			// valid, empty form.
			if (params == null) {
				params = new ArrayList<NameValuePair>();
			}
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 设置超时
			httpClient.getParams().setParameter("http.socket.timeout", 15000);
			// The socket timeout of 15000 ms limits the wait for data, and the connection timeout
			// of 10000 ms limits connecting. Both are set before execute so they apply to this
			// request.
			httpClient.getParams().setParameter("http.connection.timeout", 10000);
			HttpResponse httpResponse = httpClient.execute(request);
			// Any other status leaves jsonData null. A null result therefore means either an
			// exception or a non-200 answer, and the caller cannot tell which.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				jsonData = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down in finally releases the connection on every path, including after an
			// exception.
			httpClient.getConnectionManager().shutdown();
		}
		return jsonData;
	}
}
