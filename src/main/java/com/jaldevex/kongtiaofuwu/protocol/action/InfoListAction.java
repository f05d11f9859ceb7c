/*
 * Parses a page of news: each object in the answer's list becomes an InfoItem, stored in order
 * under the SoapItem type.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItemsResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One page of the news of a type (param mtype). */
public class InfoListAction extends SoapAction<InfoItemsResult> {

	public InfoListAction(ACTION_TYPE type, String method) {
		super(type, method);
	}

	/**
	 * Sets page to 1, replacing any earlier page value. It must be called before submitAction,
	 * which sends the params as they stand at that moment.
	 */
	public void moveToFristPage() {
		addJsonParam("page", 1);
	}

	@Override
	public InfoItemsResult parseJson(String jsonString) throws Exception {
		JSONArray array = new JSONObject(jsonString).getJSONArray("list");
		InfoItemsResult result = new InfoItemsResult();
		result.list = new ArrayList<SoapItem>();
		for (int i = 0; i < array.length(); i++) {
			result.list.add(new InfoItem(array.getJSONObject(i)));
		}
		return result;
	}
}
