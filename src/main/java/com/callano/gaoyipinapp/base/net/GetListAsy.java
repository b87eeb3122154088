/*
 * Runs an AsyBaseNetWork request through AsyncTask: doInBackground calls getData with the
 * constructor's parameter list off the main thread, and onPostExecute passes the returned object
 * to the listener on the main thread.
 */
package com.callano.gaoyipinapp.base.net;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetListAsy extends AsyncTask<Object, Object, Object> {

	private OnGetListAsyListioner onGetListAsyListioner;
	private List<NameValuePair> paramsList;
	private AsyBaseNetWork listChildBaseNetWork;
	public void setOnGetListAsyListioner(OnGetListAsyListioner onGetListAsyListioner) {
		this.onGetListAsyListioner = onGetListAsyListioner;
	}
	public GetListAsy(List<NameValuePair> paramsList,AsyBaseNetWork listChildBaseNetWork) {
		this.paramsList = paramsList;
		this.listChildBaseNetWork = listChildBaseNetWork;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Any arguments given to execute() are ignored; only the list stored by the constructor is
		// sent.
		Object ob = listChildBaseNetWork.getData(paramsList);
		return ob;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// setOnGetListAsyListioner must be called before execute(), as this is the only place the
		// listener is used.
		onGetListAsyListioner.asyCallBack(result);
	}

}
