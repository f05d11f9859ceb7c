/*
 * Turns a list of home menu items into rows, each with the item's picture, title and subtitle. The
 * list is held as it was given, so getCount and every row follow it.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeItem;

import java.util.ArrayList;

/**
 * HotShopActivity's rows: each sub-menu's picture, title and subtitle.
 */
class ListAdapter extends BaseAdapter {

	private ArrayList<HomeItem.MenuItem> items;
	private Context context;

	public ListAdapter(ArrayList<HomeItem.MenuItem> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeItem.MenuItem item = items.get(position);
		// A fresh row is inflated on each call. The picture is handed to ImageLoader, while the
		// title and subtitle are set directly.
		View view = LayoutInflater.from(context).inflate(R.layout.catalog_list_item2, null);
		ImageLoader.getInstance().DisplayImage(
				new ImageLoader.Imager(item.getPic(), (ImageView) view.findViewById(R.id.icon_image2)));
		((TextView) view.findViewById(R.id.title2)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.info2)).setText(item.getSubTitle());
		return view;
	}
}
