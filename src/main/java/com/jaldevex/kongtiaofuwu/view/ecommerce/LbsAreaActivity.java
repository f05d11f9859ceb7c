/*
 * Lets the user pick a city from the list the server sends and returns the choice to the caller as
 * an activity result. It reuses the category screen's layout with its own title. The list fills
 * only after getCities answers, and the answer's array is kept whole so that a tap can read the id
 * and name at the same position.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;

import org.json.JSONArray;
import org.json.JSONObject;

/** The city picker: a tapped city answers its "cityId" and "cityName". */
public class LbsAreaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop2_detail);
		findViewById(R.id.shop2_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.shop2_detail_tv)).setText(R.string.select_city);
		final ListView list = (ListView) findViewById(R.id.shop2_detail_list);
		SoapAction<JSONArray> action = new SoapAction<JSONArray>(SoapAction.ACTION_TYPE.ACTION_COMMON, "getCities") {
			@Override
			public JSONArray parseJson(String jsonString) throws Exception {
				// getJSONArray throws when list is missing or is not an array, instead of giving
				// an empty picker.
				return new JSONObject(jsonString).getJSONArray("list");
			}
		};
		action.setActionListener(new SoapAction.ActionListener<JSONArray>() {
			@Override
			public void onSucceed(final JSONArray cities) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LbsAreaActivity.this,
						R.layout.ec_class_list_item, R.id.name);
				for (int i = 0; i < cities.length(); i++) {
					// Adapter positions follow the array's order, and the click handler relies on
					// that.
					adapter.add(cities.optJSONObject(i).optString("name"));
				}
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped position indexes the kept array, so the answer matches the
						// row the user chose.
						JSONObject city = cities.optJSONObject(position);
						Intent answer = new Intent();
						answer.putExtra("cityId", city.optString("id"));
						answer.putExtra("cityName", city.optString("name"));
						// Leaving through the back button calls no setResult, so the caller then
						// gets RESULT_CANCELED with no data.
						setResult(RESULT_OK, answer);
						finish();
					}
				});
			}

			@Override
			public void onError(int resultCode) {
				// On error the picker stays empty and only the toast appears.
				Toast.makeText(LbsAreaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
	}
}
