/*
 * Keeps process-wide state: the one application instance, the home data fetched at launch, and an
 * optional map manager. On start it registers a receiver for four section actions. Each broadcast
 * first stores the levels it carries in the matching mapping singleton, so the opened screen can
 * read them, and then becomes an activity start.
 */
package com.jaldevex.kongtiaofuwu;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.baidu.mapapi.BMapManager;
import com.jaldevex.kongtiaofuwu.newview.CatalogActivity_Two;
import com.jaldevex.kongtiaofuwu.newview.InfoActivity_Two;
import com.jaldevex.kongtiaofuwu.newview.LbsActivity3;
import com.jaldevex.kongtiaofuwu.newview.ShopActivity_Two;
import com.jaldevex.kongtiaofuwu.object.LBSmappingObject;
import com.jaldevex.kongtiaofuwu.object.ProductMappingObject;
import com.jaldevex.kongtiaofuwu.protocol.result.HomeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home data that every screen reads, and opens the section that a home shortcut's
 * broadcast (main_catalog, main_info, main_lbs, main_shop) names.
 */
public class WiseSiteApplication extends Application {
	private static WiseSiteApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	private HomeResult homeResult;
	private BMapManager mBMapMan;

	private final BroadcastReceiver sectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// levels is null when the broadcast carries no such extra, and it is stored as it is.
			ArrayList<Integer> levels = intent.getIntegerArrayListExtra("levels");
			Class<?> section;
			if ("main_catalog".equals(action)) {
				ProductMappingObject.getInstance().setLevels(levels);
				// detailId falls back to 0 when absent.
				ProductMappingObject.getInstance().setDetailID(intent.getIntExtra("detailId", 0));
				section = CatalogActivity_Two.class;
			} else if ("main_info".equals(action)) {
				section = InfoActivity_Two.class;
			} else if ("main_lbs".equals(action)) {
				LBSmappingObject.getInstance().setLevels(levels);
				section = LbsActivity3.class;
			} else {
				section = ShopActivity_Two.class;
			}
			Intent open = new Intent(context, section);
			// Every extra of the broadcast travels on to the opened screen.
			open.putExtras(intent);
			// NEW_TASK is required because the start comes from the application context, not from
			// an activity. REORDER_TO_FRONT brings an existing instance of the section forward
			// instead of stacking a new one.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(open);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// getContext returns null until this line has run.
		instance = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("main_catalog");
		filter.addAction("main_info");
		filter.addAction("main_lbs");
		filter.addAction("main_shop");
		registerReceiver(sectionReceiver, filter);
	}

	public static WiseSiteApplication getContext() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public HomeResult getHomeResult() {
		return homeResult;
	}

	public void setHomeResult(HomeResult homeResult) {
		this.homeResult = homeResult;
	}

	public BMapManager getBMapMan() {
		return mBMapMan;
	}

	/**
	 * getBMapMan returns null until this has been called.
	 */
	public void initMapManager() {
		mBMapMan = new BMapManager(this);
		mBMapMan.start();
	}

	/** The "enable_banner" setting; off unless set. */
	public boolean isEnableBanner() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_banner", false);
	}
}
