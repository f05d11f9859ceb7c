/*
 * Wraps a list of shops as one result object.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import java.util.List;

public class ShopItemsResult {
	public List<ShopItem> list;
}
