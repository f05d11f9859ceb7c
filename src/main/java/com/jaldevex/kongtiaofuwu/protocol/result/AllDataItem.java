/*
 * Parses one group object, with its id, its name and its news and shop arrays. parseList turns the
 * answer's list into such groups, in order.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One group of a type: its news (infols) or its shops (lists). */
public class AllDataItem {
	private final String id;
	private final String name;
	private final List<InfoItem> infols = new ArrayList<InfoItem>();
	private final List<ShopItem> lists = new ArrayList<ShopItem>();

	public AllDataItem(JSONObject json) {
		// optString yields an empty string, not null, when id or name is missing.
		id = json.optString("id");
		name = json.optString("name");
		JSONArray infos = json.optJSONArray("infols");
		// A missing infols or lists array leaves that list empty rather than null.
		for (int i = 0; infos != null && i < infos.length(); i++) {
			infols.add(new InfoItem(infos.optJSONObject(i)));
		}
		JSONArray shops = json.optJSONArray("lists");
		for (int i = 0; shops != null && i < shops.length(); i++) {
			lists.add(new ShopItem(shops.optJSONObject(i)));
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<InfoItem> getInfols() {
		return infols;
	}

	public List<ShopItem> getLists() {
		return lists;
	}

	/** The groups in the answer's "list". */
	public static ArrayList<AllDataItem> parseList(String jsonString) throws Exception {
		// getJSONArray throws if list is missing, which fails the whole answer.
		JSONArray array = new JSONObject(jsonString).getJSONArray("list");
		ArrayList<AllDataItem> items = new ArrayList<AllDataItem>();
		for (int i = 0; i < array.length(); i++) {
			items.add(new AllDataItem(array.getJSONObject(i)));
		}
		return items;
	}
}
