/*
 * An activity whose only step is the base onCreate; it sets no layout or views.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.os.Bundle;

public class CatalogActivity3 extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

}
