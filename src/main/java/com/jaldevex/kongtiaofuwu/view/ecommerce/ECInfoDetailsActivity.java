/*
 * Details screen for a news item, requested as type "news", with the date in the info line and the
 * snipe field as the body text.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;

import org.json.JSONObject;

/** One news item: title, date, text and picture. */
public class ECInfoDetailsActivity extends ECDetailsActivity<InfoItem> {

	@Override
	String type() {
		return "news";
	}

	@Override
	InfoItem parse(JSONObject json) {
		return new InfoItem(json);
	}

	@Override
	void show(InfoItem item) {
		show(item.tilte, item.date, item.snipe, item.iconURL);
	}
}
