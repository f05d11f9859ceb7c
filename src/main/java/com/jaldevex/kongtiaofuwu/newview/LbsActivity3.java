/*
 * Shows nearby products for a city in a two-column pull-to-refresh list, with a rotating ad strip,
 * a category drop-down and a sort drop-down. onCreate calls init, which builds a Baidu location
 * client when the application's home result is loaded and asks for a fix. Each fix stores
 * startPoint, submits the category request and loads a product page through getListData. The
 * product result reaches parseProductList, which fills lbsProductListitemList and rebinds the
 * list, refresh and footer handlers. The fields selectLbsId, selectTypeId, pageIndex and cityId
 * are shared by every reload, and getListData reads startPoint, which only a location fix sets.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.WiseSiteApplication;
import com.jaldevex.kongtiaofuwu.adapter.AdvListAdapter;
import com.jaldevex.kongtiaofuwu.adapter.DropDownListewArrayListAdapter;
import com.jaldevex.kongtiaofuwu.object.LBSmappingObject;
import com.jaldevex.kongtiaofuwu.protocol.action.LbsAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction.ACTION_TYPE;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction.ActionListener;
import com.jaldevex.kongtiaofuwu.protocol.result.Adv;
import com.jaldevex.kongtiaofuwu.protocol.result.AdvResult;
import com.jaldevex.kongtiaofuwu.protocol.result.BussnissItem;
import com.jaldevex.kongtiaofuwu.protocol.result.HomeResult;
import com.jaldevex.kongtiaofuwu.protocol.result.LbsResult;
import com.jaldevex.kongtiaofuwu.protocol.task.GetLbsProductListTask;
import com.jaldevex.kongtiaofuwu.utils.Constants;
import com.jaldevex.kongtiaofuwu.utils.CycledThread;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.utils.NetStateUtil;
import com.jaldevex.kongtiaofuwu.utils.Util;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECSupplyDetailsActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.LbsAreaActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.LbsItem;
import com.jaldevex.kongtiaofuwu.view.ecommerce.SearchActivity;
import com.jaldevex.kongtiaofuwu.view.ecommerce.WebViewActivity;
import com.jaldevex.kongtiaofuwu.widget.PullRefenceList;
import com.jaldevex.kongtiaofuwu.widget.PullRefenceList.OnRefreshListener;
import com.jaldevex.kongtiaofuwu.widget.dropview.DropDownListView;
import com.jaldevex.kongtiaofuwu.widget.dropview.DropDownListewAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近
 *
 */
public class LbsActivity3 extends Activity{
	
	/**
	 * Looked up again on every getListData call, so the result and error handlers can use it only
	 * after a request has been made.
	 */
	private PullRefenceList pullListview;
	
	protected AdvResult adResult;
	protected AdvListAdapter mAdvAdapter;
	
	/**
	 * City code sent with each product request; init and onActivityResult set it and fall back to
	 * "440300" when none is given.
	 */
	private String cityId="";
	
	private BMapManager mapManager;
	
	private LocationClient mLocationClient;
	
	/**
	 * Ads taken from the home result and read by the slide thread; they stay null when there is no
	 * home result or no network.
	 */
	private ArrayList<Adv> advs;

	private LinearLayout smallAd;
	
	private HomeResult home;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Category entries from the LbsType request; after addAllItem, position 0 is the added "全部分类"
	 * entry with id "0", so drop-down positions index this list directly.
	 */
	private ArrayList<LbsItem> items = new ArrayList<LbsItem>();
	
	/**
	 * Written by ListAdapter.getView from the left item of each row it binds, and read by
	 * initOrderView to choose two or four sort entries, so the value at the time the menus are
	 * built decides their size.
	 */
	private int hasAlipayAccount = 0;
	
	/**
	 * Position chosen in the sort menu, sent unchanged as the order parameter; 0 is the default
	 * sort.
	 */
	private int selectTypeId = 0;
	
	/**
	 * Category id sent as lbsid; 0 means all categories.
	 */
	private int selectLbsId = 0;
	
	/**
	 * Page of the latest request; getListData stores its page argument here, the footer click adds
	 * one and a pull refresh resets it to 1.
	 */
	private int pageIndex = 1;
	
	/**
	 * isUpdate marks a pending pull refresh and isLoadMore a pending footer load; with both false
	 * the next result replaces the list as a fresh load. Each flag is cleared when its result or
	 * error arrives.
	 */
	private boolean isUpdate = false; 
	private boolean isLoadMore = false;
	
