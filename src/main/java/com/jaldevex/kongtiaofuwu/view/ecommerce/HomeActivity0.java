/*
 * Home screen that fills itself from the application's home result and from network actions.
 * onCreate inflates the layout, binds the shop level badges, sizes views in init, wires four
 * shortcut tiles from the home result, then builds the banner carousel, the four-slot shop strip
 * and the headline list. The first banner result is kept in adResult and read by a CycledThread
 * that, on each tick, posts to the UI thread to rotate the small ad and advance the carousel;
 * onDestroy interrupts that thread. Shortcut taps become broadcasts chosen by the mapping type,
 * while banner, shop and headline taps start activities directly.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.WiseSiteApplication;
import com.jaldevex.kongtiaofuwu.adapter.AdvListAdapter;
import com.jaldevex.kongtiaofuwu.protocol.action.BannerAction;
import com.jaldevex.kongtiaofuwu.protocol.action.ShopListAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction.ActionListener;
import com.jaldevex.kongtiaofuwu.protocol.result.Adv;
import com.jaldevex.kongtiaofuwu.protocol.result.AdvResult;
import com.jaldevex.kongtiaofuwu.protocol.result.AdvSuperResult;
import com.jaldevex.kongtiaofuwu.protocol.result.HomeResult;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ModelResult;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItemsResult;
import com.jaldevex.kongtiaofuwu.protocol.result.TabItem;
import com.jaldevex.kongtiaofuwu.utils.CycledThread;
import com.jaldevex.kongtiaofuwu.utils.FileCache;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader.Imager;
import com.jaldevex.kongtiaofuwu.utils.Log;
import com.jaldevex.kongtiaofuwu.utils.Util;
import com.jaldevex.kongtiaofuwu.widget.AdvView;
import com.jaldevex.kongtiaofuwu.widget.HeadlineScrollView;
import com.jaldevex.kongtiaofuwu.widget.IndexerBarGallery;

import java.util.ArrayList;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlow.OnScrollListener;
import org.taptwo.android.widget.ViewFlow.ViewSwitchListener;

public class HomeActivity0 extends Activity implements OnClickListener {
	// 网络广告实例
	/** 广告位条 */
	public static final String BannerPosId = "YOUR_BANNER_POS_ID"; // PosID

	/** AppId */
	public static final String APPId = "YOUR_APP_ID";

	/** BANNER广告container */
	private RelativeLayout bannerContainer;

	/** BANNER网络广告的实例 */
	private AdView mAdView = null;
	// 网络广告实例end

	private HomeResult home;
	protected ModelResult result;
	protected TextView adText;
	protected HeadlineScrollView headlineScroll;
	protected ViewFlow adViewFlow,shopViewFlow;
	private View smallAd;
	protected AdvListAdapter mAdvAdapter;
	private ImageView imv_shop1, imv_shop2, imv_shop3, imv_shop4;
	// 外部辐射项
	protected IndexerBarGallery indexerBar;
	protected TabItem mTabItem;

	/**
	 * First banner result received, assigned once in the banner listener and then read on every
	 * slider tick for the small ad list and the carousel length.
	 */
	protected AdvResult adResult;
	/**
	 * Next position in adResult.smallAd shown by the slider; it is advanced after each read and
	 * wrapped back to 0 at the list size.
	 */
	protected int index = 0;
	/**
	 * Created lazily by startAutoSlidAdv, so repeated calls reuse one thread.
	 */
	protected CycledThread mSlidAdvThread;
	private ListView headlineList;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_main_home0);
		// Must run before loadHeadlineDate, because setLevImg dereferences the badge views bound
		// here when shop results arrive.
		findViews();

		Log.e("HomeActivity", ">>>> [onCreate]");

		init();

		// Runs even when init returned early while offline, because init assigns home before its
		// online check.
		initShortcut(home);
		// 供需头条，经营动态
		loadHeadlineDate();
	}

	/**
	 * 初始化
	 */
	private void init() {

		// Both checks come after the assignment, so home keeps the application's value even when
		// the device is offline and the search wiring and view sizing below are skipped.
		home = WiseSiteApplication.getContext().getHomeResult();
		if (home == null || !Util.isOnline(this)) {
			return;
		}

		findViewById(R.id.title_search).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeActivity0.this,SearchActivity.class);
						startActivity(intent);

					}
				});
		View newInfo = findViewById(R.id.new_info);
		if (newInfo != null)
			Util.measureSize(this, findViewById(R.id.new_info_icon));
		View newBuy = findViewById(R.id.new_buy);
		if (newBuy != null)
			Util.measureSize(this, findViewById(R.id.new_buy_icon));
		View newProduct = findViewById(R.id.new_product);
		if (newProduct != null)
			Util.measureSize(this, findViewById(R.id.new_product_text));
		View newShop = findViewById(R.id.new_shop);
		if (newShop != null)
			Util.measureSize(this, findViewById(R.id.new_shop_text));
		// Unlike the tile icons above, the shop views are sized without a null check on their
		// containers.
		Util.measureSize(this, (ImageView) findViewById(R.id.shop1_icon));
		Util.measureSize(this, (ImageView) findViewById(R.id.shop2_icon));
		Util.measureSize(this, findViewById(R.id.shop3_text));
		Util.measureSize(this, (ImageView) findViewById(R.id.shop4_icon));
	}

	/**
	 * 供需头条，经营动态
	 */
	public void loadHeadlineDate() {
		headlineScroll = (HeadlineScrollView) findViewById(R.id.headline_scroll);
		// Carousel page listener: when a page becomes current, its AdvView's data title replaces
		// the caption text, and a page without data or title leaves the old caption in place.
		ViewSwitchListener switchListener = new ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				if (view != null) {
					View v = view.findViewById(R.id.image);
					if (v instanceof AdvView) {
						AdvView adv = (AdvView) v;

						if (adv.getData() != null && adv.getData().title != null) {
							adText.setText(adv.getData().title);
						}
					}
				}
			}
		};
		// While the carousel is being swiped, the enclosing headline scroll view is locked to the
		// swiping view; when the swipe ends, the lock is released with a null view.
		OnScrollListener onScrollListener = new OnScrollListener() {

			@Override
			public void onStartScroll(View v) {
				if (headlineScroll != null) {
					headlineScroll.setScrollDisable(v, true);
				}
			}

			@Override
			public void onScrollFinish(View v) {
				if (headlineScroll != null) {
					headlineScroll.setScrollDisable(null, false);
				}
			}
		};

		adViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		smallAd = findViewById(R.id.adv_small);
		if (adViewFlow != null) {
			mAdvAdapter = new AdvListAdapter(this);
			adViewFlow.setAdapter(mAdvAdapter);
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			adViewFlow.setFlowIndicator(indic);
			adText = (TextView)findViewById(R.id.ad_text);
			adViewFlow.setOnScrollListener(onScrollListener);
			adViewFlow.setOnViewSwitchListener(switchListener);

			// Shared by the carousel items and the small ad; the tag holds the Adv, and only one
			// with a url opens WebViewActivity with that url and title.
			OnClickListener adClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Adv ad = (Adv) v.getTag();
						if (ad != null && ad.url != null) {
		        			Intent intent = new Intent(HomeActivity0.this,WebViewActivity.class);
		        			intent.putExtra("url",ad.url);
		        			intent.putExtra("title",ad.title);
		        			startActivity(intent);
						}
					} catch (Exception e) {
						Log.w("ACTION_VIEW", "", e);
					}
				}
			};
			mAdvAdapter.setAdClick(adClick);

			BannerAction bannerAction = new BannerAction();
			bannerAction
			.setActionListener(new ActionListener<AdvResult>() {
				@Override
				public void onSucceed(AdvResult result) {
					// Converted to the cacheable super type and stored before the UI update, so
					// that onError can later rebuild an AdvResult from this copy.
					AdvSuperResult r = new AdvSuperResult();
					r.advToSuper(result);
					FileCache.getInstance().put("AdvResult", r, true);
					// The caption starts with the first item's title, since the carousel starts at
					// position 0.
					if (result.list != null && result.list.size() != 0) {
						mAdvAdapter.setList(result.list);
						adText.setText(result.list.get(0).title);
					}
					// Only the first result is kept for the slider; a later call, such as the
					// cached replay from onError, updates the adapter but not adResult.
					if (adResult == null) {
						adResult = result;
						startAutoSlidAdv();
					}
					if(result!=null&&result.smallAd!=null&&result.smallAd.size()!=0){
						if(smallAd!=null){
							smallAd.setVisibility(View.VISIBLE);
							// adResult is already set at this point, so this call only starts the
							// slider if it has not been started.
							startAutoSlidAdv();
							smallAd.setOnClickListener(adClick);
						}
					}
				}

				@Override
				public void onError(int resultCode) {
					// On failure the last cached banner result, if any, is turned back into an
					// AdvResult and passed through onSucceed, which also rewrites the cache.
					AdvSuperResult r = (AdvSuperResult)FileCache.getInstance().get("AdvResult");
					if(r!=null){
						AdvResult advs = new AdvResult();
						advs.advToSuper(r);
						onSucceed(advs);
					}
				}

			});

			// Submitted only after the listener is attached, so no result arrives without a
			// handler.
			ProtocolManager.getProtocolManager().submitAction(bannerAction);
		}
		
		// The shop strip is only requested when the layout contains it.
		if (findViewById(R.id.adv_shops) != null) {
			initAdvShops();
		}
		
		// The headline list uses the id of the first news menu, so getMenus() must hold at least
		// one entry. Without the home result there is none.
		if (home == null)
			return;
		int typeId = home.getNews().getMenus().get(0).getId();
		headlineList = (ListView)findViewById(R.id.headline_list);
		if (headlineList != null) {
			// Receives headlineScroll as well, alongside the list view, type id and click handler
			// set below.
			ECInfoListAdatper headline = new ECInfoListAdatper(ECInfoListAdatper.ITEM_TYPE.INFO_HEADLINE_TYPE, this,headlineScroll);
			headline.setListView(headlineList);
			headline.setTypeId(typeId);
			headline.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					InfoItem item = (InfoItem)v.getTag();
					if(item!=null){
						Intent intent = new Intent(getApplicationContext(),
								ECInfoDetailsActivity.class);
						intent.putExtra("info.entry", item);
						startActivity(intent);
					}
				}
			});
			// Called last, after the list view, type id and click handler are all set.
			headline.loadData();
		}
	}
	
	/**
	 * Starts at most one slider thread; later calls do nothing once mSlidAdvThread exists.
	 */
	protected void startAutoSlidAdv() {
		if (mSlidAdvThread == null) {
			mSlidAdvThread = new CycledThread(new Runnable() {

				@Override
				public void run() {
					// Each tick does its work on the UI thread, because it changes views.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								// Skips the small ad rotation until both the view and a non-empty
								// smallAd list exist.
								if (smallAd != null&&adResult!=null&&adResult.smallAd!=null&&adResult.smallAd.size()>0) {
									// With three small ads, successive ticks read positions 0, 1
									// and 2, and the check below then resets index from 3 to 0.
									Adv adv = adResult.smallAd.get(index++);
									// An entry without an image url still advances index but keeps
									// the previous background and tag.
									if(adv.imageUrl!=null){
										Bitmap b = ImageLoader.getInstance().getBitmap(new Imager(adv.imageUrl, null)); 
										BitmapDrawable bd = new BitmapDrawable(b);
										smallAd.setBackgroundDrawable(bd);
										// The tag lets the shared adClick handler open the ad now
										// on show.
										smallAd.setTag(adv);
									}
									if(index>=adResult.smallAd.size()){
										index = 0;
									}
								}
								if(adResult.list!=null&&adResult.list.size()>0){
									// On the last page the carousel jumps back to the start
									// instead of snapping onward: with 4 items, position 3 goes to
									// 0.
									if (adViewFlow.getSelectedItemPosition() == adResult.list.size() - 1) {
										adViewFlow.setSelection(0);
									} else {
										adViewFlow.snapToNextScreen();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}, 5000);
			mSlidAdvThread.start();
		}
	}

	/**
	 * 初始化快捷方式
	 * 
	 * @param home
	 */
	protected void initShortcut(HomeResult home) {
		if (home == null)
			return;
		// Tiles map to entries 0 to 3 in order: info, buy, product, shop.
		ArrayList<HomeItem.ShortcutItem> items = home.getNews().getShortcuts();
		if (items != null) {
			// All four entries are needed: with only three shortcuts, no tile is wired and the
			// layout defaults stay.
			if (items.size() >= 4) {
				View newInfo = findViewById(R.id.new_info);
				if (newInfo != null) {
					newInfo.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The list is read when the tile is tapped, not copied when the
							// listener is made.
							mappingJump(items.get(0).getMapping());
						}
					});
					if (findViewById(R.id.new_info_text) != null)
						((TextView) findViewById(R.id.new_info_text))
								.setText(items.get(0).getTitle());
					if (findViewById(R.id.new_info_icon) != null) {
						if (items.get(0).getImageUrl() != null) {
							ImageLoader
									.getInstance()
									.DisplayImage(
											new Imager(items.get(0).getImageUrl(),
													(ImageView) findViewById(R.id.new_info_icon)));
						}
					}
				}
				View newBuy = findViewById(R.id.new_buy);
				if (newBuy != null) {
					newBuy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mappingJump(items.get(1).getMapping());
						}
					});
					if (findViewById(R.id.new_buy_text) != null)
						((TextView) findViewById(R.id.new_buy_text))
								.setText(items.get(1).getTitle());
					if (findViewById(R.id.new_buy_icon) != null) {
						if (items.get(1).getImageUrl() != null) {
							ImageLoader
									.getInstance()
									.DisplayImage(
											new Imager(items.get(1).getImageUrl(),
													(ImageView) findViewById(R.id.new_buy_icon)));
						}
					}
				}
				View newProduct = findViewById(R.id.new_product);
				if (newProduct != null) {
					newProduct.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							mappingJump(items.get(2).getMapping());
						}
					});
					if (findViewById(R.id.new_product_text) != null)
						((TextView) findViewById(R.id.new_product_text))
								.setText(items.get(2).getTitle());
					if (findViewById(R.id.new_product_icon) != null) {
						if (items.get(2).getImageUrl() != null) {
							ImageLoader
									.getInstance()
									.DisplayImage(
											new Imager(items.get(2).getImageUrl(),
															(ImageView) findViewById(R.id.new_product_icon)));
						}
					}
				}
				View newShop = findViewById(R.id.new_shop);
				if (newShop != null) {
					newShop.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mappingJump(items.get(3).getMapping());
						}
					});
					if (findViewById(R.id.new_shop_text) != null)
						((TextView) findViewById(R.id.new_shop_text))
								.setText(items.get(3).getTitle());
					if (findViewById(R.id.new_shop_icon) != null) {
						if (items.get(3).getImageUrl() != null) {
							ImageLoader
									.getInstance()
									.DisplayImage(
											new Imager(items.get(3).getImageUrl(),
													(ImageView) findViewById(R.id.new_shop_icon)));
						}
					}
				}
			}
		}
	}
	
	private void initAdvShops() {
		ShopListAction mShopAction = new ShopListAction(
				SoapAction.ACTION_TYPE.ACTION_COMMON, "shopinfo");
		// Requests the first page of the shop list with top set to 1.
		mShopAction.addJsonParam("top", "1");
		mShopAction.addJsonParam("page", "1");

		mShopAction
				.setActionListener(new SoapAction.ActionListener<ShopItemsResult>() {

					@Override
					public void onSucceed(ShopItemsResult result) {
						//导航栏中商家浏览
						if(result!=null){
							// The slot count comes from the result size: with num equal to 2,
							// slots 1 and 2 are filled and slots 3 and 4 turn INVISIBLE, so they
							// keep their layout space.
							int num = result.list.size();
							if(num>=1){
								final ShopItem item = result.list.get(0);
								ImageView image = (ImageView) findViewById(R.id.shop1_icon);
								((TextView) findViewById(R.id.shop1_text)).setText(item.shopName);
								ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
								
									// Badges are the views bound in findViews, matched by slot
									// number.
									setLevImg(imv_shop1,item.level);
								findViewById(R.id.shop1).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getApplicationContext(),
												ECShopsDetailsActivity.class);
										intent.putExtra("info.entry",
												item);
										startActivity(intent);
										
									}
								});
							}else{
								findViewById(R.id.shop1).setVisibility(View.INVISIBLE);
							}
							if(num>=2){
								final ShopItem item = result.list.get(1);
								ImageView image = (ImageView) findViewById(R.id.shop2_icon);
								((TextView) findViewById(R.id.shop2_text)).setText(item.shopName);
								ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
								
									setLevImg(imv_shop2,item.level);
								findViewById(R.id.shop2).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getApplicationContext(),
												ECShopsDetailsActivity.class);
										intent.putExtra("info.entry",
												item);
										startActivity(intent);
										
									}
								});
							}else{
								findViewById(R.id.shop2).setVisibility(View.INVISIBLE);
							}
							if(num>=3){
								final ShopItem item = result.list.get(2);
								ImageView image = (ImageView) findViewById(R.id.shop3_icon);
								((TextView) findViewById(R.id.shop3_text)).setText(item.shopName);
								ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
								
									setLevImg(imv_shop3,item.level);
								findViewById(R.id.shop3).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getApplicationContext(),
												ECShopsDetailsActivity.class);
										intent.putExtra("info.entry",
												item);
										startActivity(intent);
										
									}
								});
							}else{
								findViewById(R.id.shop3).setVisibility(View.INVISIBLE);
							}
							if(num>=4){
								final ShopItem item = result.list.get(3);
								ImageView image = (ImageView) findViewById(R.id.shop4_icon);
								((TextView) findViewById(R.id.shop4_text)).setText(item.shopName);
								ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
								
									setLevImg(imv_shop4,item.level);
								findViewById(R.id.shop4).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getApplicationContext(),
												ECShopsDetailsActivity.class);
										intent.putExtra("info.entry",
												item);
										startActivity(intent);
										
									}
								});
							}else{
								findViewById(R.id.shop4).setVisibility(View.INVISIBLE);
							}					
						}
					}

					@Override
					public void onError(int resultCode) {
						// On failure the strip keeps its layout defaults and only the code is
						// logged.
						Log.w("ShopItemsResult","resultCode"+resultCode);
					}
				});

		ProtocolManager.getProtocolManager().submitAction(mShopAction);
	}

	/**
	 * 快捷方式的映射跳转
	 * 
	 * @param map
	 */
	private void mappingJump(HomeItem.ShortcutItem.Mapping map) {
		if (map != null) {
			// detailId stays 0 unless the mapping title is all digits: "42" gives 42, while "abc"
			// or an empty title gives 0.
			int detailId = 0;
			String type = map.getType();
			if (!TextUtils.isEmpty(map.getTitle())
					&& TextUtils.isDigitsOnly(map.getTitle())) {
				detailId = Integer.valueOf(map.getTitle());
			}
			ArrayList<Integer> levels = map.getKey();
			// The type is matched ignoring case against four names, each sent as its own broadcast
			// action; any other type, or an empty one, sends nothing.
			if (!Util.isEmpty(type)) {

				if (type.equalsIgnoreCase("supply_demand")) {
					Intent i = new Intent("main_catalog");
					// TODO 确定levels的正确性
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", detailId);
					// Only supply_demand broadcasts also carry the ceng value.
					i.putExtra("ceng", map.getCeng());
					sendBroadcast(i);
				} else if (type.equalsIgnoreCase("news")) {
					Intent i = new Intent("main_info");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", detailId);
					sendBroadcast(i);
				} else if (type.equalsIgnoreCase("lbs")) {
					Intent i = new Intent("main_lbs");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", detailId);
					sendBroadcast(i);
				} else if (type.equalsIgnoreCase("shop")) {
					Intent i = new Intent("main_shop");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", detailId);
					sendBroadcast(i);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the search title is handled here; any other id is ignored.
		switch (v.getId()) {
		case R.id.title_search:
			Intent intent = new Intent(HomeActivity0.this,SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Binds the four badge views used by setLevImg; it must run before any shop result arrives.
	 */
	private void findViews(){
		imv_shop1 = (ImageView)findViewById(R.id.vip_level1);
		imv_shop2 = (ImageView)findViewById(R.id.vip_level2);
		imv_shop3 = (ImageView)findViewById(R.id.vip_level3);
		imv_shop4 = (ImageView)findViewById(R.id.vip_level4);
	}
	private void setLevImg(ImageView imageView , int lev){
		// Level 1 hides the badge, levels 2 to 4 show silver, golden or diamond, and any other
		// value leaves the badge as it was.
		switch (lev) {
		case 1:
			imageView.setVisibility(View.GONE);
			break;
		case 2:
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.ec_shop_silver);
			break;
		case 3:
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.ec_shop_golden);
			break;
		case 4:
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.ec_shop_diamond);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		// The ad slider would otherwise run on and keep this screen alive.
		if (mSlidAdvThread != null)
			mSlidAdvThread.interrupt();
		super.onDestroy();
	}

	public void initBanner() {
		bannerContainer = (RelativeLayout) this.findViewById(R.id.bannercontainer); // banner广告条容器

		// A new AdView replaces whatever the container held, since the container is emptied before
		// adding it.
		mAdView = new AdView(this, AdSize.BANNER, APPId, BannerPosId);
		this.findViewById(R.id.bannercontainer);
		bannerContainer.removeAllViews();

		bannerContainer.addView(mAdView);

		AdRequest adr = new AdRequest();
		// Requests a live ad, not a test ad, with a close button shown.
		adr.setTestAd(false);
		adr.setShowCloseBtn(true);
		mAdView.fetchAd(adr); // 发出拉取广告请求

		mAdView.setAdListener(new AdListener() {

			@Override
			public void onNoAd() {
			}

			@Override
			public void onBannerClosed() {
				// Clearing the reference after the close lets the next initBanner build a fresh
				// AdView.
				mAdView = null;
				bannerContainer.invalidate();
			}

			@Override
			public void onAdReceiv() {
			}
		});
	}
}
