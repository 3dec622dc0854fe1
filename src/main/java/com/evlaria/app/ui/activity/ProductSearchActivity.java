/*
 * Runs a product search screen that switches between a pre-search panel and a results panel. The
 * pre-search panel is a history list whose header holds recommended keyword chips, plus a
 * suggestion list filled while typing; the results panel is a pull-to-refresh product list. Every
 * search path ends in getProductList, which records the keyword and category it was given, so
 * later sort, filter, paging and category requests reuse them together with mCurrentSort, the
 * price fields and mCurrentPromotionTags. Sorting uses a popup rebuilt by initOrderPopwindow, and
 * filtering uses three nested DrawerLayouts: conditions, first-level categories and second-level
 * categories. initLayout must set the activity layout before initViews looks up the drawers, and
 * initViews builds the order popup before any of its toggles can be tapped.
 */
package com.evlaria.app.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.bean.base.ProductFilterInfo;
import com.evlaria.app.data.bean.base.PromotionTag;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.future.AsyncCallback;
import com.evlaria.app.system.constant.Constants;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductGridAdapter2;
import com.evlaria.app.ui.adapter.CategoryDetailAdapter;
import com.evlaria.app.ui.adapter.OnCategorySelectListener;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the search, sort and filter state in package-visible fields, so the anonymous listeners
 * built in initViews and the request callbacks all read and write the same values.
 */
public class ProductSearchActivity extends BaseFullActvity{
    /**
     * Result list whose adapter content is replaced by page 0 replies and extended by later pages
     * in getProductList.
     */
    PullToRefreshListView mPtrlvProductList;
    ProductGridAdapter2 mListAdapter;
    EditText mEtKeyword;
    TextView mTvOrderType;
    TextView mTvFilte;

    ImageView mHistoryClear;

    RelativeLayout mRlSearchBefore;
    RelativeLayout mRlSearchAfter;
    TextView mEtKeywordShow;
    private ImageView mIvBack;
    private TextView mTvCancel;
    private ImageView mIvTextClear;
    RelativeLayout mRlSearchResult;//搜索后的显示状态
    ListView mLvSearchHelp;
    View mConditionView;
    ImageView mIvOrderTypeIcn;
    ImageView mIvFilterIcn;
    View mViewGray;
    private LinearLayout mLlOrderTypeContainer;
    private LinearLayout mLlFilteContainer;
    /**
     * Sort code sent with product requests, one of "0", "1" or "2" as the comment in
     * getProductList lists; hideOrderPopupWindow resets the sort label only while it is "0".
     */
    String mCurrentSort;

    FlowLayout mFlPriceContent;
    private TextView mTvServiceTip;
    private TextView mTvPriceTip;
    EditText mEtMaxPrice;
    EditText mEtMinPrice;
    TextView mTvCurrentCategoryName;
    private TextView mTvReset;
    private TextView mTvConfirm;
    /**
     * Promotion tags applied at the last filter confirm; reset sets it to null, and getProductList
     * passes it on as given.
     */
    List<PromotionTag> mCurrentPromotionTags;
    private FlowLayout mFlServiceContent;
    /**
     * Root of the search UI, inflated in initViews and added to content_frame; showOrderPopwindow
     * finds the popup anchor inside it.
     */
    private View contentView;//主view

    /**
     * Page index of the last footer load: a footer pull pre-increments it before requesting, and a
     * failed pulled request lowers it again.
     */
    int PRODUCT_PAGE_NUM = 0;

    /**
     * Replaced on each initOrderPopwindow call, so it refers to the most recently built popup.
     */
    PopupWindow mOrderPopupWindow;
    FrameLayout mSlideFrameLayout;
    DrawerLayout mDrawerLayout;

    private ListView mLvInCategory;
    private TextView mTvCategoryConfirm;
    private TextView mTvCategoryConfirm2;
    TextView mTvCategoryTitle;
    private ImageView mIvCategoryBack;
    private ImageView mIvCategoryBack2;
    private ListView mLvInCategory2;
    private View mInCategoryView;
    private View mInCategoryView2;
    CategoryDetailAdapter mInCategoryDetailAdapter;
    CategoryDetailAdapter mInCategoryDetailAdapter2;
    /**
     * Filter info from the last getFilterInfo or showFilterWindow reply; getCurrentPromotionTags
     * maps selected service chips back to its tag list by index.
     */
    ProductFilterInfo mProductFilterInfo;
    List<Category> mCategories;
    /**
     * Category last tapped in either category ListView; the second-level confirm button reads it,
     * so a row tap has to come first.
     */
    Category mSelectCategory;

    /**
     * Categories gathered from taps and from second-level loads; each writer checks it for null
     * and skips the update when it is null.
     */
    List<Category> mFinalCategoryList;

    String mCurrentCategoryId;//当前商品的分类ID
    String mCurrentCategoryName;//当前商品的分类名称
    String mCurrentMinPrice;//最小价格
    String mCurrentMaxPrice;//最大价格
    /**
     * Keyword of the latest product request, written by getProductList and reused by sort, filter,
     * paging and category requests.
     */
    String mCurrentKeyword;

    List<Map<String,String>> mMapSearchHistory;//搜索历史的集合
    List<Map<String,String>> mRecommondWords;//推荐搜索集合
    SimpleAdapter mHistoryListAdapter;//搜索历史适配器
    SimpleAdapter mRecommendWordsAdapter;//推荐搜索适配器
    /**
     * Flow of recommended keyword chips inside the history list header; getRecowords fills it and
     * each search hides it.
     */
    FlowLayout mRecommendView;

    /**
     * Suggestion list backed by mRecommondWords and refreshed by getSuggwords as the keyword
     * changes.
     */
    ListView mlvRecommondWord;

    DrawerLayout mDrawerLayout2;//二级分类
    DrawerLayout mDrawerLayout3;//三级分类
    private FrameLayout mSlideFrameLayout2;
    private FrameLayout mSlideFrameLayout3;
    
