/*
 * Lists news titles for a gallery, one row per item, with the row at selectItem drawn blue and the
 * others dark grey. setSelectItem redraws every row, so the highlight moves at once.
 */
package com.jaldevex.kongtiaofuwu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;

import java.util.List;

/** The news gallery: one title per news item, the selected one highlighted. */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Every element must be an InfoItem, since getView casts it.
	 */
	private final List<SoapItem> list;
	/**
	 * Starts at 0, so the first title is highlighted before any selection.
	 */
	private int selectItem = 0;

	public GalleryAdapter(Context context, List<SoapItem> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.ec_class_list_item, parent, false);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(((InfoItem) list.get(position)).tilte);
		name.setSingleLine(true);
		// For example, with selectItem 2, row 2 gets rgb(0,102,204) and rows 0, 1 and 3 get
		// DKGRAY.
		name.setTextColor(position == selectItem ? Color.rgb(0, 102, 204) : Color.DKGRAY);
		return view;
	}
}
