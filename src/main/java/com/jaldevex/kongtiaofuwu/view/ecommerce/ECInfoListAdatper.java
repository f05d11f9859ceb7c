/*
 * An adapter that fetches its own rows. loadData picks the shop request or the news request from
 * the ITEM_TYPE, sends typeId as the filter, and on success replaces all rows with the answer's
 * list. The caller sets the ListView, the typeId and the click listener before calling loadData,
 * because the request reads typeId when it is built and rows take the listener when they are
 * drawn. With a HeadlineScrollView, the list's height is set to the sum of its rows' heights, so
 * that every row is laid out inside the scroll view.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.action.InfoListAction;
import com.jaldevex.kongtiaofuwu.protocol.action.ShopListAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItemsResult;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItemsResult;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.widget.HeadlineScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads into its ListView the news of a type, the shops of a group, or the headline news. Each
 * row's tag is its InfoItem or ShopItem, and a tap on a row goes to the click listener.
 */
public class ECInfoListAdatper extends BaseAdapter {

	/**
	 * SHOP_TYPE fetches shops. Both info types fetch news, and the headline type asks only for the
	 * first page.
	 */
	public enum ITEM_TYPE {
		INFO_TYPE, SHOP_TYPE, INFO_HEADLINE_TYPE
	}

	private final ITEM_TYPE type;
	private final Context context;
	/** The scroll view that holds the headline list, which then shows all its rows. */
	private final HeadlineScrollView scrollView;
	private final List<Object> items = new ArrayList<Object>();
	private ListView listView;
	/**
	 * The type or group id sent with the request. It stays 0 until setTypeId is called.
	 */
	private int typeId;
	private View.OnClickListener onClickListener;

	public ECInfoListAdatper(ITEM_TYPE type, Context context) {
		this(type, context, null);
	}

	public ECInfoListAdatper(ITEM_TYPE type, Context context, HeadlineScrollView scrollView) {
		this.type = type;
		this.context = context;
		this.scrollView = scrollView;
	}

	/**
	 * Must be called before an answer arrives when a scroll view is set, because show measures
	 * rows against this list and sets its height.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		listView.setAdapter(this);
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Both branches ignore errors, so the rows stay as they were when a request fails.
	 */
	public void loadData() {
		if (type == ITEM_TYPE.SHOP_TYPE) {
			ShopListAction action = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shopinfo");
			action.addJsonParam("typeid", typeId);
			action.setActionListener(new SoapAction.ActionListener<ShopItemsResult>() {
				@Override
				public void onSucceed(ShopItemsResult result) {
					show(result.list);
				}

				@Override
				public void onError(int resultCode) {
				}
			});
			ProtocolManager.getProtocolManager().submitAction(action);
		} else {
			InfoListAction action = new InfoListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "getmessinfo");
			action.addJsonParam("mtype", typeId);
			// The headline shows the first page; a type's list shows all its news.
			if (type == ITEM_TYPE.INFO_HEADLINE_TYPE) {
				action.moveToFristPage();
			}
			action.setActionListener(new SoapAction.ActionListener<InfoItemsResult>() {
				@Override
				public void onSucceed(InfoItemsResult result) {
					show(result.list);
				}

				@Override
				public void onError(int resultCode) {
				}
			});
			ProtocolManager.getProtocolManager().submitAction(action);
		}
	}

	/**
	 * Each answer replaces the rows instead of adding to them.
	 */
	private void show(List<?> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
		if (scrollView != null) {
			int height = 0;
			// Every row is inflated again and measured unconstrained, because a measure spec of 0
			// is UNSPECIFIED. For example, three rows of 80 px with a 1 px divider give a height
			// of 3 × (80 + 1) = 243.
			for (int i = 0; i < getCount(); i++) {
				View row = getView(i, null, listView);
				row.measure(0, 0);
				height += row.getMeasuredHeight() + listView.getDividerHeight();
			}
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = height;
			listView.setLayoutParams(lp);
		}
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
		// Ids are just positions, so they change whenever the rows are replaced.
		return position;
	}

	/**
	 * No view is recycled: each call inflates a new row. Any row that is not a ShopItem is treated
	 * as an InfoItem.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.catalog_list_item2, null);
		TextView title = (TextView) view.findViewById(R.id.title2);
		TextView info = (TextView) view.findViewById(R.id.info2);
		String picture;
		Object item = items.get(position);
		if (item instanceof ShopItem) {
			ShopItem shop = (ShopItem) item;
			title.setText(shop.shopName);
			// Shop rows leave the info line as the layout has it.
			picture = shop.logoImageUrl;
		} else {
			InfoItem news = (InfoItem) item;
			title.setText(news.tilte);
			info.setText(news.date);
			picture = news.iconURL;
		}
		ImageLoader.getInstance().DisplayImage(
				new ImageLoader.Imager(picture, (ImageView) view.findViewById(R.id.icon_image2)));
		// The tag lets the one shared click listener find the tapped row's item through getTag.
		view.setTag(item);
		view.setOnClickListener(onClickListener);
		return view;
	}
}
