package com.jaldevex.kongtiaofuwu.widget.dropview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of text from a layout whose root is a TextView, each with an optional left icon. */
public class DropDownListewAdapter2 extends ArrayAdapter<String> {
	private final int[] mImages;

	public DropDownListewAdapter2(Context context, List<String> items, int[] images, int layout) {
		super(context, layout, items);
		mImages = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		if (mImages != null && position < mImages.length) {
			row.setCompoundDrawablesWithIntrinsicBounds(mImages[position], 0, 0, 0);
		}
		return row;
	}
}
