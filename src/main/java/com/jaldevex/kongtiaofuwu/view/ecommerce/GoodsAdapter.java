/*
 * Adapter for product rows that attaches itself to the list it is given and fills it from a goods
 * request. load sends one key/value pair as the filter, so the category screen can send typeId and
 * the search screen keyword. On success the answer's list replaces the rows, and on failure a
 * toast appears. A tapped row hands its item to the product details screen, which then shows it
 * without making another request.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.action.GoodsAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.BussnissItem;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;

import java.util.ArrayList;

/** Goods rows (picture, title, price); a tapped row opens the product's details. */
class GoodsAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Replaced whole by each answer instead of being copied into. It starts empty, so the list
	 * shows nothing before the first answer.
	 */
	private ArrayList<BussnissItem> items = new ArrayList<BussnissItem>();

	GoodsAdapter(Context context, ListView list) {
		this.context = context;
		list.setAdapter(this);
	}

	/** Asks the server for the goods that one param selects, and shows them. */
	void load(String key, Object value) {
		GoodsAction action = new GoodsAction();
		action.addJsonParam(key, value);
		action.setActionListener(new SoapAction.ActionListener<ArrayList<BussnissItem>>() {
			@Override
			public void onSucceed(ArrayList<BussnissItem> result) {
				// When several loads overlap, the answer handled last is the one shown.
				items = result;
				notifyDataSetChanged();
			}

			@Override
			public void onError(int resultCode) {
				Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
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
		final BussnissItem item = items.get(position);
		// Rows are inflated fresh each time, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.catalog_list_item2, null);
		((TextView) view.findViewById(R.id.title2)).setText(item.title);
		((TextView) view.findViewById(R.id.info2)).setText(context.getString(R.string.price, item.price));
		// An empty picture array leaves the layout's own image in place. iconURL is expected to be
		// non-null here.
		if (item.iconURL.length > 0) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(item.iconURL[0],
					(ImageView) view.findViewById(R.id.icon_image2)));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ECSupplyDetailsActivity.class);
				// The details screen shows this item directly and skips its server request.
				intent.putExtra("info.entry", item);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
