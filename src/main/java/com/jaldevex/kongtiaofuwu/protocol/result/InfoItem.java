/*
 * Reads one news object; the JSON key title fills the field tilte.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapItem;

import org.json.JSONObject;

/** One news item. */
public class InfoItem extends SoapItem {
	private static final long serialVersionUID = 1L;
	public String tilte;
	public String snipe;
	public String date;
	public String iconURL;

	public InfoItem(JSONObject json) {
		tilte = json.optString("title");
		snipe = json.optString("snipe");
		date = json.optString("date");
		// Only iconURL becomes null when absent; the other fields become empty strings.
		iconURL = json.optString("iconURL", null);
	}
}
