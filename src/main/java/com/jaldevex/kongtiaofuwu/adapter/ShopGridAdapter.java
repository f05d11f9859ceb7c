/*
 * Fills a grid with shops: each cell shows the shop's name at once and hands its logo to
 * ImageLoader to load. getItem returns the ShopItem itself, so a click handler can read the chosen
 * shop.
 */
package com.jaldevex.kongtiaofuwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;

import java.util.List;

/** The top-shop grid: each shop's logo and name. */
public class ShopGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<ShopItem> list;

	public ShopGridAdapter(Context context, List<ShopItem> list) {
		this.context = context;
		this.list = list;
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
		View view = LayoutInflater.from(context).inflate(R.layout.shop_grid_item, parent, false);
		ShopItem shop = list.get(position);
		((TextView) view.findViewById(R.id.shop_grid_name)).setText(shop.shopName);
		// logoImageUrl is null when the shop has no logo; how that case is drawn is left to
		// ImageLoader.
		ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(shop.logoImageUrl,
				(ImageView) view.findViewById(R.id.shop_grid_icon)));
		return view;
	}
}
