package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not the real SDK): a device stand-in that
 * reports, on the UI thread, a position and city taken from the app's default shared preferences
 * (string keys "location_latitude", "location_longitude", "location_city"; by default 22.543,
 * 114.057, "深圳市"). It reports on start(), on requestLocation() while started, and again every
 * scan span ms while started; stop() drops the pending reports.
 */
@SuppressWarnings("deprecation")
public class LocationClient {
	private static final double DEFAULT_LATITUDE = 22.543;
	private static final double DEFAULT_LONGITUDE = 114.057;
	private static final String DEFAULT_CITY = "深圳市";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	/** A report that schedules the next one every scan span ms. */
	private final Runnable mRepeatingReport = new Runnable() {
		@Override
		public void run() {
			report();
			if (mStarted && mOption.scanSpan > 0) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	/** A single report asked for with requestLocation(). */
	private final Runnable mSingleReport = new Runnable() {
		@Override
		public void run() {
			report();
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setAK(String key) {
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mRepeatingReport);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mRepeatingReport);
		mHandler.removeCallbacks(mSingleReport);
	}

	public void requestLocation() {
		if (mStarted) {
			mHandler.post(mSingleReport);
		}
	}

	private void report() {
		if (!mStarted) {
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		BDLocation location = new BDLocation(
				readDouble(prefs, "location_latitude", DEFAULT_LATITUDE),
				readDouble(prefs, "location_longitude", DEFAULT_LONGITUDE),
				prefs.getString("location_city", DEFAULT_CITY));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private static double readDouble(SharedPreferences prefs, String key, double fallback) {
		String value = prefs.getString(key, null);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
