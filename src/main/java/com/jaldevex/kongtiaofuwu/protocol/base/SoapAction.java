package com.jaldevex.kongtiaofuwu.protocol.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the server: the method name and its JSON params go out, parseJson turns the answer
 * into the result that the listener gets.
 */
public abstract class SoapAction<T> {

	public enum ACTION_TYPE {
		ACTION_COMMON
	}

	public interface ActionListener<T> {
		void onSucceed(T result);

		void onError(int resultCode);
	}

	private final ACTION_TYPE type;
	private final String method;
	private final JSONObject params = new JSONObject();
	private ActionListener<T> listener;

	public SoapAction(ACTION_TYPE type, String method) {
		this.type = type;
		this.method = method;
	}

	public void addJsonParam(String key, Object value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	public Object getJsonParam(String key) {
		return params.opt(key);
	}

	public void setActionListener(ActionListener<T> listener) {
		this.listener = listener;
	}

	public ActionListener<T> getActionListener() {
		return listener;
	}

	public ACTION_TYPE getType() {
		return type;
	}

	public String getMethod() {
		return method;
	}

	/** The params as they are sent: one JSON object. */
	public String getJsonParams() {
		return params.toString();
	}

	public abstract T parseJson(String jsonString) throws Exception;
}
