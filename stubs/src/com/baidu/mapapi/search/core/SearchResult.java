// Stand-in for the Baidu Map search SDK (not served by any registry): base of search results;
// error is NO_ERROR when the lookup succeeded.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
