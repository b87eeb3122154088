/*
 * Sends no request and ignores its parameters; commitData returns a new ContentValues holding only
 * the flag value 259.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;

import java.util.List;

import org.apache.http.NameValuePair;

public class ALiPayKeysNetWork extends ThreadBaseNetWork {

	@Override
	public ContentValues commitData(List<NameValuePair> parms) {
		ContentValues result_cv = null;
		try {
			result_cv = new ContentValues();
			result_cv.put("flag", 259);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result_cv;
	}
	
}
