/*
 * Receives ListThread's result on that worker thread, not the UI thread.
 */
package com.callano.gaoyipinapp.base.net;

public interface OnThreadListListioner {
	void threadCallBack(Object ob);
}
