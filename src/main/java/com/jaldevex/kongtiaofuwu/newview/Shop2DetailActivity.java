/*
 * Shows every shop in one group, chosen by the "id" and "name" extras that MyListAdapter's header
 * image sends. It shares the shop2_detail layout with News2DetailActivity. Here the
 * ECInfoListAdatper runs in SHOP_TYPE mode, with the type id parsed from the id extra. A tap reads
 * the ShopItem from the tapped view's tag and opens ECShopsDetailsActivity.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoListAdatper;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECShopsDetailsActivity;

public class Shop2DetailActivity extends Activity {
	private ListView list;
	private String id,name;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop2_detail);
		id=getIntent().getStringExtra("id");
		// Both extras must have been stored as Strings. If "id" is null or not a decimal integer,
		// Integer.parseInt in init throws NumberFormatException.
		name=getIntent().getStringExtra("name");
		init();
	}
	
	private void init() {
		list=(ListView) findViewById(R.id.shop2_detail_list);
		tv=(TextView) findViewById(R.id.shop2_detail_tv);
		findViewById(R.id.shop2_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Shop2DetailActivity.this.finish();
			}
		});
		tv.setText(name);
		// Without the list view, no data is requested, and the screen shows only the name and the
		// back button.
		if (list!=null) {
			ECInfoListAdatper infoAdapter = new ECInfoListAdatper(ECInfoListAdatper.ITEM_TYPE.SHOP_TYPE, Shop2DetailActivity.this);
			infoAdapter.setListView(list);
			infoAdapter.setTypeId(Integer.parseInt(id));
			infoAdapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A view whose tag is null opens nothing, so only views the adapter tagged
					// with a ShopItem lead to a details screen.
					final ShopItem shop = (ShopItem) v.getTag();
					if (shop != null) {
						Intent intent = new Intent(getApplicationContext(),ECShopsDetailsActivity.class);
						intent.putExtra("info.entry", shop);
						startActivity(intent);
					}
				}
			});
			infoAdapter.loadData();
		}
	}
}
