/*
 * Receives GetListAsy and TimelyGetListAsy results on the main thread.
 */
package com.callano.gaoyipinapp.base.net;

public interface OnGetListAsyListioner {
	public void asyCallBack(Object ob);
}
