/*
 * Passes error and warning messages, with an optional throwable, straight to the Android log under
 * the caller's tag.
 */
package com.jaldevex.kongtiaofuwu.utils;

/** The app's log. */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, msg, tr);
	}
}
