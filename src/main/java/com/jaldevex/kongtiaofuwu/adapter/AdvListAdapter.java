/*
 * Feeds the ad carousel: each position gets a new AdvView that shows a placeholder until
 * ImageLoader loads the ad's picture. All pages share one click listener, which tells the ads
 * apart through the Adv stored as each view's tag.
 */
package com.jaldevex.kongtiaofuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.Adv;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.widget.AdvView;

import java.util.ArrayList;
import java.util.List;

/** The ad carousel's pages: one AdvView each, tagged with its Adv, the ad click on it. */
public class AdvListAdapter extends BaseAdapter {
	private final Context context;
	private List<Adv> list = new ArrayList<Adv>();
	private View.OnClickListener adClick;

	public AdvListAdapter(Context context) {
		this.context = context;
	}

	public void setAdClick(View.OnClickListener adClick) {
		this.adClick = adClick;
	}

	public void setList(List<Adv> list) {
		// The given list is kept as it is, not copied, and the carousel redraws at once.
		this.list = list;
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
		Adv adv = list.get(position);
		AdvView view = new AdvView(context);
		view.setId(R.id.image);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The placeholder stays until the picture at adv.imageUrl is displayed.
		view.setImageResource(R.drawable.info_default);
		view.setData(adv);
		view.setTag(adv);
		view.setOnClickListener(adClick);
		// Loading is handed to ImageLoader with the view as its target, while the page is returned
		// right away.
		ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(adv.imageUrl, view));
		return view;
	}
}
