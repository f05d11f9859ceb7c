/*
 * submitAction fixes the URL and the body at call time. The worker thread then connects, reads the
 * answer and parses it with the action's parseJson. deliver then calls onSucceed for code 0, or
 * onError with an HTTP status or a negative error constant.
 */
package com.jaldevex.kongtiaofuwu.protocol.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.WiseSiteApplication;
import com.jaldevex.kongtiaofuwu.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends actions to the server off the UI thread, one after another, and hands their results to
 * the listeners on the UI thread. The server address is the "server_url" setting, by default R.string.server_url.
 */
public class ProtocolManager {
	/** The server could not be reached. */
	public static final int ERROR_NETWORK = -1;
	/** The answer could not be parsed. */
	public static final int ERROR_PARSE = -2;

	private static final String TAG = "ProtocolManager";
	private static ProtocolManager instance;

	/** One at a time, so that answers arrive in the order the actions were sent. */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that two threads asking at once still share one instance.
	 */
	public static synchronized ProtocolManager getProtocolManager() {
		if (instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	public static String getServerUrl() {
		Context context = WiseSiteApplication.getContext();
		// Read on every submit, so a changed setting applies to the next action.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("server_url",
				context.getString(R.string.server_url));
	}

	public <T> void submitAction(final SoapAction<T> action) {
		// The method name is appended directly, with no separator added.
		final String url = getServerUrl() + action.getMethod();
		// Params are serialized now, so any added after submitAction are not sent.
		final String body = action.getJsonParams();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				String answer;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					// Asking for output makes the request a POST.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						// Any status other than 200 goes to onError as that status, for example
						// 404.
						deliver(action, null, code);
						return;
					}
					answer = read(conn.getInputStream());
					conn.disconnect();
				} catch (Exception e) {
					Log.w(TAG, action.getMethod(), e);
					// Failures to connect, write or read all become ERROR_NETWORK.
					deliver(action, null, ERROR_NETWORK);
					return;
				}
				try {
					// Parsing runs on the worker thread, so parseJson must not touch views.
					deliver(action, action.parseJson(answer), 0);
				} catch (Exception e) {
					Log.w(TAG, action.getMethod(), e);
					deliver(action, null, ERROR_PARSE);
				}
			}
		});
	}

	private <T> void deliver(final SoapAction<T> action, final T result, final int code) {
		// With no listener the outcome is dropped, whether it is a result or an error.
		final SoapAction.ActionListener<T> listener = action.getActionListener();
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (code == 0) {
					listener.onSucceed(result);
				} else {
					listener.onError(code);
				}
			}
		});
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// Copies the stream until read reports no more bytes, then decodes the whole buffer as
		// UTF-8.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
