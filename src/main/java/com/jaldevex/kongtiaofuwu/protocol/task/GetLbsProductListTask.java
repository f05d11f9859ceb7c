package com.jaldevex.kongtiaofuwu.protocol.task;

import android.content.Context;

import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;

/**
 * Asks for one page of the products near a point, in a city and category, in a sort order. The
 * listener gets the answer's JSON array text as it came.
 */
public class GetLbsProductListTask {
	private final SoapAction<String> action = new SoapAction<String>(
			SoapAction.ACTION_TYPE.ACTION_COMMON, "getLbsProductList") {
		@Override
		public String parseJson(String jsonString) {
			return jsonString;
		}
	};

	public GetLbsProductListTask(Context context, SoapAction.ActionListener<String> listener) {
		action.setActionListener(listener);
	}

	public void setCityID(String cityId) {
		action.addJsonParam("cityid", cityId);
	}

	public void setLbsid(String lbsid) {
		action.addJsonParam("lbsid", lbsid);
	}

	public void setLatitude(String latitude) {
		action.addJsonParam("latitude", latitude);
	}

	public void setLongitude(String longitude) {
		action.addJsonParam("longitude", longitude);
	}

	public void setOrder(String order) {
		action.addJsonParam("order", order);
	}

	public void setPage(String page) {
		action.addJsonParam("page", page);
	}

	public void setPagesize(String pagesize) {
		action.addJsonParam("pagesize", pagesize);
	}

	public void execute() {
		ProtocolManager.getProtocolManager().submitAction(action);
	}
}
