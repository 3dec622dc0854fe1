/*
 * Shows a paged list of products for the activity whose id arrives in the "activityId" intent
 * extra, with pull-to-refresh and pull-to-load-more. getData first tries the disk cache for the
 * current page: it either shows the cached rows and calls manualRefresh, or goes straight to the
 * server. getActivitesList sends a request built from mPageNum and mPageSize, and its listener
 * replaces or appends adapter rows, advances mPageNum and stops the list's refresh or load-more
 * spinner. The list view's tag holds a Boolean "has data" flag that decides whether the
 * full-screen loading and retry states appear. It must be set before any request starts, because
 * every listener callback casts and unboxes it.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.bean.req.GetActivitesListReq;
import com.evlaria.app.data.bean.resp.GetProductActivitiesResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.cache.ActivitiesCache;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.widget.xlistview.XListView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class ProductActivitesListActivity extends BaseTopActivity implements
		BaseTopActivity.OnLeftListener, XListView.IXListViewListener {
    /**
     * HeatMap key recorded by onRefresh (except the first refresh after creation) and by
     * onLoadMore.
     */
    public static final String ACTIVITES_PRODUCT_REFRESH = "activites_product_refresh";
    
    /**列表点赞*/
	public static final String ACTIVITES_PRODUCT_LIKE = "activites_product_like";
	
	/**列表取消点赞*/
    public static final String ACTIVITES_PRODUCT_UNLIKE = "activites_product_unlike";
    
    /**产品列表的点击*/
    public static final String ACTIVITES_PRODUCT_LIST = "activites_product_list";
    
    /**列表适配器的类型*/
    public static final int TYPE = 32;

	/**产品列表*/
	private XListView mXlProductListView;
	
	/**列表适配器*/
	private ProductAdapter mListAdapter;
	
	/**第一次显示*/
	private boolean isCreate = true;
	
	/**
	 * Taken from EvlaRiaApplication.mUser on resume, cleared on logout, and refilled from the
	 * application before a request if it is null.
	 */
	private User mUser;
	
	/**
	 * 1-based page number of the next request; reset to 1 by onRefresh and reload, and incremented
	 * only after a page returns a non-empty list.
	 */
	private int mPageNum = 1;
	
	/**
	 * Rows per page, sent with every request.
	 */
	private int mPageSize = 20;
	
	/**
	 * Total row count reported by the cached or server response; onLoadMore asks for more only
	 * while the adapter holds fewer rows than this.
	 */
	private int mTotalSize = 0;
	
	/**活动页ID*/
	private int mActivitiesId = 0;
	
	/**
	 * Disk cache read by getData, keyed by request API, page number and activity id.
	 */
	private ActivitiesCache mActivitCache;
	
	/**下拉刷新*/
	private boolean isRefresh = false;
	
	/**上拉加载*/
	private boolean isLoadmore = false;
	
	/**向下滑动请求数据的延时*/
    private static final int REQUEST_DELAY = 2000;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mUser = EvlaRiaApplication.mUser;
		LogUtil.d("------> mXlProductListView 是否可见=" + mXlProductListView.getVisibility());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLeft() {
		onFinish();
	}

	@Override
	protected void init() {
		super.init();
		mActivitCache = EvlaRiaApplication.mCacheFactory.getActivitiesCache();
		// Without the extra the id stays 0, and 0 is then sent as the activity id.
		if (getIntent() != null)
		mActivitiesId = getIntent().getIntExtra("activityId", 0);
	}

    @Override
    protected void onPause() {
        super.onPause();
    }
	
	@Override
	protected void initTop() {
		showTitle(R.string.activity_title);
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_activites);
	}

	@Override
	protected void initViews() {
	    mXlProductListView = (XListView) findViewById(R.id.product_activites_list);
	    mXlProductListView.setXListViewListener(this);
	    mXlProductListView.setPullLoadEnable(true);
	    mXlProductListView.setPullRefreshEnable(true);
	    mListAdapter = new ProductAdapter(this, TYPE);
		mXlProductListView.setAdapter(mListAdapter);
		// Data loading runs only after the list and adapter exist, since getData writes to both.
		initDatas();
	}

	@Override
	protected void initDatas() {
        getData();
        // Retry re-requests the current mPageNum at once, with no delay.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getActivitesList(0, mPageNum, mActivitiesId);
            }
        });
	}

	@Override
	protected void onLogined() {
	    LogUtil.d("------> onLogined");
	}

	@Override
	protected void onUnLogined() {
	    LogUtil.d("------> onUnLogined");
	    mUser = null;
	}
	
	/**
	 * 增加收藏
	 * @param intent
	 */
	@Override
	protected void onAddFaver(Intent intent) {
		super.onAddFaver(intent);
		if (intent != null) {
			// Only type 1 notifications change the list; a missing type counts as 1 and a missing
			// productId as 0.
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				mListAdapter.addFaver(productId);
			}
		}
	}
	
	/**
	 * 删取收藏
	 * @param intent
	 */
	@Override
	protected void onDelFaver(Intent intent) {
		super.onDelFaver(intent);
		if (intent != null) {
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				mListAdapter.delFaver(productId);
			}
		}
	}

	@Override
	public void onRefresh() {
	    isRefresh = true;
	    // The first refresh after creation is not counted in HeatMap; every later one is.
	    if (isCreate) {
	        isCreate = false;
	    } else {
	        HeatMap.getInstance().put(ACTIVITES_PRODUCT_REFRESH, "default");
	    }
	    // Refresh always restarts at page 1, so onComplete replaces the adapter contents instead
	    // of appending to them.
	    mPageNum = 1;
	    getActivitesList(0, mPageNum, mActivitiesId);
	}

	@Override
	public void onLoadMore() {
	    isLoadmore = true;
	    HeatMap.getInstance().put(ACTIVITES_PRODUCT_REFRESH, "default");
	    int c = mListAdapter.getCount();
	    // Example: with mTotalSize 45 and 40 rows shown, the next page is requested after a 2000
	    // ms delay; at 45 of 45 the load-more footer is just stopped.
	    if (c < mTotalSize) {
	        getActivitesList(REQUEST_DELAY, mPageNum, mActivitiesId);
	    } else {
	        // stopLoadMore is posted to the view rather than called directly, so it runs after the
	        // current callback returns.
	        mXlProductListView.post(new Runnable() {
                @Override
                public void run() {
                    mXlProductListView.stopLoadMore();
                }
            });
	    }
	}
	
	/**
	 * Starts an asynchronous fetch and handles the result in the listener below; the page sent
	 * comes from the field mPageNum, and requestDelay is 2000 for load-more and 0 otherwise.
	 */
	private void getActivitesList(int requestDelay, int page, int activitiesId) {
	    if (mUser == null) {
	        mUser = EvlaRiaApplication.mUser;
	    }
	    
	    GetActivitesListReq req = new GetActivitesListReq();
	    
	    req.setPage(mPageNum);
	    req.setPageSize(mPageSize);
	    req.setActivityId(activitiesId);
	    
	    EvlaRiaApplication.mEvlaRiaFuture.getActivites(requestDelay, req, new EvlaRiaFutureListener(this) {
	        @Override
	        public void onStart(AgnettyResult result) {
	            super.onStart(result);
	           // The full-screen loader is shown only when no rows are on screen yet.
	           Boolean hasData = (Boolean) mXlProductListView.getTag();
               if (!hasData) {
                   showLoading();
               }
	        }

	        @Override
	        public void onComplete(AgnettyResult result) {
	            super.onComplete(result);
	            LogUtil.d("------> getProductList.mXlProductListView 是否可见=" + mXlProductListView.getVisibility());
	            Boolean hasData = (Boolean) mXlProductListView.getTag();
                if (!hasData) {
                    hideLoading();
                }
                LogUtil.d("------> onComplete.isLoadmore="+isLoadmore);
	            // Stops the spinner of whichever gesture started this request and clears its flag,
	            // so the next pull is handled.
	            if (isLoadmore) {
	                isLoadmore = false;
	                mXlProductListView.stopLoadMore();
	            }
	            LogUtil.d("------> onComplete.isRefresh="+isRefresh);
                if (isRefresh) {
                    isRefresh = false;
                    mXlProductListView.stopRefresh();
                }
	            GetProductActivitiesResp resp = (GetProductActivitiesResp) result.getAttach();
	            // A null response keeps the previous mTotalSize.
	            if (resp != null) mTotalSize = resp.getSize();
                List<Product> list = resp != null ? resp.getData() : null;
                if (ListUtil.isNotEmpty(list)) {
                	mXlProductListView.setTag(true);
                	// Example: after a refresh mPageNum is 1, so 20 returned rows replace the list
                	// and mPageNum becomes 2; the next load-more appends page 2 and makes it 3.
                	if (mPageNum == 1) {
                		mListAdapter.update(list);
                	} else {
                		mListAdapter.add(list);
                	}
                	mPageNum++;
                } else {
                    EvlaRiaUtil.toast(ProductActivitesListActivity.this, R.string.product_detail_no_data);
                    // An empty page clears the adapter only when nothing had been shown; otherwise
                    // existing rows stay and only the toast appears.
                    if (!hasData) {
                        mListAdapter.clear();
                    }
                }
	        }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                Boolean hasData = (Boolean) mXlProductListView.getTag();
                // Retry is offered whenever page 1 still shows nothing.
                if (!hasData) {
                    hideLoading();
                    if (1 == mPageNum && mListAdapter.getCount() == 0) {
                        showRetry();
                    }
                } else {
                    // 未加载到数据
                    if (1 == mPageNum && mListAdapter.getCount() == 0) {
                        showRetry();
                    }
                }
                // mPageNum is not advanced on failure, so the next load-more asks for the same
                // page again.
                if (isLoadmore) {
                    mXlProductListView.stopLoadMore();
                    isLoadmore = false;
                }
                if (isRefresh) {
                    mXlProductListView.stopRefresh();
                    isRefresh = false;
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                Boolean hasData = (Boolean) mXlProductListView.getTag();
                if (!hasData) {
                    hideLoading();
                }
                if (isLoadmore) {
                    mXlProductListView.stopLoadMore();
                    isLoadmore = false;
                }
                if (isRefresh) {
                    mXlProductListView.stopRefresh();
                    isRefresh = false;
                }
                // 第一页且列表为空时显示重试
                if (1 == mPageNum && mListAdapter.getCount() == 0) {
                    showRetry();
                }
            }
        });
	}
	
	private void clearCache() {
	    // The key has the same format as in getData; resetting the tag makes the next request show
	    // the full-screen loader again.
	    String key = EvlaRiaCst$REQUEST_API.GET_ACTIVITES + "/" + mPageNum + "/" + mActivitiesId;
	    EvlaRiaApplication.mCacheFactory.clearInDisk(key);
	    
	    mXlProductListView.setTag(false);
	}
	
	private void getData() {
	    String key = EvlaRiaCst$REQUEST_API.GET_ACTIVITES+"/"+mPageNum+"/"+mActivitiesId;
        LogUtil.d("------> initViews.cache.key="+key);
        GetProductActivitiesResp mResponse = mActivitCache.get(key, new TypeToken<GetProductActivitiesResp>(){}.getType());
        // A cached response with a null list is treated like a cache miss.
        if (mResponse != null && mResponse.getData() != null) {
            mTotalSize = mResponse.getSize();
            // A cached empty list still sets mTotalSize but triggers a server request with the
            // loader shown.
            if (ListUtil.isEmpty(mResponse.getData())) {
                LogUtil.d("------> initViews.cache "+key+" 没有数据");
                mXlProductListView.setTag(false);
                getActivitesList(0, mPageNum, mActivitiesId);
            } else {
                LogUtil.d("------> initViews.cache "+key+" 有数据");
                mXlProductListView.setTag(true);
                mListAdapter.update(mResponse.getData());
                // Cached rows are shown at once with the tag set to true, so the loader stays
                // hidden, before manualRefresh is called on the list.
                mXlProductListView.manualRefresh();
            }
        } else {
            mXlProductListView.setTag(false);
            getActivitesList(0, mPageNum, mActivitiesId);
        }
	}
	
	private void reload() {
	    // Restarts from page 1 through the cache lookup, the same path as the first display.
	    mPageNum = 1;
	    getData();
	}
	
	@Override
	public void onBackPressed() {
		// The back key and the top-left button both close the screen through onFinish.
		onFinish();
	}
	
	/**关闭*/
	private void onFinish() {
		finish();
	}
}
