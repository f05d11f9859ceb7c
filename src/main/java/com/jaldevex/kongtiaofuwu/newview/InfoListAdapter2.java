/*
 * Fills one list row per group with up to six entries, each with an icon and a title, and links
 * each slot to that entry's detail screen. getView inflates a fresh row, collects its views into a
 * ViewHolder, and then picks a branch by entry count to load icons and set titles for the first N
 * slots. Each slot's click listener opens ECInfoDetailsActivity with the entry at its own index.
 * The "more" text opens News2DetailActivity with the group's id and name. Icons load through the
 * shared ImageLoader singleton, so images may arrive after getView has returned.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.utils.Util;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

class InfoListAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<AllDataItem> items;
	public InfoListAdapter2(Context context,ArrayList<AllDataItem> items) {
		this.context=context;
		this.items=items;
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
	/**
	 * One holder field shared by all calls; each getView call replaces it, so it only refers to
	 * the row being built at that moment.
	 */
	private ViewHolder hold;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AllDataItem item=items.get(position);
		hold=new ViewHolder();
		// The recycled convertView is ignored and a new row is inflated on every call. Each row
		// therefore starts from the visibility the layout declares, which is why the branches
		// below only ever set slots to VISIBLE and never hide any.
		convertView=LayoutInflater.from(context).inflate(R.layout.info3_list_item, null);
		hold.img1=(ImageView) convertView.findViewById(R.id.info3_img1);
		hold.img2=(ImageView) convertView.findViewById(R.id.info3_img2);
		hold.img3=(ImageView) convertView.findViewById(R.id.info3_img3);
		hold.img4=(ImageView) convertView.findViewById(R.id.info3_img4);
		hold.img5=(ImageView) convertView.findViewById(R.id.info3_img5);
		hold.img6=(ImageView) convertView.findViewById(R.id.info3_img6);
		
		hold.ll0=(LinearLayout) convertView.findViewById(R.id.info3_ll0);
		hold.ll1=(LinearLayout) convertView.findViewById(R.id.info3_ll1);
		hold.ll2=(LinearLayout) convertView.findViewById(R.id.info3_ll2);
		hold.ll3=(LinearLayout) convertView.findViewById(R.id.info3_ll3);
		hold.ll4=(LinearLayout) convertView.findViewById(R.id.info3_ll4);
		hold.ll5=(LinearLayout) convertView.findViewById(R.id.info3_ll5);
		hold.ll6=(LinearLayout) convertView.findViewById(R.id.info3_ll6);
		
		hold.tv1=(TextView) convertView.findViewById(R.id.info3_tv1);
		hold.tv2=(TextView) convertView.findViewById(R.id.info3_tv2);
		hold.tv3=(TextView) convertView.findViewById(R.id.info3_tv3);
		hold.tv4=(TextView) convertView.findViewById(R.id.info3_tv4);
		hold.tv5=(TextView) convertView.findViewById(R.id.info3_tv5);
		hold.tv6=(TextView) convertView.findViewById(R.id.info3_tv6);
		hold.tv0=(TextView) convertView.findViewById(R.id.info3_tv0);
		hold.more=(TextView) convertView.findViewById(R.id.info3_more);
		// The holder is attached as the view's tag, but this method never reads it back, because
		// it does not reuse rows.
		convertView.setTag(hold);
		hold.tv0.setText(item.getName());
		// The first two images are sized by measureSize3 and the other four by measureSize, before
		// any bitmap is loaded into them.
		Util.measureSize3(context, hold.img1);
		Util.measureSize3(context, hold.img2);
		Util.measureSize(context, hold.img3);
		Util.measureSize(context, hold.img4);
		Util.measureSize(context, hold.img5);
		Util.measureSize(context, hold.img6);
		final List<InfoItem> infos=item.getInfols();
		// The first slot gets no visibility call, so ll1 is shown however the layout declares it.
		// With zero entries, no slot is filled, and a tap on ll1 opens nothing.
		if (infos.size()==1) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).iconURL, hold.img1));
			hold.tv1.setText(infos.get(0).tilte);
		}else if (infos.size()==2) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).iconURL, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).iconURL, hold.img2));
			hold.tv1.setText(infos.get(0).tilte);
			hold.tv2.setText(infos.get(1).tilte);
		}else if (infos.size()==3) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).iconURL, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).iconURL, hold.img2));
			// ll0 is switched on together with ll3 as soon as a third entry exists, and it stays
			// on for every larger count.
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).iconURL, hold.img3));
			hold.tv1.setText(infos.get(0).tilte);
			hold.tv2.setText(infos.get(1).tilte);
			hold.tv3.setText(infos.get(2).tilte);
		}else if (infos.size()==4) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).iconURL, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).iconURL, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).iconURL, hold.img3));
			hold.ll4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(3).iconURL, hold.img4));
			hold.tv1.setText(infos.get(0).tilte);
			hold.tv2.setText(infos.get(1).tilte);
			hold.tv3.setText(infos.get(2).tilte);
			hold.tv4.setText(infos.get(3).tilte);
		}else if (infos.size()==5) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).iconURL, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).iconURL, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).iconURL, hold.img3));
			hold.ll4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(3).iconURL, hold.img4));
			hold.ll5.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(4).iconURL, hold.img5));
			hold.tv1.setText(infos.get(0).tilte);
			hold.tv2.setText(infos.get(1).tilte);
			hold.tv3.setText(infos.get(2).tilte);
			hold.tv4.setText(infos.get(3).tilte);
			hold.tv5.setText(infos.get(4).tilte);
		}else if (infos.size()>5) {
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).iconURL, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).iconURL, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).iconURL, hold.img3));
			hold.ll4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(3).iconURL, hold.img4));
			hold.ll5.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(4).iconURL, hold.img5));
			hold.ll6.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(5).iconURL, hold.img6));
			hold.tv1.setText(infos.get(0).tilte);
			hold.tv2.setText(infos.get(1).tilte);
			hold.tv3.setText(infos.get(2).tilte);
			hold.tv4.setText(infos.get(3).tilte);
			hold.tv5.setText(infos.get(4).tilte);
			hold.tv6.setText(infos.get(5).tilte);
		}
		hold.ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infos.isEmpty())
					return;
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(0));
				context.startActivity(intent);
			}
		});
		// Slot n reads index n-1 from the same infos list captured for this row, so ll2 opens
		// index 1 and ll6 opens index 5. These listeners do not check the size the way ll1's does.
		hold.ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(1));
				context.startActivity(intent);
			}
		});
		hold.ll3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(2));
				context.startActivity(intent);
			}
		});
		hold.ll4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(3));
				context.startActivity(intent);
			}
		});
		hold.ll5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(4));
				context.startActivity(intent);
			}
		});
		hold.ll6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(5));
				context.startActivity(intent);
			}
		});
		// The group's id and name are passed as extras; News2DetailActivity reads both with
		// getStringExtra and parses the id as an integer.
		hold.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,News2DetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Static holder type, so it keeps no reference to the adapter. tv0 holds the group name and
	 * tv1 to tv6 hold the slot titles.
	 */
	static class ViewHolder{
		TextView tv1,tv2,tv3,tv4,tv5,tv6,tv0,more;
		ImageView img1,img2,img3,img4,img5,img6;
		LinearLayout ll0,ll1,ll2,ll3,ll4,ll5,ll6;
	}
}
