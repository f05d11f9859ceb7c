package com.jaldevex.kongtiaofuwu.protocol.result;

import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeItem;

import org.json.JSONObject;

/** The home data: the supply-demand menus, the news menus with the shortcuts, the nearby ads. */
public class HomeResult {
	private final HomeItem supplyDemand;
	private final HomeItem news;
	private final HomeItem lbs;

	public HomeResult(JSONObject json) {
		supplyDemand = new HomeItem(json.optJSONObject("supplyDemand"));
		news = new HomeItem(json.optJSONObject("news"));
		lbs = new HomeItem(json.optJSONObject("lbs"));
	}

	public HomeItem getSupplyDemand() {
		return supplyDemand;
	}

	public HomeItem getNews() {
		return news;
	}

	public HomeItem getLbs() {
		return lbs;
	}
}
