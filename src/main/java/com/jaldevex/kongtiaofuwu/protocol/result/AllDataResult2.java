/*
 * Holds the groups that AllDataAction2 parsed.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import java.util.List;

public class AllDataResult2 {
	public List<AllDataItem> listall2;
}
