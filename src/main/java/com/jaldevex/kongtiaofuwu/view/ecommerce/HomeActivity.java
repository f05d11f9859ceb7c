/*
 * Builds the app's home screen from several asynchronous sources and keeps two carousels moving.
 * The home result comes from the application object and drives the search button, the four
 * shortcut tiles and the news menu id. Network actions then fill the ad carousel, the shop grid
 * and the news pager with its gallery. The news and ad requests fall back to FileCache copies when
 * they fail. onCreate must run findViews before any request, because the callbacks write into
 * pager, gallery and shop_grid. The two background tickers, newsThread and mSlidAdvThread, are
 * stopped in onDestroy.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jaldevex.kongtiaofuwu.adapter.GalleryAdapter;
import com.jaldevex.kongtiaofuwu.adapter.NewsPagerAdapter;
import com.jaldevex.kongtiaofuwu.adapter.ShopGridAdapter;
import com.jaldevex.kongtiaofuwu.protocol.action.BannerAction;
import com.jaldevex.kongtiaofuwu.protocol.action.InfoListAction;
import com.jaldevex.kongtiaofuwu.protocol.action.ShopListAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction.ACTION_TYPE;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction.ActionListener;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapItem;
import com.jaldevex.kongtiaofuwu.protocol.result.Adv;
import com.jaldevex.kongtiaofuwu.protocol.result.AdvResult;
import com.jaldevex.kongtiaofuwu.protocol.result.AdvSuperResult;
import com.jaldevex.kongtiaofuwu.protocol.result.HomeResult;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItem;
import com.jaldevex.kongtiaofuwu.protocol.result.InfoItemsResult;
import com.jaldevex.kongtiaofuwu.protocol.result.ModelResult;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItem;
import com.jaldevex.kongtiaofuwu.protocol.result.ShopItemsResult;
import com.jaldevex.kongtiaofuwu.protocol.result.TabItem;
import com.jaldevex.kongtiaofuwu.utils.Constants;
import com.jaldevex.kongtiaofuwu.utils.CycledThread;
import com.jaldevex.kongtiaofuwu.utils.FileCache;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader;
import com.jaldevex.kongtiaofuwu.utils.ImageLoader.Imager;
import com.jaldevex.kongtiaofuwu.utils.Log;
import com.jaldevex.kongtiaofuwu.utils.Util;
import com.jaldevex.kongtiaofuwu.widget.AdvView;
import com.jaldevex.kongtiaofuwu.widget.HeadlineScrollView;
import com.jaldevex.kongtiaofuwu.widget.IndexerBarGallery;
import com.jaldevex.kongtiaofuwu.widget.LeftAlignGallery;
import com.jaldevex.kongtiaofuwu.widget.LeftAlignGallery.IOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * @description 主页面
 */
public class HomeActivity extends Activity implements OnClickListener {
	private String TAG=HomeActivity.class.getSimpleName();
	private Context context=this;
	private HomeResult home;
	private GalleryAdapter gadapter;
	private ViewPager pager;
	private LeftAlignGallery gallery;
	private LinearLayout gallery_ll;
	private List<View> listv=new ArrayList<View>();
	private NewsPagerAdapter pageradapter;
	/**
	 * Page index of the news pager, shared by the handler, the arrow buttons and onPageSelected,
	 * which writes back the page actually shown.
	 */
	private int mposition=0;
	private TextView right_bt,left_bt;
	private InfoListAction mInfoAction;
	private GridView shop_grid;//店铺广告
	/**
	 * Divisor that maps a pager position to a gallery slot in onPageSelected; it is set in
	 * initnews before that listener is attached.
	 */
	private int listsize=0;//新闻数量
	private Thread newsThread;//新闻轮播
	/**
	 * Built while the activity is constructed, so it is bound to the main thread's looper. It asks
	 * the pager for page mposition and then increments mposition.
	 */
	private Handler handler=new Handler(){	
		@Override
		public void handleMessage(Message msg) {
		pager.setCurrentItem(mposition++);	 
		}		
	};
	// 商品推荐图片显示区域的控件
	protected ViewFlow shopViewFlow;
	
