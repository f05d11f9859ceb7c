/*
 * Wraps the categories that LbsAction parsed; the list is kept as given, not copied.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import com.jaldevex.kongtiaofuwu.view.ecommerce.LbsItem;

import java.util.ArrayList;

/** The nearby categories. */
public class LbsResult {
	private final ArrayList<LbsItem> items;

	public LbsResult(ArrayList<LbsItem> items) {
		this.items = items;
	}

	public ArrayList<LbsItem> getItems() {
		return items;
	}
}
