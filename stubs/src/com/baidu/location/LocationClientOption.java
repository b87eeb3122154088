// Stand-in for the Baidu Location SDK (not served by any registry): the callers' settings are
// accepted; LocationClient always reads the last known GPS, then network, position.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpanMillis) {
	}
}
