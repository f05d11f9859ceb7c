/*
 * Shows a two-level catalog. A horizontal gallery holds the top-level menus from the application's
 * cached home result, and a list below it holds the chosen menu's sub-menus; a popup grid offers
 * the same top-level menus. init builds everything from the cached data and the id path held by
 * ProductMappingObject, and runs again whenever a "main_catalog" broadcast arrives. Choosing a
 * list row sets a pending selection in ListAdapter. The redraw of that row then calls selectItem,
 * which opens HotShopActivity for a menu with sub-menus or CatalogGoodsActivity for a leaf.
 * Gallery and popup taps also report a click count to the server through uploadCount.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.WiseSiteApplication;
import com.jaldevex.kongtiaofuwu.object.ProductMappingObject;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.HomeResult;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.utils.Util;
import com.jaldevex.kongtiaofuwu.view.ecommerce.CatalogGoodsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.NavGalleryAdapter;
import com.jaldevex.kongtiaofuwu.widget.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CatalogActivity_Two extends Activity {
	
	/**
	 * Snapshot of the application's home data, read again on every init; init stops early when it
	 * is null.
	 */
	private HomeResult home;
	
	/**
	 * Shared by the gallery and the popup grid, so an index into it is both a gallery position and
	 * a popup cell's tag.
	 */
	private ArrayList<HomeItem.MenuItem> menus; // main levels
	private ArrayList<HomeItem.MenuItem> level2Menus = new ArrayList<HomeItem.MenuItem>(); //  level2 
	private ArrayList<HomeItem.MenuItem> level3Menus = new ArrayList<HomeItem.MenuItem>(); //  level3
		
	private NavGalleryAdapter adapter;
	private Gallery gallery;	
	private ImageView more;
	
	private FlowLayout pop_grid;
	private PopupWindow pop;
	
	private int detailId = 0;//details ID , FOR NEWS
	private int ceng = 0;
	/**
	 * Id path from ProductMappingObject. Index 0 is looked up among the top-level menus, 1 under
	 * that menu and 2 under the second one; the whole list is also passed on to
	 * CatalogGoodsActivity.
	 */
	private ArrayList<Integer> levels;
	/**
	 * The adapter behind the list now shown; updateListView replaces it on every call.
	 */
	private ListAdapter listAdapter;
	
	private Context context = this;
	/**
	 * Gallery highlight saved while the popup is open and put back when it closes.
	 */
	private int selectPos = 0;

	/**
	 * Rebuilds the screen from the current cached data when a "main_catalog" broadcast arrives;
	 * abortBroadcast stops an ordered broadcast from reaching lower-priority receivers.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("main_catalog".equals(action)) {
				init();
			}
			abortBroadcast();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_main_catalog2);
		WiseSiteApplication.getContext().addActivity(this);
		init();
		IntentFilter filter = new IntentFilter("main_catalog");
		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void init() {
		home = WiseSiteApplication.getContext().getHomeResult();
		if (home == null)
			return;

		menus = home.getSupplyDemand().getMenus();

		// With no top-level menus nothing is built. This keeps initGallery from reading
		// menus.get(0), and it leaves the more button without a click listener.
		if (menus == null || menus.isEmpty())
			return;

		levels = ProductMappingObject.getInstance().getLevels();
		detailId = ProductMappingObject.getInstance().getDetailID();
		if (ceng != 0) {
		}
		if (levels != null && !levels.isEmpty()) {
			// -1 marks an id that is not among the top-level menus. The first menu is then shown, as
			// with no ids, and the later ids are not looked up.
			int level1Pos = home.getSupplyDemand().findIndexById(levels.get(0));
			if (level1Pos != -1) {
				initGallery(menus, level1Pos);
			} else {
				initGallery(menus, 0);
			}
			// For example, with levels [7, 12], id 7 is menu 2 and id 12 is its second sub-menu.
			// The gallery selects 2 and level2Pos is 1, so the list is rebuilt with row 1
			// preselected, and drawing that row opens its next screen through selectItem.
			if (level1Pos != -1 && levels.size() >= 2) {
				int level2Pos = menus.get(level1Pos).findIndexById(levels.get(1));
				if (level2Pos != -1) {
					level2Menus = menus.get(level1Pos).getSub();
					if (levels.size() >= 3) {
						// level3Menus is read only to give the third item's title to
						// CatalogGoodsActivity.
						level3Menus = level2Menus.get(level2Pos).getSub();
						int level3Pos = level2Menus.get(level2Pos).findIndexById(levels.get(2));

						// A third id that is not under the second menu opens nothing.
						if (level3Pos != -1) {
							Intent i = new Intent(CatalogActivity_Two.this,
									CatalogGoodsActivity.class);
							i.putExtra("level3Id", levels.get(2));
							i.putExtra("level3Name", level3Menus.get(level3Pos).getTitle());
							i.putExtra("levels", levels);
							i.putExtra("detailId", detailId);
							// The goods screen opens at once, while this screen keeps the
							// first-level menu's sub-list that initGallery showed.
							startActivity(i);
						}
					} else if (levels.size() == 2) {
						// The pending selection makes the list open that row's next screen as soon
						// as the row is drawn.
						updateListView(level2Menus, level2Pos);
					}

				}
			}
		} else {
			initGallery(menus, 0);
		}
		// The popup and its grid are built anew on every init, so a broadcast refresh picks up
		// changed top-level menus.
		initpop();
		more = (ImageView) findViewById(R.id.catalog_more);
		// Opening the popup saves the gallery highlight and clears it while the popup shows; the
		// dismiss listener in initpop puts it back.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				more.setBackgroundResource(R.drawable.more_onclick);
				selectPos = adapter.getSelectedPos();
                pop.showAsDropDown(more, 0, 0);
				adapter.setSelectedPos(-1);
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Builds one grid cell per top-level menu inside a focusable popup that fills the width. A tap
	 * on a cell acts like a tap on the same gallery item.
	 */
	private void initpop() {
		View v = LayoutInflater.from(context).inflate(R.layout.catalog_more_pop,null);
		pop_grid = (FlowLayout) v.findViewById(R.id.more_pop_grid);
		for (int i = 0; i < menus.size(); i++) {
			final HomeItem.MenuItem item = menus.get(i);
			final View v1 = LayoutInflater.from(context).inflate(R.layout.pop_grid_item, null);
			v1.setTag(i);
			TextView  tv = (TextView) v1.findViewById(R.id.pop_item_tv);
			tv.setText(item.getTitle());
			v1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing runs the dismiss listener, which restores the saved highlight.
					// The lines below then move the highlight to the tapped menu, so this order
					// keeps the new choice.
					pop.dismiss();
					uploadCount(item.getParentId(),item.getId(),item.getTitle());
					Integer pos = (Integer) v1.getTag();
					gallery.setSelection(pos);
					adapter.setSelectedPos(pos);
					adapter.notifyDataSetChanged();						
					updateListView(item.getSub(), -1);
				}
				});
			pop_grid.addView(v1);
		}
		pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_sina));
		pop.setFocusable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				more.setBackgroundResource(R.drawable.ec_title_bg);
				adapter.setSelectedPos(selectPos);
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Binds a new NavGalleryAdapter, highlights selectedPos and shows that menu's sub-list with
	 * nothing preselected; selectedPos must be a valid index into menus.
	 */
	private void initGallery(final ArrayList<HomeItem.MenuItem> menus,
			int selectedPos) {
		gallery = (Gallery) findViewById(R.id.nav_gallery2);
		adapter = new NavGalleryAdapter(menus, this);
		gallery.setAdapter(adapter);
		gallery.setSelection(selectedPos);
		adapter.setSelectedPos(selectedPos);
		adapter.notifyDataSetChanged();
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long id) {
				
				// Each gallery tap reports a click count, then shows the tapped menu's sub-list
				// with no pending selection.
				uploadCount(menus.get(pos).getParentId(),menus.get(pos).getId(),menus.get(pos).getTitle());
				adapter.setSelectedPos(pos);
				adapter.notifyDataSetChanged();	
				updateListView(menus.get(pos).getSub(), -1);
			}
		});
		updateListView(menus.get(selectedPos).getSub(), -1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (listAdapter != null) {
			// Drops a selection that has not been drawn yet, so a redraw after coming back does
			// not open another screen.
			listAdapter.setSelectedPos(-1);
		}
	}
	/**
	 * Puts a fresh ListAdapter on the list; items must not be null, since getCount calls size on
	 * it. A selectedPos other than -1 becomes a pending selection that opens that row's next
	 * screen when it is drawn.
	 */
	private void updateListView(
			ArrayList<HomeItem.MenuItem> items, int selectedPos) {
		ListView list = (ListView) findViewById(R.id.catalog_list2);
		listAdapter = new ListAdapter(this);
		listAdapter.setItems(items);
		list.setAdapter(listAdapter);
		if (selectedPos != -1) {
			listAdapter.setSelectedPos(selectedPos);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
				// The tap itself does not navigate. The redraw from notifyDataSetChanged reaches
				// getView, which sees the selection and calls selectItem.
				listAdapter.setSelectedPos(pos);
				listAdapter.notifyDataSetChanged();
			}
		});
	}
	//行业点击量统计
	private SoapAction<Integer> mCountAction = new SoapAction<Integer>(SoapAction.ACTION_TYPE.ACTION_COMMON, "flowcount") {
		
		// Reads the integer "flag" from the reply; a reply without it makes getInt throw a
		// JSONException.
		@Override
		public Integer parseJson(String jsonString) throws Exception {
			JSONObject jsonObj = new JSONObject(jsonString);			
			return jsonObj.getInt("flag");
		}
	};
	
	/**
	 * A single action object is shared by every call, and each call adds its parameters to it
	 * before submitting. PhoneType is always 1.
	 */
	public void uploadCount(String tabId,int titleId,String titleName) {
		mCountAction.addJsonParam("ParentId", tabId);
		mCountAction.addJsonParam("TitleId", titleId);
		mCountAction.addJsonParam("TitleName", titleName);
		mCountAction.addJsonParam("PhoneType", 1);
		mCountAction.addJsonParam("IpAddress", "");
		mCountAction.addJsonParam("areaname", "");
		//当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// HH gives a 24-hour clock in the device's default time zone, laid out as year-month-day
		// hours:minutes:seconds.
		String createtime = sdf.format(new Date());
		mCountAction.addJsonParam("createdate", createtime);
		ProtocolManager.getProtocolManager().submitAction(mCountAction);
	}

	/**
	 * Opens the next screen for a list row. A menu with sub-menus goes to HotShopActivity, which
	 * reads the title and the "Sub" list back as a Serializable extra. A leaf goes to
	 * CatalogGoodsActivity with its id and title as the level-3 extras, plus this screen's levels
	 * and detailId.
	 */
	private void selectItem(final HomeItem.MenuItem item, View v, final int position) {

		if (item.getSub() != null && !item.getSub().isEmpty()) {
			Intent i = new Intent(CatalogActivity_Two.this,HotShopActivity.class);

			i.putExtra("title", item.getTitle());
			i.putExtra("Sub", item.getSub());
			startActivity(i);
		} else {
			v.findViewById(R.id.catalog_next1).setVisibility(View.INVISIBLE);

			Intent i = new Intent(CatalogActivity_Two.this,
					CatalogGoodsActivity.class);
			i.putExtra("level3Id", item.getId());
			i.putExtra("level3Name", item.getTitle());
			i.putExtra("levels", levels);
			i.putExtra("detailId", detailId);
			
			startActivity(i);

		}
	}

	/**
	 * Inflates a new title-only row from ec_class_list_item for each position; the recycled view
	 * is not reused.
	 */
	class GalleryAdapter extends BaseAdapter {

		private List<HomeItem.MenuItem> items;
		private Context context;

		public GalleryAdapter(ArrayList<HomeItem.MenuItem> items,
				Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final HomeItem.MenuItem item = items.get(position);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.ec_class_list_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(item.getTitle());
			return view;
		}
	}

	/**
	 * Rows for a sub-menu list. selectedPos holds a pending selection, -1 for none, that getView
	 * acts on once.
	 */
	class ListAdapter extends BaseAdapter {

		private List<HomeItem.MenuItem> items;
		private int selectedPos = -1;
		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
		}

		public void setItems(ArrayList<HomeItem.MenuItem> items) {
			this.items = items;
		}

		public void setSelectedPos(int pos) {
			this.selectedPos = pos;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final HomeItem.MenuItem item = items.get(position);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call, so each row gets fresh listeners and arrow
			// visibility.
			View view = inflater.inflate(R.layout.catalog_list_item2, null);
			ImageView image = (ImageView) view.findViewById(R.id.icon_image2);
			ImageLoader.getInstance().DisplayImage(
					new ImageLoader.Imager(item.getPic(), image));

			Util.measureSize(inflater.getContext(), image);

			TextView title = (TextView) view.findViewById(R.id.title2);
			title.setText(item.getTitle());

			// When the item has no subtitle, the info view keeps whatever text the layout gives
			// it.
			if (!TextUtils.isEmpty(item.getSubTitle())) {
				TextView info = (TextView) view.findViewById(R.id.info2);
				info.setText(item.getSubTitle());
			}
			// 有子类的话显示下一页
			if (item.getSub() != null && !item.getSub().isEmpty()) {
				view.findViewById(R.id.catalog_next1).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								 // The arrow toggles the selection. Tapping the row that holds the
								 // pending selection clears it; otherwise the tap selects this
								 // row, and the redraw opens that row's next screen.
								 if (position == selectedPos) {
									 listAdapter.setSelectedPos(-1);
								 } else {
									 listAdapter.setSelectedPos(position);
								 }
								 listAdapter.notifyDataSetChanged();

							}
						});

			} else {
				// Leaf rows show no arrow.
				view.findViewById(R.id.catalog_next1).setVisibility(
						View.INVISIBLE);
			}

			// Drawing the selected row starts navigation once, and the selection is cleared so that
			// a later redraw does not start it again.
			if (selectedPos == position) {
				selectedPos = -1;
				selectItem(item, view, position);
			}

			return view;
		}
	}

}
