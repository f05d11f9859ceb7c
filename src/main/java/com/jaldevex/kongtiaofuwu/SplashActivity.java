/*
 * Shows a loading text, asks the server for the home data through ProtocolManager, and on success
 * stores the parsed HomeResult in WiseSiteApplication before starting HomeActivity and closing
 * itself. On failure it stays open and shows the server error both as text and as a toast.
 */
package com.jaldevex.kongtiaofuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.HomeResult;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;

import org.json.JSONObject;

/** The launcher: loads the home data from the server, then opens the home screen. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		final TextView text = (TextView) findViewById(R.id.splash_text);
		text.setText(R.string.loading);
		// The answer's JSON object goes straight into a HomeResult. A parse failure reaches
		// onError with ProtocolManager.ERROR_PARSE.
		SoapAction<HomeResult> homeAction = new SoapAction<HomeResult>(
				SoapAction.ACTION_TYPE.ACTION_COMMON, "getHome") {
			@Override
			public HomeResult parseJson(String jsonString) throws Exception {
				return new HomeResult(new JSONObject(jsonString));
			}
		};
		// Set before submitting, since ProtocolManager posts nothing for an action that has no
		// listener.
		homeAction.setActionListener(new SoapAction.ActionListener<HomeResult>() {
			@Override
			public void onSucceed(HomeResult result) {
				WiseSiteApplication.getContext().setHomeResult(result);
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				finish();
			}

			@Override
			public void onError(int resultCode) {
				text.setText(R.string.server_error);
				Toast.makeText(SplashActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
			}
		});
		ProtocolManager.getProtocolManager().submitAction(homeAction);
	}
}