	// 头条滚动
	protected HeadlineScrollView headlineScroll;
	protected ViewFlow adViewFlow;
	/**
	 * Single small-ad view; the slider swaps its background image and its tag, and adClick reads
	 * that tag.
	 */
	private View smallAd;
	private AdView mAdView;
	private RelativeLayout bannerContainer;
	protected ModelResult result;
	protected IndexerBarGallery indexerBar;
	protected CycledThread mSlidAdvThread;
	/**
	 * First banner result received; it is set only once and is the data the slider cycles through.
	 */
	protected AdvResult adResult;
	protected TextView adText;
	
	// 头条list
	private ListView headlineList;
	protected AdvListAdapter mAdvAdapter;
	protected TabItem mTabItem;
	
	/**
	 * Next position to show in adResult.smallAd; the slider wraps it back to 0.
	 */
	protected int index = 0;
	
	/**
	 * The order matters here. findViews must run right after setContentView, and init must load
	 * home before initShortcut and loadHeadlineDate (through initpager) read it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_main_home);
		findViews();
		Log.e(TAG + " >>>> [onCreate]", " is beginning");
        init();
        initShortcut(home);
		loadHeadlineDate();
		if (WiseSiteApplication.getContext().isEnableBanner()) {
			initBanner();
		}
	}
	/*
	 * 轮播效果
	 */
	private void initpager() {
		// Without the home result there is no news menu to ask for.
		if (home == null)
			return;
		// Uses the first news menu's id as the info type. getMenus() must hold at least one entry,
		// or get(0) throws.
		int typeId=home.getNews().getMenus().get(0).getId();
		mInfoAction = new InfoListAction(ACTION_TYPE.ACTION_COMMON,"getmessinfo");
		mInfoAction.addJsonParam("mtype", typeId);
		mInfoAction.moveToFristPage();
		mInfoAction.setActionListener(new ActionListener<InfoItemsResult>() {
			@Override
			public void onSucceed(InfoItemsResult result) {
				initnews(result);
				// The cache key is built from the same mtype parameter in both callbacks, so
				// onError reads back what onSucceed stored. For example, type 5 gives "info_5".
				FileCache.getInstance().put("info_" + mInfoAction.getJsonParam("mtype"), result, true);
			}

			@Override
			public void onError(int resultCode) {
				// Offline fallback to the last stored list for this type. With no cached copy the
				// news area stays empty.
				InfoItemsResult result = (InfoItemsResult) FileCache.getInstance()
						.get("info_" + mInfoAction.getJsonParam("mtype"));
				if (result != null) {
					initnews(result);
				}
			}
		});
		ProtocolManager.getProtocolManager().submitAction(mInfoAction);
	}

