/*
 * Exposes code, hasmore and page_total through getters, and its paraseData returns null for every
 * flag and every response.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;

public class O2OShopperOrderListNetWork extends VolleyBaseNetWork {

	private String code;
	private boolean hasmore;
	private int page_total;

	public String getCode() {
		return code;
	}

	public boolean getHasmore() {
		return hasmore;
	}

	public int getPage_total() {
		return page_total;
	}

	@Override
	public Object paraseData(int flag, String response) {
		return null;
	}
}
