/*
 * Adapter over the top menu list that draws each title and colours the row at selectedPos. Setting
 * the selection only stores the index. The rows show the new colours only after the caller
 * notifies the adapter.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;

import java.util.ArrayList;

/** The catalog's top menus, the selected one highlighted; -1 highlights none. */
public class NavGalleryAdapter extends BaseAdapter {
	private final ArrayList<HomeItem.MenuItem> menus;
	private final Context context;
	private int selectedPos = -1;

	public NavGalleryAdapter(ArrayList<HomeItem.MenuItem> menus, Context context) {
		this.menus = menus;
		this.context = context;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated fresh, so each one gets its colours set explicitly for both states.
		View view = LayoutInflater.from(context).inflate(R.layout.ec_class_list_item, parent, false);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(menus.get(position).getTitle());
		// With -1, or a position past the end, no row matches and every row draws unselected.
		boolean selected = position == selectedPos;
		name.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
		view.setBackgroundColor(selected ? Color.rgb(0, 102, 204) : Color.TRANSPARENT);
		return view;
	}
}
