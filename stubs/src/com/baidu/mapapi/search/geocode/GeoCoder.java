// Stand-in for the Baidu Map search SDK (not served by any registry): reverse geocoding asks
// http://api.map.baidu.com/geocoder/v2/?location=<lat>,<lng>&output=json (the hosts file sends that
// name to the stand-in shop server) on a background thread, reads
// {"status":0,"result":{"addressComponent":{"city":..,"district":..}}} and calls
// onGetReverseGeoCodeResult on the main looper. A failed request or a non-zero status gives a result
// whose error is not NO_ERROR.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = lookUp(option);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}.start();
		return true;
	}

	private static ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		try {
			URL url = new URL("http://api.map.baidu.com/geocoder/v2/?location=" + option.location.latitude + ","
					+ option.location.longitude + "&output=json");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			} finally {
				conn.disconnect();
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			if (json.optInt("status", -1) == 0) {
				JSONObject component = json.getJSONObject("result").getJSONObject("addressComponent");
				result.address = new ReverseGeoCodeResult.AddressComponent();
				result.address.city = component.optString("city");
				result.address.district = component.optString("district");
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		} catch (Exception e) {
			result.error = SearchResult.ERRORNO.NETWORK_ERROR;
		}
		return result;
	}
}
