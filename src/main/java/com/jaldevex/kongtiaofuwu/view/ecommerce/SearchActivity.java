/*
 * Search screen that sends the trimmed keyword through GoodsAdapter and lists the matching goods,
 * whose rows open their details.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldevex.kongtiaofuwu.R;

/** Lists the goods whose titles hold the keyword; an empty keyword is refused. */
public class SearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_search);
		findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final EditText keyword = (EditText) findViewById(R.id.search_keyword);
		final GoodsAdapter adapter = new GoodsAdapter(this, (ListView) findViewById(R.id.search_list));
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means a keyword made only of spaces counts as empty and sends no
				// request.
				String text = keyword.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(SearchActivity.this, R.string.search_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				// Each search replaces the previous results once its answer arrives. The list
				// keeps the old rows until then.
				adapter.load("keyword", text);
			}
		});
	}
}
