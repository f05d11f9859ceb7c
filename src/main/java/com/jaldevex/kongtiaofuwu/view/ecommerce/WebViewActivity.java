/*
 * Displays a web page in-app. onCreate reads the "title" and "url" extras from the starting
 * Intent, puts the title in the header TextView and loads the url in the WebView. The back control
 * finishes the screen.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;

/** Shows the page "url" under its "title". */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra("title"));
		WebView web = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient makes links followed inside the page load in this WebView rather
		// than being handed to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