	/**
	 * Renders a news list, either fresh from the network or from the cache. It inflates one page
	 * view per item into listv for the pager and builds a gallery adapter over the same items, so
	 * pager position and gallery slot refer to the same news entry.
	 */
	private void initnews(final InfoItemsResult result) {	
		final List<SoapItem> ls=result.list;
		this.listsize=ls.size();
		right_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves one page past mposition. The left button below skips the call at 0, so it
				// never asks for page -1.
				pager.setCurrentItem(mposition+1);	
			}
		});
		left_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mposition!=0)
				pager.setCurrentItem(mposition-1);	
			}
		});
		// listv is filled further down, before setAdapter is called on the pager.
		pageradapter=new NewsPagerAdapter(context, listv,ls);
		gadapter=new GalleryAdapter(context,ls);
		gallery.setOnItemClickListener(new IOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent=new Intent(context, ECInfoDetailsActivity.class);
				// The cast relies on every entry in the list being an InfoItem, as the loop below
				// also does.
				intent.putExtra("info.entry", (InfoItem)ls.get(position));
				context.startActivity(intent);
			}	
		});
		// Clears views from an earlier call, so a repeated call rebuilds the pages instead of
		// appending to them.
		if(listv==null||listv.size()==0){}else{listv.clear();}
		for (int i = 0; i < ls.size(); i++) {
			InfoItem info=(InfoItem) ls.get(i);
			View v=LayoutInflater.from(context).inflate(R.layout.home5_news_item, null);
			TextView news_title=(TextView) v.findViewById(R.id.home5_news_title);
			TextView news_info=(TextView) v.findViewById(R.id.home5_news_info);
			TextView news_date=(TextView) v.findViewById(R.id.home5_news_date);
			news_title.setText(info.tilte);
			news_info.setText(info.snipe);
			news_date.setText(info.date);
			listv.add(v);
		}
		pager.setAdapter(pageradapter);
		gallery.setAdapter(gadapter);
		
		// Background ticker; its only effect is queuing messages to the main-thread handler.
		newsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call to initnews starts one of these threads. Each thread posts 10000
				// ticks, 3000 ms apart, which is 30,000,000 ms, about 8.3 hours of auto-advance,
				// unless onDestroy interrupts it first. The handler was created on the main
				// thread, so the page change itself runs on the UI thread.
				for(int i=0;i<10000;i++){	
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) { 
						return;
					}
				}
			} 
		});
		newsThread.start();
		// Keeps the gallery in step with the pager. For example, with listsize 4 and position 6,
		// 6%3 is 0, so the gallery scrolls to slot 2 and slot 2 is highlighted. At position 5 (5%3
		// is 2, 5%4 is 1) only the highlight moves, to slot 1.
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				if(position%3==0||(position%listsize)==0){
					gallery.setSelection(position%listsize);
				}
				
				gadapter.setSelectItem(position%listsize);
				mposition=position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int p1) {
			}
		});
	}

	/**
	 * Acts only when a home result exists and the device is online. Otherwise the search title
	 * gets no listener here and the shortcut icons keep their layout size.
	 */
	private void init() {
		home = WiseSiteApplication.getContext().getHomeResult();
		if(home!=null&&Util.isOnline(HomeActivity.this)){
			//加启动搜索事件
			findViewById(R.id.title_search).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(HomeActivity.this, SearchActivity.class);
					startActivity(intent);
				}
			});
			//设置快捷方式
			View newInfo = findViewById(R.id.new_info);
			// 调整图片大小
			if (newInfo != null) {
				View imageView = findViewById(R.id.new_info_icon);
				Util.measureSize(this, imageView);
			}
			// 调整图片大小
			View newBuy = findViewById(R.id.new_buy);
			if (newBuy != null) {
				View imageView = findViewById(R.id.new_buy_icon);
				Util.measureSize(this, imageView);
			}
			// 调整图片大小
			View newProduct = findViewById(R.id.new_product);
			if (newProduct != null) {
				View imageView = findViewById(R.id.new_product_icon);
				Util.measureSize(this, imageView);
			}
			// 调整图片大小
			View newShop = findViewById(R.id.new_shop);
			if (newShop != null) {
				View imageView = findViewById(R.id.new_shop_icon);
				Util.measureSize(this, imageView);
			}
		}
	}

	/** 加载头条信息 */
	public void loadHeadlineDate() {
		// 头条
		headlineScroll = (HeadlineScrollView) findViewById(R.id.headline_scroll);
		// Updates the caption to the title of the ad now shown. It acts only when the switched
		// view's image child is an AdvView carrying data with a title.
		ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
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
		// While the ad flow is being dragged, this disables scrolling on headlineScroll for the
		// dragged view. When the drag ends, it turns scrolling back on by passing null.
		ViewFlow.OnScrollListener onScrollListener = new ViewFlow.OnScrollListener() {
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
		// The whole ad block, including the banner request, is skipped when the layout has no
		// viewflow; initshop and initpager still run below.
		if (adViewFlow != null) {
			mAdvAdapter = new AdvListAdapter(this);
			adViewFlow.setAdapter(mAdvAdapter);
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			adViewFlow.setFlowIndicator(indic);
			adText = (TextView) findViewById(R.id.ad_text);
			adViewFlow.setOnScrollListener(onScrollListener);
			adViewFlow.setOnViewSwitchListener(switchListener);
			
			// Shared by the carousel items, through the adapter, and by smallAd. It opens a web
			// page for the Adv stored in the view's tag. A missing tag or url does nothing, and
			// any exception is only logged.
			final OnClickListener adClick = new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Adv ad = (Adv) v.getTag();
						if (ad != null && ad.url != null) {
							Intent intent=new Intent(HomeActivity.this,WebViewActivity.class);
							intent.putExtra("url", ad.url);
							intent.putExtra("title", ad.title);
							startActivity(intent);
						}
					} catch (Exception e) {
						Log.w("ACTION_VIEW", "", e);
					}
				}
			};
			mAdvAdapter.setAdClick(adClick);
			BannerAction bannerAction=new BannerAction();
			bannerAction.setActionListener(new SoapAction.ActionListener<AdvResult>() {

				@Override
				public void onSucceed(AdvResult result) {
					// The result is stored as an AdvSuperResult under "AdvResult"; onError
					// converts it back before replaying it.
					AdvSuperResult r=new AdvSuperResult();
					r.advToSuper(result);
					FileCache.getInstance().put("AdvResult", r, true);
					// An empty list leaves the adapter and caption as they were.
					if(result.list == null || result.list.size() == 0){
					}else{
						mAdvAdapter.setList(result.list);						
						adText.setText(result.list.get(0).title);
					}
					// Only the first result is kept and starts the slider. startAutoSlidAdv also
					// checks mSlidAdvThread, so the second call below never starts a second
					// ticker.
					if (adResult == null) {
						adResult = result;
						startAutoSlidAdv();
					}
					if (result.smallAd == null || result.smallAd.size() == 0
							|| smallAd == null) {
					}else {
						smallAd.setVisibility(View.VISIBLE);
						startAutoSlidAdv();
						smallAd.setOnClickListener(adClick);
					}
				}

				@Override
				public void onError(int resultCode) {
					// Replays the cached banner through onSucceed, which also writes it back to
					// the cache. With no cached copy nothing is shown.
					AdvSuperResult r=(AdvSuperResult)FileCache.getInstance().get("AdvResult");
					if(r != null){
						AdvResult advs=new AdvResult();
						advs.advToSuper(r);
						onSucceed(advs);
					}
				}
			});				
			ProtocolManager.getProtocolManager().submitAction(bannerAction);
		}
		initshop();
		initpager();
	}
	private void initshop() {
		// Asks for the first page of shops with top set to 1. Failures are only logged, and the
		// grid stays empty.
		ShopListAction mShopAction=new ShopListAction(ACTION_TYPE.ACTION_COMMON, "shopinfo");
		mShopAction.addJsonParam("top", "1");
		mShopAction.addJsonParam("page", "1");
		mShopAction.setActionListener(new ActionListener<ShopItemsResult>() {
			@Override
			public void onSucceed(ShopItemsResult result) {
				if(null != result){
						final List<ShopItem> ls=result.list;
						// The listener and the adapter use the same list, so a grid position maps
						// directly to the shop opened.
						shop_grid.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								Intent intent=new Intent(getApplicationContext(), ECShopsDetailsActivity.class);
								intent.putExtra("info.entry", ls.get(position));
								startActivity(intent);
							}
						});
						shop_grid.setAdapter(new ShopGridAdapter(context, ls));					
					}
				}

			@Override
			public void onError(int resultCode) {
				Log.w("ShopItemsResult", "resultCode" + resultCode);
			}
		});
		ProtocolManager.getProtocolManager().submitAction(mShopAction);
	}
	/**
	 * Creates the repeating ad slider once, with 5000 as the CycledThread argument. Each run hops
	 * to the UI thread, because it changes views.
	 */
	protected void startAutoSlidAdv() {
		if (mSlidAdvThread == null) {
			mSlidAdvThread = new CycledThread(new Runnable() {
				@Override
				public void run() {
					HomeActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// 滑动小广告
								if (smallAd != null && adResult != null 
										&& adResult.smallAd != null
										&& adResult.smallAd.size() > 0) {
									// Cycles the small ads in order. With 3 small ads, index goes
									// 0, 1, 2, and after the third it is reset to 0.
									Adv adv = adResult.smallAd.get(index++);
									if(adv.imageUrl!=null){
										Bitmap b=ImageLoader.getInstance().getBitmap(new Imager(adv.imageUrl, 
												null));
										BitmapDrawable bd=new BitmapDrawable(b);
										smallAd.setBackgroundDrawable(bd);
										smallAd.setTag(adv);
									}
									if (index >= adResult.smallAd.size()) {
										index = 0;
									}
								}
								// 滑动大广告
								if (adResult.list != null && adResult.list.size() > 0) {
									// Advances the large carousel and wraps at the end. With 3 ads
									// the positions run 0, 1, 2, then setSelection(0) jumps back
									// to 0.
									if (adViewFlow
											.getSelectedItemPosition() == (adResult.list
											.size() - 1)) {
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
	 * Fills the four shortcut tiles from home's shortcut list. Items 0 to 3 map in order to
	 * new_info, new_buy, new_product and new_shop. With fewer than four items none of the tiles
	 * are wired, so the fixed indexes below are always in range.
	 */
	protected void initShortcut(HomeResult home) {
		if (home == null)
			return;
		final ArrayList<HomeItem.ShortcutItem> items=home.getNews().getShortcuts();
		if(items==null||items.size()<4){
			return;
		}
		View newInfo = findViewById(R.id.new_info);
		if (newInfo != null) {
			newInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click resolves through mappingJump, which sends a broadcast rather than
					// starting an activity.
					mappingJump(items.get(0).getMapping());
				}
			});
            // The title and icon are each set only when the layout has that child view, and the
            // icon only when the item has an image url.
            if(findViewById(R.id.new_info_text) != null)
                ((TextView)findViewById(R.id.new_info_text)).setText(items.get(0).getTitle());				
			if(findViewById(R.id.new_info_icon) != null
					&& items.get(0).getImageUrl() != null) {
				ImageLoader.getInstance().DisplayImage(new Imager(items.get(0).getImageUrl(),
						(ImageView)findViewById(R.id.new_info_icon)));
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

            if(findViewById(R.id.new_buy_text) != null)
                ((TextView)findViewById(R.id.new_buy_text)).setText(items.get(1).getTitle());				
			if(findViewById(R.id.new_buy_icon) != null
					&& items.get(1).getImageUrl() != null) {
				ImageLoader.getInstance().DisplayImage(new Imager(items.get(1).getImageUrl(),
						(ImageView)findViewById(R.id.new_buy_icon)));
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
            if(findViewById(R.id.new_product_text) != null)
                ((TextView)findViewById(R.id.new_product_text)).setText(items.get(2).getTitle());				
			if(findViewById(R.id.new_product_icon) != null
					&& items.get(2).getImageUrl() != null) {
				ImageLoader.getInstance().DisplayImage(new Imager(items.get(2).getImageUrl(),
						(ImageView)findViewById(R.id.new_product_icon)));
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
            if(findViewById(R.id.new_shop_text) != null)
                ((TextView)findViewById(R.id.new_shop_text)).setText(items.get(3).getTitle());				
			if(findViewById(R.id.new_shop_icon) != null
					&& items.get(3).getImageUrl() != null) {
				ImageLoader.getInstance().DisplayImage(new Imager(items.get(3).getImageUrl(),
						(ImageView)findViewById(R.id.new_shop_icon)));
			}
		}
	}
	private ImageView imv_shop1,imv_shop2,imv_shop3,imv_shop4;//等级
	private void initAdvShops() {
		ShopListAction mShopAction=new ShopListAction(ACTION_TYPE.ACTION_COMMON, "shopinfo");
		mShopAction.addJsonParam("top", "1");
		mShopAction.addJsonParam("page", "1");
		mShopAction.setActionListener(new ActionListener<ShopItemsResult>() {
			@Override
			public void onSucceed(ShopItemsResult result) {
				if(null != result){
					int num=result.list.size();
					if (num >= 1) {
						final ShopItem item = result.list.get(0);
						ImageView image = (ImageView) findViewById(R.id.shop1_icon);
						TextView text = (TextView) findViewById(R.id.shop1_text);
						text.setText(item.shopName);
						ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
						setLevImg(imv_shop1, item.level);
						findViewById(R.id.shop1).setOnClickListener(
								new OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(getApplicationContext(), ECShopsDetailsActivity.class);
								intent.putExtra("info.entry", item);
								startActivity(intent);
							}
								});
					} else {
						findViewById(R.id.shop1).setVisibility(View.INVISIBLE);
					}
					if (num >= 2) {
						final ShopItem item = result.list.get(1);
						ImageView image = (ImageView) findViewById(R.id.shop2_icon);
						TextView text = (TextView) findViewById(R.id.shop2_text);
						text.setText(item.shopName);
						ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
						setLevImg(imv_shop2, item.level);
						findViewById(R.id.shop2).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
		
										Intent intent = new Intent(getApplicationContext(), ECShopsDetailsActivity.class);
										intent.putExtra("info.entry", item);
										startActivity(intent);
									}
										});
					} else {
						findViewById(R.id.shop2).setVisibility(View.INVISIBLE);
					}
					if (num >= 3) {
						final ShopItem item = result.list.get(2);
						ImageView image = (ImageView) findViewById(R.id.shop3_icon);
						TextView text = (TextView) findViewById(R.id.shop3_text);
						text.setText(item.shopName);
						ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
						setLevImg(imv_shop3, item.level);
						findViewById(R.id.shop3).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {

										Intent intent = new Intent(getApplicationContext(), ECShopsDetailsActivity.class);
										intent.putExtra("info.entry", item);
										startActivity(intent);
									}
										});
					} else {
						findViewById(R.id.shop3).setVisibility(View.INVISIBLE);
					}
					if (num >= 4) {
						final ShopItem item = result.list.get(3);
						ImageView image = (ImageView) findViewById(R.id.shop4_icon);
						TextView text = (TextView) findViewById(R.id.shop4_text);
						text.setText(item.shopName);
						ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
						setLevImg(imv_shop4, item.level);
						findViewById(R.id.shop4).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
		
										Intent intent = new Intent(getApplicationContext(), ECShopsDetailsActivity.class);
										intent.putExtra("info.entry", item);
										startActivity(intent);
									}
										});
					} else {
						findViewById(R.id.shop4).setVisibility(View.INVISIBLE);
					}
					
				}
			}
			@Override
			public void onError(int resultCode) {
				Log.w("ShopItemsResult", "resultCode" + resultCode);
			}
		});
		ProtocolManager.getProtocolManager().submitAction(mShopAction);
	}
	/**
	 * 跳转到对应目录
	 * 
	 * @param map
	 */
	private void mappingJump(HomeItem.ShortcutItem.Mapping map) {
		if (map != null) {				 
			String type = map.getType();
			int  did = 0;
			if(map.getTitle()!=null){
				// Only an all-digit title becomes detailId: "12" gives 12, while "a1" or "" keeps
				// 0. A digit string beyond int range makes Integer.valueOf throw.
				if(!TextUtils.isEmpty(map.getTitle()) && TextUtils.isDigitsOnly(map.getTitle()))
					did=Integer.valueOf(map.getTitle());
			}
			ArrayList<Integer> levels = map.getKey();		
			// supply_demand｜news｜lbs｜shop
			if (!Util.isEmpty(type)) {
				if (type.equalsIgnoreCase("supply_demand")) {
					Intent i = new Intent("main_catalog");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", did);
					i.putExtra("ceng", map.getCeng());
					sendBroadcast(i);
				} else if (type.equalsIgnoreCase("news")) {
					Intent i = new Intent("main_info");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", did);
					sendBroadcast(i);
				} else if (type.equalsIgnoreCase("lbs")) {
					Intent i = new Intent("main_lbs");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", did);
					sendBroadcast(i);
				} else if (type.equalsIgnoreCase("shop")) {
					Intent i = new Intent("main_shop");
					i.putIntegerArrayListExtra("levels", levels);
					i.putExtra("detailId", did);
					sendBroadcast(i);
				}
			}
		}	
	}		
	@Override
	public void onClick(View v) {
		// Only title_search is handled here, and it opens the search screen. Other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.title_search:
			Intent intent=new Intent(this, SearchActivity.class);
			startActivity(intent);	
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must run after setContentView, because every lookup reads the inflated layout. The views
	 * found here are later written by network callbacks.
	 */
	private void findViews() {
		pager=(ViewPager) findViewById(R.id.headline_pager);
		gallery=(LeftAlignGallery) findViewById(R.id.headline_gallery);
		gallery_ll=(LinearLayout) findViewById(R.id.gallery_ll);
		shop_grid=(GridView) findViewById(R.id.headline_grid);
		right_bt=(TextView) findViewById(R.id.news_right_bt);
		left_bt=(TextView)findViewById(R.id.news_left_bt);
	}
	
	/**
	 * 设置等级图标
	 * @param imageView
	 * @param lev
	 */
	private void setLevImg(ImageView imageView, final int lev) {
		switch (lev) {
		case 1:
			// 隐藏显示等级图标
			imageView.setVisibility(View.GONE);
			break;
		case 2:
			// 银卡
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.ec_shop_silver);
			break;
		case 3:
			// 金卡
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.ec_shop_golden);
			break;
		case 4:
			// 钻石
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.ec_shop_diamond);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The ad slider and the news ticker would otherwise run on and keep this screen alive.
		if (mSlidAdvThread != null)
			mSlidAdvThread.interrupt();
		if (newsThread != null)
			newsThread.interrupt();
		super.onDestroy();
	}
	/**
	 * Runs only when the application enables banners. It puts a fresh AdView from com.qq.e.ads,
	 * created with the ids from Constants, into the container, replacing whatever the container
	 * held before. It then requests a non-test banner with a close button and a refresh value of
	 * 30.
	 */
	public void initBanner() {
			System.out.println("广告加载当中！");
			bannerContainer = (RelativeLayout) findViewById(R.id.bannercontainer);
			mAdView = new AdView(this, AdSize.BANNER, Constants.GDAPPId,Constants.BannerPosId);
			findViewById(R.id.bannercontainer);
			bannerContainer.removeAllViews();
			bannerContainer.addView(mAdView);
			// 创建一个新的AdRequest对象来请求广告
			AdRequest adr = new AdRequest();
			// 发布版不请求测试广告
			adr.setTestAd(false);
			// 是否显示关闭按钮
			adr.setShowCloseBtn(true);
			// 刷新频数大于0时表示启动自动刷新功能
			adr.setRefresh(30);
			mAdView.setAdListener(new AdListener() {

				@Override
				public void onNoAd() {
					System.out.println("广告加载失败！");
				}

				@Override
				public void onBannerClosed() {
					// After the user closes the banner, the reference is dropped and the container
					// is redrawn.
					mAdView = null;
					bannerContainer.invalidate();
				}

				@Override
				public void onAdReceiv() {
					System.out.println("广告数据加载中......");
				}
			});
			mAdView.fetchAd(adr);
			System.out.println("广告加载结束！");
	}
}
