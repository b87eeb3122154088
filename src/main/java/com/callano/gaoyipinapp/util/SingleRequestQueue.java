/*
 * Lazily creates one Volley RequestQueue under a class lock and returns that same queue to every
 * caller.
 */
package com.callano.gaoyipinapp.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列。
 */
public class SingleRequestQueue {

	private static RequestQueue requestQueue;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			// Built on the application context so the process-wide queue does not keep the first
			// caller's context alive.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}
}
