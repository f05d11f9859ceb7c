/*
 * Backs a news ViewPager that can be swiped without end: it reports Integer.MAX_VALUE pages and
 * folds each position back onto the fixed list of views. Tapping a page opens
 * ECInfoDetailsActivity with the news item at the same index.
 */
package com.jaldevex.kongtiaofuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;

import java.util.List;

/**
 * The news pager: it never ends, and raw position p shows page p % size. A tapped page opens its
 * news.
 */
public class NewsPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<View> views;
	/**
	 * Must line up with views: the item at index i is the news shown by view i.
	 */
	private final List<SoapItem> items;

	public NewsPagerAdapter(Context context, List<View> views, List<SoapItem> items) {
		this.context = context;
		this.views = views;
		this.items = items;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 pages, so instantiateItem never takes a position modulo zero.
		return views.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, position 7 gives index 1.
		final int index = position % views.size();
		View view = views.get(index);
		// With few views, the same view can be asked for at two positions. It must leave its old
		// parent before addView, which rejects a child that already has one.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", items.get(index));
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
