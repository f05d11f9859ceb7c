/*
 * Parses a shop list: each object under list becomes a ShopItem in ShopItemsResult, in the
 * server's order. Which shops come back depends on the params the caller adds before submitting.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItemsResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Shops: the top ones (param top) or those of a group (param typeid). */
public class ShopListAction extends SoapAction<ShopItemsResult> {

	public ShopListAction(ACTION_TYPE type, String method) {
		super(type, method);
	}

	@Override
	public ShopItemsResult parseJson(String jsonString) throws Exception {
		// A missing list throws here and is reported as ERROR_PARSE.
		JSONArray array = new JSONObject(jsonString).getJSONArray("list");
		ShopItemsResult result = new ShopItemsResult();
		result.list = new ArrayList<ShopItem>();
		for (int i = 0; i < array.length(); i++) {
			result.list.add(new ShopItem(array.getJSONObject(i)));
		}
		return result;
	}
}
