/*
 * Shows a paged product list for one tag and optional keyword, with pull-to-refresh and load-more.
 * On creation, it first tries the cached first page. A cache miss requests page 1 behind a
 * full-screen loading view. A cache hit shows the cached items and starts a refresh. Every fetch
 * goes through getProductList, which keeps at most one request in flight. Its listener replaces
 * the list for page 1, appends for later pages, and advances mProductPage. The list view's Boolean
 * tag records whether any load has completed. While it is false, the listener uses the full-screen
 * loading and retry views; once true, it relies only on the list's own indicators.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Product;
import com.torbeno.android.evlaria.data.bean.req.GetProductListReq;
import com.torbeno.android.evlaria.data.cache.ProductListCache;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.ProductAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Delay passed to load-more requests; refresh, retry and the initial load pass 0 instead.
     */
    private static final int                REQUEST_DELAY           = 2000;

    /**
     * Stays true until the first onRefresh call, so that call is not recorded in HeatMap.
     */
    private boolean                         isCreate                = true;

    /**
     * Handle of the current request, replaced by each getProductList call and cancelled in
     * onPause.
     */
    private AgnettyFuture                   mGetProductListFuture;

    private XListView                       mXlProductListView;
    private ProductAdapter                  mListAdapter;

    private ProductListCache                mProductListCache;

    /**
     * Items shown in the adapter: page 1 replaces this list and later pages are appended to it.
     */
    private List<Product>                   mProducts               = new ArrayList<Product>();
    /**
     * The next page to ask for. After a non-empty page N it holds N+1; after an empty page it
     * stays at N.
     */
    private int                             mProductPage            = 1;                      //第几页

    private int                             mTagid                  = 0;

    private String                          mKeyword       = "";

    @Override
    public void preInit() {
        mProductListCache = AustriaApplication.mCacheFactory.getProductListCache();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_fragement_product_list);
    }

    @Override
    public void initView(View v) {
        mXlProductListView = (XListView) v.findViewById(R.id.xlv_id_data_list);
        mXlProductListView.setPullLoadEnable(true);
        mXlProductListView.setPullRefreshEnable(true);
        // The tag is the "a load has completed" flag. The listener casts it to Boolean, so it must
        // be set before any request starts.
        mXlProductListView.setTag(false);
        mXlProductListView.setXListViewListener(this);

        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry always restarts from the first page.
                mProductPage = 1;
                getProductList(0, mProductPage, mTagid, mKeyword);
            }
        });

        // The adapter must exist before initDatas so that cached items can be shown at once.
        initAdatper();

        initDatas();
    }

    private void initDatas() {
        //先从缓存中查找有木有数据
        String key = AustriaCst.REQUEST_API.GET_PRODUCT_LIST + "/" + 1 + "/" + mTagid;
        if (!StringUtil.isBlank(mKeyword)) {
            key = key + "/" + mKeyword;
        }
        mProducts = mProductListCache.get(key, new TypeToken<List<Product>>() {
        }.getType());
        // Cache miss: the list starts empty and page 1 is fetched with no delay, behind the
        // loading view because the tag is still false.
        if (ListUtil.isEmpty(mProducts)) {
            mProducts = new ArrayList<Product>();
            getProductList(0, mProductPage, mTagid, mKeyword);
        } else {
            if (mListAdapter != null) {
                mListAdapter.update(mProducts);
            }
            // Cache hit: marking the tag true keeps the refresh from covering the cached rows with
            // the loading view, and a failure will not show the retry view.
            mXlProductListView.setTag(true);
            mXlProductListView.manualRefresh();
        }
    }

    private void initAdatper() {
        // Skipped when the fragment is detached; onComplete tries again to create the adapter.
        if (getActivity() != null) {
            mListAdapter = new ProductAdapter(getActivity());
            mXlProductListView.setAdapter(mListAdapter);
        }
    }

    @Override
    public void onRefresh() {
        mProductPage = 1;
        if (isCreate) {
            isCreate = false;
        } else {
            // Refreshes after the first one are recorded with page 1.
            HeatMap.getInstance().put("stroll_tab_choice", "default", mProductPage);
        }

        getProductList(0, mProductPage, mTagid, mKeyword);
    }

    @Override
    public void onLoadMore() {
        HeatMap.getInstance().put("stroll_tab_choice", "default", mProductPage);
        // mProductPage already points past the last loaded page, so this asks for the next one.
        getProductList(REQUEST_DELAY, mProductPage, mTagid, mKeyword);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGetProductListFuture != null) {
            // Drops the pending request when the fragment pauses, and the pull indicators are then
            // stopped.
            mGetProductListFuture.cancel();
            mGetProductListFuture = null;
        }
        stopLoadOrRefresh();
    }

    private void getProductList(int requestDelay, final int page, int tagId, String keyword) {
        if (getActivity() == null) {
            return;
        }
        // Cancels any earlier request so that only the latest one updates the list.
        if (mGetProductListFuture != null) {
            mGetProductListFuture.cancel();
            mGetProductListFuture = null;
        }
        GetProductListReq req = new GetProductListReq();
        req.setPageNum(page);
        req.setTagId(tagId);
        req.setKeyword(keyword);
        // The user id is sent only when someone is logged in.
        if(AustriaApplication.mUser != null){
            req.setUserId(AustriaApplication.mUser.getUserId());
        }
        mGetProductListFuture = AustriaApplication.mAustriaFuture.getProductList(requestDelay, req, new AustriaFutureListener(
                        getActivity()) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        Boolean flag = (Boolean) mXlProductListView.getTag();
                        // The full-screen loading view is shown only until the first load
                        // completes.
                        if (!flag) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        Boolean flag = (Boolean) mXlProductListView.getTag();
                        if (!flag) {
                            mXlProductListView.setTag(true);
                            hideLoading();
                        }
                        
                        onFinish();
                        if (mListAdapter == null) {
                            initAdatper();
                        }
                        if (mListAdapter != null) {
                            // Records the page this response answers before deciding what to do
                            // next.
                            mProductPage = page;
                            List<Product> datas = (List<Product>) result.getAttach();
                            if (ListUtil.isNotEmpty(datas)) {
                                // Example: page 1 with 20 items replaces the list, re-enables
                                // load-more and leaves mProductPage at 2. A later page 2 is
                                // appended and leaves it at 3.
                                if (page == 1) {
                                    mProducts = datas;
                                    mXlProductListView.setPullLoadEnable(true);
                                    mListAdapter.refresh(mProducts);
                                } else {
                                    mProducts.addAll(datas);
                                    mListAdapter.refresh(mProducts);
                                }
                                mProductPage++;
                            } else {
                                // An empty answer to page 1 clears the list. An empty answer to
                                // any page turns off load-more.
                                if (page == 1) {
                                    mProducts.clear();
                                    mListAdapter.refresh(mProducts);
                                }
                                mXlProductListView.setPullLoadEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        onFinish();
                        boolean flag = (Boolean) mXlProductListView.getTag();
                        // The retry view appears only if nothing has loaded yet; otherwise the
                        // loaded rows stay and only the indicators stop.
                        if (!flag) {
                            showRetry();
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        onFinish();
                        boolean flag = (Boolean) mXlProductListView.getTag();
                        if (!flag) {
                            showRetry();
                        }
                    }

                    private void onFinish() {
                        stopLoadOrRefresh();
                    }

                });
    }

    private void stopLoadOrRefresh() {
        if (mXlProductListView != null) {
            mXlProductListView.stopLoadMore();
            mXlProductListView.stopRefresh();
        }
    }
    
    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);
        if (intent != null) {
            // Only type 1 is handled, and a missing type counts as 1. A missing product id is
            // passed on as 0.
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);
                mListAdapter.addFaver(productId);
            }
        }
    
    }
    
    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);
        if (intent != null) {
            // Same type and id defaults as in onAddFaver.
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);
                mListAdapter.delFaver(productId);
            }
        }
    
    }

}
