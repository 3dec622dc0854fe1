/*
 * Runs a keyword search over the product list service in two modes: an editing bar where the
 * keyword is typed, and a result bar that shows the last keyword above a pull-to-refresh list.
 * Submitting from the keyboard stores the keyword, resets paging and calls getSearchProductList,
 * whose listener either fills or extends the adapter. Pulls on the list reuse the stored keyword
 * and the shared page counter. Tapping the result bar, the clear icon or cancel switches between
 * the two bars, and the keyboard is raised half a second after the views are built.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsList;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerProductAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.utils.EvlaRiaUtil;

public class ProductManageSearchActivity extends BaseFullActvity implements View.OnClickListener{

    PullToRefreshListView mPtrlvProductList;
    
    private ImageView mIvBack;
    private TextView mTvCancel;
    EditText mEtSearchText1;
    TextView mEtSearchText2;
    private ImageView mIvClearText;
    RelativeLayout mRlSearchBefore;
    RelativeLayout mRlSearchAfter;
    SellerProductAdapter mSellerProductAdapter;
    /**
     * Last submitted keyword, trimmed; both pull directions reuse it, and the clear icon resets it
     * to an empty string.
     */
    String mKeyWord;
    
    /**
     * Index of the next page to request, starting at 0. It advances only when a page comes back
     * with items, so after an empty or failed page the next pull-up asks for the same page again.
     * Example: the first search loads page 0 and the counter becomes 1, a pull-up loads page 1 and
     * it becomes 2, then an empty page 2 leaves it at 2.
     */
    int SEARCH_PRODUCT_PAGE_NUM = 0;

    /**
     * The activity always passes -1 for category, status and sort and 0 for type. page is final so
     * the listener can tell a fresh search (0, replace rows) from a continuation (append at the
     * end).
     */
    final void getSearchProductList(int category_id,int status,int sort,String keyword,final int page,int type) {
    	attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getSellerProducts(category_id,status,sort,keyword,page,type, new EvlaRiaFutureListener(this) {

    		@Override
    		public void onStart(AgnettyResult result) {
    			super.onStart(result);
    		}

    		@Override
    		public void onComplete(AgnettyResult result) {
    			super.onComplete(result);
    			hideLoading();
    			mPtrlvProductList.onRefreshComplete();

    			GoodsList mGoodsList = (GoodsList) result.getAttach();

    			if (mGoodsList != null) {
    				// An empty page 0 means the keyword matched nothing: the list is cleared and the
    				// user is told. An empty later page just ends paging without a message.
    				if (ListUtil.isNotEmpty(mGoodsList.getContent())) {
    					if (page == 0) {
    						mSellerProductAdapter.setItems(mGoodsList.getContent());
    					} else {
    						// Appends after the current last row, at index getCount().
    						mSellerProductAdapter.insertItems(mGoodsList.getContent(), mSellerProductAdapter.getCount());
    					}
    					SEARCH_PRODUCT_PAGE_NUM++;
    				} else {
    					if (page == 0) {
    						mSellerProductAdapter.setItems(mGoodsList.getContent());
    						EvlaRiaUtil.toast(ProductManageSearchActivity.this, "搜索不到相关商品！");
    					} 
    				}
    			}
    		}

    		@Override
    		public void onException(AgnettyResult result) {
    			super.onException(result);
    			hideLoading();
    			// The retry view only replaces an empty list; rows already shown stay visible
    			// after a failed page.
    			if (mSellerProductAdapter.getCount() == 0) {
    				showRetry();
    			}
    			mPtrlvProductList.onRefreshComplete();
    			if (result.getException() instanceof AgnettyException) {
    				AgnettyException exception = (AgnettyException) result.getException();
    				if (exception.getCode() != 200) {
    					// No toast for code 200, codes 700 through 799, 4001 or 999. Any other
    					// code, or a failure that is not an AgnettyException, shows the generic
    					// message.
    					if ((exception.getCode() < 700 || exception.getCode() > 799) && exception.getCode() != 4001
    							&& exception.getCode() != 999) {
    						EvlaRiaUtil.toast(mContext, "获取商品失败");
    					}
    				}
    			} else {
    				EvlaRiaUtil.toast(mContext, "获取商品失败");
    			}
    		}

    		@Override
    		public void onNetUnavaiable(AgnettyResult result) {
    			super.onNetUnavaiable(result);
    			hideLoading();
    			mPtrlvProductList.onRefreshComplete();
    			if (mSellerProductAdapter.getCount() == 0) {
    				showRetry();
    			}
    		}
    	}));
    }


    @Override
    public void initLayout() {
    	setContentView(R.layout.activity_pm_search);
    }

    @Override
    public void initViews() {
    	mPtrlvProductList = (PullToRefreshListView)findViewById(R.id.pm_pulltorefresh_id_list);
    	mTvCancel = (TextView) findViewById(R.id.pm_search_cancel);
    	mEtSearchText1 = (EditText) findViewById(R.id.pm_search_text_1);
    	mIvBack = (ImageView) findViewById(R.id.pm_search_back_2);
    	mEtSearchText2 = (TextView) findViewById(R.id.pm_search_text_2);
    	mRlSearchBefore = (RelativeLayout) findViewById(R.id.pm_search_before);
    	mRlSearchAfter = (RelativeLayout) findViewById(R.id.pm_search_after);
    	mIvClearText = (ImageView) findViewById(R.id.pm_search_text_clear);
    	// BOTH enables pull-down, which restarts at page 0, and pull-up, which loads the page held
    	// in the counter.
    	mPtrlvProductList.setMode(Mode.BOTH);
    	mPtrlvProductList.getRefreshableView().setBackgroundResource(R.color.common_bg_gray);
    	mSellerProductAdapter = new SellerProductAdapter(this, null,"keyword");
    	mPtrlvProductList.setAdapter(mSellerProductAdapter);

    	mPtrlvProductList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
    		@Override
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    			SEARCH_PRODUCT_PAGE_NUM = 0;
    			getSearchProductList(-1,-1,-1,mKeyWord, SEARCH_PRODUCT_PAGE_NUM,0);
    		}

    		@Override
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    			getSearchProductList(-1,-1,-1,mKeyWord, SEARCH_PRODUCT_PAGE_NUM,0);
    		}
    	});

    	mEtSearchText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			// Any of these IME actions, including NONE, counts as a submit, and blank or
    			// whitespace-only input is ignored. Returning false leaves the event unconsumed,
    			// so the editor's default handling still runs.
    			if(actionId ==  EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
    					|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NONE)
    			{
    				if(StringUtil.isNotBlank(mEtSearchText1.getText().toString().trim())){
    					mKeyWord = mEtSearchText1.getText().toString().trim();
    					
    					if (StringUtil.isNotBlank(mEtSearchText1.getText().toString())) {
    						mEtSearchText2.setText(mEtSearchText1.getText().toString());
    					}
    					SEARCH_PRODUCT_PAGE_NUM = 0;
    					// Page 0 makes onComplete replace the rows rather than append them.
    					getSearchProductList(-1,-1,-1,mEtSearchText1.getText().toString().trim(), SEARCH_PRODUCT_PAGE_NUM,0);
    					mRlSearchAfter.setVisibility(View.VISIBLE);
    					mRlSearchBefore.setVisibility(View.GONE);
    				}
    			}
    			return false;
    		} });


    	mEtSearchText2.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			// Returns to the editing bar with the input focused. The input still holds the
    			// text of the last search unless it was cleared.
    			mRlSearchBefore.setVisibility(View.VISIBLE);
    			mRlSearchAfter.setVisibility(View.GONE);

    			mEtSearchText1.requestFocus();
    			if (StringUtil.isNotBlank(mEtSearchText2.getText().toString())) {
    				// the input may have been edited since the last search, so stay within its length
    				mEtSearchText1.setSelection(Math.min(mEtSearchText2.getText().toString().length(), mEtSearchText1.getText().length()));
    			}
    		}
    	});

    	mIvClearText.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			mEtSearchText1.setText("");
    			mEtSearchText2.setText("");
    			// Clearing also empties the stored keyword, so a later pull on the list searches
    			// with an empty string.
    			mKeyWord = "";
    			mRlSearchBefore.setVisibility(View.VISIBLE);
    			mRlSearchAfter.setVisibility(View.GONE);
    		}
    	});

    	mTvCancel.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Leaves the editing bar without searching; the result bar and the list still show
    			// the previous search.
    			mRlSearchAfter.setVisibility(View.VISIBLE);
    			mRlSearchBefore.setVisibility(View.GONE);
    		}
    	});

    	mIvBack.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			ProductManageSearchActivity.this.finish();
    		}
    	});

    	// The 500 ms wait runs through the same future service, and its onComplete then asks the
    	// input method to show the soft keyboard for the editing field.
    	EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
    		@Override
    		public void onComplete(AgnettyResult result) {
    			super.onComplete(result);
    			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
    			.showSoftInput(mEtSearchText1, 0);

    		}
    	});
    }

    @Override
    public void onClick(View v) {

    }

}
