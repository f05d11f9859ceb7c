/*
 * Reads one shop object; both logo URLs are null when absent.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import org.json.JSONObject;

import java.io.Serializable;

/** One shop; level 1 to 4 is its badge. */
public class ShopItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String shopName;
	public String logoImageUrl;
	public String logoImageUrl2;
	public int level;

	public ShopItem(JSONObject json) {
		shopName = json.optString("shopName");
		logoImageUrl = json.optString("logoImageUrl", null);
		logoImageUrl2 = json.optString("logoImageUrl2", null);
		// A missing level counts as 1, the lowest badge.
		level = json.optInt("level", 1);
	}
}
