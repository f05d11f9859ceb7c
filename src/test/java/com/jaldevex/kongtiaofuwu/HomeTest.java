/*
 * Exercises the main home screen after the full launch path in AppTest.home: the ad carousel,
 * rotating small ad, shortcuts, top shops, news pager arrows, search, optional banner and the file
 * cache used when the server is down. Each tap is checked through the intent it starts and its
 * extras. For shortcuts that route through ProductMappingObject and LBSmappingObject, the check
 * uses singleton state instead. Section screens are also checked to unregister their broadcast
 * receivers when destroyed.
 */
package com.jaldevex.kongtiaofuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevex.kongtiaofuwu.newview.CatalogActivity_Two;
import com.jaldevex.kongtiaofuwu.newview.InfoActivity_Two;
import com.jaldevex.kongtiaofuwu.newview.LbsActivity3;
import com.jaldevex.kongtiaofuwu.newview.ShopActivity3;
import com.jaldevex.kongtiaofuwu.newview.ShopActivity_Two;
import com.jaldevex.kongtiaofuwu.object.LBSmappingObject;
import com.jaldevex.kongtiaofuwu.object.ProductMappingObject;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.utils.FileCache;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECShopsDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.SearchActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.taptwo.android.widget.ViewFlow;

import java.lang.reflect.Field;
import java.util.Arrays;

public class HomeTest extends AppTest {

	@Test
	public void adCarouselCaptionAndTapOpensItsPage() {
		HomeActivity home = home();
		assertEquals("格力夏日焕新节", text(home, R.id.ad_text));
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// Clicking the first carousel child opens the web view for that ad, passing its url and
		// caption.
		flow.getChildAt(0).performClick();
		Intent page = started(WebViewActivity.class);
		assertEquals("http://127.0.0.1/ad/1", page.getStringExtra("url"));
		assertEquals("格力夏日焕新节", page.getStringExtra("title"));
	}

	@Test
	public void smallAdRotatesAndOpensItsPage() {
		HomeActivity home = home();
		View small = home.findViewById(R.id.adv_small);
		assertEquals(View.VISIBLE, small.getVisibility());
		waitFor(() -> small.getTag() != null);
		small.performClick();
		assertEquals("http://127.0.0.1/ad/11", started(WebViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void shortcutsOpenTheirSections() {
		HomeActivity home = home();
		tap(home, "热销变频挂机");
		started(CatalogActivity_Two.class);
		// The catalog shortcut leaves its level path in the ProductMappingObject singleton rather
		// than in the intent; AppTest.startServer resets it before each test.
		assertEquals(Arrays.asList(1, 101, 1011), ProductMappingObject.getInstance().getLevels());
		tap(home, "行业资讯");
		// Info and shop shortcuts pass their target as a detailId extra instead.
		assertEquals(2112, started(InfoActivity_Two.class).getIntExtra("detailId", 0));
		tap(home, "附近维修");
		started(LbsActivity3.class);
		// The repair shortcut stores its level in the LBSmappingObject singleton, which
		// startServer also resets.
		assertEquals(Arrays.asList(2), LBSmappingObject.getInstance().getLevels());
		tap(home, "品牌专卖");
		assertEquals(3101, started(ShopActivity_Two.class).getIntExtra("detailId", 0));
	}

	@Test
	public void closedSectionsNoLongerListenForShortcuts() {
		for (Class<? extends Activity> screen : Arrays.asList(CatalogActivity_Two.class, LbsActivity3.class,
				ShopActivity_Two.class, ShopActivity3.class)) {
			// Each section screen is created on its own, without a home screen, and run through
			// the lifecycle to destroy.
			Robolectric.buildActivity(screen, new Intent(app, screen)).setup().pause().stop().destroy();
			for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
				// getEnclosingClass of an inner receiver class is the screen that declared it, so
				// a match means that screen left its receiver registered.
				assertNotEquals(screen, receiver.getBroadcastReceiver().getClass().getEnclosingClass());
			}
		}
	}

	@Test
	public void topShopTapOpensThatShop() {
		HomeActivity home = home();
		tap(home, "美的空调南山旗舰店");
		ShopItem shop = (ShopItem) started(ECShopsDetailsActivity.class).getSerializableExtra("info.entry");
		assertEquals("美的空调南山旗舰店", shop.shopName);
	}

	@Test
	public void newsPagerGalleryArrowsAndTap() {
		HomeActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.headline_pager);
		// The pager can turn by itself, so the arrows are checked against the page current at each
		// step.
		int first = pager.getCurrentItem();
		tap(home, ">");
		assertTrue(pager.getCurrentItem() > first);
		int later = pager.getCurrentItem();
		tap(home, "<");
		// The back arrow moves exactly one page.
		assertEquals(later - 1, pager.getCurrentItem());
		// Waiting for the page to change again shows that the pager also turns on its own.
		waitFor(() -> pager.getCurrentItem() != later - 1);
		tap(home, "售后服务标准发布 上门时限明确");
		InfoItem news = (InfoItem) started(ECInfoDetailsActivity.class).getSerializableExtra("info.entry");
		assertEquals("售后服务标准发布 上门时限明确", news.tilte);
	}

	@Test
	public void searchButtonOpensSearch() {
		home().findViewById(R.id.title_search).performClick();
		started(SearchActivity.class);
	}

	@Test
	public void bannerOnlyWhenEnabled() {
		ViewGroup banner = (ViewGroup) home().findViewById(R.id.bannercontainer);
		// Without the enable_banner preference the container stays empty. The preference is set
		// afterwards and a new screen is opened, and that screen shows one banner view.
		assertEquals(0, banner.getChildCount());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_banner", true).commit();
		HomeActivity again = open(HomeActivity.class);
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.bannercontainer)).getChildCount());
	}

	@Test
	public void adsAndNewsFromCacheWhenServerFails() throws Exception {
		home();
		// With the server stopped, the second screen can get ads and news only from files the
		// first screen cached.
		server.stop();
		// A restart: the cache's memory is gone, its files stay.
		Field cache = FileCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		// Nulling the private static instance field through reflection makes the next use build a
		// new FileCache.
		cache.set(null, null);
		HomeActivity offline = open(HomeActivity.class);
		waitFor(() -> text(offline, R.id.ad_text).equals("格力夏日焕新节"));
		waitFor(() -> find(offline, "售后服务标准发布 上门时限明确") != null);
		// Top shops are not restored from the cache, so none is shown offline.
		assertNull(find(offline, "格力空调福田专卖店"));
		assertNotEquals(0, ((ViewFlow) offline.findViewById(R.id.viewflow)).getChildCount());
	}
}
