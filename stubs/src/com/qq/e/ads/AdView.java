package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Tencent GDT ad SDK's AdView (not the real SDK): an empty view of no size that
 * never has an ad; each fetchAd() later tells the listener onNoAd() on the UI thread.
 */
public class AdView extends View {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/** Posts onNoAd() to the listener that is set when the post runs. */
	public void fetchAd(AdRequest request) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onNoAd();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
