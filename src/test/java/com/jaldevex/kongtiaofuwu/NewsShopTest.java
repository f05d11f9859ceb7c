/*
 * Checks the news and shop list screens, each in two layout variants, and their detail screens
 * against the server, including a stopped server and empty groups. row climbs from a shown text up
 * to its ListView row so assertions can inspect that row's slots, and shown tests them with
 * isShown. newsOf and shopOf read the item that an opened detail intent carries under info.entry.
 * byId builds a detail intent that carries only an id, for screens that load their item
 * themselves.
 */
package com.jaldevex.kongtiaofuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.newview.InfoActivity3;
import com.jaldevex.kongtiaofuwu.newview.InfoActivity_Two;
import com.jaldevex.kongtiaofuwu.newview.News2DetailActivity;
import com.jaldevex.kongtiaofuwu.newview.Shop2DetailActivity;
import com.jaldevex.kongtiaofuwu.newview.ShopActivity3;
import com.jaldevex.kongtiaofuwu.newview.ShopActivity_Two;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECShopsDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

// A tall screen, so that every row of a list is laid out.
@Config(qualifiers = "h2000dp")
public class NewsShopTest extends AppTest {

	@Test
	public void newsSectionFromShortcutOpensDetailHeadlinesMoreAndReloads() {
		HomeActivity home = home();
		tap(home, "行业资讯");
		InfoActivity_Two news = follow(InfoActivity_Two.class);
		// Following the shortcut has already started a news detail for item 2112 before any tap.
		assertEquals(2112, started(ECInfoDetailsActivity.class).getIntExtra("intent.id", 0));
		tap(news, "售后服务标准发布 上门时限明确");
		assertEquals("售后服务标准发布 上门时限明确", newsOf(started(ECInfoDetailsActivity.class)));
		tap(news, "如何判断空调是否缺氟");
		assertEquals("如何判断空调是否缺氟", newsOf(started(ECInfoDetailsActivity.class)));
		// Only 行业资讯 has enough items to fill a third title slot. 企业公告 does not.
		assertTrue(shown(row(news, "行业资讯"), R.id.info2_tv3));
		assertFalse(shown(row(news, "企业公告"), R.id.info2_tv3));
		row(news, "行业资讯").findViewById(R.id.info2_more).performClick();
		Intent more = started(News2DetailActivity.class);
		// The more link passes the group's id and name as strings.
		assertEquals("21", more.getStringExtra("id"));
		assertEquals("行业资讯", more.getStringExtra("name"));
		// Keeps the adapter so that a reload triggered by tapping the shortcut again can be
		// detected as a new adapter.
		ListAdapter first = ((ListView) news.findViewById(R.id.info2_ls)).getAdapter();
		tap(home, "行业资讯");
		waitFor(() -> ((ListView) news.findViewById(R.id.info2_ls)).getAdapter() != first);
	}

	@Test
	public void newsVariantShowsUpToSixSlots() {
		InfoActivity3 news = open(InfoActivity3.class);
		tap(news, "以旧换新补贴政策延续至年底");
		assertEquals("以旧换新补贴政策延续至年底", newsOf(started(ECInfoDetailsActivity.class)));
		// Headlines beyond the slots a row offers are not shown anywhere on the screen.
		assertNull(find(news, "南方多地迎来高温 空调安装排队"));
		View one = row(news, "企业公告");
		// 企业公告 fills only its first slot.
		assertTrue(shown(one, R.id.info3_ll1));
		assertFalse(shown(one, R.id.info3_ll2));
		assertTrue(shown(row(news, "维修知识"), R.id.info3_ll6));
		assertNull(find(news, "空调不制冷的五个常见原因"));
	}

