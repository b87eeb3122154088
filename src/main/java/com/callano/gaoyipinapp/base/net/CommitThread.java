/*
 * Runs a ThreadBaseNetWork submission on its own thread: run() passes the constructor's parameters
 * to commitData and hands the returned ContentValues to the listener.
 */
package com.callano.gaoyipinapp.base.net;

import android.content.ContentValues;

import java.util.List;

import org.apache.http.NameValuePair;

public class CommitThread extends Thread{
	private ThreadBaseNetWork threadBaseNetWork;
	private List<NameValuePair> parms;
	private OnCommitThreadListioner onCommitThreadListioner = null;
	public void setOnCommitThreadListioner(OnCommitThreadListioner onCommitThreadListioner) {
		this.onCommitThreadListioner = onCommitThreadListioner;
	}
	public CommitThread(ThreadBaseNetWork threadBaseNetWork,List<NameValuePair> parms) {
		this.threadBaseNetWork = threadBaseNetWork;
		this.parms = parms;
	}
	@Override
	public void run() {
		super.run();
		ContentValues result = threadBaseNetWork.commitData(parms);
		// The listener must be set before start(), and it is called on this worker thread, not the
		// UI thread.
		onCommitThreadListioner.commitThreadCallBack(result);
	}

}
