/*
 * Fills a product from one JSON object; missing fields get defaults instead of failing.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/** One product. distance is whole metres as text. */
public class BussnissItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public String price;
	public String distance;
	public int hasAlipayAccount;
	public String[] iconURL;
	private String mediaType;
	private String videoImgUrl;

	public void parse(JSONObject json) {
		id = json.optInt("id");
		title = json.optString("title");
		price = json.optString("price");
		// distance and mediaType default to "0" when absent, and the optInt fields default to 0.
		distance = json.optString("distance", "0");
		hasAlipayAccount = json.optInt("hasAlipayAccount");
		JSONArray icons = json.optJSONArray("iconURL");
		// The array's size, or 0 when iconURL is absent, so the loop below never touches a null
		// array. For example, ["a","b"] gives two entries.
		iconURL = new String[icons == null ? 0 : icons.length()];
		for (int i = 0; i < iconURL.length; i++) {
			iconURL[i] = icons.optString(i);
		}
		mediaType = json.optString("mediaType", "0");
		videoImgUrl = json.optString("videoImgUrl", null);
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}
}
