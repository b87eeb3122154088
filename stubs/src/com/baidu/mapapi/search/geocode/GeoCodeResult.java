// Stand-in for the Baidu Map search SDK (not served by any registry): result of an address -> position
// lookup. The app never makes one, so this stand-in never produces it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
