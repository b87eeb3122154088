package com.callano.gaoyipinapp.base.net;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base for sources run by GetListAsy. Subclasses may store paging counts here for callers to read
 * after getData returns.
 */
public abstract class AsyBaseNetWork extends BaseNetwork{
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
		return totalcount;
	}
/**
 * 网络请求得到数据
 * @param params
 * @return
 */
	public abstract Object getData(List<NameValuePair> params);
}
