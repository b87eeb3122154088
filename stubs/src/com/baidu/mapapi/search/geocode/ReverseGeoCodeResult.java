// Stand-in for the Baidu Map search SDK (not served by any registry): result of a position -> address
// lookup; getAddressDetail() gives the city and district read from the geocoder's answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	AddressComponent address;

	public AddressComponent getAddressDetail() {
		return address;
	}

	public static class AddressComponent {
		public String city;
		public String district;
	}
}
