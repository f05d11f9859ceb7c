package com.jaldevex.kongtiaofuwu.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Util {
	public static boolean isOnline(Context context) {
		return NetStateUtil.isConnectivityAvailable(context);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Sizes the view square to a quarter of the screen's width (four to a row). */
	public static void measureSize(Context context, View v) {
		size(context, v, 4);
	}

	/** Sizes the view square to a third of the screen's width (three to a row). */
	public static void measureSize2(Context context, View v) {
		size(context, v, 3);
	}

	/** Sizes the view square to half the screen's width (two to a row). */
	public static void measureSize3(Context context, View v) {
		size(context, v, 2);
	}

	private static void size(Context context, View v, int perRow) {
		int side = context.getResources().getDisplayMetrics().widthPixels / perRow;
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(side, side);
		}
		lp.width = side;
		lp.height = side;
		v.setLayoutParams(lp);
	}
}
