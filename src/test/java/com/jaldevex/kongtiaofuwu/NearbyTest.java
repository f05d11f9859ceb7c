/*
 * Drives the nearby-products screen through Robolectric against the server, covering the category
 * and sort menus, paging through the footer, pull refresh, the city picker, the small rotating ad
 * and search. The helpers read state straight from views. nearby opens the screen once home data
 * is loaded, menu clicks a button until its popup shows, and shown flattens each list row into its
 * left text and then its right text. Most steps wait with waitFor rather than a fixed delay,
 * because answers arrive on other threads and rows are only bound after the main looper runs.
 */
package com.jaldevex.kongtiaofuwu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.newview.LbsActivity3;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.BussnissItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECSupplyDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.LbsAreaActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.SearchActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

// A tall screen shows every product row.
@Config(qualifiers = "h3000dp")
public class NearbyTest extends AppTest {
	/**
	 * View ids of a row's left half. shown finds each matching right-half id by appending 2 to the
	 * id's entry name.
	 */
	private static final int TITLE = R.id.lbs_item_tv, DISTANCE = R.id.lbs_item_distance, PRICE = R.id.lbs_item_price;

	/** The nearby screen for a city, opened once the home data is loaded, with its menus in. */
	private LbsActivity3 nearby(String city) {
		// Home data is fetched by the splash screen and kept on the app, so it is loaded only when
		// no earlier step has done so.
		if (app.getHomeResult() == null) {
			open(SplashActivity.class);
			waitFor(() -> app.getHomeResult() != null);
		}
		LbsActivity3 lbs = open(LbsActivity3.class, new Intent(app, LbsActivity3.class).putExtra("cityId", city));
		// Opening the sort drop-down here returns only once its menu is built, so callers can
		// choose entries straight away.
		menu(lbs, R.id.lbs_sort);
		return lbs;
	}

