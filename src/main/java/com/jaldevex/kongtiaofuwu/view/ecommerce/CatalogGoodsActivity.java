/*
 * Shows the goods of one category in a list under the category's name, and can open one product's
 * details straight away. The intent's level3Id is sent as the typeId filter through GoodsAdapter,
 * which fills the list when the server answers.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;

/**
 * The goods of the category level3Id, titled level3Name. A non-zero detailId also opens that
 * product's details.
 */
public class CatalogGoodsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop2_detail);
		findViewById(R.id.shop2_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.shop2_detail_tv)).setText(getIntent().getStringExtra("level3Name"));
		// A missing level3Id sends typeId 0.
		new GoodsAdapter(this, (ListView) findViewById(R.id.shop2_detail_list))
				.load("typeId", getIntent().getIntExtra("level3Id", 0));
		// The details screen opens on top of this one, so going back from it lands on the
		// category's list. It loads the product by intent.id because no item is handed over.
		int detailId = getIntent().getIntExtra("detailId", 0);
		if (detailId != 0) {
			Intent intent = new Intent(this, ECSupplyDetailsActivity.class);
			intent.putExtra("intent.id", detailId);
			startActivity(intent);
		}
	}
}
