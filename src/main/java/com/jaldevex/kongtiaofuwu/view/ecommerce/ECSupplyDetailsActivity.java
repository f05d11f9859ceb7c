/*
 * Details screen for a product, requested as type "product". A fresh item is filled by the item's
 * own parse method.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.BussnissItem;
import com.jaldevex.kongtiaofuwu.utils.Util;

import org.json.JSONObject;

/** One product: title, picture, and price when it carries one. */
public class ECSupplyDetailsActivity extends ECDetailsActivity<BussnissItem> {

	@Override
	String type() {
		return "product";
	}

	@Override
	BussnissItem parse(JSONObject json) {
		BussnissItem item = new BussnissItem();
		item.parse(json);
		return item;
	}

	@Override
	void show(BussnissItem item) {
		// A null or empty price leaves the info line blank instead of formatting an empty price.
		String price = Util.isEmpty(item.price) ? "" : getString(R.string.price, item.price);
		// Only the first picture is shown. A null or empty array gives a null url, which the
		// loader ignores.
		String picture = item.iconURL != null && item.iconURL.length > 0 ? item.iconURL[0] : null;
		show(item.title, price, "", picture);
	}
}
