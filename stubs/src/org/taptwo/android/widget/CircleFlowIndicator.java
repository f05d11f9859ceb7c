package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ViewFlow library's CircleFlowIndicator (not the original library): draws one
 * small circle per item of the ViewFlow it is set on, the current one in white and the others in
 * grey. The ViewFlow tells it the count and the position.
 */
public class CircleFlowIndicator extends View {
	private static final int ACTIVE_COLOR = 0xFFFFFFFF;
	private static final int INACTIVE_COLOR = 0xFF888888;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private int mCount;
	private int mPosition;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mSpacing = 6 * density;
		mPaint.setStyle(Paint.Style.FILL);
	}

	/** Called by ViewFlow whenever its item count or position changes. */
	void update(int count, int position) {
		boolean resize = count != mCount;
		mCount = count;
		mPosition = position;
		if (resize) {
			requestLayout();
		}
		invalidate();
	}

	private float contentWidth() {
		return mCount <= 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
		int h = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float x = getPaddingLeft() + (innerWidth - contentWidth()) / 2 + mRadius;
		float y = getPaddingTop() + innerHeight / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mPosition ? ACTIVE_COLOR : INACTIVE_COLOR);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpacing;
		}
	}
}
