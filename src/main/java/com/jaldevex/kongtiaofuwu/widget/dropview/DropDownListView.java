/*
 * Wraps a ListView in a PopupWindow. The setters pass the size, adapter, animation style,
 * background and item click listener straight to the popup or the list. The constructor sets no
 * size, so callers set one with setViewAttribute before showing the popup.
 */
package com.jaldevex.kongtiaofuwu.widget.dropview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaldevex.kongtiaofuwu.R;

/** A drop-down popup holding a list; a touch outside it closes it. */
public class DropDownListView extends PopupWindow {
	private final ListView mList;

	public DropDownListView(Context context) {
		super(context);
		mList = new ListView(context);
		setContentView(mList);
		setFocusable(true);
		// Being focusable and outside-touchable with a background lets a touch outside the popup
		// dismiss it, which fires any listener set through setViewDimssListener.
		setOutsideTouchable(true);
		// ColorDrawable(0) is fully transparent, so the list's own look shows while a background
		// still exists for outside-touch dismissal.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/** Sets the popup's size. */
	public void setViewAttribute(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setAdapter(ListAdapter adapter) {
		mList.setAdapter(adapter);
	}

	public void setAnimtions(int style) {
		setAnimationStyle(style);
	}

	public void setPoupwindowBackDrawble(Drawable background) {
		setBackgroundDrawable(background);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	/** When the popup closes, the button gets back its default spinner background. */
	public void setViewDimssListener(final Button button) {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				button.setBackgroundResource(R.drawable.spinner_defalut);
			}
		});
	}
}
