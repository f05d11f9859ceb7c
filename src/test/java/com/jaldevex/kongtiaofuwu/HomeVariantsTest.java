/*
 * Covers the alternative home screens HomeActivity0 and HomeActivity_custom alongside
 * HomeActivity. The tests cover their news pager and gallery, top shop names with level badges,
 * and how they behave when opened without the splash's home data. They also check that timer
 * threads stop on destroy and how shortcuts behave when a mapping type is not recognised. Each
 * variant is reached by running the splash, consuming its HomeActivity intent and then opening the
 * variant directly.
 */
package com.jaldevex.kongtiaofuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECShopsDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity0;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity_custom;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

public class HomeVariantsTest extends AppTest {
	/**
	 * Title of the news item that is looked for in the custom pager and clicked in the gallery.
	 */
	private static final String NEWEST = "上半年空调出口数据公布";

	private <T extends Activity> T variant(Class<T> screen) {
		open(SplashActivity.class);
		waitFor(() -> app.getHomeResult() != null);
		started(HomeActivity.class);
		return open(screen);
	}

	/**
	 * Unlike AppTest.tap, this does not wait and climbs only to the nearest view with a click
	 * listener, so it suits views that are already shown.
	 */
	private static void click(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The top shops in order have levels 4, 3, 1, 2. */
	private void topShopsWithBadges(Activity h) {
		waitFor(() -> text(h, R.id.shop4_text).length() > 0);
		int[] names = {R.id.shop1_text, R.id.shop2_text, R.id.shop3_text, R.id.shop4_text};
		int[] badges = {R.id.vip_level1, R.id.vip_level2, R.id.vip_level3, R.id.vip_level4};
		String[] shops = {"格力空调福田专卖店", "美的空调南山旗舰店", "奥克斯空调宝安店", "鹏城空调维修中心"};
		// Levels 4, 3 and 2 map to the diamond, golden and silver images. Level 1 has no badge and
		// is written as 0 here, so that badge view must be GONE.
		int[] images = {R.drawable.ec_shop_diamond, R.drawable.ec_shop_golden, 0, R.drawable.ec_shop_silver};
		for (int i = 0; i < 4; i++) {
			assertEquals(shops[i], text(h, names[i]));
			View badge = h.findViewById(badges[i]);
			assertEquals(images[i] == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
			if (images[i] != 0) {
				// Robolectric records which resource a drawable was created from, so the exact
				// badge image is compared.
				assertEquals(images[i], shadowOf(badge.getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void customHomeNewsPagerGalleryAndTopShops() {
		HomeActivity_custom h = variant(HomeActivity_custom.class);
		ViewPager pager = (ViewPager) h.findViewById(R.id.headline_pager2);
		View gallery = h.findViewById(R.id.headline_gallery2);
		// The pager content comes from the server, so the gallery is checked only once the pager
		// shows the newest item.
		waitFor(() -> find(pager, NEWEST) != null);
		assertNotNull(find(gallery, "变频空调市场占比再创新高"));
		click(gallery, NEWEST);
		assertEquals(NEWEST, ((InfoItem) started(ECInfoDetailsActivity.class).getSerializableExtra("info.entry")).tilte);
		topShopsWithBadges(h);
		tap(h, "鹏城空调维修中心");
		ShopItem shop = (ShopItem) started(ECShopsDetailsActivity.class).getSerializableExtra("info.entry");
		assertEquals("鹏城空调维修中心", shop.shopName);
	}

	@Test
	public void home0HeadlinesOpenNews() {
		HomeActivity0 h = variant(HomeActivity0.class);
		tap(h, "变频空调市场占比再创新高");
		assertNotNull(find(h, NEWEST));
		InfoItem news = (InfoItem) started(ECInfoDetailsActivity.class).getSerializableExtra("info.entry");
		assertEquals("变频空调市场占比再创新高", news.tilte);
	}

	@Test
	public void home0TopShopBadgesByLevel() {
		HomeActivity0 h = variant(HomeActivity0.class);
		topShopsWithBadges(h);
		tap(h, "奥克斯空调宝安店");
		assertEquals("奥克斯空调宝安店", ((ShopItem) started(ECShopsDetailsActivity.class).getSerializableExtra("info.entry")).shopName);
	}

	@Test
	public void homeScreensWithoutHomeDataStillShowAdsAndTopShops() {
		// No splash runs here, so each screen starts without the home result the splash loads and
		// must still fill its ads and top shops.
		for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, HomeActivity0.class, HomeActivity_custom.class)) {
			Activity h = open(screen);
			waitFor(() -> text(h, R.id.ad_text).length() > 0 && find(h, "格力空调福田专卖店") != null);
		}
	}

	@Test
	public void homeScreensStopTheirAdAndNewsTimersWhenClosed() {
		open(SplashActivity.class);
		waitFor(() -> app.getHomeResult() != null);
		// The ad slider runs on every home screen, the news ticker where news pages turn.
		Map<Class<? extends Activity>, Integer> screens = Map.of(HomeActivity.class, 2, HomeActivity0.class, 1, HomeActivity_custom.class, 2);
		screens.forEach((screen, count) -> {
			// Threads alive before the screen is built are excluded, so only the threads this
			// screen started are counted.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			ActivityController<? extends Activity> h = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
			// count is 2 where both the ad slider and the news ticker run, and 1 for
			// HomeActivity0, which has only the slider.
			waitFor(() -> timers(before).size() == count);
			h.pause().stop().destroy();
			// After destroy every counted thread must end; one timer left running keeps this wait
			// failing until it times out.
			waitFor(() -> timers(before).isEmpty());
		});
	}

	@Test
	public void unknownShortcutTypeSendsNoBroadcast() throws Exception {
		JSONObject data = StubServer.loadData("stubs/server/data.json");
		// Only the first shortcut's mapping type is changed; the other shortcuts keep theirs.
		data.getJSONArray("shortcuts").getJSONObject(0).getJSONObject("mapping").put("type", "unknown");
		startServer(data);
		HomeActivity0 h = variant(HomeActivity0.class);
		tap(h, "热销变频挂机");
		// The unrecognised type sends no broadcast and starts no screen.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(h, "行业资讯");
		tap(h, "附近维修");
		tap(h, "品牌专卖");
		List<String> actions = new ArrayList<>();
		shadowOf(app).getBroadcastIntents().forEach(i -> actions.add(i.getAction()));
		// The other shortcuts still broadcast one action each, in tap order, and the first
		// shortcut adds none.
		assertEquals(Arrays.asList("main_info", "main_lbs", "main_shop"), actions);
	}
}
