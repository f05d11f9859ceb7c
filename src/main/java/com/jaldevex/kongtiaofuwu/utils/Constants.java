package com.jaldevex.kongtiaofuwu.utils;

/** Keys of the outside SDKs. The map and ad services are stand-ins here, so these are unset. */
public class Constants {
	public static final String MAP_KEY = "MAP_KEY_PLACEHOLDER";
	public static final String GDAPPId = "GDT_APP_ID_PLACEHOLDER";
	public static final String BannerPosId = "GDT_BANNER_POS_ID_PLACEHOLDER";
}
