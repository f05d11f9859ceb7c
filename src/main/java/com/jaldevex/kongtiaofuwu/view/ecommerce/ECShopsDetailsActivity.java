/*
 * Details screen for a shop, requested as type "shop". Its level fills the info line through the
 * shop_level string, and the body text stays empty.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;

import org.json.JSONObject;

/** One shop: name, logo and level. */
public class ECShopsDetailsActivity extends ECDetailsActivity<ShopItem> {

	@Override
	String type() {
		return "shop";
	}

	@Override
	ShopItem parse(JSONObject json) {
		return new ShopItem(json);
	}

	@Override
	void show(ShopItem item) {
		show(item.shopName, getString(R.string.shop_level, item.level), "", item.logoImageUrl);
	}
}
