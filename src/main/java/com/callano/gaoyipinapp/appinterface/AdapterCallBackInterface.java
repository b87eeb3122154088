/*
 * Declares a single callback method that receives a view's id.
 */
package com.callano.gaoyipinapp.appinterface;

public interface AdapterCallBackInterface {

	public void ViewCallBack(int viewId);
}
