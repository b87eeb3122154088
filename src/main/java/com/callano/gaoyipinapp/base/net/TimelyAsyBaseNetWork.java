/*
 * Holds a page count and a total count for paged requests, alongside an abstract getData that
 * takes the request parameters together with an android Handler for the subclass to use.
 */
package com.callano.gaoyipinapp.base.net;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class TimelyAsyBaseNetWork extends BaseNetwork{
	private final int TimelyAsyCallBackFlag = 0xffff00ff;
	private int pageCount;
	private int totalcount;
/**
 * 设置页数
 * @param pageCount
 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	/**
	 * 取得页数
	 * @return
	 */
	public int getPageCunt() {
		// Returns the value last passed to setPageCount, or 0 if it was never set.
		return pageCount;
	}
	/**
	 * 设置总数
	 * @param totalcount
	 */
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	/**
	 * 取得总数
	 * @return
	 */
	public int gettotalcount() {
		// Returns the value last passed to setTotalcount, or 0 if it was never set.
		return totalcount;
	}
/**
 * 网络请求得到数据
 * @param params
 * @return
 */
	public abstract Object getData(List<NameValuePair> params,Handler timelyAsyHandler);
}
