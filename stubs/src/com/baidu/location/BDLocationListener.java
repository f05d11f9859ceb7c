package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (not the real SDK): what a
 * LocationClient reports its fixes to.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
