/*
 * Lists the sub-menus handed over by CatalogActivity_Two.selectItem in the "title" and "Sub"
 * extras, under a title bar whose back button closes the screen. The list is set up only when the
 * "Sub" extra is present. Tapping a row opens CatalogGoodsActivity with that menu's id and title
 * as "level3Id" and "level3Name", without the "levels" or "detailId" extras that
 * CatalogActivity_Two sends.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.view.ecommerce.CatalogGoodsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeItem;

import java.util.ArrayList;

public class HotShopActivity extends Activity {

	private  String title;
	private  ArrayList<HomeItem.MenuItem> items;
	private TextView tvtitle;
	private ListView ls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hot_shop);
		title = getIntent().getStringExtra("title");
		// The cast is unchecked; the extra must hold an ArrayList of MenuItem.
		items = (ArrayList<HomeItem.MenuItem>) getIntent().getSerializableExtra("Sub");
		findViewById(R.id.hotshop_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotShopActivity.this.finish();
			}
		});
		tvtitle = (TextView) findViewById(R.id.hotshop_title);
		tvtitle.setText(title);
		if (items != null) {
			init();
		}
	}
	private void init() {
		ls = (ListView) findViewById(R.id.hotshop_ls);
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(HotShopActivity.this,
						CatalogGoodsActivity.class);
				i.putExtra("level3Id", items.get(position).getId());
				i.putExtra("level3Name", items.get(position).getTitle());
				startActivity(i);
			}
		});
		ls.setAdapter(new ListAdapter(items,this));
	}
}
