package com.jaldevex.kongtiaofuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that can stop intercepting touches, so that a child (the ad carousel) can take
 * sideways swipes.
 */
public class HeadlineScrollView extends ScrollView {
	private boolean mScrollDisable;

	public HeadlineScrollView(Context context) {
		super(context);
	}

	public HeadlineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** While disabled, touches are not intercepted; (null, false) enables scrolling again. */
	public void setScrollDisable(View v, boolean disable) {
		mScrollDisable = disable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mScrollDisable) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