    /**
     * Sets the layout holding the three drawers and content_frame; initViews looks these up with
     * findViewById on the activity, so this has to run first.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_search);
    }

    /**
     * Inflates and wires every view, drawer, adapter and listener, then builds the order popup,
     * loads recommended words and registers the favourite broadcasts. The listeners act only on
     * later user input, so fields assigned further down in this method are set by the time they
     * run.
     */
    @Override
    protected void initViews() {

        // The search UI has its own layout, so its views are found through contentView until it is
        // added to content_frame further down.
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_product_search, null);
        mPtrlvProductList = (PullToRefreshListView) contentView.findViewById(R.id.product_search_id_list);
        mEtKeyword= (EditText) contentView.findViewById(R.id.pm_search_text_1);
        mTvOrderType = (TextView) contentView.findViewById(R.id.category_detail_id_order_type);
        mIvOrderTypeIcn= (ImageView) contentView.findViewById(R.id.category_detail_id_order_type_icon);
        mLlOrderTypeContainer = (LinearLayout) contentView.findViewById(R.id.category_detail_id_order_type_container);
        mTvFilte= (TextView) contentView.findViewById(R.id.category_detail_id_filte);
        mIvFilterIcn= (ImageView) contentView.findViewById(R.id.category_detail_id_filte_icon);
        mLlFilteContainer= (LinearLayout) contentView.findViewById(R.id.category_detail_id_filte_container);
        mViewGray = contentView.findViewById(R.id.category_detail_id_black);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout_container);
        mDrawerLayout3 = (DrawerLayout) findViewById(R.id.drawer_layout_container1);
        // All three drawers start locked closed, so they cannot be swiped open; the category name
        // click unlocks them and applying a category locks them again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout3.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mlvRecommondWord = (ListView) contentView.findViewById(R.id.search_product_recommend_words) ;
        // The list is created once and kept, because the adapter holds this exact list object and
        // getSuggwords clears and refills it in place before notifying.
        if (mRecommondWords == null) {
            mRecommondWords = new ArrayList<Map<String,String>>();
        }
        mRecommendWordsAdapter = new SimpleAdapter(getBaseContext(),mRecommondWords,R.layout.search_product_recommend_words_items,new String[]{"keyWord"},
                new int[]{R.id.search_product_recommend_words_item_text});
        mlvRecommondWord.setAdapter(mRecommendWordsAdapter);

        // An item click does not search by itself: it attaches a click listener to the tapped
        // row's text view, and the search runs when that view is clicked afterwards.
        mlvRecommondWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//设置预加载词点击监听
                ((EditText)parent.getChildAt(position).findViewById(R.id.search_product_recommend_words_item_text))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same steps as the other search entries: switch to the results
                                // panel, copy the word into both fields with the cursor at its
                                // end, reset the order to "0", hide the recommended chips, load
                                // page 0 with no category and prices "0", then record the word in
                                // history.
                                String keyword = ((EditText)v).getText().toString();
                                mEtKeywordShow.setText(keyword);
                                mRlSearchBefore.setVisibility(View.GONE);
                                mRlSearchAfter.setVisibility(View.VISIBLE);
                                mRlSearchResult.setVisibility(View.VISIBLE);
                                mLvSearchHelp.setVisibility(View.GONE);
                                mEtKeyword.setText(keyword);
                                mEtKeyword.setSelection(keyword.length());
                                //搜索商品动作
                                initOrderPopwindow("0");
                                mTvOrderType.setText("推荐");
                                mCurrentSort = "0";
                                mTvOrderType.setTextColor(Color.parseColor("#858585"));
                                mRecommendView.setVisibility(View.GONE);
                                getProductList(Constants.REFRESH, 0, 0, keyword, null, "0", "0", "0", null, false);
                                addSearchHistory(keyword);
                            }
                        });
            }
        });

        // Drawer content frames; each gets its panel added further down and closes its own drawer
        // when clicked.
        mSlideFrameLayout = (FrameLayout) findViewById(R.id.slide_frame);
        mSlideFrameLayout2 = (FrameLayout) findViewById(R.id.slide_frame2);
        mSlideFrameLayout3 = (FrameLayout) findViewById(R.id.slide_frame3);




        // mRlSearchBefore holds the editable keyword and mRlSearchAfter shows the searched word;
        // clicking mEtKeywordShow switches back to editing.
        mRlSearchBefore = (RelativeLayout) contentView.findViewById(R.id.pm_search_before);
        mRlSearchAfter= (RelativeLayout) contentView.findViewById(R.id.pm_search_after);
        mEtKeywordShow = (TextView) contentView.findViewById(R.id.pm_search_text_2);
        mIvBack = (ImageView) contentView.findViewById(R.id.pm_search_back_2);
        mTvCancel = (TextView) contentView.findViewById(R.id.pm_search_cancel);
        mIvTextClear = (ImageView) contentView.findViewById(R.id.pm_search_text_clear);
        mRlSearchResult = (RelativeLayout) contentView.findViewById(R.id.product_search_id_result);
        mLvSearchHelp = (ListView) contentView.findViewById(R.id.search_help_list);
        // The header holds the clear-history icon and the recommended chip flow, so both scroll
        // with the history list.
        View view = getLayoutInflater().inflate(R.layout.search_product_history_header, null);
        mHistoryClear = (ImageView) view.findViewById(R.id.search_product_history_header_clear);
        mRecommendView = (FlowLayout) view.findViewById(R.id.search_product_history_header_folw);
        // The header is added before setAdapter, which older ListView versions require.
        mLvSearchHelp.addHeaderView(view);//添加listview header
        // The adapter shows the history stored at this point; later searches write to preferences
        // through addSearchHistory.
        mMapSearchHistory = EvlaRiaApplication.mPreferences.getSearchProductHistory();
        mHistoryListAdapter = new SimpleAdapter(getBaseContext(),mMapSearchHistory, R.layout.layout_search_history_item,new String[]{"keyWord"},
                new int[]{R.id.search_history_item_text});
        mLvSearchHelp.setAdapter(mHistoryListAdapter);

        // Conditions panel: service chips built from promotion tags, price range chips with max
        // and min fields, the current category name, reset and confirm.
        mConditionView=LayoutInflater.from(this).inflate(R.layout.layout_filter_conditions,null);
        mFlServiceContent = (FlowLayout) mConditionView.findViewById(R.id.filter_conditions_id_service);
        mFlPriceContent = (FlowLayout) mConditionView.findViewById(R.id.filter_conditions_id_price);
        mTvServiceTip = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_service_tip);
        mTvPriceTip= (TextView) mConditionView.findViewById(R.id.filter_conditions_id_price_tip);
        mEtMaxPrice = (EditText) mConditionView.findViewById(R.id.filter_conditions_id_max_price);
        mEtMinPrice = (EditText) mConditionView.findViewById(R.id.filter_conditions_id_min_price);
        mTvCurrentCategoryName = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_category_name);
        mTvReset= (TextView) mConditionView.findViewById(R.id.filter_conditions_id_reset);
        mTvConfirm= (TextView) mConditionView.findViewById(R.id.filter_conditions_id_confirm);

        // First-level category panel; its confirm button is hidden, so this level is left by
        // tapping a category or going back.
        mInCategoryView=LayoutInflater.from(this).inflate(R.layout.layout_drawer_category,null);
        mTvCategoryConfirm= (TextView) mInCategoryView.findViewById(R.id.filter_conditions_id_confirm);
        mTvCategoryConfirm.setVisibility(View.GONE);
        mIvCategoryBack= (ImageView) mInCategoryView.findViewById(R.id.filter_conditions_id_back);
        mLvInCategory= (ListView) mInCategoryView.findViewById(R.id.filter_conditions_id_list);
        // Both category adapters start without data; the category name click and getCategories
        // fill them later.
        mInCategoryDetailAdapter = new CategoryDetailAdapter(this,null);
        mLvInCategory.setAdapter(mInCategoryDetailAdapter);
        // Tap callback from the first-level adapter; the ListView item listener set further down
        // also reacts to rows of this list.
        mInCategoryDetailAdapter.setCategorySelectListener(new OnCategorySelectListener() {

            @Override
            public void onCategorySelect(Category category, int position) {
                // A tap keeps the category; a leaf is applied, any other opens its children.
                addCategoryListener(category);
                if (category.isLeaf()) {
                    changeCategoryListener(category.getId(), category.getCName());
                } else {
                    requestCategoryListener(category.getId(), category.getCName(), category);
                }
            }

            // Adds the category when the list holds no equal one; otherwise the entry with the
            // same id is removed and the new object appended, moving it to the end. The break
            // right after remove ends the for-each before its iterator could throw
            // ConcurrentModificationException.
            void addCategoryListener(Category category) {
                if(mFinalCategoryList!=null){
                    if(!mFinalCategoryList.contains(category)){
                        mFinalCategoryList.add(category);
                    }else{
                        for(Category c:mFinalCategoryList){
                            if(c.getId().equals(category.getId())){
                                mFinalCategoryList.remove(c);
                                mFinalCategoryList.add(category);
                                break;
                            }
                        }
                    }

                }
            }

            // Shows the second-level list, opens the innermost drawer from the right, titles it
            // with the parent name and loads the children through getCategories.
            void requestCategoryListener(String categoryId, String categroyName,Category category) {
                mLvInCategory.setVisibility(View.GONE);
                mLvInCategory2.setVisibility(View.VISIBLE);

                mDrawerLayout3.openDrawer(Gravity.RIGHT);
                mIvCategoryBack2= (ImageView) mInCategoryView2.findViewById(R.id.filter_conditions_id_back);
                mTvCategoryTitle.setText(categroyName);
                getCategories(categroyName,categoryId);

            }

            // Applies a leaf: shows and stores it, resets the sort to "0", closes and relocks the
            // drawers, and reloads page 0 for the current keyword in that category. Prices "0" and
            // no promotion tags are sent, while mCurrentMaxPrice, mCurrentMinPrice and
            // mCurrentPromotionTags keep their values.
            void changeCategoryListener(String categoryId, String categroyName) {
                mTvCurrentCategoryName.setText(categroyName);
                mCurrentCategoryId = categoryId;
                mCurrentCategoryName = categroyName;
                mTvOrderType.setText("推荐");
                mCurrentSort = "0";
                mTvOrderType.setTextColor(Color.parseColor("#858585"));
                mDrawerLayout.closeDrawers();
                // Relocking means the drawers cannot be swiped open again until the category name
                // is tapped.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout3.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout2.closeDrawers();
                mDrawerLayout3.closeDrawers();
                // mCurrentCategoryId was set just above, so getProductList sees no category change
                // and keeps mCurrentCategoryName.
                getProductList(Constants.REFRESH, 0, 0, mCurrentKeyword, mCurrentCategoryId, "0", "0", "0", null, false);
            }
        });

        // Second-level panel with its own title, back icon, confirm button and list, shown in the
        // innermost drawer.
        mInCategoryView2=LayoutInflater.from(this).inflate(R.layout.layout_drawer_category,null);
        mTvCategoryConfirm2= (TextView) mInCategoryView2.findViewById(R.id.filter_conditions_id_confirm);
        mTvCategoryTitle = (TextView) mInCategoryView2.findViewById(R.id.filter_conditions_id_category_title);
        mIvCategoryBack2= (ImageView) mInCategoryView2.findViewById(R.id.filter_conditions_id_back);
        mLvInCategory2= (ListView) mInCategoryView2.findViewById(R.id.filter_conditions_id_list);
        mInCategoryDetailAdapter2 = new CategoryDetailAdapter(this,null);
        mLvInCategory2.setAdapter(mInCategoryDetailAdapter2);
        // Tap callback from the second-level adapter, whose list comes from getCategories.
        mInCategoryDetailAdapter2.setCategorySelectListener(new OnCategorySelectListener() {

            @Override
            public void onCategorySelect(Category category, int position) {
                // The second level holds leaves: a tap keeps and applies the category.
                addCategoryListener(category);
                changeCategoryListener(category.getId(), category.getCName());
            }

            // Same keep-or-move rule as in the first-level callback.
            void addCategoryListener(Category category) {
                if(mFinalCategoryList!=null){
                    if(!mFinalCategoryList.contains(category)){
                        mFinalCategoryList.add(category);
                    }else{
                        for(Category c:mFinalCategoryList){
                            if(c.getId().equals(category.getId())){
                                mFinalCategoryList.remove(c);
                                mFinalCategoryList.add(category);
                                break;
                            }
                        }
                    }

                }
            }

            void requestCategoryListener(String categoryId, String categroyName,Category category) {
                mLvInCategory2.setVisibility(View.GONE);
            }

            // Applies the tapped category like the first-level version, except that drawers 2 and
            // 3 are closed without changing their lock mode.
            void changeCategoryListener(String categoryId,String categroyName) {
                mTvCurrentCategoryName.setText(categroyName);
                mCurrentCategoryId = categoryId;
                mCurrentCategoryName = categroyName;
                mTvOrderType.setText("推荐");
                mCurrentSort = "0";
                mTvOrderType.setTextColor(Color.parseColor("#858585"));
                mDrawerLayout.closeDrawers();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                mDrawerLayout2.closeDrawers();
                mDrawerLayout3.closeDrawers();
                getProductList(Constants.REFRESH, 0, 0, mCurrentKeyword, mCurrentCategoryId, "0", "0", "0", null, false);

            }
        });
        // Closing the conditions drawer resets the nested state: the first-level list becomes
        // visible again and the first-level drawer is relocked and closed.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mLvInCategory.setVisibility(View.VISIBLE);
                mDrawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout2.closeDrawers();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Back from the first-level list closes its drawer, revealing the conditions panel below
        // it.
        mIvCategoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout2.closeDrawers();
            }
        });

        // Back from the second level restores the first-level list and closes the innermost
        // drawer.
        mIvCategoryBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLvInCategory.setVisibility(View.VISIBLE);
                mLvInCategory2.setVisibility(View.GONE);
                mDrawerLayout3.closeDrawers();
            }
        });

        // The filter conditions live in slide_frame, the first-level category view in
        // slide_frame2 and the second-level view in slide_frame3. The second-level drawers open
        // on top of the first.
        mSlideFrameLayout.addView(mConditionView);
        mSlideFrameLayout2.addView(mInCategoryView);
        mSlideFrameLayout3.addView(mInCategoryView2);

        // Only the conditions drawer dims the screen, using ARGB black at about half alpha. The nested
        // drawers use a fully transparent scrim so the dimming does not stack.
        mDrawerLayout.setScrimColor(Color.parseColor("#80000000"));

        mDrawerLayout2.setScrimColor(Color.parseColor("#00000000"));


        mDrawerLayout3.setScrimColor(Color.parseColor("#00000000"));

        // Starts empty; a page 0 reply fills it through setProducts.
        mListAdapter = new ProductGridAdapter2(this, null);
        mPtrlvProductList.setAdapter(mListAdapter);
        // BOTH allows a pull-down (header) and a pull-up (footer) refresh, both handled by the
        // refresh listener below.
        mPtrlvProductList.setMode(PullToRefreshBase.Mode.BOTH);

        // Puts the search UI into the activity layout's content frame, under the drawers.
        FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
        content.addView(contentView);

        // Treats the keyboard action on the keyword field as a search.
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Searches only when the action comes with a key event whose action value differs
                // from the KEYCODE_ENTER constant; with no event it returns false, so the editor's
                // default handling runs.
                if (event != null) {
                    if (event.getAction() != KeyEvent.KEYCODE_ENTER) {//得到回车键
                        String keyword = v.getText().toString();
                        mEtKeywordShow.setText(keyword);
                        mRlSearchBefore.setVisibility(View.GONE);
                        mRlSearchAfter.setVisibility(View.VISIBLE);
                        mRlSearchResult.setVisibility(View.VISIBLE);
                        mLvSearchHelp.setVisibility(View.GONE);
                        mEtKeyword.setText(keyword);
                        mEtKeyword.setSelection(keyword.length());
                        //搜索商品动作
                        mTvOrderType.setText("推荐");
                        mCurrentSort = "0";
                        mTvOrderType.setTextColor(Color.parseColor("#858585"));
                        initOrderPopwindow("0");

                        mRecommendView.setVisibility(View.GONE);
                        getProductList(Constants.REFRESH, 0, 0, keyword, null, "0", "0", "0", null, false);
                        addSearchHistory(keyword);
                        // Returning true consumes the editor action.
                        return true;
                    }
                }

                return false;
            }
        });
        // Setting empty text fires the keyword watcher, which hides this icon and relabels the
        // cancel button.
        mIvTextClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtKeyword.setText("");
                mEtKeyword.setSelection(0);
            }
        });

        // Clears the adapter's list and the stored history, then redraws the list.
        mHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空搜索历史
                mMapSearchHistory.clear();
                EvlaRiaApplication.mPreferences.clearSearchProductHistory();
                mHistoryListAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the shown word returns to the pre-search panel for editing; the loaded results
        // stay in their hidden panel.
        mEtKeywordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlSearchBefore.setVisibility(View.VISIBLE);
                mRlSearchAfter.setVisibility(View.GONE);
                mRlSearchResult.setVisibility(View.GONE);
                mLvSearchHelp.setVisibility(View.VISIBLE);

            }
        });
        // Clicking a drawer frame closes that frame's own drawer.
        mSlideFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
            }
        });
        // Steps back from the first-level list to the conditions, as its back icon does.
        mSlideFrameLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLvInCategory.setVisibility(View.VISIBLE);
                mLvInCategory2.setVisibility(View.GONE);
                mDrawerLayout2.closeDrawers();
            }
        });
        // Closes the innermost drawer, leaving the first-level list showing.
        mSlideFrameLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout3.closeDrawers();
            }
        });
        // The back icon closes the activity.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Works as a step back: from the results panel it returns to the pre-search panel,
        // otherwise it closes the activity.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRlSearchAfter.getVisibility() == View.VISIBLE) {
                    mRlSearchBefore.setVisibility(View.VISIBLE);
                    mRlSearchAfter.setVisibility(View.GONE);
                    mRlSearchResult.setVisibility(View.GONE);
                    mLvSearchHelp.setVisibility(View.VISIBLE);

                } else {
                    finish();
                }
            }
        });

        // Unlocks all drawers and opens the first-level category list over the conditions.
        mTvCurrentCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mDrawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mDrawerLayout3.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // the first level: the categories of the searched products
                EvlaRiaApplication.mEvlaRiaFuture.getFilterCategory(null, mCurrentKeyword, new AsyncCallback<List<Category>, Exception>(ProductSearchActivity.this) {
                    @Override
                    public void onSuccess(List<Category> categories) {
                        mInCategoryDetailAdapter.setCategories(categories);
                    }

                    @Override
                    public void onFailure(Exception error) {
                    }
                });
                // The drawer opens at once with whatever the adapter already holds; the reply
                // replaces the list when it arrives.
                mDrawerLayout2.openDrawer(Gravity.RIGHT);
                mLvInCategory.setVisibility(View.VISIBLE);
                mLvInCategory2.setVisibility(View.GONE);
            }
        });
        // The label, its icon and their container all toggle the same popup; mOrderPopupWindow is
        // built at the end of initViews, before any tap can reach these handlers.
        mTvOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderPopupWindow.isShowing()) {
                    hideOrderPopupWindow();
                } else {
                    showOrderPopwindow();
                }
            }
        });
        mIvOrderTypeIcn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderPopupWindow.isShowing()) {
                    hideOrderPopupWindow();
                } else {
                    showOrderPopwindow();
                }
            }
        });
        mLlOrderTypeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderPopupWindow.isShowing()) {
                    hideOrderPopupWindow();
                } else {
                    showOrderPopwindow();
                }

            }
        });
        // The dim overlay shown with the popup closes it when tapped.
        mViewGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrderPopupWindow();
            }
        });
        // The label, icon and container each request filter info for the current state; the
        // conditions drawer opens only after a non-null reply.
        mTvFilte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterWindow(mCurrentCategoryId, mCurrentKeyword, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, null, mCurrentPromotionTags);
            }
        });
        mIvFilterIcn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterWindow(mCurrentCategoryId, mCurrentKeyword, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, null, mCurrentPromotionTags);
            }
        });
        mLlFilteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterWindow(mCurrentCategoryId, mCurrentKeyword, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, null, mCurrentPromotionTags);
            }
        });

        // Both pulls reuse every current condition, so a refresh repeats the last request.
        mPtrlvProductList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull reloads page 0 with the common page size, replacing the list.
                if (refreshView.isHeaderShown()) {
                    getProductList(Constants.REFRESH, 0, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, mCurrentPromotionTags, true);
                }
                // A footer pull asks for the next page: with PRODUCT_PAGE_NUM at 2 it requests
                // page 3, and if that fails the callback sets it back to 2, so the next pull asks
                // for 3 again.
                if (refreshView.isFooterShown()) {
                    getProductList(Constants.REFRESH, ++PRODUCT_PAGE_NUM, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, mCurrentPromotionTags, true);

                }
            }
        });

        // Clears the tag and price filters when any of them is set, then reloads the filter info
        // to redraw the chips; the product list is not reloaded until confirm.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置条件
                if (mCurrentPromotionTags != null | mCurrentMinPrice != null || mCurrentMaxPrice != null) {
                    // These fields are cleared before getFilterInfo, so the request goes out
                    // without tags or prices.
                    mCurrentPromotionTags = null;
                    mCurrentMinPrice = null;
                    mCurrentMaxPrice = null;
                    getFilterInfo(mCurrentCategoryId, mCurrentKeyword, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, null, mCurrentPromotionTags);
                }

            }
        });
        // Reads the chips and price fields into the current state, reloads page 0 with them and
        // closes the conditions drawer.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认刷新商品数据
                mCurrentPromotionTags = getCurrentPromotionTags();
                // The prices are the raw field texts, so an empty field is sent as an empty
                // string.
                Map<String, String> mapPrice = getCurrentPriceRange();
                mCurrentMaxPrice = mapPrice.get("max");
                mCurrentMinPrice = mapPrice.get("min");

                getProductList(Constants.REFRESH, 0, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, mCurrentPromotionTags, false);
                mDrawerLayout.closeDrawers();
            }
        });

        // A row tap selects the category, shows and stores it, and loads its children through
        // getCategories.
        mLvInCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item means the tap is ignored.
                Category category = (Category) mInCategoryDetailAdapter.getItem(position);
                if(category!=null) {
                    mSelectCategory = category;
                    mTvCurrentCategoryName.setText(category.getCName());
                    mCurrentCategoryId = category.getId();
                    mCurrentCategoryName = category.getCName();
                    // The children go into the second-level adapter even though this row belongs
                    // to the first-level list.
                    getCategories(mCurrentCategoryName, category.getId());
                }
            }
        });

        mLvInCategory2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = (Category) mInCategoryDetailAdapter2.getItem(position);
                if(category!=null) {
                    mSelectCategory = category;
                    mTvCurrentCategoryName.setText(category.getCName());
                    mCurrentCategoryId = category.getId();
                    mCurrentCategoryName = category.getCName();
                    getCategories(mCurrentCategoryName, category.getId());
                }
            }
        });
        // Applies mSelectCategory as the current id and label, closes the first-level drawer and
        // reloads page 0 with the current prices and no promotion tags.
        mTvCategoryConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认刷新商品数据
                mDrawerLayout2.closeDrawers();
                // mSelectCategory is set by a row tap, so a tap must come before this button.
                mCurrentCategoryId = mSelectCategory.getId();
                mTvCurrentCategoryName.setText(mSelectCategory.getCName());
                getProductList(Constants.REFRESH, 0, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, false);
            }
        });

        // Same two-step pattern as the suggestion list: the item click attaches a listener to the
        // row's text view, and clicking that view runs the search with the current sort and
        // prices.
        mLvSearchHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((EditText)parent.getChildAt(position).findViewById(R.id.search_history_item_text))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = ((EditText)v).getText().toString();

                        mEtKeywordShow.setText(keyword);
                        mRlSearchBefore.setVisibility(View.GONE);
                        mRlSearchAfter.setVisibility(View.VISIBLE);
                        mRlSearchResult.setVisibility(View.VISIBLE);
                        mLvSearchHelp.setVisibility(View.GONE);
                        mEtKeyword.setText(keyword);
                        mEtKeyword.setSelection(keyword.length());
                        //搜索商品动作
                        initOrderPopwindow("0");
                        mTvOrderType.setText("推荐");
                        mCurrentSort = "0";
                        mTvOrderType.setTextColor(Color.parseColor("#858585"));
                        mRecommendView.setVisibility(View.GONE);
                        getProductList(Constants.REFRESH, 0, 0, keyword, null, mCurrentSort, mCurrentMaxPrice+"", mCurrentMinPrice+"", null, false);
                        addSearchHistory(keyword);
                    }
                });
            }
        });

        // Both price fields keep the price chips in step with the typed values.
        mEtMaxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text in either field, the chip titled max-min is selected and the rest
                // cleared: max "100" and min "50" select only a chip titled "100-50". With both
                // fields empty, every chip is cleared.
                if (StringUtil.isNotEmpty(mEtMaxPrice.getText().toString())
                        || StringUtil.isNotEmpty(mEtMinPrice.getText().toString())) {
                    refreshPriceViews(mEtMaxPrice.getText().toString() + "-" + mEtMinPrice.getText().toString());

                }else{
                    for (int i = 0; i < mFlPriceContent.getChildCount(); i++) {
                        View keyView = mFlPriceContent.getChildAt(i);
                        TextView item = (TextView) keyView.findViewById(R.id.filter_item_id_title);
                        item.setTag(false);
                        item.setTextColor(Color.parseColor("#858585"));
                        item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
                    }
                }
            }
        });
        // Same handling as the max price watcher, so editing either field refreshes the chips.
        mEtMinPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNotEmpty(mEtMaxPrice.getText().toString())
                        || StringUtil.isNotEmpty(mEtMinPrice.getText().toString())) {
                    refreshPriceViews(mEtMaxPrice.getText().toString() + "-" + mEtMinPrice.getText().toString());
                }else{
                    for (int i = 0; i < mFlPriceContent.getChildCount(); i++) {
                        View keyView = mFlPriceContent.getChildAt(i);
                        TextView item = (TextView) keyView.findViewById(R.id.filter_item_id_title);
                        item.setTag(false);
                        item.setTextColor(Color.parseColor("#858585"));
                        item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
                    }
                }
            }
        });
        // Drives the clear icon, the cancel button label and the suggestions as the keyword
        // changes.
        mEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and labels the button 返回; the return skips the
                // suggestion request.
                if (StringUtil.isEmpty(s.toString())) {//如果为空搜索框中没有文字
                    mIvTextClear.setVisibility(View.GONE);
                    mTvCancel.setText("返回");
                    return;
                }
                // With text present the cancel button is labelled 搜索, though its click still only
                // switches panels or closes the activity.
                mTvCancel.setText("搜索");

                // Each non-empty change requests up to 10 suggestions.
                getSuggwords(s.toString(), 10);
                mIvTextClear.setVisibility(View.VISIBLE);
            }
        });


        // Built here with sort "0", so the order toggles can call isShowing on it.
        initOrderPopwindow("0");

        // Loads recommended keyword chips into the history header.
        getRecowords();
        // Registers the two favourite actions that onReceive compares against.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * After the base handling, every result is passed to the com.tencent.tauth.Tencent SDK with no
     * listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    /**
     * Updates a product's like state in the list when a favourite is added or removed elsewhere.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Null intents and blank actions are dropped.
        if(intent==null||StringUtil.isBlank(intent.getAction())){
            return;
        }
        if("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction())){
            // Only type 1 is handled; a missing type counts as 1, and a missing productId counts
            // as 0, which reaches the adapter as "0".
            if(intent.getIntExtra("type", 1) == 1 ){
                int productId = intent.getIntExtra("productId", 0);
                mListAdapter.likeProduct(productId + "");
            }
        }
        if("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction())){
            if(intent.getIntExtra("type", 1) == 1 ){
                int productId = intent.getIntExtra("productId", 0);
                mListAdapter.unlikeProduct(productId + "");
            }
        }
    }

    /**
     * Marks each price chip whose title equals tag exactly as selected, with a true Boolean tag
     * and the selected colours, and clears the rest. With tag "100-200", a chip titled "100-200"
     * is selected and "200+" is cleared; when nothing matches, every chip is cleared.
     */
    final void refreshPriceViews(String tag) {
        for (int i = 0; i < mFlPriceContent.getChildCount(); i++) {
            View keyView = mFlPriceContent.getChildAt(i);
            TextView item = (TextView) keyView.findViewById(R.id.filter_item_id_title);
            String title = item.getText().toString();
            if (title.equals(tag)) {
                item.setTag(true);
                item.setTextColor(getResources().getColor(R.color.common_white));
                item.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));

            } else {
                item.setTag(false);
                item.setTextColor(Color.parseColor("#858585"));
                item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
            }
        }
    }

    /**
     * Inflates a fresh popup view, marks the given sort and wires the three options, then stores a
     * new PopupWindow in mOrderPopupWindow. Search entries call it with "0" to reset the shown
     * selection.
     */
    private void initOrderPopwindow(String type){

        View contentView = (LayoutInflater.from(this)).inflate(R.layout.popwindow_order_type, null);
        TextView tvCategoryMostNewTitle = (TextView) contentView.findViewById(R.id.order_type_id_most_new_title);
        ImageView tvCategoryMostNewIcon = (ImageView) contentView.findViewById(R.id.order_type_id_most_new_icon);
        TextView tvCategoryMostHotTitle = (TextView) contentView.findViewById(R.id.order_type_id_most_hot_title);
        ImageView tvCategoryMostHotIcon = (ImageView) contentView.findViewById(R.id.order_type_id_most_hot_icon);
        TextView tvCategoryMostRecommendTitle = (TextView) contentView.findViewById(R.id.order_type_id_recommond_title);
        ImageView tvCategoryMostRecommendIcon = (ImageView) contentView.findViewById(R.id.order_type_id_recommond_icon);
        showSelectOrderType(tvCategoryMostNewTitle, tvCategoryMostNewIcon, tvCategoryMostHotTitle,
                tvCategoryMostHotIcon, tvCategoryMostRecommendTitle, tvCategoryMostRecommendIcon, type);


        // Each option stores its sort code, sets the label, reloads page 0 with the current
        // category and prices but no promotion tags, marks itself in the popup and hides it.
        tvCategoryMostNewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSort = "1";
                mTvOrderType.setText("最新");
                //刷新数据
                getProductList(Constants.REFRESH, 0, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, false);
                showSelectOrderType(tvCategoryMostNewTitle, tvCategoryMostNewIcon, tvCategoryMostHotTitle,
                        tvCategoryMostHotIcon, tvCategoryMostRecommendTitle, tvCategoryMostRecommendIcon, "1");
                hideOrderPopupWindow();
            }
        });
        tvCategoryMostHotTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSort = "2";
                mTvOrderType.setText("最热");

                //刷新数据
                getProductList(Constants.REFRESH, 0, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, false);

                showSelectOrderType(tvCategoryMostNewTitle, tvCategoryMostNewIcon, tvCategoryMostHotTitle,
                        tvCategoryMostHotIcon, tvCategoryMostRecommendTitle, tvCategoryMostRecommendIcon, "2");
                hideOrderPopupWindow();
            }
        });
        tvCategoryMostRecommendTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSort = "0";
                mTvOrderType.setText("推荐");

                //刷新数据
                getProductList(Constants.REFRESH, 0, EvlaRiaApplication.COMMON_PAGE_NUM, mCurrentKeyword, mCurrentCategoryId, mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null, false);
                showSelectOrderType(tvCategoryMostNewTitle, tvCategoryMostNewIcon, tvCategoryMostHotTitle,
                        tvCategoryMostHotIcon, tvCategoryMostRecommendTitle, tvCategoryMostRecommendIcon, "0");
                hideOrderPopupWindow();
            }
        });
        // Full width and content height; the animation style applies when the popup shows and
        // hides.
        mOrderPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mOrderPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);


    }

    /**
     * Shows the dim overlay and drops the popup below the filter bar, highlighting the sort label
     * and its icon while it is open.
     */
    final void showOrderPopwindow() {
        mViewGray.setVisibility(View.VISIBLE);
        RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.product_search_id_filter_top);
        mOrderPopupWindow.showAsDropDown(rl);

        mTvOrderType.setTextColor(getResources().getColor(R.color.common_yellow));
        mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand_highlight);
    }

    /**
     * Highlights the option matching sortType ("1", "2" or "0") and shows its icon while dimming
     * the other two; any other value leaves the views unchanged.
     */
    final void showSelectOrderType(TextView tvCategoryMostNewTitle, ImageView tvCategoryMostNewIcon, TextView tvCategoryMostHotTitle,
                             ImageView tvCategoryMostHotIcon, TextView tvCategoryMostRecommendTitle, ImageView tvCategoryMostRecommendIcon, String sortType) {
        if ("1".equals(sortType)) {
            tvCategoryMostNewTitle.setText("最新");
            tvCategoryMostNewTitle.setTextColor(getResources().getColor(R.color.common_yellow));
            tvCategoryMostNewIcon.setVisibility(View.VISIBLE);

            tvCategoryMostHotTitle.setText("最热");
            tvCategoryMostHotTitle.setTextColor(Color.parseColor("#858585"));
            tvCategoryMostHotIcon.setVisibility(View.INVISIBLE);

            tvCategoryMostRecommendTitle.setText("推荐");
            tvCategoryMostRecommendTitle.setTextColor(Color.parseColor("#858585"));
            tvCategoryMostRecommendIcon.setVisibility(View.INVISIBLE);

        }
        if ("2".equals(sortType)) {
            tvCategoryMostNewTitle.setText("最新");
            tvCategoryMostNewTitle.setTextColor(Color.parseColor("#858585"));
            tvCategoryMostNewIcon.setVisibility(View.INVISIBLE);

            tvCategoryMostHotTitle.setText("最热");
            tvCategoryMostHotTitle.setTextColor(getResources().getColor(R.color.common_yellow));
            tvCategoryMostHotIcon.setVisibility(View.VISIBLE);

            tvCategoryMostRecommendTitle.setText("推荐");
            tvCategoryMostRecommendTitle.setTextColor(Color.parseColor("#858585"));
            tvCategoryMostRecommendIcon.setVisibility(View.INVISIBLE);
        }
        if ("0".equals(sortType)) {
            tvCategoryMostNewTitle.setText("最新");
            tvCategoryMostNewTitle.setTextColor(Color.parseColor("#858585"));
            tvCategoryMostNewIcon.setVisibility(View.INVISIBLE);

            tvCategoryMostHotTitle.setText("最热");
            tvCategoryMostHotTitle.setTextColor(Color.parseColor("#858585"));
            tvCategoryMostHotIcon.setVisibility(View.INVISIBLE);

            tvCategoryMostRecommendTitle.setText("推荐");
            tvCategoryMostRecommendTitle.setTextColor(getResources().getColor(R.color.common_yellow));
            tvCategoryMostRecommendIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay and the popup; the label's default text, colour and icon are restored only
     * when the sort is "0", so with "1" or "2" the highlight set by showOrderPopwindow remains.
     */
    final void hideOrderPopupWindow() {
        mViewGray.setVisibility(View.GONE);
        if (mOrderPopupWindow != null) {
            mOrderPopupWindow.dismiss();
        }
        if ("0".equals(mCurrentSort)) {
            mTvOrderType.setText("推荐");
            mTvOrderType.setTextColor(Color.parseColor("#858585"));
            mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand);
        }
    }


    /**
     * Requests filter info for the given conditions and, on a non-null reply, fills the conditions
     * panel and opens its drawer; the dialog is dismissed on failure and on completion.
     */
    final void showFilterWindow(String outCategoryId, String keyword, String sort, String maxPrice, String minPrice, String shop, String city, List<PromotionTag> promotionTags) {
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getFilterInfo(null, keyword, sort, shop, outCategoryId, maxPrice, minPrice, promotionTags, new AsyncCallback<ProductFilterInfo, Exception>(this) {
            @Override
            public void onSuccess(final ProductFilterInfo info) {
                if (info != null) {
                    // The panel updates are posted with runOnUiThread because they touch views.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mProductFilterInfo = info;
                            addServiceViews(info.getPromotionTags(), info.getCurrentPromotionTags());
                            addPriceViews(info.getPriceRanges(), info.getMaxPrice(), info.getMinPrice());
                            // These run after addPriceViews, so the fields end up holding the
                            // reply's max and min whatever addPriceViews wrote.
                            mEtMaxPrice.setText(info.getMaxPrice() + "");
                            mEtMinPrice.setText(info.getMinPrice() + "");
                            mTvCurrentCategoryName.setText(mCurrentCategoryName);
                            // Unlocking lets this drawer open and be dragged shut.
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            mDrawerLayout.openDrawer(mSlideFrameLayout);
                        }
                    });

                }

            }

            @Override
            public void onFailure(Exception error) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }


        }));
    }

    /**
     * Rebuilds the service chips from tags and hides the section when the list is empty. Chips
     * whose key is in currentPromotionTags start selected; when no tag is current, the chips get
     * no tag object at all, which the click handler and getCurrentPromotionTags treat as
     * unselected.
     */
    final void addServiceViews(List<PromotionTag> tags, List<PromotionTag> currentPromotionTags) {
        mFlServiceContent.removeAllViews();
        if (ListUtil.isEmpty(tags)) {
            mTvServiceTip.setVisibility(View.GONE);
            mFlServiceContent.setVisibility(View.GONE);
            return;
        } else {
            mTvServiceTip.setVisibility(View.VISIBLE);
            mFlServiceContent.setVisibility(View.VISIBLE);
        }
        // Keys are compared rather than objects, so a current tag matches a listed tag with the
        // same key.
        List<String> currentTags = new ArrayList<String>();
        if (ListUtil.isNotEmpty(currentPromotionTags)) {
            for (PromotionTag currentTag : currentPromotionTags) {
                currentTags.add(currentTag.getKey());
            }
        }

        for (PromotionTag tag : tags) {
            View keyView = LayoutInflater.from(this).inflate(R.layout.layout_filter_item, null);
            TextView item = (TextView) keyView.findViewById(R.id.filter_item_id_title);
            item.setText(tag.getValue());

            if (ListUtil.isNotEmpty(currentTags)) {
                if (currentTags.contains(tag.getKey())) {
                    item.setTag(true);
                    item.setTextColor(getResources().getColor(R.color.common_white));
                    item.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));

                } else {
                    item.setTag(false);
                    item.setTextColor(Color.parseColor("#858585"));
                    item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
                }
            }
            // Toggles the chip between selected and unselected; getCurrentPromotionTags reads the
            // choice at confirm.
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the tag is unset while no promotion tag was preselected
                    boolean isSelect = Boolean.TRUE.equals(item.getTag());
                    if (isSelect) {
                        item.setTag(false);
                        item.setTextColor(Color.parseColor("#858585"));
                        item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));

                    } else {
                        item.setTag(true);
                        item.setTextColor(getResources().getColor(R.color.common_white));
                        item.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
                    }
                }
            });
            // Chips are added in the order of tags, which getCurrentPromotionTags relies on to map
            // a chip index back to a tag.
            mFlServiceContent.addView(keyView);


        }
    }

    /**
     * Rebuilds the price chips and hides the section when the list is empty. A chip starts
     * selected when it equals minPrice-maxPrice or minPrice+: min "100" with max "200" selects
     * "100-200", and min "500" selects "500+".
     */
    final void addPriceViews(List<String> priceRanges, String maxPrice, String minPrice) {
        mFlPriceContent.removeAllViews();
        if (ListUtil.isEmpty(priceRanges)) {
            mTvPriceTip.setVisibility(View.GONE);
            mFlPriceContent.setVisibility(View.GONE);
            return;
        } else {
            mTvPriceTip.setVisibility(View.VISIBLE);
            mFlPriceContent.setVisibility(View.VISIBLE);
        }
        // Records whether any chip matched, which decides below whether the fields receive the raw
        // values.
        boolean isCurrentPrice = false;
        for (String range : priceRanges) {
            View keyView = LayoutInflater.from(this).inflate(R.layout.layout_filter_item2, null);
            TextView item = (TextView) keyView.findViewById(R.id.filter_item_id_title);
            item.setText(range);

            if (range.equals(minPrice + "-" + maxPrice)
                    || range.equals(minPrice + "+")) {
                item.setTag(true);
                item.setTextColor(getResources().getColor(R.color.common_white));
                item.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
                isCurrentPrice = true;
            } else {
                item.setTag(false);
                item.setTextColor(Color.parseColor("#858585"));
                item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
            }
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip got a Boolean tag in the loop above, so the cast finds one.
                    boolean isSelect = (Boolean) item.getTag();
                    if (isSelect) {
                        item.setTag(false);
                        item.setTextColor(Color.parseColor("#858585"));
                        item.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));

                    } else {
                        item.setTag(true);
                        item.setTextColor(getResources().getColor(R.color.common_white));
                        item.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
                        // Selecting a chip clears the others through refreshPriceViews and copies
                        // its bounds into the fields, which fires the price watchers; unselecting
                        // leaves the fields as they are.
                        refreshPriceViews(item.getText().toString());
                        Map<String, String> map = getMaxMinPrice(item.getText().toString());
                        mEtMaxPrice.setText(map.get("max"));
                        mEtMinPrice.setText(map.get("min"));
                    }

                }
            });
            mFlPriceContent.addView(keyView);

        }

        // When no chip matched, the fields show the reply's raw max and min.
        if (!isCurrentPrice) {

            mEtMaxPrice.setText(maxPrice);
            mEtMinPrice.setText(minPrice);
        }
    }

    /**
     * Splits a chip title into bounds: "200+" gives min "200" and no max, and "100-200" gives min
     * "100" and max "200". Blank text returns null.
     */
    final Map<String, String> getMaxMinPrice(String text) {
        Map<String, String> map = null;
        if (StringUtil.isNotBlank(text)) {
            map = new HashMap<String, String>();
            if (text.contains("+")) {
                map.put("min", text.substring(0, text.length() - 1));
            } else {
                // Titles without "+" are expected in the form min-max; element 0 becomes min and
                // element 1 becomes max.
                String[] range = text.split("-");
                map.put("max", range[1]);
                map.put("min", range[0]);
            }
        }
        return map;
    }

    /**
     * Collects the selected service chips by index into mProductFilterInfo's tag list, so the
     * chips must come from that same info; showFilterWindow and getFilterInfo set both together.
     * No chips gives an empty list rather than null.
     */
    final List<PromotionTag> getCurrentPromotionTags() {
        List<PromotionTag> list = new ArrayList<PromotionTag>();
        if (mFlServiceContent.getChildCount() > 0) {
            for (int i = 0; i < mFlServiceContent.getChildCount(); i++) {
                View view = mFlServiceContent.getChildAt(i);
                TextView item = (TextView) view.findViewById(R.id.filter_item_id_title);
                // A null tag means the chip was never marked and counts as unselected.
                if (item.getTag() != null && (Boolean) item.getTag()){
                    PromotionTag promotionTag = mProductFilterInfo.getPromotionTags().get(i);
                    list.add(promotionTag);
                }

            }
        }
        return list;
    }

    /**
     * Returns the raw field texts under "max" and "min"; empty fields give empty strings.
     */
    final Map<String, String> getCurrentPriceRange() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("max", mEtMaxPrice.getText().toString());
        map.put("min", mEtMinPrice.getText().toString());
        return map;
    }

    /**
     * Reloads the filter info without opening the drawer; reset uses it to redraw the chips after
     * clearing the conditions.
     */
    final void getFilterInfo(String outCategoryId, String keyword, String sort, String maxPrice, String minPrice, String shop, String city, List<PromotionTag> promotionTags) {
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getFilterInfo(null, keyword, sort, shop, outCategoryId, maxPrice, minPrice, promotionTags, new AsyncCallback<ProductFilterInfo, Exception>(this) {
            @Override
            public void onSuccess(ProductFilterInfo info) {
                if (info != null) {
                    mProductFilterInfo = info;
                    addServiceViews(info.getPromotionTags(), info.getCurrentPromotionTags());
                    addPriceViews(info.getPriceRanges(), info.getMaxPrice(), info.getMinPrice());
                    // insert at position 0 puts the reply's values in front of any text already in
                    // the fields instead of replacing it.
                    mEtMaxPrice.getText().insert(0, info.getMaxPrice() + "");
                    mEtMinPrice.getText().insert(0, info.getMinPrice() + "");
                }
            }

            @Override
            public void onFailure(Exception error) {
            }

            @Override
            public void onComplete() {
            }

        }));

    }

    /**
     * Builds and sends a product list request and stores the keyword and category as current. A
     * page 0 reply replaces the list, while other pages append. isDown marks requests started by a
     * pull; their failure ends the pull animation and lowers PRODUCT_PAGE_NUM.
     */
    final void getProductList(int action, final int pageNum, int pageSize, String keyword, String categoryId, String sort, String maxPrice, String minPrice, List<PromotionTag> promotionTags, final boolean isDown) {

        GetProductListReq req = new GetProductListReq();
        req.setPageNum(pageNum);
        // the keyword and category stay for the orders, filters and pages that follow; another
        // category (none for a new word) drops the kept category name
        mCurrentKeyword = keyword;
        // With current "12", another request for "12" keeps the name, while null or "15" clears
        // it; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(categoryId, mCurrentCategoryId)) {
            mCurrentCategoryName = null;
        }
        mCurrentCategoryId = categoryId;
        req.setKeyword(keyword);
        // A blank category sends no category id; otherwise the id goes through Long.valueOf, so it
        // must be a decimal number or a NumberFormatException is thrown.
        if (StringUtil.isNotBlank(categoryId)) {
            req.setOutCategoryId(Long.valueOf(categoryId));
        }
        req.setSort(sort);//排序类型：0推荐、1最新、2最热
        req.setMaxPrice(maxPrice);
        req.setMinPrice(minPrice);
        req.setPromotionTags(promotionTags);
        // A logged-in user's id is added to the request.
        if (EvlaRiaApplication.mUser != null)
            req.setUserId(EvlaRiaApplication.mUser.getUserId());

        // The dialog is dismissed in onComplete.
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.getProducts(action, req, new AsyncCallback<List<Product>, Exception>(this) {
            @Override
            public void onSuccess(List<Product> products) {
                if (products != null) {
                    //更新商品列表
                    if (pageNum == 0) {
                        // Page 0 replaces the products and ends the pull animation; a null reply
                        // on page 0 ends the animation as well.
                        mListAdapter.setProducts(products);
                    } else {
                        mListAdapter.addProducts(products);
                    }
                    if (pageNum == 0) {
                        mPtrlvProductList.onRefreshComplete();
                    }
                } else {
                    if (pageNum == 0) {
                        mPtrlvProductList.onRefreshComplete();
                    }
                }

            }

            @Override
            public void onFailure(Exception error) {
                // Header and footer pulls both pass isDown as true, so either failure ends the
                // pull animation and lowers PRODUCT_PAGE_NUM by one.
                if (isDown) {
                    mPtrlvProductList.onRefreshComplete();
                    PRODUCT_PAGE_NUM--;
                }
            }

            @Override
            public void onComplete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads the children of categoryId into the second-level adapter and hands it a request
     * category with the parent's id, labelled 全部 followed by mCurrentCategoryName. A null reply
     * changes nothing.
     */
    final void getCategories(final String categoryName, final String categoryId) {

        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.getFilterCategory(categoryId, categoryName, new AsyncCallback<List<Category>, Exception>(this) {
            @Override
            public void onSuccess(final List<Category> categories) {
                if (categories != null) {
                    // Before the list is replaced, the previous second-level categories are
                    // appended to mFinalCategoryList when it exists.
                    if (mFinalCategoryList != null) {
                        mFinalCategoryList.addAll(mInCategoryDetailAdapter2.getCategories());
                    }

                    mInCategoryDetailAdapter2.setCategories(categories);
                    Category categoryTmp = new Category();
                    categoryTmp.setId(categoryId);
                    // The label uses mCurrentCategoryName rather than the categoryName argument.
                    categoryTmp.setCName("全部" + mCurrentCategoryName);
                    mInCategoryDetailAdapter2.setRequestCategory(categoryTmp);

                }

            }

            @Override
            public void onFailure(Exception error) {
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });

    }


    /********************************************************************************************************/
    //*************************************************历史记录部分************************************************************

    private void getRecowords() {
        EvlaRiaApplication.mEvlaRiaFuture.getSearchRecoword(new AsyncCallback<List<String>, Exception>(this) {
            @Override
            public void onSuccess(List<String> recoWordsList) {
               // Adds one chip per recommended word to the header flow; a null or empty reply, or
               // a failure, adds nothing.
               if(recoWordsList!=null && recoWordsList.size()>0){
                   for(int i=0;i<recoWordsList.size();i++){
                       mRecommendView.addView(createRecoword(recoWordsList.get(i)));
                   }
               }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Inflates a chip layout whose first child is the TextView; clicking it runs a full search for
     * its text.
     */
    final View createRecoword(final String str) {

        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.search_product_recowords_text,null);
        TextView text = (TextView) content.getChildAt(0);
        text.setText(str);
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyword = ((TextView) v).getText().toString();
                mEtKeywordShow.setText(keyword);
                mRlSearchBefore.setVisibility(View.GONE);
                mRlSearchAfter.setVisibility(View.VISIBLE);
                mRlSearchResult.setVisibility(View.VISIBLE);
                mLvSearchHelp.setVisibility(View.GONE);
                mEtKeyword.setText(keyword);
                mEtKeyword.setSelection(keyword.length());
                //搜索商品动作
                initOrderPopwindow("0");
                mTvOrderType.setText("推荐");
                mCurrentSort = "0";
                mTvOrderType.setTextColor(Color.parseColor("#858585"));
                mRecommendView.setVisibility(View.GONE);
                getProductList(Constants.REFRESH, 0, 0, keyword, null, "0", "0", "0", null, false);
                addSearchHistory(keyword);
            }
        });

        return content;
    }

    /**
     * Prepends key to the stored history unless it equals the newest entry, then saves the list;
     * empty keys are ignored. With history ["a","b"], "a" leaves it unchanged, while "b" gives
     * ["b","a","b"], because only the first entry is compared.
     */
    final void addSearchHistory(String key){
        if(StringUtil.isEmpty(key)) return;
        List<Map<String, String>> mapList = EvlaRiaApplication.mPreferences.getSearchProductHistory();
        if(mapList==null) {
            mapList = new ArrayList<Map<String, String>>();
        }
        if(ListUtil.getCount(mapList)>0){//列表以保存历史记录
            if(!key.equals(mapList.get(0).get("keyWord"))) {
                Map<String,String> map = new HashMap<String, String>();
                map.put("keyWord", key);
                mapList.add(0,map);
            }

        }else{
            Map<String,String> map = new HashMap<String, String>();
            map.put("keyWord", key);
            mapList.add(0, map);
        }
        // The list is saved even when nothing was added.
        EvlaRiaApplication.mPreferences.setSearchProductHistory(mapList);
    }

    /**
     * Replaces the suggestions with up to num words for text; a null reply clears the list, and a
     * failure keeps the previous suggestions.
     */
    final void getSuggwords(String text, int num) {
        EvlaRiaApplication.mEvlaRiaFuture.getSearchSuggword(text, num, new AsyncCallback<List<String>, Exception>(this) {
            @Override
            public void onSuccess(List<String> sugWords) {
                mRecommondWords.clear();
                if(sugWords!=null){
                    for(String str : sugWords){
                        Map<String,String> wordsMap = new HashMap<String, String>();
                        wordsMap.put("keyWord",str);
                        mRecommondWords.add(wordsMap);
                    }
                }
                // The notify is needed because the adapter reads mRecommondWords directly.
                mRecommendWordsAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
