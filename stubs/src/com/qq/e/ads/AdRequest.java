package com.qq.e.ads;

/**
 * Stand-in for the Tencent GDT ad SDK's AdRequest (not the real SDK): its settings are accepted
 * and ignored, since the stand-in AdView never has an ad.
 */
public class AdRequest {

	public void setTestAd(boolean testAd) {
	}

	public void setShowCloseBtn(boolean showCloseBtn) {
	}

	public void setRefresh(int seconds) {
	}
}
