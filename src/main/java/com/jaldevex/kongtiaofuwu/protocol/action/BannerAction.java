/*
 * Requests getBanner and splits the answer into the large ads and the small ads.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.Adv;
import com.jaldevex.kongtiaofuwu.protocol.result.AdvResult;

import org.json.JSONObject;

/** The home banner: large ads and small ads. */
public class BannerAction extends SoapAction<AdvResult> {

	public BannerAction() {
		super(ACTION_TYPE.ACTION_COMMON, "getBanner");
	}

	@Override
	public AdvResult parseJson(String jsonString) throws Exception {
		JSONObject json = new JSONObject(jsonString);
		AdvResult result = new AdvResult();
		// optJSONArray gives null for a missing key, and Adv.parseList turns null into an empty
		// list, so a banner without small ads still parses.
		result.list = Adv.parseList(json.optJSONArray("list"));
		result.smallAd = Adv.parseList(json.optJSONArray("smallAd"));
		return result;
	}
}
