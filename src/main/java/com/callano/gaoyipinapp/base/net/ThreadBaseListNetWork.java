/*
 * Base for list requests run by ListThread, returning an untyped Object.
 */
package com.callano.gaoyipinapp.base.net;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class ThreadBaseListNetWork extends BaseNetwork{

	public abstract Object commitData(List<NameValuePair> parms);
}
