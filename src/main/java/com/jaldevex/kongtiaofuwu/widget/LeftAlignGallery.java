/*
 * Builds one child view per adapter item inside a single horizontal LinearLayout that this scroll
 * view holds. setAdapter swaps the data observer and rebuilds the row, and every later data change
 * rebuilds the whole row through fill. setSelection records a pending position. It is applied at
 * once when no layout is pending, or otherwise after the next onLayout, when the children have
 * real positions.
 */
package com.jaldevex.kongtiaofuwu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontal strip of adapter items that starts at the left. */
public class LeftAlignGallery extends HorizontalScrollView {

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	private final LinearLayout mRow;
	private Adapter mAdapter;
	private IOnItemClickListener mListener;
	/**
	 * -1 means no position is waiting to be scrolled into view.
	 */
	private int mPendingSelection = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public LeftAlignGallery(Context context) {
		this(context, null);
	}

	public LeftAlignGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(Adapter adapter) {
		// Unregistering first stops the old adapter's changes from rebuilding this row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void setOnItemClickListener(IOnItemClickListener listener) {
		mListener = listener;
	}

	/** Scrolls so that the item at position is in view. */
	public void setSelection(int position) {
		mPendingSelection = position;
		// While a layout is pending, the children's left and right values are stale, so the scroll
		// waits for onLayout.
		if (!isLayoutRequested() && !mRow.isLayoutRequested()) {
			scrollToSelection();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollToSelection();
	}

	private void scrollToSelection() {
		if (mPendingSelection < 0 || mPendingSelection >= mRow.getChildCount()) {
			return;
		}
		View child = mRow.getChildAt(mPendingSelection);
		// Cleared before scrolling so a later layout pass does not scroll to it again.
		mPendingSelection = -1;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Scrolls only as far as needed: a child cut off on the left is aligned to the left edge,
		// and one cut off on the right is aligned to the right edge. Example: width 300, scrollX
		// 0, child from 250 to 400 scrolls to 100.
		if (child.getLeft() < getScrollX()) {
			scrollTo(child.getLeft(), 0);
		} else if (child.getRight() > getScrollX() + width) {
			scrollTo(child.getRight() - width, 0);
		}
	}

	private void fill() {
		mRow.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No view is reused, because every rebuild passes null as the convert view.
			View v = mAdapter.getView(i, null, mRow);
			// Copied into a final local so each click listener reports its own index.
			final int position = i;
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			mRow.addView(v);
		}
	}
}
