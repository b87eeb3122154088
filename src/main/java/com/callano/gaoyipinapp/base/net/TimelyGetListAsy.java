/*
 * Follows the same AsyncTask flow as GetListAsy: an AsyBaseNetWork's getData runs off the main
 * thread and its result reaches the listener in onPostExecute.
 */
package com.callano.gaoyipinapp.base.net;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class TimelyGetListAsy extends AsyncTask<Object, Object, Object> {

	private OnGetListAsyListioner onGetListAsyListioner;
	private List<NameValuePair> paramsList;
	private AsyBaseNetWork listChildBaseNetWork;
	public void setOnGetListAsyListioner(OnGetListAsyListioner onGetListAsyListioner) {
		this.onGetListAsyListioner = onGetListAsyListioner;
	}
	public TimelyGetListAsy(List<NameValuePair> paramsList,AsyBaseNetWork listChildBaseNetWork) {
		this.paramsList = paramsList;
		this.listChildBaseNetWork = listChildBaseNetWork;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Arguments given to execute() are ignored; only the constructor's list is sent, and the
		// listener must already be set.
		Object ob = listChildBaseNetWork.getData(paramsList);
		return ob;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		onGetListAsyListioner.asyCallBack(result);
	}

}
