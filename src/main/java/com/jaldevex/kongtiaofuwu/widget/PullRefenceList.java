/*
 * Detects a pull-to-refresh gesture by watching raw touch events in dispatchTouchEvent without
 * consuming them, so ListView scrolling works as usual. A gesture counts only when it began with
 * the first row showing and ended at least PULL_DISTANCE lower. It then switches the header to the
 * refreshing text and calls the listener once. The caller must call onRefreshComplete before
 * another refresh can start.
 */
package com.jaldevex.kongtiaofuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-to-refresh header row at position 0 and a "load more" footer row. Both rows
 * are added once in the constructor, so they stay across calls to setAdapter.
 */
public class PullRefenceList extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_REFRESHING = "正在刷新…";
	private static final String TEXT_MORE = "加载更多";
	/**
	 * Compared with raw touch y values, so this distance is in pixels and is not scaled by
	 * density.
	 */
	private static final int PULL_DISTANCE = 60;

	private final TextView mHeader;
	private final TextView mFooter;
	private OnRefreshListener mRefreshListener;
	private boolean mRefreshing;
	private boolean mTracking;
	private float mStartY;

	public PullRefenceList(Context context) {
		this(context, null);
	}

	public PullRefenceList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10 dp converted to pixels, used as padding for both rows.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setText(TEXT_PULL);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(pad, pad, pad, pad);
		// Added as not selectable, so taps on the header produce no item click.
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setText(TEXT_MORE);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(pad, pad, pad, pad);
		addFooterView(mFooter, null, false);
	}

	public void hiddenFoot() {
		mFooter.setVisibility(View.GONE);
	}

	public void showFoot() {
		mFooter.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText(TEXT_PULL);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setFootOnClickListener(View.OnClickListener listener) {
		mFooter.setOnClickListener(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Position 0 is the header row, so a pull is tracked only when the list is at its top.
			mTracking = getFirstVisiblePosition() == 0;
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// mRefreshing blocks a second callback until onRefreshComplete resets it.
			if (mTracking && !mRefreshing && ev.getY() - mStartY >= PULL_DISTANCE) {
				mRefreshing = true;
				mHeader.setText(TEXT_REFRESHING);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}
			mTracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		// The event is always passed on, so the list still scrolls and handles clicks.
		return super.dispatchTouchEvent(ev);
	}
}
