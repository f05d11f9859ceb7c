package com.jaldevex.kongtiaofuwu.newview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表的Adapter
 *
 */
class InfoListAdapter extends BaseAdapter {

	private ArrayList<AllDataItem> ls;
	private Context context;
	/**
	 * The list reference is kept, not copied, so later changes to it show up only after
	 * notifyDataSetChanged.
	 */
	public InfoListAdapter(Context context,ArrayList<AllDataItem> ls) {
		this.context=context;
		this.ls=ls;
	}
	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These are fields, not locals, so they point at the views of whichever row getView bound most
	 * recently.
	 */
	private TextView tv1,tv2,tv3,more;
	private LinearLayout ll2,ll3;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AllDataItem item=ls.get(position);
		// A recycled row is reused as it is, so the views are looked up again on every call.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.info2_list_item, null);
		}
		tv1=(TextView) convertView.findViewById(R.id.info2_tv1);
		tv2=(TextView) convertView.findViewById(R.id.info2_tv2);
		tv3=(TextView) convertView.findViewById(R.id.info2_tv3);
		ll2=(LinearLayout) convertView.findViewById(R.id.info2_ll2);
		ll3=(LinearLayout) convertView.findViewById(R.id.info2_ll3);
		more=(TextView) convertView.findViewById(R.id.info2_more);
		tv1.setText(item.getName());
		final List<InfoItem> infos=item.getInfols();
		// With one entry only the first line is filled and the second row is hidden; with none the
		// first line is emptied too. With two or more, the second row is made visible again,
		// because a recycled row may have hidden it. Entries past the second are not shown.
		if (infos.size()<=1) {
			tv2.setText(infos.isEmpty() ? "" : infos.get(0).tilte);
			ll3.setVisibility(View.GONE);
		}else if (infos.size()>1) {
			ll3.setVisibility(View.VISIBLE);
			tv2.setText(infos.get(0).tilte);
			tv3.setText(infos.get(1).tilte);
		}
		ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A group with no entries has nothing to open.
				if (infos.isEmpty())
					return;
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(0));
				context.startActivity(intent);
			}
		});
		// ll3 is hidden when there is one entry or none, so this listener, which reads index 1,
		// can be reached that way only when two or more entries exist.
		ll3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", infos.get(1));
				context.startActivity(intent);
			}
		});
		// Opens the full list for this group, keyed by its id and titled by its name.
		more.setOnClickListener(new View.OnClickListener() {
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

}
