/*
 * Turns each object of the answer's list into an LbsItem, in order, and wraps them in an
 * LbsResult. A missing list fails as ERROR_PARSE in ProtocolManager, and the caller chooses the
 * method and the type.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.LbsResult;
import com.jaldevex.kongtiaofuwu.view.ecommerce.LbsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The nearby categories. */
public class LbsAction extends SoapAction<LbsResult> {

	public LbsAction(ACTION_TYPE type, String method) {
		super(type, method);
	}

	@Override
	public LbsResult parseJson(String jsonString) throws Exception {
		JSONArray array = new JSONObject(jsonString).getJSONArray("list");
		ArrayList<LbsItem> items = new ArrayList<LbsItem>();
		for (int i = 0; i < array.length(); i++) {
			items.add(new LbsItem(array.getJSONObject(i)));
		}
		return new LbsResult(items);
	}
}
