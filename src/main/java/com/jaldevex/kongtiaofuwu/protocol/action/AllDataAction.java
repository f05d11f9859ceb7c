/*
 * Asks for a type's groups and parses the answer's list into AllDataResult.listall; the caller
 * supplies the method name and the type. A missing list makes the parse fail, which
 * ProtocolManager reports as ERROR_PARSE.
 */
package com.jaldevex.kongtiaofuwu.protocol.action;

import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataResult;

/** The groups of a type, each with its items. */
public class AllDataAction extends SoapAction<AllDataResult> {

	public AllDataAction(ACTION_TYPE type, String method) {
		super(type, method);
	}

	@Override
	public AllDataResult parseJson(String jsonString) throws Exception {
		AllDataResult result = new AllDataResult();
		result.listall = AllDataItem.parseList(jsonString);
		return result;
	}
}
