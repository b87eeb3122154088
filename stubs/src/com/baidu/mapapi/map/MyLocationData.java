// Stand-in for the Baidu Map SDK (not served by any registry): the device position a map would show.
// The callers build it and never use it, and no map is drawn, so the builder keeps nothing.
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
