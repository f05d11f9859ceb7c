/*
 * Reads a category's id and name from JSON, defaulting to 0 and an empty string, and shows the
 * name wherever the item is turned into text.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import org.json.JSONObject;

/** One nearby category. */
public class LbsItem {
	private final int id;
	private final String name;

	public LbsItem(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The drop-down shows the name. */
	@Override
	public String toString() {
		return name;
	}
}
