/*
 * Drives the catalog screens end to end against the stub server. The splash screen runs first so
 * that app-wide home data is loaded, and then the catalog, hot shop and goods screens are opened
 * and tapped. The checks cover which menu is selected, which screen each tap starts and with what
 * extras, the main_catalog broadcast that preselects levels, and the count requests the server
 * records.
 */
package com.jaldevex.kongtiaofuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaldevex.kongtiaofuwu.newview.CatalogActivity3;
import com.jaldevex.kongtiaofuwu.newview.CatalogActivity_Two;
import com.jaldevex.kongtiaofuwu.newview.HotShopActivity;
import com.jaldevex.kongtiaofuwu.protocol.result.BussnissItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.CatalogGoodsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECSupplyDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.NavGalleryAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogTest extends AppTest {

	/**
	 * The HomeActivity intent from the splash is consumed but not opened, so the next started
	 * intent checked comes from the catalog itself.
	 */
	private CatalogActivity_Two catalog() {
		open(SplashActivity.class);
		waitFor(() -> app.getHomeResult() != null);
		started(HomeActivity.class);
		return open(CatalogActivity_Two.class);
	}

	/**
	 * The selected index is read from the menu gallery's adapter, not from the Gallery.
	 */
	private static int selectedMenu(CatalogActivity_Two c) {
		return ((NavGalleryAdapter) ((Gallery) c.findViewById(R.id.nav_gallery2)).getAdapter()).getSelectedPos();
	}

	/**
	 * Waits until the server holds exactly n count requests, then lists their TitleId fields in
	 * arrival order; opt gives null for a missing field.
	 */
	private List<Object> countedIds(int n) {
		waitFor(() -> server.getFlowCounts().size() == n);
		List<Object> ids = new ArrayList<>();
		server.getFlowCounts().forEach(f -> ids.add(f.opt("TitleId")));
		return ids;
	}

	@Test
	public void menusChildrenPopupAndClickCounts() {
		CatalogActivity_Two c = catalog();
		assertEquals(0, selectedMenu(c));
		// Two getParent steps reach the row that holds both the label and its icon.
		View row = (View) find(c, "卧室书房首选").getParent().getParent();
		waitFor(() -> ((ImageView) row.findViewById(R.id.icon_image2)).getDrawable() != null);
		tap(c, "挂机空调");
		Intent hot = started(HotShopActivity.class);
		assertEquals("挂机空调", hot.getStringExtra("title"));
		assertEquals(3, ((ArrayList<?>) hot.getSerializableExtra("Sub")).size());
		// Drawing the rows again opens nothing more.
		((BaseAdapter) ((ListView) c.findViewById(R.id.catalog_list2)).getAdapter()).notifyDataSetChanged();
		run(20);
		// Null here means that rebinding the rows did not replay the earlier tap.
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(c, "维修服务");
		assertEquals(2, selectedMenu(c));
		tap(c, "移机服务");
		Intent goods = started(CatalogGoodsActivity.class);
		assertEquals(303, goods.getIntExtra("level3Id", 0));
		assertEquals("移机服务", goods.getStringExtra("level3Name"));
		// The more control opens a popup listing the top menus; clicking an entry's parent closes
		// the popup and selects that menu.
		c.findViewById(R.id.catalog_more).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		((View) find(pop.getContentView(), "中央空调").getParent()).performClick();
		assertFalse(pop.isShowing());
		assertEquals(1, selectedMenu(c));
		waitFor(() -> find(c, "家用中央空调") != null);
		assertEquals(Arrays.asList(3, 2), countedIds(2));
	}

	/** Sends the shortcut broadcast and returns the first Intent started for that screen. */
	private Intent levels(Class<?> screen, Integer... ids) {
		// Cleared so that an intent from an earlier step cannot satisfy this search.
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent("main_catalog").putIntegerArrayListExtra("levels", new ArrayList<>(Arrays.asList(ids))));
		run(20);
		Intent i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null && !i.getComponent().getClassName().equals(screen.getName()));
		assertNotNull(i);
		return i;
	}

	@Test
	public void preselectionByOneTwoAndThreeLevelIds() {
		CatalogActivity_Two c = catalog();
		// A single id only selects a top menu and starts no deeper screen.
		levels(CatalogActivity_Two.class, 2);
		assertEquals(1, selectedMenu(c));
		assertNotNull(find(c, "商用中央空调"));
		// Two ids open the hot shop screen for that second-level menu, and three open the goods
		// list for the third-level entry.
		assertEquals("挂机空调", levels(HotShopActivity.class, 1, 101).getStringExtra("title"));
		Intent goods = levels(CatalogGoodsActivity.class, 1, 101, 1011);
		assertEquals(1011, goods.getIntExtra("level3Id", 0));
		assertEquals("变频挂机", goods.getStringExtra("level3Name"));
		// Ids that the menus do not hold open nothing, and an unknown first one selects the first menu.
		levels(CatalogActivity_Two.class, 99);
		assertEquals(0, selectedMenu(c));
		assertNotNull(find(c, "卧室书房首选"));
		levels(CatalogActivity_Two.class, 1, 101, 9999);
		// The levels call has already drained everything started up to the catalog intent, so null
		// means the unknown third id started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void hotShopListsSubMenusAndOpensGoods() {
		CatalogActivity_Two c = catalog();
		tap(c, "挂机空调");
		HotShopActivity hot = follow(HotShopActivity.class);
		assertEquals("挂机空调", text(hot, R.id.hotshop_title));
		assertNotNull(find(hot, "经济实惠"));
		tap(hot, "定频挂机");
		Intent goods = started(CatalogGoodsActivity.class);
		assertEquals(1012, goods.getIntExtra("level3Id", 0));
		assertEquals("定频挂机", goods.getStringExtra("level3Name"));
		hot.findViewById(R.id.hotshop_back).performClick();
		// The back control finishes the hot shop screen.
		assertTrue(hot.isFinishing());
	}

	@Test
	public void shortcutGoodsListOpensProduct() {
		// The home shortcut leads through the catalog screen to the goods list, each screen opened
		// from the intent the previous one started.
		tap(home(), "热销变频挂机");
		follow(CatalogActivity_Two.class);
		CatalogGoodsActivity goods = follow(CatalogGoodsActivity.class);
		assertEquals("变频挂机", text(goods, R.id.shop2_detail_tv));
		ListView list = (ListView) goods.findViewById(R.id.shop2_detail_list);
		// The list fills from the server, so the tap waits until it reaches three entries.
		waitFor(() -> list.getCount() == 3);
		tap(goods, "美的酷省电1匹变频挂机");
		// The tapped product reaches the detail screen as a Serializable extra under info.entry.
		BussnissItem item = (BussnissItem) started(ECSupplyDetailsActivity.class).getSerializableExtra("info.entry");
		assertEquals(502, item.id);
	}

	@Test
	public void catalog3Opens() {
		// Only checks that the screen survives creation without finishing.
		assertFalse(open(CatalogActivity3.class).isFinishing());
	}
}
