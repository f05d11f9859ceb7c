package com.qq.e.ads;

/** Stand-in for the Tencent GDT ad SDK's AdListener (not the real SDK): banner ad events. */
public interface AdListener {
	void onNoAd();

	void onBannerClosed();

	void onAdReceiv();
}
