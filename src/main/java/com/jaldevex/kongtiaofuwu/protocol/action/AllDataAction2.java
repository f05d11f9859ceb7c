/*
 * Parses the same answer as AllDataAction but stores the groups in AllDataResult2.listall2. The
 * caller picks the method name and the type, and a missing list fails as ERROR_PARSE.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataResult2;

/** The groups of a type, each with its items, as AllDataResult2. */
public class AllDataAction2 extends SoapAction<AllDataResult2> {

	public AllDataAction2(ACTION_TYPE type, String method) {
		super(type, method);
	}

	@Override
	public AllDataResult2 parseJson(String jsonString) throws Exception {
		AllDataResult2 result = new AllDataResult2();
		result.listall2 = AllDataItem.parseList(jsonString);
		return result;
	}
}
