package com.jaldevex.kongtiaofuwu.protocol.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** One ad: its picture, its caption and the page it opens. */
public class Adv implements Serializable {
	private static final long serialVersionUID = 1L;
	public String url;
	public String title;
	public String imageUrl;

	public Adv(JSONObject json) {
		url = json.optString("url", null);
		title = json.optString("title", null);
		imageUrl = json.optString("imageUrl", null);
	}

	/** The ads of a JSON array; none when the array is missing. */
	public static ArrayList<Adv> parseList(JSONArray array) {
		ArrayList<Adv> list = new ArrayList<Adv>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new Adv(array.optJSONObject(i)));
		}
		return list;
	}
}
