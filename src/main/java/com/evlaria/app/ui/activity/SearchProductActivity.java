/*
 * Runs a product search screen where one text box drives three panes: a history list topped by
 * recommended-word chips, a suggestion list, and a pull-to-refresh result list, switched by
 * showListPage. Typing asks the server for suggestions while the suggest flag is set. Submitting
 * from the keyboard, a history row, a suggestion or a chip all go through OnSearch, which records
 * history, hides the keyboard, resets paging and loads page 0 through getProducts. Paging state
 * (mPage, mProducts, mKeywords) is shared between OnSearch, the refresh listener and the result
 * callback. Favourite broadcasts change products already shown, and the search history is kept in
 * preferences, most recent first.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductGridAdapter2;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.ActionConfirmListener;
import com.evlaria.app.ui.dialog.ConfirmDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchProductActivity extends BaseFullActvity implements TextWatcher,OnFocusChangeListener,OnItemClickListener,OnEditorActionListener {

	EditText mSearchText;
	private Button mSearchCancle;
	ImageView mSearchETCancle;
	ImageView mHistoryClear;
	private ImageView mSearchBack;
	/**
	 * Next page to request. OnSearch and pull-down reset it to 0, and each completed getProducts
	 * call increments it, even when the page came back empty.
	 */
	int mPage = 0;
	PullToRefreshListView mProductList;
	private ListView mHistoryList;
	private ListView mRecommendWords;
	ProductGridAdapter2 mProductAdapter;
	/**
	 * Backing list of the history adapter. addSearchHistory and the clear dialog change it in
	 * place so the adapter sees the change; initSearchHistory swaps in a new list and a new
	 * adapter.
	 */
	List<Map<String, String>> mData;
	/**
	 * Backing list of the suggestion adapter, rebuilt in place by getSuggwords and read by
	 * position in that list's click listener.
	 */
	List<Map<String, String>> mRecommendData;
	/**
	 * Results currently shown. Page 0 replaces it with the returned list, later pages append to
	 * it, and favourite broadcasts change its Product objects in place.
	 */
	List<Product> mProducts;
	/**
	 * Last submitted term, reused by both pull-to-refresh directions.
	 */
	String mKeywords;
	SimpleAdapter mHistoryListAdapter;
	WaitingDialog mWaitingDialog;
	SimpleAdapter mRecommendWordsAdapter;
	private FlowLayout mRecommendView;
	/**
	 * History length limit enforced in addSearchHistory.
	 */
	private final int MAX_SIZE = 12;
	/**
	 * When true, text edits fetch suggestions and switch to the suggestion pane. Each search path
	 * clears it before OnSearch writes the chosen word into the box, so that setText does not pop
	 * the suggestion pane over the results. Only tapping the text box sets it back to true.
	 */
	boolean suggest = true;

    /**
     * Set once a search has run, so the cancel button returns to the results instead of closing
     * the screen.
     */
    private boolean haveProducts = false;
    private String mItemText;

    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_search_product);

    }

    @Override
    protected void initViews() {

        mSearchText = (EditText) findViewById(R.id.search_text);
        mSearchCancle = (Button)findViewById(R.id.search_cancle);
        mSearchETCancle = (ImageView)findViewById(R.id.search_etext_cancle);
        mSearchBack = (ImageView)findViewById(R.id.search_back);
        mHistoryList = (ListView) findViewById(R.id.search_help_list);
        mProductList = (PullToRefreshListView) findViewById(R.id.search_product_list);
        mRecommendWords = (ListView)findViewById(R.id.search_product_recommend_words);

        // The header takes position 0 of the history list, which is why onItemClick subtracts one
        // from the position. It is added here, before initSearchHistory sets the adapter.
        View header = getLayoutInflater().inflate(R.layout.search_product_history_header, null);
        mHistoryList.addHeaderView(header);

        mHistoryClear = (ImageView) header.findViewById(R.id.search_product_history_header_clear);
        mRecommendView = (FlowLayout) header.findViewById(R.id.search_product_history_header_folw);

        // Chips are drawn first from the cached words in preferences; getRecowords then fetches
        // fresh words and redraws them when the server returns any.
        mRecommendView.removeAllViews();
        initRecoword();
        initSearchHistory();
        getRecowords();

        mHistoryList.setOnItemClickListener(this);

        // onComplete casts this tag to Boolean and sets it to true after the first load, so it has
        // to start as a Boolean here.
        mProductList.setTag(false);
        mProducts = new ArrayList<Product>();
        mProductAdapter = new ProductGridAdapter2(this);
        mProductList.setAdapter(mProductAdapter);

        mRecommendData = new ArrayList<Map<String,String>>();
        // The "keyWord" value of each map fills the item's text view; getSuggwords builds maps
        // with that key.
        mRecommendWordsAdapter = new SimpleAdapter(getBaseContext(), mRecommendData, R.layout.search_product_recommend_words_items,
                new String[]{"keyWord"}, new int[]{R.id.search_product_recommend_words_item_text});

        mRecommendWords.setAdapter(mRecommendWordsAdapter);
        mRecommendWords.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String word = mRecommendData.get(position).get("keyWord");
                log("onItemClick:"+word);
                suggest = false;
                OnSearch(word);
            }
        });

        // Pull-down reloads page 0 without the waiting dialog and restores BOTH mode, because an
        // empty page switches the list to pull-from-start only. Pull-up asks for the current mPage
        // with msgId 2000.
        mProductList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 0;
                getProducts(mPage, 0, mKeywords, false);
                mProductList.setMode(Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getProducts(mPage, 2000, mKeywords, false);
            }
        });

        // Tapping the box reopens history when it is empty, or suggestions for its current text
        // otherwise, and turns suggestions back on for later typing.
        mSearchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("mSearchText onClick");
                String key = mSearchText.getText().toString();
                if (StringUtil.isEmpty(key)){
                    showListPage(2);
                    mSearchETCancle.setVisibility(View.GONE);
                }
                else {
                    showListPage(3);
                    getSuggwords(key, 10);
                    mSearchETCancle.setVisibility(View.VISIBLE);
                }
                suggest = true;
            }
        });

        // The screen opens on the history pane.
        showListPage(2);
        mSearchText.setOnEditorActionListener(this);
        mSearchText.addTextChangedListener(this);
        mSearchCancle.setOnClickListener(this);
        mSearchBack.setOnClickListener(this);
        mSearchETCancle.setOnClickListener(this);
        mHistoryClear.setOnClickListener(this);

        // These two actions arrive in onReceive and update the favourite state of listed products.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");

    }

    /**
     * For type 1 (also the default when the extra is missing) the first product whose id matches
     * gets its flag set and its count adjusted by one, and the list is pushed to the adapter
     * again. For example, a favNum of 5 becomes 6 on add and 4 on delete. A missing productId
     * reads as 0.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);

        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {

            //收藏
            if("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction())){

                int type = intent.getIntExtra("type",1);
                if(type == 1){
                    int productId = intent.getIntExtra("productId",0);
                    if(ListUtil.isNotEmpty(mProducts)){
                        for(Product product:mProducts){
                            if(productId == product.getProductId()){

                                product.setHasFaver(true);
                                product.setFavNum(product.getFavNum()+1);

                                mProductAdapter.setProducts(mProducts);
                                break;
                            }
                        }
                    }
                }

            }
            //取消收藏
            if("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction())){
                int type = intent.getIntExtra("type",1);
                if(type == 1){
                    int productId = intent.getIntExtra("productId",0);
                    if(ListUtil.isNotEmpty(mProducts)){
                        for(Product product:mProducts){
                            if(productId == product.getProductId()){

                                product.setHasFaver(false);
                                product.setFavNum(product.getFavNum()-1);

                                mProductAdapter.setProducts(mProducts);
                                break;
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Loads one page of products for searchWords; only msgId, the words and the page vary, and the
     * other getTopicMore arguments are fixed. update is true only from OnSearch, where it shows a
     * blocking waiting dialog; refreshes pass false. The result's attach is read as a List of
     * Product.
     */
    final void getProducts(final int page, final int msgId,final String searchWords,final boolean update) {

		EvlaRiaApplication.mEvlaRiaFuture.getTopicMore(msgId, 0, 0, "", 0, searchWords, page, null, "",
                new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(final AgnettyResult result) {
				super.onStart(result);
                if(update) {
                    if (mWaitingDialog == null)
                        mWaitingDialog = new WaitingDialog(SearchProductActivity.this, "正在加载数据", R.style.common_dialog_style);
                    mWaitingDialog.show();
                }
			}

			@Override
			public void onComplete(final AgnettyResult result) {
				super.onComplete(result);
				if (!(Boolean) mProductList.getTag()) {
					mProductList.setTag(true);
				}
				// Incremented on every completion, so after page 0 arrives mPage is 1 and the next
				// pull-up requests page 1.
				mPage++;
				mProductList.setVisibility(View.VISIBLE);
				@SuppressWarnings("unchecked")
				List<Product> products = (List<Product>) result.getAttach();
				if (ListUtil.isNotEmpty(products)) {
                    // Page 0 replaces the shown list; for a new search the adapter is also set on
                    // the list view again.
                    if (page == 0) {
                        mProducts = products;
                        if (!update) {
                            mProductAdapter.setProducts(mProducts);
                        } else {
                            mProductAdapter.setProducts(mProducts);
                            mProductList.setAdapter(mProductAdapter);
                        }
                    } else {
                        // Later pages are appended to the list that page 0 stored, so mProducts
                        // holds every loaded page in order.
                        mProducts.addAll(products);
                        mProductAdapter.setProducts(mProducts);

                    }
					mProductList.onRefreshComplete();

				} else {
					// An empty first page clears old results. An empty page of any number turns
					// off pull-up until a pull-down restores BOTH mode.
					if (page == 0) {
						
						mProducts.clear();
						mProductAdapter.setProducts(mProducts);

					} 
					mProductList.onRefreshComplete();
					mProductList.setMode(Mode.PULL_FROM_START);
				}

                // The dialog exists only after a call with update true; it is dismissed on every
                // outcome here.
                if(mWaitingDialog != null){
                    mWaitingDialog.dismiss();
                }
            }

			@Override
			public void onNetUnavaiable(final AgnettyResult result) {
				super.onNetUnavaiable(result);
				// The refresh spinner is stopped here as well, so a failed pull does not stay
				// stuck in the refreshing state.
				mProductList.onRefreshComplete();

                if(mWaitingDialog != null){
                    mWaitingDialog.dismiss();
                }
			}

			@Override
			public void onException(final AgnettyResult result) {
				super.onException(result);
				mProductList.onRefreshComplete();

                if(mWaitingDialog != null){
                    mWaitingDialog.dismiss();
                }
				// Exceptions with codes 200, 700 to 799, 4001 or 999 return without a toast; other
				// codes and other exception types show the query-failure toast. The dialog is
				// closed before this check, so it closes in every case.
				if (result.getException() instanceof AgnettyException) {
					AgnettyException exception = (AgnettyException) result.getException();
					if (exception.getCode() == 200
							|| (exception.getCode() >= 700 && exception.getCode() <= 799)
							|| exception.getCode() == 4001
							|| exception.getCode() == 999)
					    return;
					
				}
				EvlaRiaUtil.toast(mContext, R.string.topic_more_query_failure);
			}
		});
	}

    /**
     * Steps run in this order: store the term, record it in history, clear suggest before setText
     * so onTextChanged does not fetch suggestions, move the cursor to the end, show the result
     * pane, hide the keyboard, reset paging and load with the dialog, then log a stats event
     * carrying the term.
     */
    final void OnSearch(String key)
    {
        mKeywords = key;
        addSearchHistory(mKeywords);
        suggest = false;
        mSearchText.setText(mKeywords);
        mSearchText.setSelection(mKeywords.length());
        log("serach text:"+mKeywords);
        showListPage(1);
        showKey(mSearchText, false);

        haveProducts = true;
        mPage = 0;
        getProducts(mPage, 0, mKeywords, true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("KEY_WORDS", mKeywords);
        EASM.onEvent(
                getBaseContext(),
                EStatEvent.STAT_EVENT_ONSEARCHPRODUCTK.getEvtId(),
                EStatEvent.STAT_EVENT_ONSEARCHPRODUCTK.getEvtName(),map);

    }

    /**
     * Inflates one chip whose first child is the TextView. The whole layout is returned for the
     * FlowLayout, and a tap searches the chip's text.
     */
    private View createRecoword(String key){

        LinearLayout header = (LinearLayout)getLayoutInflater().inflate(R.layout.search_product_recowords_text, null);
        TextView view = (TextView)header.getChildAt(0);
        view.setText(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                suggest = false;
                String key = ((TextView)v).getText().toString();
                OnSearch(key);
            }
        });
        return header;
    }

    /**
     * Requests up to max suggestions for key. A non-empty result rebuilds mRecommendData in place,
     * so the adapter keeps its reference; a null or empty result empties it. Either way the
     * suggestion pane is shown. Errors get only the base listener's handling.
     */
    final void getSuggwords(String key,int max){

        EvlaRiaApplication.mEvlaRiaFuture.getSearchSuggword(key, max, new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(final AgnettyResult result) {

                super.onStart(result);
            }

            @Override
            public void onComplete(final AgnettyResult result) {
                super.onComplete(result);

                @SuppressWarnings("unchecked")
                List<String> recoword = (List<String>) result.getAttach();
                if (recoword != null && recoword.size() > 0) {
                    // Works on the shared list rather than a new one, because the adapter was
                    // built around mRecommendData.
                    List<Map<String, String>> data = mRecommendData;
                    data.clear();
                    int sz = recoword.size();
                    for (int index = 0;index<sz;index++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("keyWord", recoword.get(index));
                        data.add(map);
                        mRecommendWordsAdapter.notifyDataSetChanged();
                    }
                }
                else
                    mRecommendData.clear();

                showListPage(3);
                mRecommendWordsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNetUnavaiable(final AgnettyResult result) {

                super.onNetUnavaiable(result);
            }

            @Override
            public void onException(final AgnettyResult result) {
                super.onException(result);
            }
        });

    }

    /**
     * Redraws chips from the cached word list. Old chips are removed only when the cache has
     * words, and empty entries are skipped.
     */
    final void initRecoword() {

        List<String> recoword = EvlaRiaApplication.mPreferences.getKeySearchProductRecowords();
        if (recoword != null && recoword.size() > 0) {
            mRecommendView.removeAllViews();
            int sz = recoword.size();
            for (int index = 0;index<sz;index++) {

                String key = recoword.get(index);
                if(StringUtil.isEmpty(key))
                    continue;

                mRecommendView.addView(createRecoword(key));
            }

        }
    }

    /**
     * Fetches recommended words, stores them in preferences and redraws the chips. An empty or
     * null result leaves the existing chips unchanged.
     */
    private void getRecowords() {

        EvlaRiaApplication.mEvlaRiaFuture.getSearchRecoword(new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(final AgnettyResult result) {

                super.onStart(result);
            }

            @Override
            public void onComplete(final AgnettyResult result) {
                super.onComplete(result);

                @SuppressWarnings("unchecked")
                List<String> recoword = (List<String>) result.getAttach();
                if (recoword != null && recoword.size() > 0) {
                    EvlaRiaApplication.mPreferences.setKeySearchProductRecowords(recoword);
                    initRecoword();
                }

            }

            @Override
            public void onNetUnavaiable(final AgnettyResult result) {
                super.onNetUnavaiable(result);
            }

            @Override
            public void onException(final AgnettyResult result) {
                super.onException(result);
            }
        });

    }

    /**
     * Loads saved history, using an empty list when none is stored, and binds a fresh adapter to
     * it. Called at start and whenever the box is emptied. The clear icon is shown when entries
     * exist but is not hidden here.
     */
    private List<Map<String,String>> initSearchHistory() {

		List<Map<String,String>> history = EvlaRiaApplication.mPreferences.getSearchProductHistory();
		if(history == null)
			history = new ArrayList<Map<String,String>>();

        mData = history;

        mHistoryListAdapter = new SimpleAdapter(getBaseContext(), mData, R.layout.layout_search_history_item,
                new String[]{"keyWord"}, new int[]{R.id.search_history_item_text});

        mHistoryList.setAdapter(mHistoryListAdapter);

        if(history.size() > 0)
            mHistoryClear.setVisibility(View.VISIBLE);

        return history;
	}

	final void log(String text) {
        Log.d("search", text);
	}

	/**
	 * Moves key to the front of the stored history. For example, [a, b, c] searched with b gives
	 * [b, a, c]. A new word added to 12 entries makes 13, and the last entry is dropped to give
	 * 12. Empty keys are ignored. The saved list is then copied into mData in place so the open
	 * adapter refreshes.
	 */
	private void addSearchHistory(String key) {
		if(!StringUtil.isEmpty(key))
		{
			List<Map<String,String>> data = EvlaRiaApplication.mPreferences.getSearchProductHistory();

			if(data == null || data.size() == 0) {
                if(data == null)
				    data = new ArrayList<Map<String,String>>();

                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWord", key);
                data.add(map);
            }
            else {
				int count = data.size();
				// The loop stops at the first match, so only one earlier copy of key is removed.
				for(int i = 0; i < count; ++i) {
					String word = data.get(i).get("keyWord");
					if(key.equals(word)) {
						data.remove(i);
						break;
					}
				}

                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWord", key);
                data.add(0,map);
			}

            if (data.size() > MAX_SIZE) {
                data.remove(data.size()-1);
            }
            if(data.size() > 0)
                mHistoryClear.setVisibility(View.VISIBLE);
			EvlaRiaApplication.mPreferences.setSearchProductHistory(data);
            mData.clear();
			mData.addAll(data);
            mHistoryListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the window to keep the keyboard hidden and to pan rather than resize, before the screen
	 * closes.
	 */
	private void cancleSoftKey() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

    public void onBack(){

        cancleSoftKey();
        SearchProductActivity.this.finish();

    }
	
	/**
	 * Handles the back, clear-text, cancel and clear-history controls registered in initViews,
	 * after the base class has handled the click.
	 */
	@Override
	public void onClick(View v) {
        super.onClick(v);

		switch(v.getId())
		{

		case R.id.search_back:{

            onBack();
		}
			break;
		case R.id.search_etext_cancle:
			// Emptying the text runs onTextChanged's empty path, which shows the history pane
			// again.
			mSearchText.setText(null);
			mSearchETCancle.setVisibility(View.GONE);
			break;
		// Cancel hides the keyboard. It returns to the results if a search has run, and otherwise
		// closes the screen.
		case R.id.search_cancle:{

            InputMethodManager inputMethodManager = (InputMethodManager) mSearchText.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
            showKey(null,false);

            if(haveProducts)
            {
                showListPage(1);
            }
            else {
                onBack();
            }
		}
			break;

		case R.id.search_product_history_header_clear: {

            log("search_clear:");
            // History is removed from preferences and from the shown list only after the user
            // confirms.
            final ConfirmDialog dlg = new ConfirmDialog(this,"确认删除全部历史记录？");
            dlg.setConfirmListener(new ActionConfirmListener() {

                @Override
                public void onConfirm() {
                    EvlaRiaApplication.mPreferences.clearSearchProductHistory();
                    mData.clear();
                    mHistoryClear.setVisibility(View.GONE);
                    mHistoryListAdapter.notifyDataSetChanged();
                }
            });
            dlg.show();
        }
				break;

		default:
			break;
		}
	}

	/**
	 * Pane 1 shows results, 2 shows history, 3 shows suggestions. The back icon shows only with
	 * results, and the cancel button shows with the other two panes. Any other value changes
	 * nothing.
	 */
	final void showListPage(int index){

		if(1==index)
		{
            mProductList.setVisibility(View.VISIBLE);
            mHistoryList.setVisibility(View.INVISIBLE);
            mRecommendWords.setVisibility(View.INVISIBLE);
            mSearchBack.setVisibility(View.VISIBLE);
            mSearchCancle.setVisibility(View.GONE);
		}
		else if(2==index)
        {
		    mProductList.setVisibility(View.INVISIBLE);
		    mHistoryList.setVisibility(View.VISIBLE);
            mRecommendWords.setVisibility(View.INVISIBLE);
            mSearchBack.setVisibility(View.GONE);
            mSearchCancle.setVisibility(View.VISIBLE);
		}
		else if(3==index)
        {
            mProductList.setVisibility(View.INVISIBLE);
            mHistoryList.setVisibility(View.INVISIBLE);
            mRecommendWords.setVisibility(View.VISIBLE);
            mSearchBack.setVisibility(View.GONE);
            mSearchCancle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Focus switches only between results and history. It uses GONE rather than INVISIBLE and
		// leaves the suggestion list as it is.
		int id = v.getId();
		if(R.id.search_text == id)
		{
            log("text hasFocus:"+hasFocus);
            if(hasFocus)
            {
                mProductList.setVisibility(View.GONE);
                mHistoryList.setVisibility(View.VISIBLE);
                mSearchBack.setVisibility(View.GONE);
                mSearchCancle.setVisibility(View.VISIBLE);
            }
            else
            {
                mProductList.setVisibility(View.VISIBLE);
                mHistoryList.setVisibility(View.GONE);
                mSearchBack.setVisibility(View.VISIBLE);
                mSearchCancle.setVisibility(View.GONE);
            }
		}
	}

    //软键盘的显示和隐藏
    private void showKey(EditText view,boolean enable) {

        // With enable false, the hidden mode alone does not close a keyboard already on screen.
        // The explicit hideSoftInputFromWindow call with the search box's token closes it.
        if(enable){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Empty text hides the clear icon, shows history and reloads it from preferences. Non-empty
     * text shows the clear icon, and fetches up to 10 suggestions only while suggest is true.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        log("text change:"+s);

        if(StringUtil.isEmpty(String.valueOf(s)))
        {
            mSearchETCancle.setVisibility(View.GONE);
            showListPage(2);
            initSearchHistory();
        }
        else {
            mSearchETCancle.setVisibility(View.VISIBLE);

            if(suggest)
            {
                showListPage(3);
                getSuggwords(String.valueOf(s), 10);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only the keyboard's search action with non-blank text starts a search. Returning true for
     * every action consumes the event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        log("onEditorAction:"+actionId+":");
        switch (actionId)
        {
            case EditorInfo.IME_ACTION_SEARCH:
            {
                String key = mSearchText.getText().toString();
                if(!StringUtil.isBlank(key)){
                    OnSearch(key);
                }
            }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Position 0 is the header holding the chips, so row n maps to mData[n - 1]; for example,
     * tapping the first history row (position 1) searches mData[0].
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if(position>=1) {
            final String word = mData.get(position - 1).get("keyWord");
            log("onItemClick:" + word);
            suggest = false;
            OnSearch(word);

        }
    }

    /**
     * The waiting dialog is dismissed and released before the activity's own teardown.
     */
    @Override
	protected void onDestroy() {

        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }

		super.onDestroy();
	}

    /**
     * Back goes through onBack, which sets the keyboard mode and finishes the screen instead of
     * using the default handling.
     */
    @Override
    public void onBackPressed() {

        onBack();
    }

}
