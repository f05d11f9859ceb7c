/*
 * Builds the home screen from a home result cached by the application and from three asynchronous
 * protocol requests: banner ads, a page of news items and the top shops. onCreate binds the news
 * views, reads the cached home result in init and initShortcut, then loadHeadlineDate wires the ad
 * flow and submits the banner, shop and news actions. The banner and news success callbacks also
 * store their result in FileCache, and their error callbacks replay that cached copy. Two
 * background loops drive the carousels: a CycledThread advances the ad flow and rotates the small
 * ad, and a plain thread posts ticks to a Handler that moves the news pager. onDestroy interrupts
 * both loops.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.jaldevex.kongtiaofuwu.adapter.GalleryAdapter;
import com.jaldevex.kongtiaofuwu.adapter.NewsPagerAdapter;
import com.jaldevex.kongtiaofuwu.protocol.action.BannerAction;
import com.jaldevex.kongtiaofuwu.protocol.action.InfoListAction;
import com.jaldevex.kongtiaofuwu.protocol.action.ShopListAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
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

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class HomeActivity_custom extends Activity implements OnClickListener {
    /**
     * Caption under the ad flow, set from the first banner's title and again on every page switch.
     */
    protected TextView adText;
    protected ViewFlow adViewFlow;
    protected ViewFlow shopViewFlow;
    protected IndexerBarGallery indexerBar;
    /**
     * First banner result received; only set while null, and it is the data the auto slider reads
     * on every tick.
     */
    protected AdvResult adResult;
    protected AdvListAdapter mAdvAdapter;
    /**
     * Created at most once by startAutoSlidAdv, so repeated calls never start a second slider.
     */
    protected CycledThread mSlidAdvThread;
    protected HeadlineScrollView headlineScroll;
    private View smallAd;
    private ListView headlineList;
    protected ModelResult result;
    protected TabItem mTabItem;
    /**
     * Next position in adResult.smallAd to show; the slider wraps it back to 0 after the last
     * entry.
     */
    protected int index = 0;
    private Context context=this;
    
    //----------------------------------------------------
    private HomeResult home;
    //----------------------------------------------------
    private InfoListAction mInfoAction;
    private ViewPager pager;
    private LeftAlignGallery gallery;
    private TextView right_bt, left_bt;
    // 广告位的唯一标识ID
    public static final String BannerPosId = "GDT_BANNER_POS_ID_PLACEHOLDER";
    private RelativeLayout bannerContainer;
    // APPID是应用的标识
    public static final String APPId = "GDT_APP_ID_PLACEHOLDER";
    private AdView mAdView;
    /**
     * Current news page, written by onPageSelected and read by the arrow buttons and the Handler.
     */
    private int mposition=0;
    /**
     * Number of news items, used as the modulus that maps pager positions onto gallery items.
     */
    private int listsize=0;
    private Thread newsThread;
    
    /**
     * One inflated view per news item; the same list object is handed to NewsPagerAdapter and is
     * cleared and refilled on each initnews.
     */
    private List<View> listv = new ArrayList<View>();
    private NewsPagerAdapter pageradapter;
	private GalleryAdapter gadapter;
    //----------------------------------------------------
    private ImageView imv_shop1,imv_shop2,imv_shop3,imv_shop4;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before loadHeadlineDate, because the news callbacks use pager,
        // gallery and the arrow buttons it assigns.
        setContentView(R.layout.ec_main_home_custom);
        findViews();
        Log.e("HomeActivity", ">>>> [onCreate]");
        
        //初始化
        init();
        
        // Runs even when init returned early for being offline, since home is assigned before that
        // check.
        initShortcut(home);
        
        //广告
        loadHeadlineDate();
    }
    private void init() {
        // Assigned before the null and online checks so later steps can still use a cached home
        // result while offline.
        home = WiseSiteApplication.getContext().getHomeResult();
        
        if (home == null) {
            return;
        }
        
        // Offline, the search button and the size adjustments below are skipped, but home stays
        // set.
        if (!Util.isOnline(this)) {
            return;
        }
        
        findViewById(R.id.title_search).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity_custom.this, SearchActivity.class);
                startActivity(intent);
            }
        });
       
        // Each size adjustment is applied to a child view only when its container exists in this
        // layout.
        View v = findViewById(R.id.new_info);
        if (v != null) {
            Util.measureSize(this, findViewById(R.id.new_info_icon));
        }
        v = findViewById(R.id.new_buy);
        if (v != null) {
            Util.measureSize(this, findViewById(R.id.new_buy_icon));
        }
        v = findViewById(R.id.new_product);
        if (v != null) {
            Util.measureSize(this, findViewById(R.id.new_product_text));
        }
        v = findViewById(R.id.new_shop);
        if (v != null) {
            Util.measureSize(this, findViewById(R.id.new_shop_text));
        }
        
        // The shop slot views are adjusted without a presence check, unlike the shortcut views
        // above.
        Util.measureSize(this, (ImageView) findViewById(R.id.shop1_icon));
        Util.measureSize(this, (ImageView) findViewById(R.id.shop2_icon));
        Util.measureSize(this, findViewById(R.id.shop3_text));
        Util.measureSize(this, (ImageView) findViewById(R.id.shop4_icon));
        
    }
    /**
     * Wires the ad flow, its caption, click handling and scroll coupling, submits the banner
     * request, then starts the shop and news requests.
     */
    public void loadHeadlineDate() {
        headlineScroll = (HeadlineScrollView) findViewById(R.id.headline_scroll);

        // On each switch, the page's AdvView supplies the title copied into adText; pages without
        // such a view or title leave the caption unchanged.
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

        // While the ad flow is dragged, scrolling of the headline scroll view is disabled for the
        // dragged view, and cleared with null when the drag ends.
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
        // Layouts without the view flow skip the banner request entirely; the shop and news parts
        // below still run.
        if (adViewFlow != null) {
            mAdvAdapter = new AdvListAdapter(this);

            adViewFlow.setAdapter(mAdvAdapter);
            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
            adViewFlow.setFlowIndicator(indic);
            
            adText = (TextView) findViewById(R.id.ad_text);
            
            adViewFlow.setOnScrollListener(onScrollListener);
            adViewFlow.setOnViewSwitchListener(switchListener);

            // Shared by the ad pages and the small ad; the Adv comes from the clicked view's tag,
            // which the slider sets on the small ad. Views without an Adv or url do nothing, and a
            // failing cast or start is only logged.
            final OnClickListener adClick = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Adv ad = (Adv) v.getTag();
                        if (ad != null && ad.url != null) {
                            Intent intent = new Intent(HomeActivity_custom.this, WebViewActivity.class);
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

            // 广告项
            BannerAction bannerAction = new BannerAction();
            bannerAction.setActionListener(new ActionListener<AdvResult>() {
                @Override
                public void onSucceed(AdvResult result) {
                    // The result is cached under "AdvResult" before the views are touched, so
                    // onError can replay it later.
                    AdvSuperResult r = new AdvSuperResult();
                    r.advToSuper(result);
                    FileCache.getInstance().put("AdvResult", r, true);
                    if (result.list != null && result.list.size() != 0) {
                        mAdvAdapter.setList(result.list);
                        adText.setText(result.list.get(0).title);
                    }

                    // The first result becomes adResult and starts the slider; the later call
                    // below goes through the same once-only guard.
                    if (adResult == null) {
                        adResult = result;
                        
                        startAutoSlidAdv();
                    }
                    // The small ad is shown only when the result carries small ads and the layout
                    // contains the view.
                    if (result.smallAd != null && result.smallAd.size() != 0 && smallAd != null) {
                        smallAd.setVisibility(View.VISIBLE);
                        
                        startAutoSlidAdv();
                        
                        smallAd.setOnClickListener(adClick);
                    }
                }

                @Override
                public void onError(int resultCode) {

                    // With a cached copy, it is converted back and run through onSucceed so the
                    // views take the same path as a live answer; with no cache nothing is shown.
                    AdvSuperResult r = (AdvSuperResult) FileCache.getInstance().get("AdvResult");
                    if (r != null) {
                        // 本地读出，不需要再写入了
                        AdvResult advs = new AdvResult();
                        advs.advToSuper(r);
                        onSucceed(advs);
                    }
                }
            });
            ProtocolManager.getProtocolManager().submitAction(bannerAction);
        }
        
        // Shops are requested only when the layout has the shop block.
        if (findViewById(R.id.adv_shops) != null) {
            initAdvShops();
        }
        
        // Called even when the layout has no ad flow.
        initpager();
    }
	/**
     * 信息数据
     */
    private void initpager() {
        // Without the home result there is no news menu to ask for.
        if (home == null) {
            return;
        }
        // The first news menu's id selects the category and also forms the cache key, e.g. id 5
        // gives "info_5".
        int typeId = home.getNews().getMenus().get(0).getId();

        mInfoAction = new InfoListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "getmessinfo");  
        mInfoAction.addJsonParam("mtype", typeId);

        mInfoAction.moveToFristPage();
        mInfoAction.setActionListener(new ActionListener<InfoItemsResult>() {
            @Override
            public void onSucceed(InfoItemsResult result) {
                // 请求成功后的通知
                initnews(result);

                // Stored after rendering, under the same "info_" key that onError reads.
                FileCache.getInstance().put("info_" + mInfoAction.getJsonParam("mtype"), result, true);
            }

            @Override
            public void onError(int resultCode) {
                // 请求失败后的通知
                InfoItemsResult newsresult = (InfoItemsResult) FileCache.getInstance().get(
                        "info_" + mInfoAction.getJsonParam("mtype"));
                
                // 没有缓存时不显示
                if (newsresult != null) {
                    initnews(newsresult);
                }
            }
        });
        ProtocolManager.getProtocolManager().submitAction(mInfoAction);
    }
    
    /**
     * Fills listv with one view per item, attaches the pager and gallery adapters, wires the
     * arrows and gallery clicks, and starts the ticker thread that drives the Handler.
     */
    private void initnews(InfoItemsResult result) {
    	final List<SoapItem> ls = result.list;
    	listsize = ls.size();
    	// ViewPager clamps the target to its page range, so on the last page this click stays put.
    	right_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(mposition+1);  
			}
		});
    	
    	left_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the first page the left arrow does nothing.
				if(mposition==0){
				}else{
					pager.setCurrentItem(mposition-1);
				}
			}
		});

    	pageradapter = new NewsPagerAdapter(context, listv, ls);
    	gadapter = new GalleryAdapter(context, ls);
       	// Opens the details screen with the tapped item; every item in the list is cast to
       	// InfoItem.
       	gallery.setOnItemClickListener(new LeftAlignGallery.IOnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(context, ECInfoDetailsActivity.class);
				intent.putExtra("info.entry", (InfoItem) ls.get(position));
									
				context.startActivity(intent);
			}
		});
       	// Old views are dropped so a repeated call does not append to the previous set.
       	if(listv==null||listv.size()==0){
       		
       	}else{
       		listv.clear();
       	}
    	for(int i=0;i<ls.size();i++){
    		InfoItem info = (InfoItem) ls.get(i);
    		View v= LayoutInflater.from(context).inflate(R.layout.home5_news_item, null);
    		TextView news_title = (TextView) v.findViewById(R.id.home5_news_title);
        	TextView news_info = (TextView) v.findViewById(R.id.home5_news_info);
        	TextView news_date = (TextView) v.findViewById(R.id.home5_news_date);
        	news_title.setText(info.tilte);
        	news_info.setText(info.snipe);
        	news_date.setText(info.date);
        	listv.add(v);
    	}
    	
    	
    	// Adapters are attached only after listv is filled, so the pager sees the full set of
    	// views.
    	pager.setAdapter(pageradapter);
    	gallery.setAdapter(gadapter);
    	
    	// Sends one tick to handler every 3000 ms, 10000 times, for about 8 h 20 min in all, unless
    	// onDestroy interrupts it first. Each call to initnews starts another such thread.
    	newsThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				for(int k=0;k<10000;k++){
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
    	
    	pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The gallery scrolls only on positions that are multiples of 3 or of the list
				// size, while the highlight follows every page. With 5 items, position 7 gives
				// 7%3=1 and 7%5=2, so only item 2 is highlighted; position 6 gives 6%3=0, so the
				// gallery also scrolls to item 1.
				if(position%3==0||position%listsize==0){
					gallery.setSelection(position%listsize);
				}
				gadapter.setSelectItem(position%listsize);
				// Stored for the arrow buttons and the Handler's next tick.
				mposition=position;
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
    }
    
    /**
     * Starts the slider once; its runnable does all view work inside runOnUiThread because the
     * loop runs off the UI thread.
     */
    protected void startAutoSlidAdv() {
        if (mSlidAdvThread == null) {
            mSlidAdvThread = new CycledThread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        	try {
                                // Rotates the small ad through adResult.smallAd; with 3 entries
                                // index goes 0, 1, 2 and is reset to 0 after the third.
                                if (smallAd != null && adResult != null && adResult.smallAd != null
                                        && adResult.smallAd.size() > 0) {

                                    final Adv adv = adResult.smallAd.get(index++);
                                    if (adv.imageUrl != null) {
                                        Bitmap b = ImageLoader.getInstance().getBitmap(
                                                new Imager(adv.imageUrl, null));
                                        BitmapDrawable bd = new BitmapDrawable(b);
                                        smallAd.setBackgroundDrawable(bd);
                                        // The tag is what adClick reads when the small ad is
                                        // tapped.
                                        smallAd.setTag(adv);
                                    }
                                    if (index >= adResult.smallAd.size()) {
                                        index = 0;
                                    }
                                }

                                if (adResult.list != null && adResult.list.size() > 0) {

                                    // The main flow moves one page per tick and jumps back to the
                                    // first after the last; with 4 banners it shows 0, 1, 2, 3, 0.
                                    if (adViewFlow.getSelectedItemPosition() == adResult.list.size() - 1) {
                                        adViewFlow.setSelection(0);
                                    } else {
                                        adViewFlow.snapToNextScreen();
                                    }

                                }
							} catch (Exception e) {
								// Any exception on a tick is only printed, so later ticks still
								// run.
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
     * Needs at least four shortcuts; with fewer, none of the four fixed shortcut views gets a
     * click handler. Item 0 maps to new_info, 1 to new_buy, 2 to new_product and 3 to new_shop;
     * text and icon are set only when their views exist and, for icons, when a URL is given.
     */
    protected void initShortcut(HomeResult home) {
        if (home == null) {
            return;
        }
        final ArrayList<HomeItem.ShortcutItem> items = home.getNews().getShortcuts();
        if (items == null || items.size() < 4) {
            return;
        }
        
        View v = findViewById(R.id.new_info);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mappingJump(items.get(0).getMapping());
                }
            });
            if (findViewById(R.id.new_info_text) != null) {
                ((TextView) findViewById(R.id.new_info_text)).setText(items.get(0).getTitle());
            }
            if (findViewById(R.id.new_info_icon) != null && items.get(0).getImageUrl() != null) {
                ImageLoader.getInstance().DisplayImage(new Imager(items.get(0).getImageUrl(), (ImageView) findViewById(R.id.new_info_icon)));
            }
        }
        
        v = findViewById(R.id.new_buy);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mappingJump(items.get(1).getMapping());
                }
            });
            if (findViewById(R.id.new_buy_text) != null) {
                ((TextView) findViewById(R.id.new_buy_text)).setText(items.get(1).getTitle());
            }
            if (findViewById(R.id.new_buy_icon) != null && items.get(1).getImageUrl() != null) {
                ImageLoader.getInstance().DisplayImage(new Imager(items.get(1).getImageUrl(), (ImageView) findViewById(R.id.new_buy_icon)));
            }
        }
        v = findViewById(R.id.new_product);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mappingJump(items.get(2).getMapping());
                }
            });
            if (findViewById(R.id.new_product_text) != null) {
                ((TextView) findViewById(R.id.new_product_text)).setText(items.get(2).getTitle());
            }
            if (findViewById(R.id.new_product_icon) != null && items.get(2).getImageUrl() != null) {
                ImageLoader.getInstance().DisplayImage(new Imager(items.get(2).getImageUrl(), (ImageView) findViewById(R.id.new_product_icon)));
            }
        }
        v = findViewById(R.id.new_shop);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mappingJump(items.get(3).getMapping());
                }
            });
            if (findViewById(R.id.new_shop_text) != null) {
                ((TextView) findViewById(R.id.new_shop_text)).setText(items.get(3).getTitle());
            }
            if (findViewById(R.id.new_shop_icon) != null && items.get(3).getImageUrl() != null) {
                ImageLoader.getInstance().DisplayImage(new Imager(items.get(3).getImageUrl(), (ImageView) findViewById(R.id.new_shop_icon)));
            }
        }
    }
    
    // 新闻轮播
    private Handler handler = new Handler() {  
        public void handleMessage(android.os.Message msg) {
        	pager.setCurrentItem(mposition++);  
        }; 
    };
    /**
     * Looks up the shop level badges, the news pager, gallery and arrow buttons used by the
     * callbacks.
     */
    private void findViews(){
    	imv_shop1 = (ImageView) findViewById(R.id.vip_level1);
    	imv_shop2 = (ImageView) findViewById(R.id.vip_level2);
    	imv_shop3 = (ImageView) findViewById(R.id.vip_level3);
    	imv_shop4 = (ImageView) findViewById(R.id.vip_level4);
    	pager = (ViewPager) findViewById(R.id.headline_pager2);
        gallery = (LeftAlignGallery) findViewById(R.id.headline_gallery2);	
        right_bt = (TextView) findViewById(R.id.news_right_bt2);
        left_bt = (TextView) findViewById(R.id.news_left_bt2);	
    }
    /**
     * Requests the first page of top shops and fills up to four fixed slots in order; a slot with
     * no matching shop is made invisible, so the layout keeps its space.
     */
    private void initAdvShops() {
		ShopListAction mShopAction = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shopinfo");  
	        mShopAction.addJsonParam("top", "1");
	    	mShopAction.addJsonParam("page", "1");
	    	mShopAction.setActionListener(new ActionListener<ShopItemsResult>() {
				@Override
				public void onSucceed(ShopItemsResult result) {
					
					if(result!=null){
						ImageView image;
						TextView text;
						// The list is read without a null check once result itself is non-null.
						int num = result.list.size();
						if(num>=1){
							final ShopItem item = result.list.get(0);
							image = (ImageView) findViewById(R.id.shop1_icon);
							text = (TextView) findViewById(R.id.shop1_text);
							text.setText(item.shopName);
							ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
							
							// Shows or hides the level badge for this shop.
							setLevImg(imv_shop1, item.level);
							
							findViewById(R.id.shop1).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The tapped shop is passed as "info.entry" to the details
									// screen.
									Intent intent = new Intent(getApplicationContext(),ECShopsDetailsActivity.class);
					            	intent.putExtra("info.entry", item);
					            	startActivity(intent);
								}
							});
						}else{
							findViewById(R.id.shop1).setVisibility(View.INVISIBLE);
						}
						if(num>=2){
							final ShopItem item = result.list.get(1);
							
							
							image = (ImageView) findViewById(R.id.shop2_icon);
							text = (TextView) findViewById(R.id.shop2_text);
							text.setText(item.shopName);
							ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
							
							setLevImg(imv_shop2, item.level);
							
							findViewById(R.id.shop2).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(),ECShopsDetailsActivity.class);
			                    	intent.putExtra("info.entry", item);
			                    	startActivity(intent);
								}
							});
						}else{
							findViewById(R.id.shop2).setVisibility(View.INVISIBLE);
						}
						if(num>=3){
							final ShopItem item = result.list.get(2);
							image = (ImageView) findViewById(R.id.shop3_icon);
							text = (TextView) findViewById(R.id.shop3_text);
							text.setText(item.shopName);
							ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
							
							setLevImg(imv_shop3, item.level);
							
							findViewById(R.id.shop3).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(),ECShopsDetailsActivity.class);
					                intent.putExtra("info.entry", item);
					                startActivity(intent);
								}
							});
						}else{
							findViewById(R.id.shop3).setVisibility(View.INVISIBLE);
						}
						if(num>=4){
							final ShopItem item = result.list.get(3);
							image = (ImageView) findViewById(R.id.shop4_icon);
							text = (TextView) findViewById(R.id.shop4_text);
							text.setText(item.shopName);
							ImageLoader.getInstance().DisplayImage(new Imager(item.logoImageUrl, image));
							
							setLevImg(imv_shop4, item.level);
							
							findViewById(R.id.shop4).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(),ECShopsDetailsActivity.class);
					                intent.putExtra("info.entry", item);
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
	    			// Unlike the banner and news requests, a failed shop request only logs and
	    			// shows no cached data.
	    			Log.w("ShopItemsResult", "resultCode"+resultCode);
	    		}
			});
	    	ProtocolManager.getProtocolManager().submitAction(mShopAction);
    }
    
    /**
     * Level 1 hides the badge, and levels 2, 3 and 4 show the silver, golden and diamond
     * drawables; any other value leaves the badge as it was.
     */
    private void setLevImg(ImageView imageView, int lev) {
        switch(lev){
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
        }
    }
    
    /**
     * Turns a shortcut mapping into a broadcast named by its type, compared without case:
     * supply_demand sends "main_catalog" plus ceng, news sends "main_info", lbs sends "main_lbs",
     * shop sends "main_shop". Any other or empty type sends nothing.
     */
    private void mappingJump(HomeItem.ShortcutItem.Mapping map) {
    	if (map == null) {
    	    return;
    	}
    	String type = map.getType();
    	int detailId = 0;
    	// A title made only of digits becomes the detail id, e.g. "42" gives 42, while "a1" or an
    	// empty title leave 0.
    	if(!TextUtils.isEmpty(map.getTitle())&&TextUtils.isDigitsOnly(map.getTitle())){
    	    detailId = Integer.valueOf(map.getTitle());
    	}
    	ArrayList<Integer> levels = map.getKey();
    	if(!Util.isEmpty(type)){
    	    if(type.equalsIgnoreCase("supply_demand")){//信息
        		Intent i = new Intent("main_catalog");
        		i.putIntegerArrayListExtra("levels", levels);
        		i.putExtra("detailId", detailId);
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
    
	@Override
	public void onClick(View v) {
		// Only the search title id opens the search screen; any other id is ignored.
		switch (v.getId()) {
		case R.id.title_search:
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
			break;
		
		default:
			break;
		}
		
	}
	//------------------------------------------------------------------
	// 初始化的广告位置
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
	 * Creates a banner ad view from APPId and BannerPosId, replaces whatever the banner container
	 * held with it, and requests a live ad with a close button.
	 */
	public void initBanner() {
		bannerContainer = (RelativeLayout) this
				.findViewById(R.id.bannercontainer);
		// 1. 创建通用广告视图
		mAdView = new AdView(this, AdSize.BANNER, APPId, BannerPosId);

		// 在bannerContainer 显示广告条
		View removeView = findViewById(R.id.bannercontainer);
		bannerContainer.removeAllViews();
		bannerContainer.addView(mAdView);

		AdRequest adr = new AdRequest();
		adr.setTestAd(false);
		adr.setShowCloseBtn(true);

		mAdView.fetchAd(adr);

		// 设置监听器
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onNoAd() {
			}

			@Override
			public void onBannerClosed() {
				// Once the banner is closed the reference is dropped and the container is redrawn.
				mAdView = null;
				bannerContainer.invalidate();
			}

			@Override
			public void onAdReceiv() {
			}
		});
	}
        
}
