/*
 * Runs a ThreadBaseListNetWork call on its own thread and passes the returned object to the
 * OnThreadListListioner.
 */
package com.callano.gaoyipinapp.base.net;

import java.util.List;

import org.apache.http.NameValuePair;

public class ListThread extends Thread{
	private ThreadBaseListNetWork threadBaseNetWork;
	private List<NameValuePair> parms;
	private OnThreadListListioner onThreadListListioner;
	/**
	 * Stores the listener that run() calls; it must be set before start(), and the callback runs
	 * on this worker thread.
	 */
	public void setOnCommitThreadListioner(OnThreadListListioner onThreadListListioner) {
		this.onThreadListListioner = onThreadListListioner;
	}
	public ListThread(ThreadBaseListNetWork threadBaseNetWork,List<NameValuePair> parms) {
		this.threadBaseNetWork = threadBaseNetWork;
		this.parms = parms;
	}
	@Override
	public void run() {
		super.run();
		Object ob = threadBaseNetWork.commitData(parms);
		onThreadListListioner.threadCallBack(ob);
	}

}
