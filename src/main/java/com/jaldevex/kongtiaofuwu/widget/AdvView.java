/*
 * Keeps one Adv next to the image so a click handler can read the ad back from the view itself;
 * setData and getData only store and return the field and do not change what is drawn.
 */
package com.jaldevex.kongtiaofuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaldevex.kongtiaofuwu.protocol.result.Adv;

/** An image view that keeps the ad it shows. */
public class AdvView extends ImageView {
	private Adv mData;

	public AdvView(Context context) {
		super(context);
	}

	public AdvView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Adv data) {
		mData = data;
	}

	public Adv getData() {
		return mData;
	}
}
