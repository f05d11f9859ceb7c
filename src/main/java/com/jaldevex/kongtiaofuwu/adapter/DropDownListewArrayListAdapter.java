/*
 * Wraps LbsItem categories for a drop-down. ArrayAdapter draws each row from the item's toString
 * into the TextView layout passed in.
 */
package com.jaldevex.kongtiaofuwu.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jaldevex.kongtiaofuwu.view.ecommerce.LbsItem;

import java.util.ArrayList;

/** The nearby category drop-down: one row per category name. */
public class DropDownListewArrayListAdapter extends ArrayAdapter<LbsItem> {

	public DropDownListewArrayListAdapter(Context context, ArrayList<LbsItem> items, int layout) {
		super(context, layout, items);
	}

	/**
	 * The id of the category at that row.
	 */
	public int getLbsItemId(int position) {
		return getItem(position).getId();
	}
}