	private Context context = this;

	/**
	 * Last location in microdegrees; for example a latitude of 22.543096 is kept as 22543096.
	 */
	private GeoPoint startPoint;
	
	/**
	 * Products backing ListAdapter; a fresh load or refresh clears it first, a footer load appends
	 * to it.
	 */
	private ArrayList<BussnissItem> lbsProductListitemList = new ArrayList<BussnissItem>();
	
	/**
	 * A "main_lbs" broadcast rebuilds the location client and progress dialog through init; for an
	 * ordered broadcast, abortBroadcast keeps lower-priority receivers from getting it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("main_lbs".equals(action)){
				init();
			}
			this.abortBroadcast();
		}
	};
	/**
	 * Receives each fix from the location client for as long as this listener stays registered.
	 */
	BDLocationListener BDListener = new BDLocationListener(){

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Multiplying by 1E6 and truncating to int stores degrees as microdegrees: 113.930478
			// becomes 113930478.
			startPoint = new GeoPoint((int) (loc.getLatitude() * 1E6),
					(int) (loc.getLongitude() * 1E6));
			// Every fix submits a new category request, and each success rebuilds both drop-downs.
			setListEvent();
			String city = loc.getCity();
			((TextView)findViewById(R.id.lbs_city)).setText(city);
			// A non-empty city posts GETCITY_RESULT, whose handler unregisters this listener so
			// later scans no longer reach here; with a null or empty city the listener stays and a
			// later scan can retry.
			if (city != null && !city.equals("")) {
				stopReqCityHandler.sendEmptyMessage(GETCITY_RESULT);
			}
			// Reloads the page held in pageIndex with the current category and sort, now that
			// startPoint is set.
			getListData(selectLbsId, selectTypeId, pageIndex);
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is shared through the application; when it is null the application
		// creates one, and this field stays null, so onPause and onDestroy skip it.
		mapManager = WiseSiteApplication.getContext().getBMapMan();
		if (mapManager == null) {
			WiseSiteApplication.getContext().initMapManager();
		} else if (mapManager.start()) {
			mapManager.start();
		}
		// The layout must be set before init, which looks up title_search with findViewById.
		setContentView(R.layout.ec_main_lbs2);
		init();
		//注册过滤条件
		IntentFilter filter = new IntentFilter("main_lbs");
		// Registered for the activity's lifetime and unregistered in onDestroy.
		this.registerReceiver(mBroadcastReceiver, filter);
		
		// initSmallAdv reads home, which init has just set, so it has to run after init.
		initSmallAdv();
		setSelectCityEvent();
		setSearchEvent();
		
		// findViews must come before setViewEvent, which attaches listeners to the buttons it
		// finds; onActivityResult also uses those buttons.
		findViews();
		setViewEvent();
	}

	
	/**
	 * Does nothing when the home result is null, which leaves no location client, so no fix
	 * arrives and no list is loaded.
	 */
	private void init() {
		
		home = WiseSiteApplication.getContext().getHomeResult();

		if(home!=null){
			// A rebuild first stops the client and closes the dialog that it replaces.
			if (mLocationClient != null) {
				mLocationClient.unRegisterLocationListener(BDListener);
				mLocationClient.stop();
			}
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			mLocationClient = new LocationClient(WiseSiteApplication.getContext());
			mLocationClient.setAK(Constants.MAP_KEY);

			// Asks for bd09ll coordinates and full address data; of the two scan spans, the later
			// 3000 ms is the one that stays set.
			LocationClientOption option = new LocationClientOption();
			option.setPriority(2);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			option.setScanSpan(500);
			option.disableCache(true);
			option.setPoiExtraInfo(true);
			option.setScanSpan(3000);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(BDListener);
			if (mLocationClient != null && !mLocationClient.isStarted())
				mLocationClient.start();
			
			// The LOCATION message makes the handler call requestLocation on this new client, so a
			// fix is asked for at once.
			stopReqCityHandler.sendEmptyMessage(LOCATION);
			
			// Sets the same search action that setSearchEvent sets again later in onCreate.
			findViewById(R.id.title_search).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LbsActivity3.this,
							SearchActivity.class);
					startActivity(intent);
				}
			});
			// Category ids from the mapping singleton; setListEvent preselects the category that
			// matches the first one.
			levels = LBSmappingObject.getInstance().getLevels();
			// City code from the launching intent, with "440300" used when it is missing or empty.
			cityId = getIntent().getStringExtra("cityId");
			if(Util.isEmpty(cityId))
				cityId = "440300";
			// Dismissed by parseProductList when a product page parses, or by the next init;
			// cancelable so the user can close it if the request fails.
			mProgressDialog = ProgressDialog.show(LbsActivity3.this, null, getString(R.string.loading));
			mProgressDialog.setCancelable(true);
		}

	}

	@Override
	protected void onResume() {
		// This restarts the location client that onPause stopped. Without the home result there is
		// none.
		if(mLocationClient!=null && !mLocationClient.isStarted())
			mLocationClient.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stops both the map manager and the location client; onResume restarts only the location
		// client.
		if (mapManager != null) {
			mapManager.stop();
		}
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the LbsAreaActivity started from select_city; a null intent resets
		// cityId to the default without reloading the list or changing the city label.
		switch (requestCode) {
			case 1:
				if(intent == null){
					cityId = "440300";
				}else{
					cityId = intent.getStringExtra("cityId");
					if (TextUtils.isEmpty(cityId))
						cityId = "440300";
					// The city label changes only when a non-empty name comes back.
					String cityName = intent.getStringExtra("cityName");
					if (!Util.isEmpty(cityName))
						((TextView) findViewById(R.id.lbs_city)).setText(cityName);
					// This reloads page 1 of the new city with category 0 and sort 0, which become
					// the selections that later pages and refreshes use. Before the first location
					// fix there is no start point, and that fix loads the new city.
					selectLbsId = 0;
					selectTypeId = 0;
					spir_type.setText("全部分类");
					spir_order.setText("默认排序");
					if (startPoint != null)
						getListData(selectLbsId, selectTypeId, 1);
				}
			break;
		}
	}
	
	/**
	 * 初始化小广告
	 */
	private void initSmallAdv(){
		smallAd = (LinearLayout)findViewById(R.id.adv_small);
		mAdvAdapter = new AdvListAdapter(this);
		// Opens the ad stored in the clicked view's tag in WebViewActivity, with its url and
		// title; any exception is swallowed.
		OnClickListener adClick = new OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					// The tag is the Adv the slide thread set most recently, so it is null until
					// the first slide has run.
					Adv ad = (Adv)v.getTag();
					if(ad!=null&&ad.url!=null){
						Intent i = new Intent(LbsActivity3.this,WebViewActivity.class);
						i.putExtra("url", ad.url);
						// 设置页面显示TITLE
						i.putExtra("title", ad.title);
						startActivity(i);
					}
				}catch(Exception e){
					
				}
			}
		};
		mAdvAdapter.setAdClick(adClick);
		
		// Ads come from the home result only when it is loaded and a network is available.
		// Otherwise the strip keeps its layout state and no rotation starts.
		if(home!=null && NetStateUtil.isConnectivityAvailable(this))
			advs = home.getLbs().getAdvs();
		
		if(advs==null || advs.size()==0){
			
		}else{
			mAdvAdapter.setList(advs);
		}
		// Without ads the strip keeps its layout state and no slide thread starts.
		if(advs==null || advs.size()==0)
			return;
		if(smallAd!=null){
			smallAd.setVisibility(View.VISIBLE);
			startAutoSlidAdv();
			smallAd.setOnClickListener(adClick);
		}
	}
	/**
	 * Created only once and interrupted in onDestroy.
	 */
	protected CycledThread mSlidAdvThread ;
	/**
	 * Next ad to show; it wraps to 0 after the last ad.
	 */
	protected int index = 0;
	/**
	 * Message codes handled by stopReqCityHandler.
	 */
	private final int GETCITY_RESULT = 100;
  
	private final int LOCATION = 101;
	
	/**
	 * With more than one ad, adds a row of indicator dots to the strip, one per ad, and then
	 * starts a CycledThread with 6000 as its period argument; each step shows the next ad on the
	 * UI thread.
	 */
	protected void startAutoSlidAdv() {
		final LinearLayout ll = new LinearLayout(context);
		if(advs.size()>1){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
		    lp.setMargins(5, 5, 10, 5);  
		    ll.setLayoutParams(lp);
		    ll.setGravity(Gravity.BOTTOM);  
		    //加载提示点  
		    for (int i = 0; i < advs.size(); i++)  
		    {  
		        ImageView img = new ImageView(context);  
		        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		        lp2.setMargins(2, 2, 2, 2);  
		        img.setLayoutParams(lp2);  
		        img.setBackgroundResource(R.drawable.circle_bt1);  
		        ll.addView(img);  
		    }  
		    smallAd.addView(ll);
		}
		
		// The null check keeps a second call from starting another slide thread.
		if(mSlidAdvThread==null){
			mSlidAdvThread = new CycledThread(new Runnable(){
				public void run() {
					// The step touches views, so it is posted to the UI thread.
					LbsActivity3.this.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try{
								if(advs!=null&&advs.size()>0){
									// Shows the ad at index and then advances; with three ads the
									// strip shows 0, 1 and 2, then index reaches 3 and is reset to
									// 0.
									Adv adv = advs.get(index++);
									if(adv.imageUrl!=null){
										Bitmap b = ImageLoader.getInstance().getBitmap(
												new ImageLoader.Imager(
														adv.imageUrl,
														null));
										BitmapDrawable bd = new BitmapDrawable(b);
										smallAd.setBackgroundDrawable(bd);
										smallAd.setTag(adv);
										if(advs.size()>1){
											//设置背景
											 View childAt = ll.getChildAt(index-1);  
											 setBkg(childAt);
										}
									}
									// Runs even when the ad has no image URL, so an ad without an
									// image is skipped and the cycle still advances.
									if(index>=advs.size()){
										index = 0;
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						// Resets every dot to circle_bt1 and then marks the given dot circle_bt2,
						// so exactly one dot is highlighted.
						private void setBkg(View childAt) {
							 for (int i = 0; i < ll.getChildCount(); i++)  
						     {  
						         ll.getChildAt(i).setBackgroundResource(R.drawable.circle_bt1);  
						     } 
							childAt.setBackgroundResource(R.drawable.circle_bt2);
						}
					});
				}
			}, 6000);
			mSlidAdvThread.start();
		}
	}

	/**
	 * 设置列表
	 */
	private void setListEvent() {
		
			// Requests the category list; success builds the drop-downs and errors are ignored.
			LbsAction lbsAction = new LbsAction(ACTION_TYPE.ACTION_COMMON,"LbsType");
		    lbsAction.setActionListener(new ActionListener<LbsResult>() {
				@Override
				public void onSucceed(LbsResult result) {
					// With no categories the drop-downs stay unbuilt, and clicks on the type and
					// sort buttons only reset their backgrounds.
					items = result.getItems();
					if(items == null || items.isEmpty())
						return;
					// The "all" entry is prepended before the drop-downs are built, so adapter
					// position 0 is "全部分类".
					addAllItem();
					initDropdownView();
					if(levels==null || levels.isEmpty())
						return;
					// Each entry whose id matches the first level sets the category, loads page 1,
					// labels the button and closes the type menu if it is open.
					for(int j=0;j<items.size();j++){
						if(levels.get(0)==items.get(j).getId()){
							selectLbsId = dropdownTypeAdapter.getLbsItemId(j);
							getListData(selectLbsId, selectTypeId, 1);
							spir_type.setText(items.get(j).getName());
							if(dropView_type!=null && dropView_type.isShowing()){
								dropView_type.dismiss();
								spir_type.setBackgroundResource(R.drawable.spinner_defalut);
							}
						}
					}
				}
				
				@Override
				public void onError(int resultCode) {
					
				}
			});
		    ProtocolManager.getProtocolManager().submitAction(lbsAction);
	}
	
	/**
	 * Builds a new list with a "全部分类" entry of id "0" followed by the fetched categories, and
	 * makes it the items field.
	 */
	private void addAllItem() {
		ArrayList<LbsItem> itemsArrayList=new ArrayList<LbsItem>();	
		JSONObject itemJsonObject=new JSONObject();
		try {
			itemJsonObject.put("id", "0");
			itemJsonObject.put("name", "全部分类");
			itemJsonObject.put("mark", "");
			itemsArrayList.add(new LbsItem(itemJsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}			
		for(int i=0;i<items.size();i++){
			itemsArrayList.add(items.get(i));
		}
		items=itemsArrayList;
	}

	/**
	 * Request code 1 is the case onActivityResult handles for the chosen city.
	 */
	private void setSelectCityEvent(){
		findViewById(R.id.select_city).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LbsActivity3.this, LbsAreaActivity.class);
				startActivityForResult(i, 1);
			}
		});
	}
	
	private void setSearchEvent(){
		findViewById(R.id.title_search).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LbsActivity3.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Releases the map manager, detaches and stops the location client, interrupts the slide
		// thread and unregisters the broadcast receiver.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(BDListener);
			mLocationClient.stop();
		}
		if (mSlidAdvThread != null)
			mSlidAdvThread.interrupt();
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	//下拉列表
	private Button spir_type;
	private Button spir_order;
	//背景资源文件
	private LinearLayout lbs2_bk;
	private void findViews() {
		spir_type = (Button) findViewById(R.id.lbs_spralltype);
		spir_order = (Button) findViewById(R.id.lbs_sort);
		lbs2_bk = (LinearLayout) findViewById(R.id.lbs2_bk);
	}
	
	/**
	 * Each button opens its drop-down below itself when the menu exists and is hidden, and shows
	 * the pressed background; in every other case it only restores the default background.
	 */
	private void setViewEvent() {
		spir_type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dropView_type!=null&&!dropView_type.isShowing()){
					dropView_type.showAsDropDown(v, 0, 0);
					spir_type.setBackgroundResource(R.drawable.spinner_press);
				}else{
					
					spir_type.setBackgroundResource(R.drawable.spinner_defalut);
				}
			}
		});
		spir_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dropView_order!=null&&!dropView_order.isShowing()){
					dropView_order.showAsDropDown(v,0,0);
					spir_order.setBackgroundResource(R.drawable.spinner_press);
				}else{
					spir_order.setBackgroundResource(R.drawable.spinner_defalut);
				}
			}
		});
	}
	
	//下拉菜单
	private DropDownListView dropView_type;
	private DropDownListewArrayListAdapter dropdownTypeAdapter;
	private ArrayList<Integer> levels;
	
	private DropDownListView dropView_order;
	private DropDownListewAdapter2 dropdownOrderAdapter;
	 List<String> orderslist = new ArrayList<String>();

	/**
	 * Both menus are rebuilt on each call, so the latest items and hasAlipayAccount are used; item
	 * listeners are attached after the menus exist.
	 */
	private void initDropdownView() {
		initTypeView();
		initOrderView();
		dropView_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes items including the "all" entry at 0; the new category loads
				// page 1 with the current sort.
				selectLbsId = dropdownTypeAdapter.getLbsItemId(position);
				getListData(selectLbsId, selectTypeId, 1);
				spir_type.setText(items.get(position).getName());
				if(dropView_type!=null && dropView_type.isShowing()){
					dropView_type.dismiss();
					spir_type.setBackgroundResource(R.drawable.spinner_defalut);
				}
			}
		});
		dropView_order.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sort position is sent as is: 0 default, 1 nearest, and 2 or 3 for price
				// order when the four-entry menu is shown.
				selectTypeId = position;
				getListData(selectLbsId, selectTypeId, 1);
				spir_order.setText(orderslist.get(position));
				if(dropView_order!=null && dropView_order.isShowing()){
					dropView_order.dismiss();
					spir_order.setBackgroundResource(R.drawable.spinner_defalut);
				}
			}
		});
		dropView_type.setViewDimssListener(spir_type);
		dropView_order.setViewDimssListener(spir_order);
	}

	/**
	 * The category menu is half the screen wide and a third of its height, and it is backed by the
	 * items list.
	 */
	private void initTypeView() {
		dropView_type = new DropDownListView(this);
		dropView_type.setViewAttribute(getWindowManager().getDefaultDisplay().getWidth()/2,
				getWindowManager().getDefaultDisplay().getHeight()/3);
		dropdownTypeAdapter = new DropDownListewArrayListAdapter(this,items, R.layout.dropdownlistview_item);
		dropView_type.setAdapter(dropdownTypeAdapter);
		dropView_type.setAnimtions(R.style.SpinnerDropDownViewAnimtion);
		dropView_type.setPoupwindowBackDrawble(getResources().getDrawable(R.drawable.supplydetail_dropdownbackcolor));
	}

	private void initOrderView() {
		dropView_order = new DropDownListView(this);
		// Zero gives the two-entry sort menu at a sixth of screen height, and any other value
		// gives four entries at a third. orderslist is refilled on every rebuild.
		orderslist.clear();
		if(hasAlipayAccount==0){
			dropView_order.setViewAttribute(getWindowManager().getDefaultDisplay().getWidth()/2,
					getWindowManager().getDefaultDisplay().getHeight()/6);
			orderslist.add("默认排序");
			orderslist.add("距离最近");
		}else{
			dropView_order.setViewAttribute(getWindowManager().getDefaultDisplay().getWidth()/2,
					getWindowManager().getDefaultDisplay().getHeight()/3);
			orderslist.add("默认排序");
			orderslist.add("距离最近");
			orderslist.add("价格从低到高");
			orderslist.add("价格从高到低");
		}
		dropdownOrderAdapter = new DropDownListewAdapter2(this, orderslist, null, R.layout.dropdownlistview_item);
		dropView_order.setAdapter(dropdownOrderAdapter);
		dropView_order.setAnimtions(R.style.SpinnerDropDownViewAnimtion);
		dropView_order.setPoupwindowBackDrawble(getResources().getDrawable(R.drawable.supplydetail_dropdownbackcolor));
	}
	
	/**
	 * startPoint must be set before this is called; each call requests pageSize 10 for the current
	 * city and posts its result to listActionListener.
	 */
	private void getListData( int typeId,int orderid,int page) {
		// Stored first so the JSON error path can tell whether the failed page was page 1.
		pageIndex = page;
		pullListview = (PullRefenceList)findViewById(R.id.listview);
		
		GetLbsProductListTask getLbsProductListTask = new GetLbsProductListTask(LbsActivity3.this, listActionListener);
	    getLbsProductListTask.setCityID(cityId);
	    getLbsProductListTask.setLbsid(String.valueOf(typeId));
	    // Microdegrees are turned back into degrees: 22543096/1e6 is 22.543096.
	    getLbsProductListTask.setLatitude(String.valueOf(startPoint.getLatitudeE6()/1e6));
	    getLbsProductListTask.setLongitude(String.valueOf(startPoint.getLongitudeE6()/1e6));
	    getLbsProductListTask.setOrder(String.valueOf(orderid));
	    getLbsProductListTask.setPage(String.valueOf(page));
	    getLbsProductListTask.setPagesize("10");
	    getLbsProductListTask.execute();
	}
	
	/**
	 * 定位请求控制
	 */
	private Handler stopReqCityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETCITY_RESULT:
				// Stops fixes from reaching BDListener once a city is known, while the client
				// itself keeps running.
				mLocationClient.unRegisterLocationListener(BDListener);
				break;
			case LOCATION:
				mLocationClient.requestLocation();
				break;
			}
		}
	};

	/**
	 * Success goes to parseProductList; an error clears whichever pending flag is set and ends its
	 * footer or refresh state, and after a fresh load it changes nothing, so the progress dialog
	 * stays open.
	 */
	private SoapAction.ActionListener<String> listActionListener = new ActionListener<String>() {
		@Override
		public void onSucceed(String result) {
			parseProductList(result);
		}

		@Override
		public void onError(int resultCode) {
			if(isLoadMore){
				isLoadMore = !isLoadMore;
				pullListview.hiddenFoot();
			}else if(isUpdate){
				isUpdate = !isUpdate;
				pullListview.onRefreshComplete();
			}
		}
	};
	
	/**
	 * 解析列表
	 * @param result
	 */
	private void parseProductList(String result) {
		// Closes the progress dialog first, then fills lbsProductListitemList according to the
		// pending flag, and rebinds the adapter with new item, refresh and footer listeners.
		try {
			if(mProgressDialog!=null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			// The result must be a JSON array; anything else takes the JSONException branch.
			JSONArray productListJson = new JSONArray(result);
			// A footer load appends its page, a refresh ends the refresh state and replaces the
			// list, and a fresh load replaces the list.
			if(isLoadMore){
				isLoadMore = !isLoadMore;
				for (int i = 0; i < productListJson.length(); i++) {
					BussnissItem lbsProductListitemObject =new BussnissItem();
					lbsProductListitemObject.parse(productListJson.getJSONObject(i));
					lbsProductListitemList.add(lbsProductListitemObject);
				}
			}else if(isUpdate){
				isUpdate = !isUpdate;
				pullListview.onRefreshComplete();
				lbsProductListitemList.clear();
				for (int i = 0; i < productListJson.length(); i++) {
					BussnissItem lbsProductListitemObject =new BussnissItem();
					lbsProductListitemObject.parse(productListJson.getJSONObject(i));
					lbsProductListitemList.add(lbsProductListitemObject);
				}
			}else{
				lbsProductListitemList.clear();
				for (int i = 0; i < productListJson.length(); i++) {
					BussnissItem lbsProductListitemObject =new BussnissItem();
					lbsProductListitemObject.parse(productListJson.getJSONObject(i));
					lbsProductListitemList.add(lbsProductListitemObject);
				}
			}
			
			// isNull(0) is also true for an empty array, so an empty page hides the footer.
			if(productListJson.isNull(0)){
				pullListview.hiddenFoot();
			}
			// A new adapter is set over the same list each time, so the rows show everything
			// loaded so far.
			ListAdapter listAdapter = new ListAdapter(lbsProductListitemList, LbsActivity3.this);
			pullListview.setAdapter(listAdapter);
			pullListview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(LbsActivity3.this, ECSupplyDetailsActivity.class);
					// Row position-1 (after the header) holds products 2(position-1) and the next;
					// a tap on the row opens its left one.
					intent.putExtra("info.entry", lbsProductListitemList.get((position-1)*2));
					startActivity(intent);
				}
			});
			
			// An empty page ends the list, so the footer stays hidden after it.
			if(!productListJson.isNull(0))
				pullListview.showFoot();
			//设置刷新监听
			pullListview.setonRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A pull refresh reloads page 1 with the current category and sort, and the
					// result replaces the list.
					isUpdate = true;
					pageIndex =1;
					getListData(selectLbsId, selectTypeId, pageIndex);
				}
			});
			// The footer asks for the next page; pageIndex advances before the request, so a later
			// JSON error on that page still sees a page number above 1.
			pullListview.setFootOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isLoadMore = true;
					pageIndex++;
					getListData(selectLbsId, selectTypeId, pageIndex);
				}
			});
		}catch (JSONException e1) {
			// A JSON error on page 1 empties the list and hides the footer, and any pending
			// refresh or footer state is then ended.
			if(pageIndex==1){
				lbsProductListitemList.clear();
				ListAdapter listAdapter = new ListAdapter(lbsProductListitemList, LbsActivity3.this);
				pullListview.setAdapter(listAdapter);
				pullListview.hiddenFoot();
			}
			if(isLoadMore){
				isLoadMore = !isLoadMore;
				pullListview.hiddenFoot();
			}else if(isUpdate){
				isUpdate = !isUpdate;
				pullListview.onRefreshComplete();
			}
		} 
	}
	
	/**
	 * 列表适配器，因为需要显示两列数据，把两个合成一个
	 *
	 */
	class ListAdapter extends BaseAdapter {
		private ArrayList<BussnissItem> items;
		private LinearLayout ll1;
		private ImageView image1;
		private TextView tv1;
		private TextView distance1;
		private TextView price1;
		private LinearLayout ll2;
		private ImageView image2;
		private TextView tv2;
		private TextView distance2;
		private TextView price2;
		private Context context;
		/**
		 * Keeps the list it is given, so later changes to lbsProductListitemList show up in its
		 * rows.
		 */
		public ListAdapter(ArrayList<BussnissItem> items, Context context) {
			this.items = items;
			this.context = context;
		}
		@Override
		public int getCount() {
			// Two products share a row, so 5 items give (5+1)/2 = 3 rows with the last holding one
			// product.
			return (items.size()+1)/2;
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
		public View getView(int position, View v, ViewGroup parent) {
			final BussnissItem item1;
			final BussnissItem item2;
			// Row p shows items 2p and 2p+1; on a final odd row item 2p also fills the right half,
			// which is then hidden.
			item1 = items.get(position*2);
			if(position*2+1<items.size()){
				item2 = items.get(position*2+1);
			}else{
				item2 = items.get(position*2);
			}
			
			// A new view is inflated on every call and the passed-in view is not reused; the view
			// fields always point at the row bound last.
			v = LayoutInflater.from(context).inflate(R.layout.lbs_list_item, null);
			ll1 = (LinearLayout)v.findViewById(R.id.lbs_item_ll);
			image1 =(ImageView)v.findViewById(R.id.lbs_item_img);
			tv1 = (TextView) v.findViewById(R.id.lbs_item_tv);
			distance1 = (TextView)v.findViewById(R.id.lbs_item_distance);
			price1 = (TextView)v.findViewById(R.id.lbs_item_price);
			ll2 = (LinearLayout)v.findViewById(R.id.lbs_item_ll2);
			// 最后一行只有一个条目时隐藏右侧
			if(position*2+1>=items.size()){
				ll2.setVisibility(View.INVISIBLE);
			}
			image2 =(ImageView)v.findViewById(R.id.lbs_item_img2);
			tv2 = (TextView) v.findViewById(R.id.lbs_item_tv2);
			distance2 = (TextView)v.findViewById(R.id.lbs_item_distance2);
			price2 = (TextView)v.findViewById(R.id.lbs_item_price2);
			// Each bound row overwrites the activity field with its left item's flag, and prices
			// are shown for both halves only when that flag is non-zero.
			hasAlipayAccount = item1.hasAlipayAccount;
			if(item1.hasAlipayAccount!=0){//hasAlipayAccount
				price1.setText(item1.price);
				price2.setText(item2.price);
			}
			tv1.setText(item1.title);
			tv2.setText(item2.title);
			// distance must be an integer string of metres; "1500" becomes 1.5 km.
			Double distance=Integer.parseInt(item1.distance)/1000.0;
			Double distance0=Integer.parseInt(item2.distance)/1000.0;
			setDistance(distance, distance1);
			setDistance(distance0, distance2);
			Util.measureSize3(context, image1);
			Util.measureSize3(context, image2);
			image1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LbsActivity3.this, ECSupplyDetailsActivity.class);
					intent.putExtra("info.entry", item1);
					startActivity(intent);
				}
			});
			image2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LbsActivity3.this, ECSupplyDetailsActivity.class);
					intent.putExtra("info.entry", item2);
					startActivity(intent);
				}
			});
			//video picture
			if(item1.getMediaType().equals("0")){
				// For media types 0 and 1 the first icon URL is loaded when it is longer than five
				// characters, and the default image is used otherwise; type 2 uses the video image
				// URL, and any other type keeps the layout's image.
				if(item1.iconURL != null && item1.iconURL.length>0 && item1.iconURL[0].length()>5){
					if (image1 != null) {
						ImageLoader.getInstance().DisplayImage(
								new ImageLoader.Imager(item1.iconURL[0]+"", image1,getResources().getDimensionPixelSize(R.dimen.mult_ima_height),0));
					}
				}else{
					image1.setImageResource(R.drawable.info_default);
					image1.invalidate();
				}
			}else if(item1.getMediaType().equals("1")){
				if(item1.iconURL != null && item1.iconURL.length>0 && item1.iconURL[0].length()>5){
					if (image1 != null) {
						ImageLoader.getInstance().DisplayImage(
								new ImageLoader.Imager(item1.iconURL[0]+"", image1,getResources().getDimensionPixelSize(R.dimen.mult_ima_height),0));
					}
				}else{
					image1.setImageResource(R.drawable.info_default);
					image1.invalidate();
				}
			}else if(item1.getMediaType().equals("2")){
				if(item1.getVideoImgUrl()!=null){
					if (image1 != null) {
						ImageLoader.getInstance().DisplayImage(
								new ImageLoader.Imager(item1.getVideoImgUrl(), image1,getResources().getDimensionPixelSize(R.dimen.mult_ima_height),0));
					}
				}else{
					image1.setImageResource(R.drawable.info_default);
					image1.invalidate();
				}
			}
			if(item2.getMediaType().equals("0")){
				if(item2.iconURL != null && item2.iconURL.length>0 && item2.iconURL[0].length()>5){
					if (image2 != null) {
						ImageLoader.getInstance().DisplayImage(
								new ImageLoader.Imager(item2.iconURL[0]+"", image2, getResources().getDimensionPixelSize(R.dimen.mult_ima_height),0));
					}
				}else{
					image2.setImageResource(R.drawable.info_default);
					image2.invalidate();
				}
			}else if(item2.getMediaType().equals("1")){
				if(item2.iconURL != null && item2.iconURL.length>0 && item2.iconURL[0].length()>5){
					if (image2 != null) {
						ImageLoader.getInstance().DisplayImage(
								new ImageLoader.Imager(item2.iconURL[0]+"", image2,getResources().getDimensionPixelSize(R.dimen.mult_ima_height),0));
					}
				}else{
					image2.setImageResource(R.drawable.info_default);
					image2.invalidate();
				}
			}else if(item2.getMediaType().equals("2")){
				if(item2.getVideoImgUrl()!=null){
					if (image2 != null) {
						ImageLoader.getInstance().DisplayImage(
								new ImageLoader.Imager(item2.getVideoImgUrl(), image2,getResources().getDimensionPixelSize(R.dimen.mult_ima_height),0));
					}
				}else{
					image2.setImageResource(R.drawable.info_default);
					image2.invalidate();
				}
			}
			return v;
		}
	}
	
	/**
	 * 设置距离
	 * @param distance
	 * @param tv
	 */
	private void setDistance(Double distance, TextView tv) {
		// Distances below 1 km are shown in metres, so 0.5 becomes "500.0m"; 1 to 50 km are shown
		// in km, such as "2.5km"; anything larger shows ">50km".
		if(distance<1){
			tv.setText(1.0*distance*1000+"m");
		}else if(distance>=1&&distance<=50){
			tv.setText(distance+"km");
		}else{
			tv.setText(">50km");
		}
	}
	
}
