/*
 * Holds one parsed page of news items, in the server's order.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapItem;

import java.io.Serializable;
import java.util.List;

public class InfoItemsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<SoapItem> list;
}