	/** For each shown product row, the text of the left half's view, then the right half's when shown. */
	private static List<String> shown(LbsActivity3 lbs, int id) {
		List<String> texts = new ArrayList<>();
		ListView list = lbs.findViewById(R.id.listview);
		// Derives the right-half id from the left one's entry name, so lbs_item_distance becomes
		// lbs_item_distance2. getIdentifier gives 0 when no such id exists.
		int right = lbs.getResources().getIdentifier(lbs.getResources().getResourceEntryName(id) + "2", "id", lbs.getPackageName());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Rows that lack the view are skipped, so only product rows are counted.
			if (row.findViewById(id) != null) {
				texts.add(((TextView) row.findViewById(id)).getText().toString());
				// A row whose right half is INVISIBLE or GONE adds only its left text. Three
				// products over two rows give three entries, not four.
				if (row.findViewById(R.id.lbs_item_ll2).getVisibility() == View.VISIBLE) {
					texts.add(((TextView) row.findViewById(right)).getText().toString());
				}
			}
		}
		return texts;
	}

	/** Opens the drop-down under the button, once it is built, and gives its entries. */
	private ListView menu(Activity activity, int button) {
		// Clicks again on every poll, because a click before the menu data has arrived opens
		// nothing. The wait ends once the app's latest popup is showing.
		waitFor(() -> {
			activity.findViewById(button).performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			return popup != null && popup.isShowing();
		});
		// The popup's content view is the entry list itself.
		return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/**
	 * Opens the drop-down and reads each entry's toString in list order.
	 */
	private List<String> entries(Activity activity, int button) {
		ListView list = menu(activity, button);
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			entries.add(list.getItemAtPosition(i).toString());
		}
		return entries;
	}

	private void choose(Activity activity, int button, String entry) {
		ListView list = menu(activity, button);
		// Entries can be filled in after the popup opens, so this polls for the text before
		// clicking.
		waitFor(() -> find(list, entry) != null);
		TextView row = find(list, entry);
		// Clicks through the list as a tap would, so the item-click listener receives the row's
		// position.
		list.performItemClick(row, list.getPositionForView(row), 0);
		// Lets the posted reload start before the caller checks the rows.
		run(20);
	}

	@Test
	public void homeShortcutOpensNearbyOnItsCategory() {
		HomeActivity home = home();
		tap(home, "附近维修");
		LbsActivity3 lbs = follow(LbsActivity3.class);
		// The shortcut carries its own category, so the screen opens on 空调维修 in 深圳市 with four
		// products.
		waitFor(() -> shown(lbs, TITLE).size() == 4);
		assertEquals("深圳市", text(lbs, R.id.lbs_city));
		assertEquals("空调维修", text(lbs, R.id.lbs_spralltype));
		assertEquals(asList("空调不制冷上门检测", "空调不制冷维修（含配件）", "空调漏水维修", "空调加氟服务"), shown(lbs, TITLE));
		// The category menu starts with 全部分类, followed by the four catalog categories.
		assertEquals(asList("全部分类", "空调安装", "空调维修", "空调清洗", "二手空调"), entries(lbs, R.id.lbs_spralltype));
		choose(lbs, R.id.lbs_spralltype, "空调清洗");
		waitFor(() -> shown(lbs, TITLE).size() == 3);
		assertEquals(asList("挂机深度清洗", "挂机蒸汽清洗套餐", "柜机高温蒸汽清洗"), shown(lbs, TITLE));
		assertEquals(asList("5.858km", "19.243km", ">50km"), shown(lbs, DISTANCE));
	}

	@Test
	public void nearestFirstPagesOnThroughTheFooterAndPullRefreshStartsOver() {
		LbsActivity3 lbs = nearby("440300");
		waitFor(() -> shown(lbs, TITLE).size() == 10);
		// After this choice the server sorts by distance, so the first page runs from nearest to
		// farthest.
		choose(lbs, R.id.lbs_sort, "距离最近");
		// Shows the distance formats on screen: metres below 1 km, kilometres up to 50 km, and
		// >50km beyond that.
		List<String> first = asList("245.0m", "735.0m", "2.91km", "3.405km", "5.858km", "6.289km", "9.595km", "10.686km", "12.867km", "15.948km");
		waitFor(() -> shown(lbs, DISTANCE).equals(first));
		assertEquals("美的酷省电1匹变频挂机", shown(lbs, TITLE).get(0));
		// The footer asks for page 2, whose ten rows are appended below page 1 rather than
		// replacing it.
		tap(lbs, "加载更多");
		List<String> both = new ArrayList<>(first);
		both.addAll(asList("17.927km", "18.55km", "19.243km", "25.958km", "27.706km", "33.83km", "33.869km", "43.686km", ">50km", ">50km"));
		waitFor(() -> shown(lbs, DISTANCE).size() == 20);
		assertEquals(both, shown(lbs, DISTANCE));
		assertEquals("美的3匹圆柱柜机", shown(lbs, TITLE).get(19));
		// A new sort order reloads page 1, and the footer then appends page 2 again.
		choose(lbs, R.id.lbs_sort, "距离最近");
		waitFor(() -> shown(lbs, DISTANCE).equals(first));
		tap(lbs, "加载更多");
		waitFor(() -> shown(lbs, DISTANCE).size() == 20);
		assertEquals(both, shown(lbs, DISTANCE));
		// Pull refresh drops page 2 and reloads page 1 on its own, so the list goes back to ten
		// rows.
		pull(lbs);
		waitFor(() -> shown(lbs, DISTANCE).size() == 10);
		assertEquals(first, shown(lbs, DISTANCE));
	}

	/** Pulls the list down from its top, as a finger does, and waits for the refresh to end. */
	private void pull(LbsActivity3 lbs) {
		ListView list = lbs.findViewById(R.id.listview);
		// A down at y 5 and an up at y 200, sharing one timestamp and with no move events between
		// them, stand for a 195-pixel pull from the top.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
		waitFor(() -> find(lbs, "下拉刷新") != null);
	}

	@Test
	public void sortMenuOffersPriceOrdersOnlyWhenProductsHaveAccountsAlsoAfterMainLbs() {
		LbsActivity3 lbs = nearby("440300");
		waitFor(() -> shown(lbs, TITLE).size() == 10);
		// Keeps the current sort list so that a rebuilt one can be told apart by identity.
		ListView before = menu(lbs, R.id.lbs_sort);
		app.sendBroadcast(new Intent("main_lbs"));
		// main_lbs rebuilds the menus. The wait ends once menu returns a new list and the latest
		// dialog is closed.
		waitFor(() -> menu(lbs, R.id.lbs_sort) != before && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(asList("默认排序", "距离最近", "价格从低到高", "价格从高到低"), entries(lbs, R.id.lbs_sort));
		choose(lbs, R.id.lbs_sort, "价格从低到高");
		waitFor(() -> shown(lbs, PRICE).get(0).equals("50.00"));
		// The order is row by row, left then right, so prices appear as the rows show them, blank
		// ones included.
		assertEquals(asList("50.00", "69.00", "", "", "129.90", "150.00", "180.00", "860.00", "1250.00", "1599.50"), shown(lbs, PRICE));
		// City 440100 offers only the two non-price orders.
		assertEquals(asList("默认排序", "距离最近"), entries(nearby("440100"), R.id.lbs_sort));
	}

	@Test
	public void mainLbsWhileLoadingClosesTheReplacedDialogAndLocationClient() {
		open(SplashActivity.class);
		waitFor(() -> app.getHomeResult() != null);
		// Opens without a cityId, after the home data has loaded.
		LbsActivity3 lbs = open(LbsActivity3.class);
		settle();
		// The second rebuild comes while the first one still loads.
		app.sendBroadcast(new Intent("main_lbs"));
		app.sendBroadcast(new Intent("main_lbs"));
		settle();
		// No dialog may stay open. The first rebuild's dialog must close when the second rebuild
		// replaces it.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// Only the newest location client reports, so no later fix reloads over a second page.
		tap(lbs, "加载更多");
		waitFor(() -> shown(lbs, TITLE).size() == 20);
		// Gives any late location report 3500 ms to arrive, so a reload it caused would show
		// before the count is checked again.
		run(3500);
		settle();
		assertEquals(20, shown(lbs, TITLE).size());
	}

	/** Runs what is posted, then waits until every request asked so far is answered: answers come in the order asked. */
	private void settle() {
		// Runs posted work first, so the screen's own requests are queued ahead of the marker
		// request below.
		run(20);
		AtomicBoolean answered = new AtomicBoolean();
		// A marker request to LbsType. parseJson returns the raw text because only the answer's
		// arrival matters.
		SoapAction<String> last = new SoapAction<String>(SoapAction.ACTION_TYPE.ACTION_COMMON, "LbsType") {
			@Override
			public String parseJson(String json) {
				return json;
			}
		};
		// Success and error both end the wait, so a failing server cannot stall settle.
		last.setActionListener(new SoapAction.ActionListener<String>() {
			@Override
			public void onSucceed(String result) {
				answered.set(true);
			}

			@Override
			public void onError(int resultCode) {
				answered.set(true);
			}
		});
		// Submitted last, it is answered after every earlier request, which is the ordering settle
		// relies on.
		ProtocolManager.getProtocolManager().submitAction(last);
		waitFor(answered::get);
	}

	@Test
	public void withoutHomeDataNearbyStaysUpThroughPauseACityPickAndClose() {
		// setup runs create, start and resume with no cityId extra.
		ActivityController<LbsActivity3> screen = Robolectric.buildActivity(LbsActivity3.class, new Intent(app, LbsActivity3.class)).setup();
		LbsActivity3 lbs = screen.get();
		// No location fix comes without the home data, so the pick comes before any fix.
		lbs.findViewById(R.id.select_city).performClick();
		Intent answer = new Intent().putExtra("cityId", "110000").putExtra("cityName", "北京");
		// Hands the picker's answer straight back without opening LbsAreaActivity. receiveResult
		// needs the very intent that was started for a result.
		shadowOf(lbs).receiveResult(shadowOf(lbs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
		assertEquals("北京", text(lbs, R.id.lbs_city));
		// Pausing, resuming and destroying after the pick must finish without an exception.
		// Nothing else is asserted.
		screen.pause().resume().pause().stop().destroy();
	}

	@Test
	public void productRowOpensItsLeftProduct() {
		LbsActivity3 lbs = nearby("440300");
		// The row's left product opens its details, with the price 1250.00 shown after 价格：.
		tap(lbs, "海尔静悦1.5匹变频挂机");
		ECSupplyDetailsActivity details = follow(ECSupplyDetailsActivity.class);
		assertEquals("海尔静悦1.5匹变频挂机", text(details, R.id.detail_title));
		assertEquals("价格：1250.00", text(details, R.id.detail_info));
	}

	@Test
	public void cityPickerAnswersTheTappedCityAndNearbyReloadsForIt() {
		LbsActivity3 lbs = nearby("440300");
		// A category is chosen first so the test can show that a new city resets it.
		choose(lbs, R.id.lbs_spralltype, "空调清洗");
		waitFor(() -> shown(lbs, TITLE).size() == 3);
		lbs.findViewById(R.id.select_city).performClick();
		// Opens the picker from the intent the screen started. Backing out finishes it with
		// RESULT_CANCELED and no data.
		LbsAreaActivity back = open(LbsAreaActivity.class, started(LbsAreaActivity.class));
		back.findViewById(R.id.shop2_detail_back).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		assertNull(shadowOf(back).getResultIntent());
		lbs.findViewById(R.id.select_city).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(lbs).getNextStartedActivityForResult();
		// The screen asks the picker with request code 1.
		assertEquals(1, asked.requestCode);
		LbsAreaActivity area = open(LbsAreaActivity.class, asked.intent);
		// Waits until the city list is loaded, with both 深圳 and 广州 present.
		waitFor(() -> find(area, "深圳") != null && find(area, "广州") != null);
		tap(area, "北京");
		Intent answer = shadowOf(area).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
		assertEquals("110000", answer.getStringExtra("cityId"));
		assertEquals("北京", answer.getStringExtra("cityName"));
		shadowOf(lbs).receiveResult(asked.intent, Activity.RESULT_OK, answer);
		// 北京 has one product, so there is one row with only its left half filled.
		waitFor(() -> shown(lbs, TITLE).equals(asList("海尔窗式空调")));
		assertEquals("北京", text(lbs, R.id.lbs_city));
		assertEquals(asList(">50km"), shown(lbs, DISTANCE));
		ListView list = lbs.findViewById(R.id.listview);
		// Child 1 is that product row. Its right half is INVISIBLE, so shown reports only one
		// title.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.lbs_item_ll2).getVisibility());
		// The new city starts on all categories, and a refresh keeps to them.
		assertEquals("全部分类", text(lbs, R.id.lbs_spralltype));
		pull(lbs);
		assertEquals(asList("海尔窗式空调"), shown(lbs, TITLE));
	}

	@Test
	public void smallAdRotatesAndOpensItsPageAndStopsWhenClosed() {
		open(SplashActivity.class);
		waitFor(() -> app.getHomeResult() != null);
		// A snapshot of live threads, so timers counts only the threads this screen starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<LbsActivity3> screen = Robolectric.buildActivity(LbsActivity3.class, new Intent(app, LbsActivity3.class)).setup();
		View small = screen.get().findViewById(R.id.adv_small);
		assertEquals(View.VISIBLE, small.getVisibility());
		// The view gets a tag once an ad is shown in it, and the click below depends on that.
		waitFor(() -> small.getTag() != null);
		// Exactly one rotation timer runs while the screen is up.
		assertEquals(1, timers(before).size());
		small.performClick();
		WebViewActivity page = follow(WebViewActivity.class);
		assertEquals("夏季清洗特惠 69元起", text(page, R.id.webview_title));
		// The ad's url from the data is loaded as it is.
		assertEquals("http://127.0.0.1/ad/21", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		screen.pause().stop().destroy();
		// Destroying the screen must end the timer thread.
		waitFor(() -> timers(before).isEmpty());
	}

	@Test
	public void searchListsGoodsHoldingTheKeywordAndRefusesAnEmptyOne() {
		nearby("440300").findViewById(R.id.title_search).performClick();
		SearchActivity search = follow(SearchActivity.class);
		ListView list = search.findViewById(R.id.search_list);
		// With an empty keyword the button only toasts search_empty and loads nothing.
		search.findViewById(R.id.search_button).performClick();
		run(200);
		assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		((EditText) search.findViewById(R.id.search_keyword)).setText("清洗");
		search.findViewById(R.id.search_button).performClick();
		// The server matches 清洗 against product titles, and three products contain it.
		waitFor(() -> list.getCount() == 3);
		assertTrue(find(search, "挂机深度清洗") != null && find(search, "挂机蒸汽清洗套餐") != null);
		tap(search, "柜机高温蒸汽清洗");
		// The tapped row passes its product as a Serializable BussnissItem under info.entry.
		BussnissItem product = (BussnissItem) started(ECSupplyDetailsActivity.class).getSerializableExtra("info.entry");
		assertEquals("柜机高温蒸汽清洗", product.title);
		// The only toast is the empty-keyword one, so a successful search adds none.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
