/*
 * Parses the responses of four pay-password requests. paraseData picks a parser by request type
 * code. Each parser returns either the response's "datas" object or the whole response object, and
 * gives null for an empty or unparseable body. Only the binding-check parser also updates the
 * public hasmore flag.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPasswordNetwork extends VolleyBaseNetWork {

	/**
	 * Request type codes dispatched in paraseData. Any other code leaves jo null, so null is
	 * returned.
	 */
	private final int ifSetBinding = 1000;
	private final int getYanzhengma = 2000;
	private final int submitPassword = 3000;
	private final int submitState = 4000;

	/**
	 * Written only when an ifSetBinding response is parsed. It keeps its last value across other
	 * request types.
	 */
	public boolean hasmore = false;

	@Override
	public Object paraseData(int requestType, String Str) {
		JSONObject jo = null;
		switch (requestType) {
		case ifSetBinding:
			jo = ifSetBinding(Str);
			break;
		case getYanzhengma:
			jo = getYanzhengma(Str);
			break;
		case submitPassword:
			jo = submitPassword(Str);
			break;
		case submitState:
			jo = submitState(Str);
			break;
		}
		return jo;
	}

	/**
	 * optJSONObject returns null when "datas" is missing or is not an object, so null can also
	 * mean an unexpected payload.
	 */
	private JSONObject ifSetBinding(String Str) {
		JSONObject datasJSONObject = null;
		if (!NormalUtil.isEmpty(Str)) {
			try {
				JSONObject jo = new JSONObject(Str);
				hasmore = jo.optBoolean("hasmore");
				datasJSONObject = jo.optJSONObject("datas");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datasJSONObject;
	}

	private JSONObject getYanzhengma(String Str) {
		JSONObject datasJSONObject = null;
		if (!NormalUtil.isEmpty(Str)) {
			try {
				JSONObject jo = new JSONObject(Str);
				datasJSONObject = jo.optJSONObject("datas");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datasJSONObject;
	}

	private JSONObject submitPassword(String Str) {
		JSONObject datasJSONObject = null;
		if (!NormalUtil.isEmpty(Str)) {
			try {
				JSONObject jo = new JSONObject(Str);
				datasJSONObject = jo.optJSONObject("datas");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datasJSONObject;
	}

	/**
	 * Unlike the other parsers, this one returns the whole parsed response rather than its "datas"
	 * object.
	 */
	private JSONObject submitState(String Str) {
		JSONObject datasJSONObject = null;
		if (!NormalUtil.isEmpty(Str)) {
			try {
				JSONObject jo = new JSONObject(Str);
				datasJSONObject = jo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datasJSONObject;
	}

}
