package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not the real SDK): only the scan
 * span, the time in ms between repeated reports, is kept; the other settings are accepted and
 * ignored.
 */
public class LocationClientOption {
	int scanSpan;

	public void setPriority(int priority) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
