/*
 * Base for submissions run by CommitThread; commitData reports the outcome as ContentValues.
 */
package com.callano.gaoyipinapp.base.net;

import android.content.ContentValues;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class ThreadBaseNetWork extends BaseNetwork{

	public abstract ContentValues commitData(List<NameValuePair> parms);
}
