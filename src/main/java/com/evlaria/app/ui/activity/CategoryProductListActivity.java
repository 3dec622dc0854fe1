package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.data.bean.base.MarketingCategory;
import com.evlaria.app.data.bean.base.MarketingCategoryProduct;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.data.cache.AllTrendCache;
import com.evlaria.app.data.cache.ProductListCache;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.ui.adapter.CategoryAdapter;
import com.evlaria.app.ui.adapter.ProductGridAdapter2;
import com.evlaria.app.ui.adapter.TrendListAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.QinNiuUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryProductListActivity extends BaseFullActvity{

	public static final String CATEGORY_SEARCH = "category_search";

	public static final String CATEGORY_REFRESH = "category_refresh";

	public static final String CATEGORY_GRID = "category_grid";

	public static final String CATEGORY_PRODUCT_DETAIL = "category_product_detail";
	
	private static final int REQUEST_DELAY = 2000;
	
	CategoryAdapter mCategoryAdapter;
	
	private List<Category> mCategoryList = new ArrayList<Category>();

	PullToRefreshListView mSelectedListView;
	
	ProductGridAdapter2 mSelectedListAdapter;

	PullToRefreshListView mLikedListView;
	
	TrendListAdapter mLikedListAdapter;

	private View mHeaderView;

	private GridView mHeaderGridView;

	private LinearLayout mHeaderTopsSelected;

	private LinearLayout mHeaderTopsLiked;

	private View mHeaderTopsLikedLine;
	private View mHeaderTopsSelectedLine;

	private TextView mHeaderTopsSelectedTv;

	private TextView mHeaderTopsLikedTv;

	private View mFloatTops;

	private LinearLayout mFloatTopsSelected;

	private LinearLayout mFloatTopsLiked;

	private View mFloatTopsSelectedLine;
	private View mFloatTopsLikedLine;

	private TextView mFloatTopsSelectedTv;
	private TextView mFloatTopsLikedTv;

	private ProductListCache mSelectedListCache;
	
	private AllTrendCache mLikedListCache;
	
	private int outCategoryId = 0;

	List<Product> mSelectedList = new ArrayList<Product>();
	
	List<FeedItem> mLikedList = new ArrayList<FeedItem>();

	int mSelectedPage = 0;
	
	int mLikedPage = 1;

	private TextView mTvMessageCount;

	ImageView mIvMoveTop;
	private int baseHight = 0;
	private int headerHight = 0;
	
	int likedFirst = 0;
	
	int selectedFirst = 0;
	
	boolean homePage = true;
	
	private LinearLayout mLlMarketingCategory;
	
	private float mDeviceWidth;

	private PullToRefreshBase.OnRefreshListener2<ListView> mSelectedRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			HeatMap.getInstance().recordHotSpot(CATEGORY_REFRESH, "default");
			int delay = 0;
			mSelectedPage = 0;
			mSelectedListView.setRefreshing();
			getCategory();
			getSelecteds(delay, mSelectedPage);
			getMarketingCategory();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			HeatMap.getInstance().recordHotSpot(CATEGORY_REFRESH, "default");
			getSelecteds(REQUEST_DELAY, mSelectedPage);

		}
	};
	
	private PullToRefreshBase.OnRefreshListener2<ListView> mLikedRefreshlvListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			HeatMap.getInstance().recordHotSpot(CATEGORY_REFRESH, "default");
			int delay = 0;
			mLikedPage = 1;
			getCategory();
			getLikeds(mLikedPage, delay);
			getMarketingCategory();
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			HeatMap.getInstance().recordHotSpot(CATEGORY_REFRESH, "default");
			getLikeds(mLikedPage, REQUEST_DELAY);

		}
	};

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(firstVisibleItem > 6){
				mIvMoveTop.setVisibility(View.VISIBLE);
			}else{
				mIvMoveTop.setVisibility(View.GONE);
			}
			selectedFirst = firstVisibleItem;
			listScroll(firstVisibleItem);
		}
	};

	private AbsListView.OnScrollListener mScrollListenerx = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			likedFirst = firstVisibleItem;
			if(firstVisibleItem > 4){
				mIvMoveTop.setVisibility(View.VISIBLE);
			}else{
				mIvMoveTop.setVisibility(View.GONE);
			}
			listScroll(firstVisibleItem);
		}
	};

	@Override
	protected void initLayout() {
			setContentView(R.layout.fragment_category_product_list);
	}

	@Override
	protected void initViews() {
		mDeviceWidth = DeviceUtil.getDevice(this).getWidth();
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION");

		mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_product_list_header, null);
		mLlMarketingCategory=(LinearLayout) mHeaderView.findViewById(R.id.home_product_list_header_id_marketing_category);
		mIvMoveTop = (ImageView) findViewById(R.id.product_list_id_move_top);
		
		mHeaderGridView = (GridView) mHeaderView.findViewById(R.id.home_product_list_header_id_gridview);

		mSelectedListView = (PullToRefreshListView) findViewById(R.id.home_product_list_id_selected);
		mSelectedListView.getRefreshableView().addHeaderView(mHeaderView);
		mLikedListView = (PullToRefreshListView)findViewById(R.id.home_peoplel_like_id_liked);
		mLikedListView.getRefreshableView().addHeaderView(mHeaderView);
		mSelectedListView.getRefreshableView().setFriction(0.018F);
		mLikedListView.getRefreshableView().setFriction(0.018F);
		mTvMessageCount = (TextView) findViewById(R.id.home_product_list_id_message_count);
		if(EvlaRiaApplication.mUser != null ){
			List<ChatConversation> conversationList = EvlaRiaApplication.mCacheFactory.getConversationsCache()
					.get(ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(),
							new TypeToken<List<ChatConversation>>() {}.getType());

			if (ListUtil.isNotEmpty(conversationList)) {
				int unReadNum = 0;
				for (ChatConversation conversation : conversationList) {
					unReadNum = unReadNum + EvlaRiaApplication.mPreferences
							.getChatUnReadNum(conversation.getToUserId());
				}
				if (unReadNum > 0) {
					mTvMessageCount.setVisibility(View.VISIBLE);
					if (unReadNum > 0 && unReadNum < 10) {
						mTvMessageCount.setBackgroundResource(R.drawable.top_bar_msg_icon);
						mTvMessageCount.setText(String.valueOf(unReadNum));
					}
					if (unReadNum >= 10 && unReadNum <= 99) {
						mTvMessageCount.setBackgroundResource(R.drawable.top_bar_msg_icon_two);
						mTvMessageCount.setText(String.valueOf(unReadNum));
					}
					if (unReadNum > 99) {
						mTvMessageCount.setBackgroundResource(R.drawable.top_bar_msg_icon_two);
						mTvMessageCount.setText("99+");
					}
				} else {
					mTvMessageCount.setVisibility(View.GONE);
				}
			}
		}
		
		findViewById(R.id.home_product_list_id_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HeatMap.getInstance().recordHotSpot(CATEGORY_SEARCH, "default");
				Map<String, Object> param = new HashMap<>();
				param.put("PAGE","一级类目");
				EASM.onEvent(CategoryProductListActivity.this,	EStatEvent.STAT_EVENT_ONSEARCHPRODUCT.getEvtId(),
						EStatEvent.STAT_EVENT_ONSEARCHPRODUCT.getEvtName(), param);
				IntentManager.goSearchProductActivity(CategoryProductListActivity.this);
			}
		});
		findViewById(R.id.product_list_search_qrcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentManager.goQRCodeScannerActivity(CategoryProductListActivity.this);
			}
		});
		findViewById(R.id.home_product_list_id_message_1).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (EvlaRiaApplication.mUser == null) {
					IntentManager.goLoginActivity(CategoryProductListActivity.this);
				} else {
					//消息
					IntentManager.goChatListActivity(CategoryProductListActivity.this);
				}
			}
		});
		mIvMoveTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(homePage){
					mSelectedListView.getRefreshableView().setSelection(0);
				}else{
					mLikedListView.getRefreshableView().setSelection(0);
				}
			}
		});
		
		initCategoryAdapter();
		initLikedListAdapter();
		initSelectedListAdatper();
		
		mSelectedListAdapter.analysisId = 0;
		mSelectedListAdapter.analysisCategory = CATEGORY_PRODUCT_DETAIL;
		mSelectedListView.setAdapter(mSelectedListAdapter);
		mSelectedListView.setOnRefreshListener(mSelectedRefreshListener);
		mSelectedListView.setOnScrollListener(mScrollListener);
		
		mLikedListView.setAdapter(mLikedListAdapter);
		mLikedListView.setOnRefreshListener(mLikedRefreshlvListener);
		mLikedListView.setOnScrollListener(mScrollListenerx);

		initListHeaderView();	
	
		initListeners();

		initDatas();
		showLikedList();
		showSelectedList();
		mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<Category> category = mCategoryAdapter.getCategories();
				HeatMap.getInstance().recordHotSpot(CATEGORY_GRID, "default");
				Map<String,Object> param = new HashMap<String,Object>();
				param.put("CATALOG_ID",category.get(position).getId());
				param.put("CATALOG_NAME",category.get(position).getName());
				param.put("CATALOG_POSITION",position);
				EASM.onEvent(CategoryProductListActivity.this,EStatEvent.STAT_EVENT_ONCATEGORY.getEvtId(),
						EStatEvent.STAT_EVENT_ONCATEGORY.getEvtName(),param);
				if (position == 7) {
					IntentManager.goProductList2ThirdActivity(CategoryProductListActivity.this, Long.valueOf(category.get(position).getId()), category.get(position).getName());
				} else {
					IntentManager.goCategoryDetailActivity(CategoryProductListActivity.this,Long.valueOf(category.get(position).getId()),category.get(position).getName());	
				}
			}
		});
	}

	private void initCategoryAdapter() {
		mCategoryAdapter = new CategoryAdapter(this, 1);
	}
	
	final void initLikedListAdapter() {
		mLikedListAdapter = new TrendListAdapter(this, mLikedList);
	}
	
	private void initListHeaderView(){

		mHeaderTopsSelected = (LinearLayout) mHeaderView.findViewById(R.id.home_product_list_header_id_top_selected);
		mHeaderTopsLiked = (LinearLayout) mHeaderView.findViewById(R.id.home_product_list_header_id_top_liked);
		mHeaderTopsSelectedTv = (TextView) mHeaderView.findViewById(R.id.home_product_list_header_id_top_selected_tv);
		mHeaderTopsLikedTv = (TextView) mHeaderView.findViewById(R.id.home_product_list_header_id_top_liked_tv);
		mHeaderTopsSelectedLine  = mHeaderView.findViewById(R.id.home_product_list_header_id_top_selected_line);
		mHeaderTopsLikedLine  = mHeaderView.findViewById(R.id.home_product_list_header_id_top_liked_line);

		mHeaderTopsSelected.setOnClickListener(this);
		mHeaderTopsLiked.setOnClickListener(this);

		mFloatTops = findViewById(R.id.home_product_list_id_float_top);
		mFloatTopsSelected = (LinearLayout) findViewById(R.id.home_product_list_id_float_top_selected);
		mFloatTopsLiked = (LinearLayout) findViewById(R.id.home_product_list_id_float_top_liked);
		mFloatTopsSelectedTv = (TextView) findViewById(R.id.home_product_list_id_float_top_selected_tv);
		mFloatTopsLikedTv = (TextView) findViewById(R.id.home_product_list_id_float_top_liked_tv);
		mFloatTopsSelectedLine = findViewById(R.id.home_product_list_id_float_top_selected_line);
		mFloatTopsLikedLine = findViewById(R.id.home_product_list_id_float_top_liked_line);
		mFloatTops.setVisibility(View.GONE);

		mFloatTopsSelected.setOnClickListener(this);
		mFloatTopsLiked.setOnClickListener(this);
	}
	
	final void initSelectedListAdatper() {
		mSelectedListAdapter = new ProductGridAdapter2(this);
	}
	
	final void listScroll(int firstVisibleItem) {
		int[] headerHightCoord = new int[2];
		int[] baseHightCoord = new int[2];
		int[] floatTopCoord = new int[2];

		mHeaderView.getLocationOnScreen(headerHightCoord);
		mHeaderTopsSelected.getLocationOnScreen(baseHightCoord);
		mFloatTops.getLocationOnScreen(floatTopCoord);

		headerHight = headerHightCoord[1];
		baseHight = floatTopCoord[1];

		if (headerHight < baseHight - mHeaderView.getHeight()) {
			headerHight = baseHight;
		}
		if(firstVisibleItem > 1){
				mFloatTops.setVisibility(View.VISIBLE) ;
		}else{
			if (baseHightCoord[1] > baseHight) {
				Log.d("x","gone:"+firstVisibleItem);
				mFloatTops.setVisibility(View.GONE) ;
			} else {
				if (baseHightCoord[1] > -mHeaderView.getHeight()) {
					mFloatTops.setVisibility(View.VISIBLE) ;
				}
			}
		}
				
	}

	@Override
	protected void initListeners() {
		setOnRetryListener(new OnRetryActionListener() {

			@Override
			public void onRetry() {
				HeatMap.getInstance().recordHotSpot(CATEGORY_REFRESH, "default");
				if(homePage){
					getSelecteds(0, mSelectedPage);
				}else{
					getLikeds(mLikedPage, 0);
				}
				getCategory();
			}
		});
	}

	@Override
	protected void initDatas() {
		mHeaderGridView.setAdapter(mCategoryAdapter);
		mCategoryList = EvlaRiaApplication.mCacheFactory.getCategoryCache()
				.get(EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST, new TypeToken<List<Category>>() {
				}.getType());
		if (ListUtil.isEmpty(mCategoryList)) {
			showLoading();
			getCategory();
		}else{
			if (mCategoryAdapter != null) {
				getCategory();
				mCategoryAdapter.setCategories(mCategoryList);
			}
		}
		String param = outCategoryId + "";
		String cacheKey = EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST + "/" + param;

		mSelectedListCache = EvlaRiaApplication.mCacheFactory.getProductListCache();
		if (mSelectedListCache.get(cacheKey, new TypeToken<List<Product>>() {
		}.getType()) != null) {
			mSelectedList = mSelectedListCache.get(cacheKey, new TypeToken<List<Product>>() {
			}.getType());
		}

		if (ListUtil.isEmpty(mSelectedList)) {
			showLoading();
			getSelecteds(0, mSelectedPage);
		} else {
			if (mSelectedListAdapter != null) {
				getSelecteds(0, mSelectedPage);
				mSelectedListAdapter.setProducts(mSelectedList);
			}
		}
		
		mLikedListCache = EvlaRiaApplication.mCacheFactory.getAllTrendCache();
		mLikedList = mLikedListCache.get(EvlaRiaCst$REQUEST_API.ALL_TREND, new TypeToken<List<FeedItem>>() {
		}.getType());
		
		if (ListUtil.isEmpty(mLikedList)) {
			getLikeds(mLikedPage, 0);
		} else {
			if (mLikedListAdapter != null) {
				getLikeds(mLikedPage, 0);
				mLikedListAdapter.setFeedItems(mLikedList);
			}
		}
		List<MarketingCategory> list=EvlaRiaApplication.mCacheFactory.getMarketingCategoryCache()
				.get(EvlaRiaCst$REQUEST_API.GET_MARKETING_CATEGORY, new TypeToken<List<MarketingCategory>>() {
				}.getType());
		if(ListUtil.isNotEmpty(list)){
			addMarketingCategories(list);
		}
		getMarketingCategory();
	}

	private void stopLoadOrRefresh(PullToRefreshListView mListView) {
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
			if ("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction())) {
				int type = intent.getIntExtra("type", 1);
				if (type == 1) {
					int productId = intent.getIntExtra("productId", 0);
					mSelectedListAdapter.likeProduct("" + productId);
					mLikedListAdapter.setProductLiked("" + productId);
					
				}
			}

			if ("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction())) {
				int type = intent.getIntExtra("type", 1);
				if (type == 1) {
					int productId = intent.getIntExtra("productId", 0);
					mSelectedListAdapter.unlikeProduct("" + productId);
					mLikedListAdapter.clearProductLiked("" + productId);
				}
			}
			if ("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION".equals(intent.getAction())
					|| "com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION".equals(intent.getAction())
					|| "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
				List<ChatConversation> conversationList = EvlaRiaApplication.mCacheFactory.getConversationsCache()
						.get(ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(),
								new TypeToken<List<ChatConversation>>() {}.getType());
				if (ListUtil.isNotEmpty(conversationList)) {
					int unReadNum = 0;
					for (ChatConversation conversation : conversationList) {
						unReadNum = unReadNum + EvlaRiaApplication.mPreferences
								.getChatUnReadNum(conversation.getToUserId());
					}
					if (unReadNum > 0) {
						mTvMessageCount.setVisibility(View.VISIBLE);
						if (unReadNum > 0 && unReadNum < 10) {
							mTvMessageCount.setBackgroundResource(R.drawable.top_bar_msg_icon);
							mTvMessageCount.setText(String.valueOf(unReadNum));
						}
						if (unReadNum >= 10 && unReadNum <= 99) {
							mTvMessageCount.setBackgroundResource(R.drawable.top_bar_msg_icon_two);
							mTvMessageCount.setText(String.valueOf(unReadNum));
						}
						if (unReadNum > 99) {
							mTvMessageCount.setBackgroundResource(R.drawable.top_bar_msg_icon_two);
							mTvMessageCount.setText("99+");
						}
					} else {
						mTvMessageCount.setVisibility(View.GONE);
					}
				}

			}

		}
	}

	final void getSelecteds(int delay, final int page) {

		GetProductListReq req = new GetProductListReq();
		req.setPageNum(page);
		req.setTagId(outCategoryId);
		req.setKeyword(null);
		if (EvlaRiaApplication.mUser != null) {
			req.setUserId(EvlaRiaApplication.mUser.getUserId());
		}
			EvlaRiaApplication.mEvlaRiaFuture.getProductList(delay, req, new EvlaRiaFutureListener(this) {

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					if (ListUtil.isEmpty(mSelectedList) && ListUtil.isEmpty(mLikedList)) {
						showLoading();
					}
				}

				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					hideRetry();
					hideLoading();
					if (mSelectedListAdapter == null) {
						initSelectedListAdatper();
					}
					if (mSelectedListAdapter != null) {
						mSelectedPage = page;
						List<Product> list = (List<Product>) result.getAttach();
						if (ListUtil.isNotEmpty(list)) {
							if (page == 0) {
								mSelectedList = list;
								mSelectedListAdapter.setProducts(mSelectedList);
							} else {
								mSelectedList.addAll(list);
								mSelectedListAdapter.setProducts(mSelectedList);
							}
							mSelectedPage = mSelectedPage + 1;
						} else {
							if (page == 0) {
								if (mSelectedList != null) {
									mSelectedList.clear();
									mSelectedListAdapter.setProducts(mSelectedList);
								}
							}
							onFinish();
							mSelectedListView.setMode(Mode.PULL_FROM_START);
						}
					}
					onFinish();
				}

				private void onFinish() {
					if (mSelectedListView != null) {
						mSelectedListView.onRefreshComplete();
					}
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					onFinish();
					if (ListUtil.isEmpty(mSelectedList) && ListUtil.isEmpty(mLikedList)) {
						showRetry();
					}
					if (result.getException() instanceof AgnettyException) {
						AgnettyException e = (AgnettyException) result.getException();
						if (e.getCode() != 200
								&& !(e.getCode() >= 700 && e.getCode() <= 799)
								&& e.getCode() != 4001 && e.getCode() != 999) {
							EvlaRiaUtil.toast(mContext, R.string.product_list_failure);
						}
					} else {
						EvlaRiaUtil.toast(mContext, R.string.product_list_failure);
					}

				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					if (ListUtil.isEmpty(mSelectedList) && ListUtil.isEmpty(mLikedList)) {
						showRetry();
					}
					onFinish();
				}
			});
	}
	
	final void getLikeds(final int page, int delay) {
		
		String userId = null;
		if (EvlaRiaApplication.mUser == null) {
			userId = null;
		} else {
			userId = EvlaRiaApplication.mUser.getUserId();//登录
		}

		EvlaRiaApplication.mEvlaRiaFuture.allTrend(page, delay, userId, new EvlaRiaFutureListener(this) {

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					if (ListUtil.isEmpty(mLikedList)) {
						showLoading();
					}
				}

				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					hideRetry();
					hideLoading();
					if (mLikedListAdapter == null) {
						initLikedListAdapter();
					}
					if (mLikedListAdapter != null) {
						mLikedPage = page;
						List<FeedItem> list = (List<FeedItem>) result.getAttach();
						if (ListUtil.isNotEmpty(list)) {
							if (page == 1) {
								mLikedList = list;
								mLikedListAdapter.setFeedItems(mLikedList);
							} else {
								mLikedList.addAll(list);
								mLikedListAdapter.setFeedItems(mLikedList);
							}
							mLikedPage = mLikedPage + 1;
						} else {
							if (page == 1) {
								if (mLikedList != null) {
									mLikedList.clear();
									mLikedListAdapter.setFeedItems(mLikedList);
								}
							}
							onFinish();
							mLikedListView.setMode(Mode.PULL_FROM_START);
						}
					}
					onFinish();
				}

				private void onFinish() {
					if (mLikedListView != null) {
						mLikedListView.onRefreshComplete();
					}
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					onFinish();
					if (ListUtil.isEmpty(mLikedList) && ListUtil.isEmpty(mSelectedList)) {
						showRetry();
					}
					if (result.getException() instanceof AgnettyException) {
						AgnettyException e = (AgnettyException) result.getException();
						if (e.getCode() != 200
								&& !(e.getCode() >= 700 && e.getCode() <= 799)
								&& e.getCode() != 4001 && e.getCode() != 999) {
							EvlaRiaUtil.toast(mContext, R.string.product_list_like_failure);
						}
					} else {
						EvlaRiaUtil.toast(mContext, R.string.product_list_like_failure);
					}

				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					onFinish();
					if (ListUtil.isEmpty(mLikedList) && ListUtil.isEmpty(mSelectedList)) {
						showRetry();
					}
				}
			});
	}
	
	
	

	final void getCategory() {
		EvlaRiaApplication.mEvlaRiaFuture.getCategory(new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				hideLoading();

				List<Category> list = (List<Category>) result.getAttach();
				if (ListUtil.isNotEmpty(list)) {
					mCategoryAdapter.setCategories(list);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				hideLoading();
				super.onException(result);
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					if (e.getCode() != 200
							&& !(e.getCode() >= 700 && e.getCode() <= 799)
							&& e.getCode() != 4001 && e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.product_list_category_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.product_list_category_failure);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				hideLoading();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_product_list_header_id_top_selected:
			mSelectedListView.getRefreshableView().setSelectionFromTop(0,
					headerHight - baseHight);
			showSelectedList();
			stopLoadOrRefresh(mLikedListView);
			break;
		case R.id.home_product_list_header_id_top_liked:
			mLikedListView.getRefreshableView().setSelectionFromTop(0,
					headerHight - baseHight);
			showLikedList();
			stopLoadOrRefresh(mSelectedListView);
			break;
		case R.id.home_product_list_id_float_top_selected:
			if(selectedFirst == 0){
				mSelectedListView.getRefreshableView().setSelectionFromTop(0, -mHeaderGridView.getHeight()-3);
			}
			showSelectedList();
			stopLoadOrRefresh(mLikedListView);
			break;
		case R.id.home_product_list_id_float_top_liked:
			if(likedFirst == 0){
				mLikedListView.getRefreshableView().setSelectionFromTop(0, -mHeaderGridView.getHeight()-3);
			}
			showLikedList();
			stopLoadOrRefresh(mSelectedListView);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void showLikedList() {
		mLikedListView.setVisibility(View.VISIBLE);
		mHeaderTopsLikedTv.setTextColor(Color.parseColor("#ffd6a41d"));
		mHeaderTopsLikedLine.setVisibility(View.VISIBLE);
		mFloatTopsLikedTv.setTextColor(Color.parseColor("#ffd6a41d"));
		mFloatTopsLikedLine.setVisibility(View.VISIBLE);
		
		mSelectedListView.setVisibility(View.GONE);
		mHeaderTopsSelectedTv.setTextColor(Color.parseColor("#ff000000"));
		mHeaderTopsSelectedLine.setVisibility(View.INVISIBLE);
		mFloatTopsSelectedTv.setTextColor(Color.parseColor("#ff000000"));
		mFloatTopsSelectedLine.setVisibility(View.INVISIBLE);
		homePage = false;
	}

	private void showSelectedList(){
		mSelectedListView.setVisibility(View.VISIBLE);
		mHeaderTopsSelectedTv.setTextColor(Color.parseColor("#ffd6a41d"));
		mHeaderTopsSelectedLine.setVisibility(View.VISIBLE);
		mFloatTopsSelectedTv.setTextColor(Color.parseColor("#ffd6a41d"));
		mFloatTopsSelectedLine.setVisibility(View.VISIBLE);
		
		mLikedListView.setVisibility(View.GONE);
		mHeaderTopsLikedTv.setTextColor(Color.parseColor("#ff000000"));
		mHeaderTopsLikedLine.setVisibility(View.INVISIBLE);
		mFloatTopsLikedTv.setTextColor(Color.parseColor("#ff000000"));
		mFloatTopsLikedLine.setVisibility(View.INVISIBLE);
		homePage = true;
	}
	
	protected void onAddFaver(int type, int productId){
		if(type == 1){
			mLikedListAdapter.setProductLiked(productId + "");
		}
	}

	protected void onDelFaver(int type, int productId) {
		if(type == 1){
			mLikedListAdapter.clearProductLiked(productId + "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, null);
	}

	private String getDealPrice(String product){
		int i = product.indexOf(".");
		if (i > 0) {
			String decimal =product.substring(i + 1, product.length());
			if(!decimal.equals("0")&&!decimal.equals("00")){
				product = "\uFFE5" + product;
			}else{
				product = "\uFFE5" + product.substring(0, i);
			}
		}else{
			product = "\uFFE5" + product;
		}
		return product;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EASM.onEvent(this, EStatEvent.STAT_EVENT_ONPRODUCTLIST.getEvtId(),
				EStatEvent.STAT_EVENT_ONPRODUCTLIST.getEvtName());
	}
	
	final void addMarketingCategories(List<MarketingCategory> marketingCategories) {
		mLlMarketingCategory.removeAllViews();
		if (!ListUtil.isNotEmpty(marketingCategories)) {
			return;
		}
		for (final MarketingCategory marketingCategory : marketingCategories) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_marketing_category_item, null);
			ImageView id_bg=(ImageView) view.findViewById(R.id.marketing_category_id_bg);
			TextView id_name=(TextView) view.findViewById(R.id.marketing_category_id_name);
			TextView id_title=(TextView) view.findViewById(R.id.marketing_category_id_title);
			TextView id_all=(TextView) view.findViewById(R.id.marketing_category_id_all);
			LinearLayout id_products=(LinearLayout) view.findViewById(R.id.marketing_category_id_products);
			id_bg.getLayoutParams().height=(int) (mDeviceWidth/1.561);
			id_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EASM.onEvent(CategoryProductListActivity.this, EStatEvent.STAT_EVENT_GUANG_BANNER.getEvtId(),
							EStatEvent.STAT_EVENT_GUANG_BANNER.getEvtName());
					IntentManager.goWebActivity(CategoryProductListActivity.this, marketingCategory.getH5Url(), null);
				}
			});
			id_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EASM.onEvent(CategoryProductListActivity.this, EStatEvent.STAT_EVENT_GUANG_BANNER.getEvtId(),
							EStatEvent.STAT_EVENT_GUANG_BANNER.getEvtName());
					IntentManager.goWebActivity(CategoryProductListActivity.this, marketingCategory.getH5Url(), null);
				}
			});
			id_name.setText(marketingCategory.getName());
			id_title.setText(marketingCategory.getTitle());
			EvlaRiaApplication.mImageLoader.displayImage(marketingCategory.getImage(),id_bg,EvlaRiaApplication.mImageDefaultOptions);
			if(ListUtil.isNotEmpty(marketingCategory.getItems())){
				float density=DeviceUtil.getDevice(this).getDensity();
				for (final MarketingCategoryProduct product : marketingCategory.getItems()) {
					View product_view = LayoutInflater.from(this).inflate(R.layout.layout_market_product, null);
					RelativeLayout id_image_container=(RelativeLayout) product_view.findViewById(R.id.marketing_product_id_imag_container);
					RelativeLayout id_discount=(RelativeLayout) product_view.findViewById(R.id.marketing_product_id_discount);
					ImageView id_image=(ImageView) product_view.findViewById(R.id.marketing_product_id_image);
					TextView id_brand_name=(TextView) product_view.findViewById(R.id.marketing_product_id_brand_name);
					TextView id_keyword=(TextView) product_view.findViewById(R.id.marketing_product_id_keyword);
					TextView id_price=(TextView) product_view.findViewById(R.id.marketing_product_id_price);
					id_image_container.getLayoutParams().width=(int) ((mDeviceWidth-density*36)/2.5);
					id_image_container.getLayoutParams().height=(int) ((mDeviceWidth-density*36)/2.5);
					EvlaRiaApplication.mImageLoader.displayImage(QinNiuUtil.getQinNiuUrl(product.getImage(), (int) ((mDeviceWidth-density*36)/2.5)),id_image,EvlaRiaApplication.mImageDefaultOptions);
					if(product.getOriginalPrice()!=null&&product.getPrice()!=null&&product.getPrice().compareTo(product.getOriginalPrice()) == -1){
						id_discount.setVisibility(View.VISIBLE);
					}else{
						id_discount.setVisibility(View.GONE);
					}
					id_brand_name.setText(product.getBrandName());
					id_keyword.setText(product.getKeyword());
					if(product.getPrice()!=null){
						id_price.setText(getDealPrice(product.getPrice().toString()));
					}
					id_image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EASM.onEvent(CategoryProductListActivity.this, EStatEvent.STAT_EVENT_CATEGORY_PRODUCT.getEvtId(),
									EStatEvent.STAT_EVENT_CATEGORY_PRODUCT.getEvtName());
							IntentManager.goProductDetailActivityA(CategoryProductListActivity.this,product.getId(), "evlaria");
						}
					});
					id_products.addView(product_view);
				}
				View product_more_view = LayoutInflater.from(this).inflate(R.layout.layout_market_product_more, null);
				RelativeLayout id_more_container=(RelativeLayout) product_more_view.findViewById(R.id.marketing_product_id_more_container);
				id_more_container.getLayoutParams().width=(int) ((mDeviceWidth-density*36)/2.5);
				id_more_container.getLayoutParams().height=(int) ((mDeviceWidth-density*36)/2.5);
				product_more_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EASM.onEvent(CategoryProductListActivity.this, EStatEvent.STAT_EVENT_GUANG_BANNER_MORE.getEvtId(),
								EStatEvent.STAT_EVENT_GUANG_BANNER_MORE.getEvtName());
						IntentManager.goWebActivity(CategoryProductListActivity.this, marketingCategory.getH5Url(), null);
					}
				});
				id_products.addView(product_more_view);
			}
			mLlMarketingCategory.addView(view);
		}
		
		
	}
	
	final void getMarketingCategory() {
		EvlaRiaApplication.mEvlaRiaFuture.getMarketingCategory(new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				List<MarketingCategory> list=(List<MarketingCategory>) result.getAttach();
				if(ListUtil.isNotEmpty(list)){
					findViewById(R.id.home_product_list_header_id_line_view).setVisibility(View.GONE);
					findViewById(R.id.home_product_list_header_id_bar_top_view).setVisibility(View.VISIBLE);
					findViewById(R.id.home_product_list_header_id_bar_bottom_view).setVisibility(View.VISIBLE);
					addMarketingCategories(list);
				}else{
					findViewById(R.id.home_product_list_header_id_bar_top_view).setVisibility(View.GONE);
					findViewById(R.id.home_product_list_header_id_bar_bottom_view).setVisibility(View.GONE);
					findViewById(R.id.home_product_list_header_id_line_view).setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
}
