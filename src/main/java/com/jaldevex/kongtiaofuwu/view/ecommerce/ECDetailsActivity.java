/*
 * Base for the details screens. Subclasses name the server's item type, turn its JSON into an
 * item, and map the item onto the shared layout's title, info, text and picture. onCreate uses an
 * item passed in the intent when there is one and asks the server only otherwise. Either way the
 * item reaches the subclass's show(T), which calls the four-field show.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;

import org.json.JSONObject;

/**
 * A details screen: shows the item handed to it as "info.entry", or loads the one whose id is
 * "intent.id" from the server.
 */
abstract class ECDetailsActivity<T> extends Activity {

	/** The item type the server knows it by: news, shop or product. */
	abstract String type();

	abstract T parse(JSONObject json);

	abstract void show(T item);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_detail);
		findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cast is unchecked, so whoever starts the screen must put an item of the subclass's
		// type under info.entry.
		T item = (T) getIntent().getSerializableExtra("info.entry");
		if (item != null) {
			show(item);
			// Returning here skips the request, so a handed-over item is shown as it is, without a
			// fresh copy from the server.
			return;
		}
		SoapAction<T> action = new SoapAction<T>(SoapAction.ACTION_TYPE.ACTION_COMMON, "getItemById") {
			@Override
			public T parseJson(String jsonString) throws Exception {
				return parse(new JSONObject(jsonString));
			}
		};
		action.addJsonParam("type", type());
		// A missing intent.id sends id 0.
		action.addJsonParam("id", getIntent().getIntExtra("intent.id", 0));
		action.setActionListener(new SoapAction.ActionListener<T>() {
			@Override
			public void onSucceed(T result) {
				show(result);
			}

			@Override
			public void onError(int resultCode) {
				// A failure only shows a toast, and the fields stay as the layout left them.
				Toast.makeText(ECDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
	}

	/**
	 * Shared by all subclasses. The picture loads in the background, and the loader ignores a null
	 * url, leaving the image view unchanged.
	 */
	void show(String title, String info, String text, String imageUrl) {
		((TextView) findViewById(R.id.detail_title)).setText(title);
		((TextView) findViewById(R.id.detail_info)).setText(info);
		((TextView) findViewById(R.id.detail_text)).setText(text);
		ImageLoader.getInstance().DisplayImage(
				new ImageLoader.Imager(imageUrl, (ImageView) findViewById(R.id.detail_image)));
	}
}
