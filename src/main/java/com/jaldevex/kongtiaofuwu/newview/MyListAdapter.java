/*
 * Shows one row per shop group, with the group name, up to three shop logos, and a header image.
 * Each logo opens ECShopsDetailsActivity for the shop at its position. The header image opens
 * Shop2DetailActivity with the group's id and name. Rows are inflated anew on every getView call,
 * and a single holder field is reused for the row being built.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * 商户列表显示
 *
 */
class MyListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AllDataItem> items;
	public MyListAdapter(Context context, ArrayList<AllDataItem> items) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AllDataItem item=items.get(position);
		final List<ShopItem> listshop = item.getLists();
		// A new row is inflated on every call and convertView is not reused, so logo visibility
		// starts from the layout's defaults each time.
		convertView = LayoutInflater.from(context).inflate(R.layout.shop2_list_item, null);
		hold=new ViewHolder();
		hold.img1=(ImageView) convertView.findViewById(R.id.shop2_img1);
		hold.img2=(ImageView) convertView.findViewById(R.id.shop2_img2);
		hold.img3=(ImageView) convertView.findViewById(R.id.shop2_img3);
		hold.tv=(TextView) convertView.findViewById(R.id.shop2_ls_tv);
		hold.img=(ImageView) convertView.findViewById(R.id.shop2_ls_img);
		hold.tv.setText(item.getName());
		// All three logo views are sized by measureSize2 whether or not a shop fills them.
		Util.measureSize2(context, hold.img1);
		Util.measureSize2(context, hold.img2);
		Util.measureSize2(context, hold.img3);
		// A null or empty shop list leaves all three logos as the layout declares them, with no
		// image loaded.
		if (listshop != null) {
			if (listshop.size() == 1) {
				hold.img1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(listshop.get(0).logoImageUrl2,hold.img1));
			}else if (listshop.size() == 2) {
				hold.img1.setVisibility(View.VISIBLE);
				hold.img2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(listshop.get(0).logoImageUrl2,hold.img1));
				ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(listshop.get(1).logoImageUrl2,hold.img2));
			}else if (listshop.size() > 2) {
				hold.img1.setVisibility(View.VISIBLE);
				hold.img2.setVisibility(View.VISIBLE);
				hold.img3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(listshop.get(0).logoImageUrl2,hold.img1));
				ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(listshop.get(1).logoImageUrl2,hold.img2));
				ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(listshop.get(2).logoImageUrl2,hold.img3));
			}
		}
		// Logo n opens the shop at index n-1 of the list captured for this row.
		hold.img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", listshop.get(0));
				context.startActivity(intent);
			}
		});
		hold.img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", listshop.get(1));
				context.startActivity(intent);
			}
		});
		hold.img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECShopsDetailsActivity.class);
				intent.putExtra("info.entry", listshop.get(2));
				context.startActivity(intent);
			}
		});
		// The header image leads to the full list for this group; Shop2DetailActivity parses "id"
		// as an integer.
		hold.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,Shop2DetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Shared by all calls and replaced at the start of each getView, so it holds only the most
	 * recently built row.
	 */
	private ViewHolder hold;
	class ViewHolder{
		ImageView img1,img2,img3,img;
		TextView tv;
	}
}