	@Test
	public void groupNewsListsAllAndOpensOneThenBackCloses() {
		tap(open(InfoActivity3.class), "更多>>");
		News2DetailActivity list = follow(News2DetailActivity.class);
		assertEquals("行业资讯", text(list, R.id.shop2_detail_tv));
		// The group's full list has twelve rows, all laid out on the tall screen.
		waitFor(() -> ((ListView) list.findViewById(R.id.shop2_detail_list)).getChildCount() == 12);
		tap(list, "国家一级能效新标准正式实施");
		assertEquals("国家一级能效新标准正式实施", newsOf(started(ECInfoDetailsActivity.class)));
		list.findViewById(R.id.shop2_detail_back).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void newsDetailShowsHandedOrLoadedItemAndStaysUpOffline() {
		tap(open(InfoActivity3.class), "多久清洗一次空调最合适");
		ECInfoDetailsActivity handed = follow(ECInfoDetailsActivity.class);
		assertEquals("多久清洗一次空调最合适", text(handed, R.id.detail_title));
		// A handed item fills title, date and text without a load.
		assertEquals("2024-03-15", text(handed, R.id.detail_info));
		assertEquals("多久清洗一次空调最合适，详情请阅读全文。", text(handed, R.id.detail_text));
		// An intent with only an id makes the screen fetch item 2305.
		ECInfoDetailsActivity loaded = open(ECInfoDetailsActivity.class, byId(ECInfoDetailsActivity.class, 2305));
		waitFor(() -> text(loaded, R.id.detail_title).equals("冬天制热效果差的处理方法"));
		assertEquals("2024-03-25", text(loaded, R.id.detail_info));
		// With the server stopped, the id-only screen toasts server_error, stays open and leaves
		// the title empty.
		server.stop();
		ECInfoDetailsActivity offline = open(ECInfoDetailsActivity.class, byId(ECInfoDetailsActivity.class, 2305));
		waitFor(() -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(offline.isFinishing());
		assertEquals("", text(offline, R.id.detail_title));
	}

	@Test
	public void shopSectionFromShortcutOpensDetailLogosGroupAndReloads() {
		HomeActivity home = home();
		tap(home, "品牌专卖");
		ShopActivity_Two shops = follow(ShopActivity_Two.class);
		assertEquals(3101, started(ECShopsDetailsActivity.class).getIntExtra("intent.id", 0));
		// The three groups differ in shop count, which sets how many logo slots show: three, two
		// and one.
		View big = row(shops, "品牌专卖"), two = row(shops, "维修网点"), one = row(shops, "配件商城");
		assertTrue(shown(big, R.id.shop2_img3));
		assertTrue(shown(two, R.id.shop2_img2));
		assertFalse(shown(two, R.id.shop2_img3));
		assertTrue(shown(one, R.id.shop2_img1));
		assertFalse(shown(one, R.id.shop2_img2));
		big.findViewById(R.id.shop2_img3).performClick();
		assertEquals("海尔空调罗湖店", shopOf(started(ECShopsDetailsActivity.class)));
		// The group image opens the full list of group 32.
		two.findViewById(R.id.shop2_ls_img).performClick();
		Intent group = started(Shop2DetailActivity.class);
		assertEquals("32", group.getStringExtra("id"));
		assertEquals("维修网点", group.getStringExtra("name"));
		ListAdapter first = ((ListView) shops.findViewById(R.id.shop2_ls)).getAdapter();
		tap(home, "品牌专卖");
		waitFor(() -> ((ListView) shops.findViewById(R.id.shop2_ls)).getAdapter() != first);
	}

	@Test
	public void shopVariantShowsUpToSixSlotsAndMore() {
		ShopActivity3 shops = open(ShopActivity3.class);
		tap(shops, "志高空调龙岗店");
		assertEquals("志高空调龙岗店", shopOf(started(ECShopsDetailsActivity.class)));
		// TCL空调龙华店 lies beyond the shown slots and appears only in the full group list.
		assertNull(find(shops, "TCL空调龙华店"));
		View two = row(shops, "维修网点");
		assertTrue(shown(two, R.id.info3_ll2));
		assertFalse(shown(two, R.id.info3_ll3));
		// 配件商城 shows a single slot, yet its more link still opens group 33.
		assertFalse(shown(row(shops, "配件商城"), R.id.info3_ll2));
		row(shops, "配件商城").findViewById(R.id.info3_more).performClick();
		assertEquals("33", started(Shop2DetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void groupShopsListsAllAndOpensOne() {
		tap(open(ShopActivity3.class), "更多>>");
		Shop2DetailActivity list = follow(Shop2DetailActivity.class);
		assertEquals("品牌专卖", text(list, R.id.shop2_detail_tv));
		// The 品牌专卖 group holds seven shops.
		waitFor(() -> ((ListView) list.findViewById(R.id.shop2_detail_list)).getChildCount() == 7);
		tap(list, "TCL空调龙华店");
		assertEquals("TCL空调龙华店", shopOf(started(ECShopsDetailsActivity.class)));
	}

	@Test
	public void shopDetailShowsHandedOrLoadedShop() {
		tap(open(ShopActivity3.class), "美的空调南山旗舰店");
		ECShopsDetailsActivity handed = follow(ECShopsDetailsActivity.class);
		assertEquals("美的空调南山旗舰店", text(handed, R.id.detail_title));
		assertEquals("等级：3", text(handed, R.id.detail_info));
		ECShopsDetailsActivity loaded = open(ECShopsDetailsActivity.class, byId(ECShopsDetailsActivity.class, 3101));
		waitFor(() -> text(loaded, R.id.detail_title).equals("格力空调福田专卖店"));
		assertEquals("等级：4", text(loaded, R.id.detail_info));
	}

	@Test
	public void listScreensStayUpAndDropLoadingWhenServerIsDown() {
		server.stop();
		// Each list screen is opened in turn against the stopped server.
		for (Class<? extends Activity> screen : Arrays.asList(InfoActivity_Two.class,
				InfoActivity3.class, ShopActivity_Two.class, ShopActivity3.class)) {
			Activity offline = open(screen);
			// onError closes the loading dialog, well before its 16 s timer.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertFalse(offline.isFinishing());
		}
	}

	@Test
	public void emptyGroupsShowNoEntryAndTheirFirstSlotOpensNothing() throws Exception {
		// Adds an empty news group 29 and an empty shop group 39 to the default data, then
		// restarts the server on that data.
		JSONObject data = StubServer.loadData("stubs/server/data.json");
		data.getJSONArray("newsGroups").put(new JSONObject().put("id", 29).put("name", "空组资讯").put("items", new JSONArray()));
		data.getJSONArray("shopGroups").put(new JSONObject().put("id", 39).put("name", "空组店铺").put("shops", new JSONArray()));
		startServer(data);
		InfoActivity_Two news = open(InfoActivity_Two.class);
		View empty = row(news, "空组资讯");
		assertFalse(shown(empty, R.id.info2_ll3));
		// Clicking the empty group's ll2 must start nothing. The final assertion covers this
		// click.
		empty.findViewById(R.id.info2_ll2).performClick();
		// The list hands the empty group a row that showed the first group's two entries.
		ListAdapter groups = ((ListView) news.findViewById(R.id.info2_ls)).getAdapter();
		// Binds the last, empty group into the view built for position 0, as list recycling would,
		// to check that stale text is cleared and ll3 is hidden.
		View reused = groups.getView(groups.getCount() - 1, groups.getView(0, null, null), null);
		assertEquals("", ((TextView) reused.findViewById(R.id.info2_tv2)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.info2_ll3).getVisibility());
		row(open(InfoActivity3.class), "空组资讯").findViewById(R.id.info3_ll1).performClick();
		row(open(ShopActivity3.class), "空组店铺").findViewById(R.id.info3_ll1).performClick();
		// None of the three clicks on empty groups started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private Intent byId(Class<? extends Activity> screen, int id) {
		// The detail screens read intent.id as an int extra.
		return new Intent(app, screen).putExtra("intent.id", id);
	}

	private static String newsOf(Intent intent) {
		return ((InfoItem) intent.getSerializableExtra("info.entry")).tilte;
	}

	private static String shopOf(Intent intent) {
		return ((ShopItem) intent.getSerializableExtra("info.entry")).shopName;
	}

	private static boolean shown(View row, int id) {
		// isShown is true only when the view and every ancestor are VISIBLE and the view is
		// attached to a window.
		return row.findViewById(id).isShown();
	}

	/** The list row that shows the given group name. */
	private View row(Activity activity, String name) {
		// The name must sit inside a ListView row. The loop stops at the list's direct child.
		waitFor(() -> find(activity, name) != null);
		View view = find(activity, name);
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}
}
