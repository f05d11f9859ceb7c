/*
 * Turns a list of categories, each holding its own list of shops, into rows that show the category
 * name, up to six shop logos with names, and a "more" link. getView inflates a new row for every
 * position and fills the shop slots according to the list size. It then wires seven click
 * listeners: six open ECShopsDetailsActivity with one ShopItem, and the "more" link opens
 * Shop2DetailActivity with the category's id and name. The listeners capture the row's own item
 * and shop list, so each row opens its own data even though the holder field is shared.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.utils.Util;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECShopsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list reference it is given; getCount and getItem read it directly, so it must not be
 * null, and the position doubles as the item id.
 */
class shopListAdapter2 extends BaseAdapter{
	private ArrayList<AllDataItem> items;
	private Context context;
	
	/**
	 * Shop slots are numbered 1 to 6 across imgN, llN and tvN. tv0 holds the category name, and
	 * ll0 is made visible only when there are three or more shops.
	 */
	static class ViewHolder{
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		ImageView img5;
		ImageView img6;
		LinearLayout ll0,ll1,ll2,ll3,ll4,ll5,ll6;
		TextView tv0;
		TextView more;
		TextView tv1,tv2,tv3,tv4,tv5,tv6;
		
	}
	public shopListAdapter2(Context context,ArrayList<AllDataItem> items){
		this.context = context;
		this.items = items;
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
	 * Each getView call replaces this with a new holder. The row's own holder is kept as the
	 * view's tag.
	 */
	private ViewHolder hold;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, even when convertView is passed in, so no
		// visibility or text from an earlier row carries over. Every row starts from the layout's
		// defaults. Inflating with a null parent drops the root's layout params.
		final AllDataItem item = items.get(position);
		hold = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.info3_list_item, null);
		hold.img1 = (ImageView) convertView.findViewById(R.id.info3_img1);
		hold.img2 = (ImageView) convertView.findViewById(R.id.info3_img2);
		hold.img3 = (ImageView) convertView.findViewById(R.id.info3_img3);
		hold.img4 = (ImageView) convertView.findViewById(R.id.info3_img4);
		hold.img5 = (ImageView) convertView.findViewById(R.id.info3_img5);
		hold.img6 = (ImageView) convertView.findViewById(R.id.info3_img6);
		hold.ll0 = (LinearLayout) convertView.findViewById(R.id.info3_ll0);
		hold.ll1 = (LinearLayout) convertView.findViewById(R.id.info3_ll1);
		hold.ll2 = (LinearLayout) convertView.findViewById(R.id.info3_ll2);
		hold.ll3 = (LinearLayout) convertView.findViewById(R.id.info3_ll3);
		hold.ll4 = (LinearLayout) convertView.findViewById(R.id.info3_ll4);
		hold.ll5 = (LinearLayout) convertView.findViewById(R.id.info3_ll5);
		hold.ll6 = (LinearLayout) convertView.findViewById(R.id.info3_ll6);
		hold.tv1 = (TextView) convertView.findViewById(R.id.info3_tv1);
		hold.tv2 = (TextView) convertView.findViewById(R.id.info3_tv2);
		hold.tv3 = (TextView) convertView.findViewById(R.id.info3_tv3);
		hold.tv4 = (TextView) convertView.findViewById(R.id.info3_tv4);
		hold.tv5 = (TextView) convertView.findViewById(R.id.info3_tv5);
		hold.tv6 = (TextView) convertView.findViewById(R.id.info3_tv6);
		hold.tv0 = (TextView) convertView.findViewById(R.id.info3_tv0);
		hold.more = (TextView) convertView.findViewById(R.id.info3_more);
		convertView.setTag(hold);
		hold.tv0.setText(item.getName());
		// The first two logos and the other four are sized by two different Util helpers.
		Util.measureSize3(context, hold.img1);
		Util.measureSize3(context, hold.img2);
		Util.measureSize(context, hold.img3);
		Util.measureSize(context, hold.img4);
		Util.measureSize(context, hold.img5);
		Util.measureSize(context, hold.img6);
		// An empty shop list matches no branch below, so only the category name is filled in, and
		// a tap on slot 1 opens nothing. Slots past the list size keep the layout's own visibility
		// and text.
		final List<ShopItem> infos = item.getLists();
		// Each branch fills slots 1 to n for n shops, at most six. For 4 shops: img1 to img4 load
		// logoImageUrl2 of shops 0 to 3, tv1 to tv4 get their shopName, and ll2, ll0, ll3 and ll4
		// are made visible, while ll5 and ll6 stay as inflated.
		if(infos.size() == 1){
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).logoImageUrl2, hold.img1));
			hold.tv1.setText(infos.get(0).shopName);
		}else if(infos.size() == 2){
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).logoImageUrl2, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).logoImageUrl2, hold.img2));
			hold.tv1.setText(infos.get(0).shopName);
			hold.tv2.setText(infos.get(1).shopName);
		}else if(infos.size() == 3){
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).logoImageUrl2, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).logoImageUrl2, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).logoImageUrl2, hold.img3));
			hold.tv1.setText(infos.get(0).shopName);
			hold.tv2.setText(infos.get(1).shopName);
			hold.tv3.setText(infos.get(2).shopName);
		}else if(infos.size() == 4){
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).logoImageUrl2, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).logoImageUrl2, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).logoImageUrl2, hold.img3));
			hold.ll4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(3).logoImageUrl2, hold.img4));
			hold.tv1.setText(infos.get(0).shopName);
			hold.tv2.setText(infos.get(1).shopName);
			hold.tv3.setText(infos.get(2).shopName);
			hold.tv4.setText(infos.get(3).shopName);
		}else if(infos.size() == 5){
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).logoImageUrl2, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).logoImageUrl2, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).logoImageUrl2, hold.img3));
			hold.ll4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(3).logoImageUrl2, hold.img4));
			hold.ll5.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(4).logoImageUrl2, hold.img5));
			hold.tv1.setText(infos.get(0).shopName);
			hold.tv2.setText(infos.get(1).shopName);
			hold.tv3.setText(infos.get(2).shopName);
			hold.tv4.setText(infos.get(3).shopName);
			hold.tv5.setText(infos.get(4).shopName);
		}else if(infos.size() > 5){
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(0).logoImageUrl2, hold.img1));
			hold.ll2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(1).logoImageUrl2, hold.img2));
			hold.ll0.setVisibility(View.VISIBLE);
			hold.ll3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(2).logoImageUrl2, hold.img3));
			hold.ll4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(3).logoImageUrl2, hold.img4));
			hold.ll5.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(4).logoImageUrl2, hold.img5));
			hold.ll6.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(infos.get(5).logoImageUrl2, hold.img6));
			hold.tv1.setText(infos.get(0).shopName);
			hold.tv2.setText(infos.get(1).shopName);
			hold.tv3.setText(infos.get(2).shopName);
			hold.tv4.setText(infos.get(3).shopName);
			hold.tv5.setText(infos.get(4).shopName);
			hold.tv6.setText(infos.get(5).shopName);
		}
		//一号店
		hold.ll1.setOnClickListener(new OnClickListener() {
			
			// Slot 1 opens ECShopsDetailsActivity with the first shop as the "info.entry" extra.
			// Slots 2 to 6 below do the same with indexes 1 to 5. The extra needs each ShopItem
			// to be Serializable.
			@Override
			public void onClick(View v) {
				if (infos.isEmpty())
					return;
				Intent intent =new Intent(context, ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(0));
				context.startActivity(intent);
			}
		});
		//二号店
		hold.ll2.setOnClickListener(new OnClickListener() {
			
			// The index is read at tap time from the shop list captured for this row, not from the
			// holder.
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(1));
				context.startActivity(intent);
			}
		});
		//三号店
		hold.ll3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(2));
				context.startActivity(intent);
			}
		});
		//四号店
		hold.ll4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(3));
				context.startActivity(intent);
			}
		});
		//五号店
		hold.ll5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(4));
				context.startActivity(intent);
			}
		});
		//其他店
		hold.ll6.setOnClickListener(new OnClickListener() {
			
			// Slot 6 opens the shop at index 5, the last one shown in the row.
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(5));
				context.startActivity(intent);
			}
		});
		// Opens the full category by its id and name, which is the only route in this row to shops
		// beyond the sixth.
		hold.more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(context, Shop2DetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
