/*
 * Holds the groups that AllDataAction parsed.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import java.util.List;

public class AllDataResult {
	public List<AllDataItem> listall;
}
