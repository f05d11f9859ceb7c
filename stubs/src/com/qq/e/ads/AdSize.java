package com.qq.e.ads;

/** Stand-in for the Tencent GDT ad SDK's AdSize (not the real SDK): the banner size only. */
public enum AdSize {
	BANNER
}
