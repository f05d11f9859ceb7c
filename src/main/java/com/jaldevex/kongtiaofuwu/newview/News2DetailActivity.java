/*
 * Shows every information entry for one group, chosen by the "id" and "name" extras that
 * InfoListAdapter2's "more" link sends. The name becomes the title. The id, parsed as an integer,
 * becomes the type id of an ECInfoListAdatper in INFO_TYPE mode that is bound to the list. A tap
 * on an entry reads the InfoItem from the tapped view's tag and opens its details.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoListAdatper;

public class News2DetailActivity extends Activity {
	private ListView list;
	private String id,name;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop2_detail);
		// getStringExtra returns null unless the caller stored the value as a String. A null or
		// non-numeric id makes Integer.parseInt in init throw NumberFormatException.
		id=getIntent().getStringExtra("id");
		name=getIntent().getStringExtra("name");
		init();
	}

	private void init() {
		list=(ListView) findViewById(R.id.shop2_detail_list);
		tv=(TextView) findViewById(R.id.shop2_detail_tv);
		findViewById(R.id.shop2_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				News2DetailActivity.this.finish();
			}
		});
		tv.setText(name);
		// If the layout has no list view with this id, nothing is loaded and only the title and
		// back button work.
		if (list!=null) {
			ECInfoListAdatper infoAdapter = new ECInfoListAdatper(ECInfoListAdatper.ITEM_TYPE.INFO_TYPE, News2DetailActivity.this);
			infoAdapter.setListView(list);
			infoAdapter.setTypeId(Integer.parseInt(id));
			infoAdapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The adapter is expected to tag each row view with its InfoItem. Untagged
					// views are ignored.
					final InfoItem item = (InfoItem) v.getTag();
					if (item != null) {
						Intent intent = new Intent(getApplicationContext(),ECInfoDetailsActivity.class);
						intent.putExtra("info.entry", item);
						startActivity(intent);
					}
				}
			});
			// Loading starts only after the list view, type id and click listener have been set.
			infoAdapter.loadData();
		}
	}
}
