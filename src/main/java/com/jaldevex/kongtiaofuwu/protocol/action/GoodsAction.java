/*
 * Requests getGoods and turns each object of the answer's list into a BussnissItem, in the
 * server's order.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.BussnissItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Goods: those of a category (param typeId) or those whose titles hold a keyword. */
public class GoodsAction extends SoapAction<ArrayList<BussnissItem>> {

	public GoodsAction() {
		super(ACTION_TYPE.ACTION_COMMON, "getGoods");
	}

	@Override
	public ArrayList<BussnissItem> parseJson(String jsonString) throws Exception {
		// getJSONArray throws when list is absent, so such an answer fails as ERROR_PARSE instead
		// of giving an empty result. An empty array gives an empty list.
		JSONArray array = new JSONObject(jsonString).getJSONArray("list");
		ArrayList<BussnissItem> items = new ArrayList<BussnissItem>();
		for (int i = 0; i < array.length(); i++) {
			BussnissItem item = new BussnissItem();
			item.parse(array.getJSONObject(i));
			items.add(item);
		}
		return items;
	}
}
