/*
 * Shows the product category tree in an expandable list under a search bar, and opens the
 * topic-more screen for a search query, a group without sub-categories, or a sub-category.
 * initDatas first shows any cached category list, then always requests the list from the server
 * and replaces the adapter contents when rows come back. The list view's tag holds a Boolean "has
 * data" flag that decides whether the loader and retry states appear. It is set on both cache
 * branches before the request, because each callback unboxes it. The back key and the top-left
 * button both go through goHome.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductCatalog;
import com.torbeno.android.evlaria.data.bean.req.GetProductCatalogReq;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ExpandableCateAdapter;
import com.torbeno.android.evlaria.ui.base.BaseSearchActivity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductCatalogActivity extends BaseSearchActivity {
    /**搜索框后退*/
    private static final String SEARCH_TOP_BACK = "search_top_back";
    
    /**搜索框搜索*/
    private static final String SEARCH_TOP_SEARCH = "search_top_search";

    /**搜索框条目的点击*/
    private static final String SEARCH_ITEM_CLICK = "search_item_click";
    
	/**商品分类列表 **/
	private ExpandableListView mExpandListView;

	/**  点类商品目录适配器 **/
	private ExpandableCateAdapter mAdapter;
	
	/**
	 * Holds the list read from the cache in initDatas; server results go only to the adapter, not
	 * into this field.
	 */
	private List<ProductCatalog> mCates = new ArrayList<ProductCatalog>();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}

	@Override
	protected void initTop() {
	    // The background is set only when the search bar view exists.
	    if (null != getViewSearchTop()) {
	        getViewSearchTop().setBackgroundResource(R.color.common_black);
	    }
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.common_search);
		showInput();
		setSearchHint(R.string.product_catalog_search_hint);
		setOnLeftListener(new OnLeftListener() {
            @Override
            public void onLeft() {
                goHome();
            }
        });
		setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(EditText searchContentEt, String content) {
               // A blank query is rejected with a toast and the screen stays open.
               if (StringUtil.isBlank(content)) {
            	   AustriaUtil.toast(ProductCatalogActivity.this, R.string.product_catalog_empty_search);
               } else {
            	   EASM.onEvent(ProductCatalogActivity.this, EStatEvent.STAT_EVENT_ONPRODUCTSEARCH.getEvtId(),EStatEvent.STAT_EVENT_ONPRODUCTSEARCH.getEvtName());
            	   HeatMap.getInstance().put(SEARCH_TOP_SEARCH, "header");
            	   // The query is passed as both name and keyword with category id 0, and this
            	   // screen closes after navigating.
            	   IntentManager.goTopicMoreActivity(ProductCatalogActivity.this, 0, content, content, 0, -1, null);
            	   finish();
               }
            }
        });
	}

	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_catalog);
		
	}

	@Override
	protected void initViews() {
		mExpandListView = (ExpandableListView) findViewById(R.id.product_catalog_list);
		mAdapter = new ExpandableCateAdapter(this);
		mExpandListView.setAdapter(mAdapter);
        mExpandListView.setOnChildClickListener(mCatalogItemClickListener);
        mExpandListView.setOnGroupClickListener(mCatalogGroupClickListener);
		initDatas();
	}

	@Override
	protected void initDatas() {
	    // 获取缓存分类列表
	    mCates = (List<ProductCatalog>) AustriaApplication.mCacheFactory.getCateCache().get(AustriaCst.REQUEST_API.GET_CATE_LIST, (new TypeToken<List<ProductCatalog>>(){}.getType()));
	    if (!ListUtil.isEmpty(mCates)) {
	    	mExpandListView.setTag(true);
	    	// Only the first entry with id 0 gets the localized "all" label; rows arriving later
	    	// from the server are not relabelled.
	    	for (ProductCatalog cat : mCates) {
				if (cat.getId() == 0) {
					cat.setTagName(getString(R.string.common_all));
					break;
				}
			}
	    	mAdapter.update(mCates);
	    } else {
	    	mExpandListView.setTag(false);
	    }
		// The server request runs whether or not the cache had rows.
		AustriaApplication.mAustriaFuture.getCate(new GetProductCatalogReq(), new AustriaFutureListener(this) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				boolean flag = (Boolean) mExpandListView.getTag();
				 if (!flag) {
				        showLoading();
				    }
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// 没有列表时，显示加载完成
				boolean flag = (Boolean) mExpandListView.getTag();
			    // The flag becomes true on any completed response, even one with no rows.
			    if (!flag) {
			    	mExpandListView.setTag(true);
			        hideLoading();
			    }
				//列表
				List<ProductCatalog> list = (List<ProductCatalog>) result.getAttach();
				// An empty or null response leaves the cached rows on screen.
				if (list != null && list.size() > 0) {
					mAdapter.update(list);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				boolean flag = (Boolean) mExpandListView.getTag();
		        // Retry replaces the screen only when nothing was shown; with cached rows a
		        // failure shows nothing.
		        if (!flag) {
		            showRetry();
		        }
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
			    super.onNetUnavaiable(result);
			    boolean flag = (Boolean) mExpandListView.getTag();
                if (!flag) {
                    showRetry();
                }
			}
		});
	}

	
	/**
	 * 选择相应条目
	 */
	private ExpandableListView.OnChildClickListener mCatalogItemClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView expandablelistview, View clickedView, int groupPosition, int childPosition, long childId) {
			ProductCatalog group = (ProductCatalog) expandablelistview.getExpandableListAdapter().getGroup(groupPosition);
			// A child click does nothing unless its group has sub-tags.
			if (group != null && group.getSubTag() != null && group.getSubTag().size() > 0) {
				ProductCatalog cate = group.getSubTag().get(childPosition);
				if (null != cate) {
					// A child labelled with the "all" text is renamed to its group's name before
					// its name is passed on.
					if (cate.getTagName().equals(getString(R.string.common_all))) {
						cate.setTagName(group.getTagName());
					}
					HeatMap.getInstance().put(SEARCH_ITEM_CLICK, "header", groupPosition);
					EASM.onEvent(ProductCatalogActivity.this, EStatEvent.STAT_EVENT_ONPRODUCTCATALOGITEM.getEvtId(),EStatEvent.STAT_EVENT_ONPRODUCTCATALOGITEM.getEvtName());
					IntentManager.goTopicMoreActivity(ProductCatalogActivity.this, cate.getId(), cate.getTagName(), cate.getKeyword(), 0, -1, null);
				}
			}
			// Unlike the search and group paths, this one does not call finish, so this screen
			// stays open; false reports the click as not handled.
			return false;
		}
	};
	
	/**
	 * 选择相应组
	 */
	private ExpandableListView.OnGroupClickListener mCatalogGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			boolean flag = false;
			ProductCatalog group = (ProductCatalog) parent.getExpandableListAdapter().getGroup(groupPosition);
			// Only groups without sub-tags navigate; groups with children fall through to false,
			// so the list expands or collapses them as usual.
			if (group != null && (group.getSubTag() == null || group.getSubTag().size() == 0)) {
				HeatMap.getInstance().put(SEARCH_ITEM_CLICK, "header", groupPosition);
				// Group id 0 is relabelled with the default topic keyword string before its name
				// is passed on.
				if (group.getId() == 0) {
					group.setTagName(getString(R.string.topic_more_default_keyword));
				}
				IntentManager.goTopicMoreActivity(ProductCatalogActivity.this, group.getId(), group.getTagName(), group.getKeyword(), 0, -1, null);
				finish();
				// Returning true consumes the click, so the list does not try to expand the group.
				flag = true;
			}
			return flag;
		}
	};
	
	
	private void goHome() {
	    // Records the back action in HeatMap before closing.
	    HeatMap.getInstance().put(SEARCH_TOP_BACK, "header");
		finish();
	}
	
	@Override
    public void onBackPressed() {
        goHome();
    }
}
