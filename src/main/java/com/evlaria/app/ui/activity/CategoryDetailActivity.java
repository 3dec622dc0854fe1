/*
 * Lists the products of one category and lets the user narrow the list with three controls: a sort
 * popup, a subcategory popup and a right-side filter drawer. The filter drawer holds promotion-tag
 * chips, price chips, min and max price inputs, and a second drawer for picking a category. At
 * startup, initViews builds the views and calls getCategories. getCategories prepends a "全部显示"
 * entry that carries the outer id, fills both category adapters and then loads product page 0.
 * Every product query is built from the shared fields mCurrentCategoryId, mCurrentSort, the
 * current min and max price and mCurrentPromotionTags. Changing any of them resets
 * PRODUCT_PAGE_NUM to 0, while a pull-up asks for the stored next page. Filter drawer choices live
 * in chip view tags and the two EditTexts, and reach the shared fields only when the drawer's
 * confirm button is pressed.
 */
package com.evlaria.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.data.bean.base.ProductFilterInfo;
import com.evlaria.app.data.bean.base.PromotionTag;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.CategoryDetailAdapter;
import com.evlaria.app.ui.adapter.OnCategorySelectListener;
import com.evlaria.app.ui.adapter.ProductGridAdapter2;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailActivity extends BaseFullActvity implements OnCategorySelectListener {

	/**
	 * Outer drawer that holds the filter-conditions panel inside mSlideFrameLayout; it is opened
	 * only from showFilterWindow, never by swiping.
	 */
	DrawerLayout mDrawerLayout;
	FrameLayout mSlideFrameLayout;

	/**
	 * Inner drawer, opened from the filter panel's category name, that shows mInCategoryView so a
	 * category can be picked for the filter.
	 */
	DrawerLayout mDrawerLayout2;
	private FrameLayout mSlideFrameLayout2;
	private LinearLayout mLlFilteContainer;
	private LinearLayout mLlCategoryContainer;
	private TextView mTvCategoryConfirm;
	private TextView mTvConfirm;
	private TextView mTvReset;
	private FlowLayout mFlServiceContent;
	private TextView mTvServiceTip;
	FlowLayout mFlPriceContent;
	private TextView mTvPriceTip;

	/**
	 * Inflated on its own and added to content_frame; the top bar, the sort, category and filter
	 * controls, and the product list are all looked up from it rather than from the activity
	 * layout.
	 */
	private View contentView;
	private ListView mLvInCategory;
	View mViewGray;

	View mConditionView;
	private View mInCategoryView;

	ImageView mIvOrderTypeIcn;
	ImageView mIvCategoryIcn;
	ImageView mIvFilterIcn;
	private LinearLayout mLlOrderTypeContainer;

	TextView mTvOrderType;
	TextView mTvCategory;
	TextView mTvFilte;
	TextView mTvCurrentCategoryName; // 当前展示的帅选条件的品类名称
	PullToRefreshListView mPtrlvProductList;

	PopupWindow mOrderPopupWindow; // 排序选择弹出框
	PopupWindow mCategoryPopupWindow; // 分类选择弹出框
	CategoryDetailAdapter mOutCategoryDetailAdapter; // 一级分类ListAdapter
	CategoryDetailAdapter mInCategoryDetailAdapter; // 二级分类ListAdapter
	/**
	 * Besides holding the rows, its item count decides whether request callbacks show or hide the
	 * full-screen loading and retry states; those states appear only while the list is empty.
	 */
	ProductGridAdapter2 mListAdapter;

	/**
	 * This is also the id of the synthetic "全部显示" entry at position 0, so comparing an id with
	 * getCategory(0) tests whether no subcategory is chosen.
	 */
	long outCategoryId = 0; // 二级页面相关页面跳转传入该id，去搜索相关品类下面的商品
	/**
	 * Kept as a String and parsed with Long.valueOf for every product request; it always comes
	 * from a long plus "", so it stays numeric.
	 */
	String mCurrentCategoryId; // 点击列表的时候挑转该页面传入的二级品类id 或者 当前选中的二级分类id
	String mCurrentCategoryName;
	String mCurrentSort; // 当前排序方式 0：默认排号，1：最新，2：最热门
	/**
	 * Pending category from the inner drawer's confirm button. A null value means the filter
	 * confirm keeps mCurrentCategoryId; it is cleared by reset and after every filter confirm.
	 */
	Category mSelectCategory; // 筛选条件中选中的一级品类
	/**
	 * Last filter-options response. getCurrentPromotionTags reads its tag list by chip position,
	 * so it must describe the chips currently inside mFlServiceContent.
	 */
	ProductFilterInfo mProductFilterInfo;
	List<PromotionTag> mCurrentPromotionTags; // 让筛选条件选中带进来的
	EditText mEtMaxPrice;
	EditText mEtMinPrice;
	/**
	 * Copied from the EditTexts on filter confirm and cleared to "" when the category changes.
	 * Both null (the initial value) and a blank string mean no bound, because every check uses
	 * StringUtil.isNotBlank.
	 */
	String mCurrentMaxPrice;
	String mCurrentMinPrice;

	/**
	 * Number of the next page to request. It grows by one only when a response carries items, and
	 * every new query resets it to 0 before the request is sent.
	 */
	int PRODUCT_PAGE_NUM = 0;

	/**
	 * The activity layout provides the two DrawerLayouts, content_frame and both slide frames; the
	 * category screen itself is inflated in initViews and added into content_frame.
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_category_second);
	}

	@Override
	protected void initViews() {
		// A missing "id" extra gives 0, and the "catalog" extra becomes the title text, which is
		// null when it is absent.
		outCategoryId = getIntent().getLongExtra("id", 0);
		String tag = getIntent().getStringExtra("catalog");
		// Inflated with no parent, so the root's layout params only take effect once it is added
		// to content_frame below.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_category_detail, null);
		// Initial state is the default sort "0" with the whole outer category selected, matching
		// the "全部显示" entry that getCategories prepends.
		mCurrentSort = "0";
		mCurrentCategoryId = String.valueOf(outCategoryId);
		mCurrentCategoryName = "全部显示";

		ImageView backView = (ImageView) contentView.findViewById(R.id.base_top_id_left);
		backView.setVisibility(View.VISIBLE);
		backView.setImageResource(R.drawable.common_back_arrow);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The title, back arrow and search icon all live in contentView's own top bar; the back
		// arrow simply finishes the activity.
		TextView TitleView = (TextView) contentView.findViewById(R.id.base_top_id_middle);
		TitleView.setVisibility(View.VISIBLE);
		TitleView.setText(tag);
		TitleView.setTextColor(getResources().getColor(R.color.common_white));

		ImageView searchView = (ImageView) contentView.findViewById(R.id.base_top_id_right_icon);
		searchView.setVisibility(View.VISIBLE);
		searchView.setImageResource(R.drawable.top_bar_search_icon);
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentManager.goSearchProductActivity(CategoryDetailActivity.this);
			}
		});

		mTvOrderType = (TextView) contentView.findViewById(R.id.category_detail_id_order_type);
		mIvOrderTypeIcn = (ImageView) contentView.findViewById(R.id.category_detail_id_order_type_icon);
		mLlOrderTypeContainer = (LinearLayout) contentView.findViewById(R.id.category_detail_id_order_type_container);
		mTvCategory = (TextView) contentView.findViewById(R.id.category_detail_id_category);
		mIvCategoryIcn = (ImageView) contentView.findViewById(R.id.category_detail_id_category_icon);
		mLlCategoryContainer = (LinearLayout) contentView.findViewById(R.id.category_detail_id_category_container);
		mTvFilte = (TextView) contentView.findViewById(R.id.category_detail_id_filte);
		mIvFilterIcn = (ImageView) contentView.findViewById(R.id.category_detail_id_filte_icon);
		mLlFilteContainer = (LinearLayout) contentView.findViewById(R.id.category_detail_id_filte_container);
		mViewGray = contentView.findViewById(R.id.category_detail_id_black);
		// Unlike the views above, both drawers are found in the activity layout, not in
		// contentView.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout_container);
		// The drawers are locked closed so that they can only be opened from code, not by swiping.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mPtrlvProductList = (PullToRefreshListView) contentView.findViewById(R.id.category_detail_id_list);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
		mPtrlvProductList.setMode(Mode.BOTH);
		// Starts with no data; the first rows arrive through the getCategories success chain.
		mListAdapter = new ProductGridAdapter2(this, null);
		mPtrlvProductList.setAdapter(mListAdapter);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		frameLayout.addView(contentView);

		mSlideFrameLayout = (FrameLayout) findViewById(R.id.slide_frame);
		mSlideFrameLayout2 = (FrameLayout) findViewById(R.id.slide_frame2);

		// 一级分类筛选内页初始化
		mConditionView = LayoutInflater.from(this).inflate(R.layout.layout_filter_conditions, null);
		// The filter panel is inflated once and reused; showFilterWindow removes all children of
		// mSlideFrameLayout and adds this same view back each time it opens.
		mFlServiceContent = (FlowLayout) mConditionView.findViewById(R.id.filter_conditions_id_service);
		mTvServiceTip = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_service_tip);
		mFlPriceContent = (FlowLayout) mConditionView.findViewById(R.id.filter_conditions_id_price);
		mTvPriceTip = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_price_tip);
		mEtMaxPrice = (EditText) mConditionView.findViewById(R.id.filter_conditions_id_max_price);
		mEtMinPrice = (EditText) mConditionView.findViewById(R.id.filter_conditions_id_min_price);
		mTvCurrentCategoryName = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_category_name);

		mTvReset = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_reset);
		mTvConfirm = (TextView) mConditionView.findViewById(R.id.filter_conditions_id_confirm);

		// 二级分类筛选内页初始化
		mInCategoryView = LayoutInflater.from(this).inflate(R.layout.layout_drawer_category, null);
		// Uses the same id as mTvConfirm but is found inside a different inflated view, so the two
		// are separate buttons.
		mTvCategoryConfirm = (TextView) mInCategoryView.findViewById(R.id.filter_conditions_id_confirm);

		mLvInCategory = (ListView) mInCategoryView.findViewById(R.id.filter_conditions_id_list);
		mInCategoryDetailAdapter = new CategoryDetailAdapter(this, null);
		mLvInCategory.setAdapter(mInCategoryDetailAdapter);
		// Tapping a row in the inner drawer only moves the highlight; nothing takes effect until
		// mTvCategoryConfirm is pressed.
		mInCategoryDetailAdapter.setCategorySelectListener(new OnCategorySelectListener() {

			@Override
			public void onCategorySelect(Category category, int position) {
				mInCategoryDetailAdapter.selectCategory(mInCategoryDetailAdapter.getCategory(position).getId() + "");
			}
		});

		mInCategoryView.findViewById(R.id.filter_conditions_id_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout2.closeDrawer(Gravity.END);
			}
		});
		// The inner category view is added to its frame once, while the conditions view is
		// re-added every time the filter drawer opens.
		mSlideFrameLayout2.addView(mInCategoryView);

		// The outer drawer dims the screen with a half-transparent black scrim, and the inner
		// drawer's scrim is fully transparent, so opening the inner drawer adds no second layer of
		// dimming.
		mDrawerLayout.setScrimColor(Color.parseColor("#80000000"));
		mDrawerLayout2.setScrimColor(Color.parseColor("#00000000"));
		mSlideFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Empty listener keeps touches inside this FrameLayout from passing through to the content below.
			}
		});

		mSlideFrameLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Empty listener keeps touches inside this FrameLayout from passing through to the content below.
			}
		});

		mPtrlvProductList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always starts over from page 0 with the current category, sort, prices
				// and tags.
				PRODUCT_PAGE_NUM = 0;
				getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice,
						mCurrentMinPrice, mCurrentPromotionTags);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up passes action 2000 instead of 0 and the stored next page number; the
				// page counter is left unchanged here and advances in the success callback.
				getProductList(2000, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice,
						mCurrentMinPrice, mCurrentPromotionTags);
			}
		});

		mTvCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only one popup is shown at a time: opening the category popup first closes the
				// sort popup, and a second tap closes the category popup.
				if (mCategoryPopupWindow.isShowing()) {
					// 如果分类筛选框展示中，隐藏分类筛选框
					hideCategoryPopupWindow();
				} else {
					// 如果排序筛选框展示中，隐藏排序筛选框。显示分类筛选框
					hideOrderPopupWindow();
					showCategoryPopwindow(mCurrentCategoryId);
				}
			}
		});

		mTvOrderType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort label, its icon and its container each carry this same toggle, so a tap
				// anywhere on that control opens or closes the sort popup.
				if (mOrderPopupWindow.isShowing()) {
					hideOrderPopupWindow();
				} else {
					hideCategoryPopupWindow();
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
					hideCategoryPopupWindow();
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
					hideCategoryPopupWindow();
					showOrderPopwindow();
				}
			}
		});

		// Same toggle as the category label, so the container and the text behave alike.
		mLlCategoryContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mCategoryPopupWindow.isShowing()) {
					hideCategoryPopupWindow();
				} else {
					hideOrderPopupWindow();
					showCategoryPopwindow(mCurrentCategoryId);
				}

			}
		});

		// The label, icon and container of the filter control all close both popups and then
		// request filter options for the current category before the drawer opens.
		mLlFilteContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确保分类、排序的弹出框都隐藏后，显示规格展示窗口
				hideCategoryPopupWindow();
				hideOrderPopupWindow();
				showFilterWindow(null, null, null, null, mCurrentCategoryId + "", null, null, null);
			}
		});

		mTvFilte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确保分类、排序的弹出框都隐藏后，显示规格展示窗口
				hideCategoryPopupWindow();
				hideOrderPopupWindow();
				showFilterWindow(null, null, null, null, mCurrentCategoryId + "", null, null, null);
			}
		});

		mIvFilterIcn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确保分类、排序的弹出框都隐藏后，显示规格展示窗口
				hideCategoryPopupWindow();
				hideOrderPopupWindow();
				showFilterWindow(null, null, null, null, mCurrentCategoryId + "", null, null, null);
			}
		});

		mTvReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset rebuilds the chips from the last filter response with nothing selected,
				// clears both price inputs and drops the pending category. The shared mCurrent
				// fields are left alone until confirm is pressed.
				mTvCurrentCategoryName.setText(mCurrentCategoryName);
				addServiceViews(mProductFilterInfo.getPromotionTags(), null);
				addPriceViews(mProductFilterInfo.getStageRange(), null, null);
				mEtMaxPrice.setText("");
				mEtMinPrice.setText("");
				mSelectCategory = null;
				mInCategoryDetailAdapter.selectCategory(mCurrentCategoryId);
			}
		});

		mTvCurrentCategoryName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every entry whose name equals the shown category name is passed to
				// selectCategory in list order; then the inner drawer opens with that entry
				// highlighted.
				for (int i = 0; i < mInCategoryDetailAdapter.getCount(); i++) {
					if (mTvCurrentCategoryName.getText().toString().equals(mInCategoryDetailAdapter.getCategory(i).getName())) {
						mInCategoryDetailAdapter.selectCategory(mInCategoryDetailAdapter.getCategory(i).getId() + "");
					}
				}
				mDrawerLayout2.openDrawer(Gravity.END);
			}
		});

		mTvCategoryConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Confirming the inner drawer records the pending category and relabels the panel,
				// but it does not change mCurrentCategoryId; that happens only on the filter
				// confirm.
				mSelectCategory = mInCategoryDetailAdapter.getSelectedCategory();
				mTvCurrentCategoryName.setText(mSelectCategory.getName());
				// Picking a different category drops the saved prices and tags, so the new
				// category's options are rebuilt with nothing preselected. Re-picking the same
				// category keeps them.
				if (!mCurrentCategoryId.equals(mSelectCategory.getId() + "")) {
					mCurrentMaxPrice = "";
					mCurrentMinPrice = "";
					mCurrentPromotionTags = null;
				}
				// Reloads only the chip and price options for the chosen category, through
				// getFilterInfo, without reopening or relabelling the drawer.
				getFilterInfo(null, null, mCurrentSort, null, mSelectCategory.getId() + "", null, null, null);
				mDrawerLayout2.closeDrawer(Gravity.END);
			}
		});

		mViewGray.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The grey overlay sits under an open popup; tapping it hides the overlay and
				// closes whichever popup is showing.
				mViewGray.setVisibility(View.GONE);
				if (mOrderPopupWindow.isShowing()) {
					hideOrderPopupWindow();
				}

				if (mCategoryPopupWindow.isShowing()) {
					hideCategoryPopupWindow();
				}
			}
		});

		mTvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chip tags and the raw EditText text become the shared filter state; an empty
				// input gives "", which later checks treat as no bound.
				mCurrentPromotionTags = getCurrentPromotionTags();
				mCurrentMinPrice = getCurrentPriceRange().get("min");
				mCurrentMaxPrice = getCurrentPriceRange().get("max");

				// The range check runs only when both bounds are filled. For example, min "200"
				// and max "100" give 100 - 200 = -100, so a toast is shown and the drawer stays
				// open with no reload.
				if (StringUtil.isNotBlank(mCurrentMinPrice) && StringUtil.isNotBlank(mCurrentMaxPrice)) {
					Double d = Double.valueOf(mCurrentMaxPrice) - Double.valueOf(mCurrentMinPrice);

					if (d < 0) {
						EvlaRiaUtil.toast(CategoryDetailActivity.this, "起始价格大于终止价格，请重新输入。");
						return;
					}
				}

				// A pending category from the inner drawer takes priority over the one currently
				// in effect.
				String categoryId = mCurrentCategoryId;
				if (mSelectCategory != null) {
					categoryId = mSelectCategory.getId() + "";
				}

				// The filter control turns yellow when any tag is chosen, either price bound is
				// set, or the category is about to change; otherwise it returns to grey.
				if (ListUtil.isNotEmpty(mCurrentPromotionTags) || StringUtil.isNotBlank(mCurrentMinPrice) || StringUtil.isNotBlank(mCurrentMaxPrice)
						|| !categoryId.equals(mCurrentCategoryId)) {
					mTvFilte.setTextColor(getResources().getColor(R.color.common_yellow));
					mIvFilterIcn.setImageResource(R.drawable.icn_filter_highlight);
				} else {
					mTvFilte.setTextColor(Color.parseColor("#858585"));
					mIvFilterIcn.setImageResource(R.drawable.icn_filter);
				}

				// 设置当前显示的品类文字或恢复原来样式
				if (mSelectCategory != null) {
					// Position 0 of the popup list is the "全部显示" entry, so choosing it restores
					// the neutral "选择分类" label instead of showing a name.
					if ((mSelectCategory.getId() + "").equals(mOutCategoryDetailAdapter.getCategory(0).getId() + "")) {
						mTvCategory.setText("选择分类");
						mTvCategory.setTextColor(Color.parseColor("#858585"));
						mIvCategoryIcn.setImageResource(R.drawable.icn_expand);
					} else {
						mTvCategory.setText(mSelectCategory.getName());
						mTvCategory.setTextColor(getResources().getColor(R.color.common_yellow));
						mIvCategoryIcn.setImageResource(R.drawable.icn_expand_highlight);
					}

					// The pending choice is committed here and also marked in the popup list, so
					// the popup and the filter agree on the category.
					mCurrentCategoryId = mSelectCategory.getId() + "";
					mCurrentCategoryName = mSelectCategory.getName();

					mOutCategoryDetailAdapter.selectCategory(mSelectCategory.getId() + "");
				} else {
					if (mCurrentCategoryId.equals(mOutCategoryDetailAdapter.getCategory(0).getId() + "")) {
						mTvCategory.setText("选择分类");
						mTvCategory.setTextColor(Color.parseColor("#858585"));
						mIvCategoryIcn.setImageResource(R.drawable.icn_expand);
					} else {
						mTvCategory.setText(mCurrentCategoryName);
						mTvCategory.setTextColor(getResources().getColor(R.color.common_yellow));
						mIvCategoryIcn.setImageResource(R.drawable.icn_expand_highlight);
					}
				}

				// Clearing the pending choice makes the next filter session start from the
				// committed category; the query then restarts at page 0.
				mSelectCategory = null;
				mDrawerLayout.closeDrawer(Gravity.END);
				PRODUCT_PAGE_NUM = 0;
				getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice,
						mCurrentMinPrice, mCurrentPromotionTags);
			}
		});

		mEtMaxPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing keeps the price chips in step with the inputs. Min "100" with max "200"
				// highlights the chip "100-200", min "100" with an empty max highlights "100+",
				// and an empty min gives "+".
				if (StringUtil.isNotBlank(mEtMaxPrice.getText().toString()) && StringUtil.isNotBlank(mEtMinPrice.getText().toString())) {
					refreshPriceViews(mEtMinPrice.getText().toString() + "-" + mEtMaxPrice.getText().toString());
				} else {
					refreshPriceViews(mEtMinPrice.getText().toString() + "+");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEtMinPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same mapping as the max watcher, so an edit in either box re-evaluates every
				// chip.
				if (StringUtil.isNotBlank(mEtMaxPrice.getText().toString()) && StringUtil.isNotBlank(mEtMinPrice.getText().toString())) {
					refreshPriceViews(mEtMinPrice.getText().toString() + "-" + mEtMaxPrice.getText().toString());
				} else {
					refreshPriceViews(mEtMinPrice.getText().toString() + "+");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The sort popup is built once, with "0", so "推荐" starts highlighted.
		initOrderPopwindow("0");

		setOnRetryListener(new OnRetryActionListener() {

			@Override
			public void onRetry() {
				// Retry reruns the whole startup chain: categories first, then product page 0.
				getCategories();
			}
		});

		// The category popup and mOutCategoryDetailAdapter are created only inside this request's
		// success callback.
		getCategories();

		// Favorite add and remove broadcasts are received in onReceive and update like state on
		// rows that are already loaded.
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each activity result is also handed to the Tencent SDK, with no listener, after the base
		// class handles it.
		Tencent.onActivityResultData(requestCode, resultCode, data, null);
	}

	final void getCategories() {
		// Requests the subcategories under outCategoryId and, on success, sets up both category
		// lists before loading the first product page.
		EvlaRiaApplication.mEvlaRiaFuture.getFilterCategory(outCategoryId + "", null, new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The returned list is changed in place: the "全部显示" entry is inserted at index 0
				// before any adapter sees it.
				List<Category> categories = (List<Category>) result.getAttach();

				// Synthetic first entry that carries the outer id. Every position 0 or
				// getCategory(0) check in this class depends on it being first.
				Category category = new Category();
				category.setId(outCategoryId);
				category.setName("全部显示");
				categories.add(0, category);

				initCategoryPopupWindow(categories);

				// Marks the current category before the copy below, so the copies inherit its
				// isSelect flag.
				mOutCategoryDetailAdapter.selectCategory(mCurrentCategoryId);

				// The inner drawer gets separate Category objects, so setting selection flags in
				// one list cannot change the items of the other.
				List<Category> categories2 = new ArrayList<Category>();
				for (Category c : categories) {
					Category c2 = new Category();
					c2.setId(c.getId());
					c2.setName(c.getName());
					c2.setSelect(c.isSelect());
					c2.setLeaf(c.isLeaf());
					categories2.add(c2);
				}

				mInCategoryDetailAdapter.setCategories(categories2);

				// The first product query passes no promotion tags; prices are still null at
				// startup.
				getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice, null);
			};

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				showRetry();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					// The failure toast is skipped for codes 200, 999 and 4001 and for any code
					// from 700 to 799. For example, code 500 shows the toast and 750 does not; any
					// other exception type always shows it.
					if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.product_list_category_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.product_list_category_failure);
				}

			};

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			};

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();
			}
		});
	}

	/**
	 * Builds the product request from its arguments. cityId is sent through setTagId, and the
	 * outCategoryId parameter shadows the field of the same name.
	 */
	final void getProductList(final int action, final int pageNum, int cityId, String productName, long outCategoryId, String sort, String maxPrice,
			String minPrice, List<PromotionTag> specialFilter) {
		GetProductListReq req = new GetProductListReq();
		req.setPageNum(pageNum);
		req.setTagId(cityId);
		req.setKeyword(productName);
		req.setOutCategoryId(outCategoryId);
		req.setSort(sort);
		req.setMaxPrice(maxPrice);
		req.setMinPrice(minPrice);
		req.setPromotionTags(specialFilter);

		// A user id is attached only when a user is set on the application.
		if (EvlaRiaApplication.mUser != null) {
			req.setUserId(EvlaRiaApplication.mUser.getUserId());
		}

		EvlaRiaApplication.mEvlaRiaFuture.getProducts(action, req, new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				// Loading is hidden only while the list is empty, which mirrors onStart; a refresh
				// over existing rows never shows the full-screen loader.
				if (mListAdapter.getCount() == 0) {
					hideLoading();
				}

				List data = (List) result.getAttach();

				if (ListUtil.isNotEmpty(data)) {
					// Page 0 replaces the rows and any later page appends. The counter advances
					// only on non-empty data, so if a pull-up on page 3 returns nothing, the next
					// pull-up asks for page 3 again.
					if (pageNum == 0) {
						mListAdapter.setProducts(data);
					} else {
						mListAdapter.addProducts(data);
					}

					PRODUCT_PAGE_NUM++;
				} else {
					// An empty first page clears the list and shows a toast; an empty later page
					// changes nothing.
					if (pageNum == 0) {
						EvlaRiaUtil.toast(CategoryDetailActivity.this, "暂时搜不到你需要宝贝~");
						mListAdapter.setProducts((List) null);
					}
				}

				// Each finishing callback (success, error, no network) ends the pull indicator, so
				// a failed request never leaves it spinning.
				mPtrlvProductList.onRefreshComplete();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);

				// Retry replaces the screen only when no products are shown; otherwise only the
				// toast rule below applies.
				if (mListAdapter.getCount() == 0) {
					showRetry();
				}

				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					// Same code rule as in getCategories: the toast is skipped for 200, 999, 4001
					// and 700 to 799.
					if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.product_list_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.product_list_failure);
				}

				mPtrlvProductList.onRefreshComplete();
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);

				if (mListAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);

				if (mListAdapter.getCount() == 0) {
					showRetry();
				}

				mPtrlvProductList.onRefreshComplete();
			}
		});
	}

	@SuppressLint("InflateParams")
	final void initCategoryPopupWindow(List<Category> catrgories) {
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_category_list, null);
		ListView lv = (ListView) view.findViewById(R.id.category_detail_id_list);
		mOutCategoryDetailAdapter = new CategoryDetailAdapter(this, catrgories);
		mOutCategoryDetailAdapter.setCategorySelectListener(this);
		lv.setAdapter(mOutCategoryDetailAdapter);

		// Full width and as tall as its content; showCategoryPopwindow anchors it below the top
		// container.
		mCategoryPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mCategoryPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
	}

	/**
	 * A popup pick takes effect at once, unlike the drawer, which waits for confirm.
	 */
	@Override
	public void onCategorySelect(Category category, int position) {
		if (!mCurrentCategoryId.equals(category.getId() + "")) { // 与之前已经选中的不是同一个
			// Saved prices and tags belong to the previous category's options, so they are
			// dropped; tapping the already-selected row keeps them.
			mCurrentMaxPrice = "";
			mCurrentMinPrice = "";
			mCurrentPromotionTags = null;
		}

		// 设置当前显示的品类文字或恢复原来样式
		if (position == 0) {
			mTvCategory.setText("选择分类");
			mTvCategory.setTextColor(Color.parseColor("#858585"));
			mIvCategoryIcn.setImageResource(R.drawable.icn_expand);
		} else {
			// The label uses the row at the given position of the popup adapter, not the category
			// argument.
			mTvCategory.setText(mOutCategoryDetailAdapter.getCategory(position).getName());
			mTvCategory.setTextColor(getResources().getColor(R.color.common_yellow));
			mIvCategoryIcn.setImageResource(R.drawable.icn_expand_highlight);
		}

		// Name and id are read from the adapter row at the given position.
		mCurrentCategoryName = mOutCategoryDetailAdapter.getCategory(position).getName();
		mCurrentCategoryId = mOutCategoryDetailAdapter.getCategory(position).getId() + "";

		mOutCategoryDetailAdapter.selectCategory(mCurrentCategoryId);

		// Resets paging, closes the popup and reloads page 0 for the new category.
		PRODUCT_PAGE_NUM = 0;
		hideCategoryPopupWindow();
		getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice, mCurrentMinPrice,
				mCurrentPromotionTags);
	}

	final void hideCategoryPopupWindow() {
		// The grey overlay is hidden even when the popup was never created.
		mViewGray.setVisibility(View.GONE);
		if (mCategoryPopupWindow != null) {
			mCategoryPopupWindow.dismiss();
		}

		// The neutral grey style comes back only when the "全部显示" entry is current; a chosen
		// subcategory keeps the yellow highlight.
		if ((mOutCategoryDetailAdapter.getCategory(0).getId() + "").equals(mCurrentCategoryId)) {
			mTvCategory.setTextColor(Color.parseColor("#858585"));
			mIvCategoryIcn.setImageResource(R.drawable.icn_expand);
		}
	}

	final void showCategoryPopwindow(String categoryId) {
		// Both adapters are synced to the given id before showing, so the popup and the inner
		// drawer highlight the same entry.
		mViewGray.setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.category_detail_id_top_container);
		mOutCategoryDetailAdapter.selectCategory(categoryId);
		mInCategoryDetailAdapter.selectCategory(categoryId);
		mCategoryPopupWindow.showAsDropDown(layout);
		mTvCategory.setTextColor(getResources().getColor(R.color.common_yellow));
		mIvCategoryIcn.setImageResource(R.drawable.icn_expand_highlight);
	}

	@SuppressLint("InflateParams")
	private void initOrderPopwindow(String intTagId) {
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_order_type, null);

		final TextView tvMostNewTitle = (TextView) view.findViewById(R.id.order_type_id_most_new_title);
		final ImageView ivMostNewIcon = (ImageView) view.findViewById(R.id.order_type_id_most_new_icon);
		final TextView tvMostHotTitle = (TextView) view.findViewById(R.id.order_type_id_most_hot_title);
		final ImageView ivMostHotIcon = (ImageView) view.findViewById(R.id.order_type_id_most_hot_icon);
		final TextView tvMostRecomTitle = (TextView) view.findViewById(R.id.order_type_id_recommond_title);
		final ImageView ivMostRecomIcon = (ImageView) view.findViewById(R.id.order_type_id_recommond_icon);

		showSelectOrderType(tvMostNewTitle, ivMostNewIcon, tvMostHotTitle, ivMostHotIcon, tvMostRecomTitle, ivMostRecomIcon, intTagId);

		tvMostNewTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "1" is the sort value for newest.
				mTvOrderType.setText("最新");
				mTvOrderType.setTextColor(getResources().getColor(R.color.common_yellow));
				mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand_highlight);
				mCurrentSort = "1";
				hideOrderPopupWindow();
				showSelectOrderType(tvMostNewTitle, ivMostNewIcon, tvMostHotTitle, ivMostHotIcon, tvMostRecomTitle, ivMostRecomIcon, mCurrentSort);
				PRODUCT_PAGE_NUM = 0;
				getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice,
						mCurrentMinPrice, mCurrentPromotionTags);
			}
		});

		tvMostHotTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvOrderType.setText("最热");
				mTvOrderType.setTextColor(getResources().getColor(R.color.common_yellow));
				// "2" is the sort value for hottest.
				mCurrentSort = "2";
				mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand_highlight);
				hideOrderPopupWindow();
				showSelectOrderType(tvMostNewTitle, ivMostNewIcon, tvMostHotTitle, ivMostHotIcon, tvMostRecomTitle, ivMostRecomIcon, mCurrentSort);
				PRODUCT_PAGE_NUM = 0;
				getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice,
						mCurrentMinPrice, mCurrentPromotionTags);
			}
		});

		tvMostRecomTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvOrderType.setText("推荐");
				mTvOrderType.setTextColor(Color.parseColor("#858585"));
				// "0" restores the default sort and the grey label.
				mCurrentSort = "0";
				mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand);
				showSelectOrderType(tvMostNewTitle, ivMostNewIcon, tvMostHotTitle, ivMostHotIcon, tvMostRecomTitle, ivMostRecomIcon, mCurrentSort);
				hideOrderPopupWindow();
				// Every sort change restarts paging and reloads with the current category, prices
				// and tags.
				PRODUCT_PAGE_NUM = 0;
				getProductList(0, PRODUCT_PAGE_NUM, 0, null, Long.valueOf(mCurrentCategoryId), mCurrentSort, mCurrentMaxPrice,
						mCurrentMinPrice, mCurrentPromotionTags);
			}
		});

		// Full width and wrapped height, anchored below the top container by showOrderPopwindow.
		mOrderPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mOrderPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
	}

	final void hideOrderPopupWindow() {
		// The grey overlay is hidden even when the popup was never created.
		mViewGray.setVisibility(View.GONE);
		if (mOrderPopupWindow != null) {
			mOrderPopupWindow.dismiss();
		}

		// Only the default sort returns the label to grey "推荐"; "1" and "2" keep their yellow
		// label after the popup closes.
		if ("0".equals(mCurrentSort)) {
			mTvOrderType.setText("推荐");
			mTvOrderType.setTextColor(Color.parseColor("#858585"));
			mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand);
		}
	}

	final void showOrderPopwindow() {
		// Shows the grey overlay and the popup below the top container, and highlights the sort
		// control while it is open.
		mViewGray.setVisibility(View.VISIBLE);
		RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.category_detail_id_top_container);
		mOrderPopupWindow.showAsDropDown(layout);
		mTvOrderType.setTextColor(getResources().getColor(R.color.common_yellow));
		mIvOrderTypeIcn.setImageResource(R.drawable.icn_expand_highlight);
	}

	final void showSelectOrderType(TextView tvMostNewTitle, ImageView ivMostNewIcon, TextView tvMostHotTitle, ImageView ivMostHotIcon,
			TextView tvMostRecomTitle, ImageView ivMostRecomIcon, String currentSort) {
		// Three separate checks, one each for "1", "2" and "0"; for each of those values exactly
		// one row turns yellow with its icon visible. Any other value leaves the rows unchanged.
		if ("1".equals(currentSort)) {
			tvMostNewTitle.setText("最新");
			tvMostNewTitle.setTextColor(getResources().getColor(R.color.common_yellow));
			ivMostNewIcon.setVisibility(View.VISIBLE);
			tvMostHotTitle.setText("最热");
			tvMostHotTitle.setTextColor(Color.parseColor("#858585"));
			ivMostHotIcon.setVisibility(View.INVISIBLE);
			tvMostRecomTitle.setText("推荐");
			tvMostRecomTitle.setTextColor(Color.parseColor("#858585"));
			ivMostRecomIcon.setVisibility(View.INVISIBLE);
		}
		if ("2".equals(currentSort)) {
			tvMostNewTitle.setText("最新");
			tvMostNewTitle.setTextColor(Color.parseColor("#858585"));
			ivMostNewIcon.setVisibility(View.INVISIBLE);
			tvMostHotTitle.setText("最热");
			tvMostHotTitle.setTextColor(getResources().getColor(R.color.common_yellow));
			ivMostHotIcon.setVisibility(View.VISIBLE);
			tvMostRecomTitle.setText("推荐");
			tvMostRecomTitle.setTextColor(Color.parseColor("#858585"));
			ivMostRecomIcon.setVisibility(View.INVISIBLE);
		}

		if ("0".equals(currentSort)) {
			tvMostNewTitle.setText("最新");
			tvMostNewTitle.setTextColor(Color.parseColor("#858585"));
			ivMostNewIcon.setVisibility(View.INVISIBLE);
			tvMostHotTitle.setText("最热");
			tvMostHotTitle.setTextColor(Color.parseColor("#858585"));
			ivMostHotIcon.setVisibility(View.INVISIBLE);
			tvMostRecomTitle.setText("推荐");
			tvMostRecomTitle.setTextColor(getResources().getColor(R.color.common_yellow));
			ivMostRecomIcon.setVisibility(View.VISIBLE);
		}
	}

	// 商品规格筛选条件选中逻辑
	final void showFilterWindow(String keyword, String tagId, String sort, String maxPrice, String categoryId, String minPrice, String extra,
			List<PromotionTag> extraList) {
		// The waiting dialog opens in onStart and is cancelled in every other callback. The
		// request is passed to attachDestroyFutures.
		final WaitingDialog waitingDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getFilterInfo(keyword, tagId, sort, maxPrice, categoryId, minPrice, extra, extraList,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						waitingDialog.cancel();

						mProductFilterInfo = (ProductFilterInfo) result.getAttach();

						// Clearing the frame before adding mConditionView matters because a view
						// that already has a parent cannot be added again.
						mSlideFrameLayout.removeAllViews();

						// Chips and price inputs are rebuilt from the committed selections, so
						// reopening the drawer shows what was last confirmed.
						addServiceViews(mProductFilterInfo.getPromotionTags(), mCurrentPromotionTags);
						addPriceViews(mProductFilterInfo.getStageRange(), mCurrentMaxPrice, mCurrentMinPrice);
						// The panel's category label follows the entry currently selected in the
						// popup list.
						mTvCurrentCategoryName.setText(mOutCategoryDetailAdapter.getSelectedCategory().getName());

						mSlideFrameLayout.addView(mConditionView);
						mDrawerLayout.openDrawer(Gravity.END);
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						waitingDialog.cancel();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result.getException();
							if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
								// The toast follows the same code rule as the other requests.
								EvlaRiaUtil.toast(mContext, "获取筛选条件失败");
							}
						} else {
							EvlaRiaUtil.toast(mContext, "获取筛选条件失败");
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						waitingDialog.cancel();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						waitingDialog.show();
					}
				}));
	}

	// 重新获取选中品类的筛选条件，刷新服务和价格选项
	final void getFilterInfo(String keyword, String tagId, String sort, String maxPrice, String categoryId, String minPrice, String extra,
			List<PromotionTag> extraList) {
		// Same request as showFilterWindow, but on success it only rebuilds the chips; the drawer,
		// its frame and its category label are left as they are.
		final WaitingDialog waitingDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getFilterInfo(keyword, tagId, sort, maxPrice, categoryId, minPrice, extra, extraList,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						waitingDialog.cancel();

						mProductFilterInfo = (ProductFilterInfo) result.getAttach();

						addServiceViews(mProductFilterInfo.getPromotionTags(), mCurrentPromotionTags);
						addPriceViews(mProductFilterInfo.getStageRange(), mCurrentMaxPrice, mCurrentMinPrice);
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						waitingDialog.cancel();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result.getException();
							if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
								// The toast follows the same code rule as the other requests.
								EvlaRiaUtil.toast(mContext, "获取筛选条件失败");
							}
						} else {
							EvlaRiaUtil.toast(mContext, "获取筛选条件失败");
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						waitingDialog.cancel();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						waitingDialog.show();
					}
				}));
	}

	final void addServiceViews(List<PromotionTag> promotionTags, List<PromotionTag> selectedPromotionTags) {
		// Rebuilds the tag chips from scratch. An empty or missing tag list hides both the chips
		// and their heading.
		mFlServiceContent.removeAllViews();
		if (ListUtil.isEmpty(promotionTags)) {
			mTvServiceTip.setVisibility(View.GONE);
			mFlServiceContent.setVisibility(View.GONE);
		} else {
			mTvServiceTip.setVisibility(View.VISIBLE);
			mFlServiceContent.setVisibility(View.VISIBLE);

			List<Object> keys = new ArrayList<Object>();
			// The chips are matched to the selection by tag key through List.contains, so keys are
			// compared with equals.
			if (ListUtil.isNotEmpty(selectedPromotionTags)) {
				for (PromotionTag tag : selectedPromotionTags) {
					keys.add(tag.getKey());
				}
			}

			for (PromotionTag tag : promotionTags) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_filter_item, null);
				final TextView tvContentTitle = (TextView) view.findViewById(R.id.filter_item_id_title);
				tvContentTitle.setText(tag.getValue());

				// When nothing is selected, the chips keep their layout styling and a null tag,
				// which the click handler below treats as unselected.
				if (ListUtil.isNotEmpty(keys)) {
					if (keys.contains(tag.getKey())) {
						tvContentTitle.setTag(true);
						tvContentTitle.setTextColor(getResources().getColor(R.color.common_white));
						tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
					} else {
						tvContentTitle.setTag(false);
						tvContentTitle.setTextColor(Color.parseColor("#858585"));
						tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
					}
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap flips the chip between selected (white text, yellow background,
						// tag true) and unselected; the Boolean tag is what
						// getCurrentPromotionTags reads.
						if (tvContentTitle.getTag() != null && (Boolean) tvContentTitle.getTag()) {
							tvContentTitle.setTextColor(Color.parseColor("#858585"));
							tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
							tvContentTitle.setTag(false);
						} else {
							tvContentTitle.setTextColor(getResources().getColor(R.color.common_white));
							tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
							tvContentTitle.setTag(true);
						}
					}
				});

				mFlServiceContent.addView(view);
			}
		}
	}

	final void addPriceViews(List<String> priceRanges, String maxPrice, String minPrice) {
		// Rebuilds the price chips. An empty or missing range list hides both the chips and their
		// heading.
		mFlPriceContent.removeAllViews();
		if (ListUtil.isEmpty(priceRanges)) {
			mTvPriceTip.setVisibility(View.GONE);
			mFlPriceContent.setVisibility(View.GONE);
		} else {
			mTvPriceTip.setVisibility(View.VISIBLE);
			mFlPriceContent.setVisibility(View.VISIBLE);

			boolean isSelect = false;
			for (String priceRange : priceRanges) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_filter_item2, null);
				final TextView tvContentTitle = (TextView) view.findViewById(R.id.filter_item_id_title);
				tvContentTitle.setText(priceRange);

				// A chip counts as selected when its text equals "min-max" or "min+". For example,
				// min "100" and max "200" select "100-200", and min "500" selects "500+".
				if (priceRange.equals(minPrice + "-" + maxPrice) || priceRange.equals(minPrice + "+")) {
					tvContentTitle.setTag(true);
					tvContentTitle.setTextColor(getResources().getColor(R.color.common_white));
					tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
					isSelect = true;
				} else {
					tvContentTitle.setTag(false);
					tvContentTitle.setTextColor(Color.parseColor("#858585"));
					tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unselecting a chip clears both inputs. Selecting one fills them from
						// getMaxMinPrice; a "500+" chip sets min to "500" and leaves max empty.
						if (tvContentTitle.getTag() != null && (Boolean) tvContentTitle.getTag()) {
							tvContentTitle.setTag(false);
							tvContentTitle.setTextColor(Color.parseColor("#858585"));
							tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
							mEtMaxPrice.setText("");
							mEtMinPrice.setText("");
						} else {
							Map<String, String> priceRange = getMaxMinPrice(tvContentTitle.getText().toString());
							tvContentTitle.setTextColor(getResources().getColor(R.color.common_white));
							tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
							tvContentTitle.setTag(true);
							mEtMaxPrice.setText(priceRange.get("max"));
							mEtMinPrice.setText(priceRange.get("min"));
						}

						// 根据输入框中的价格重新设置各价格区间的选中状态
						for (int i = 0; i < mFlPriceContent.getChildCount(); i++) {
							TextView tvTitle = (TextView) mFlPriceContent.getChildAt(i).findViewById(R.id.filter_item_id_title);
							String min = mEtMinPrice.getText().toString();
							String max = mEtMaxPrice.getText().toString();
							if (StringUtil.isNotBlank(min) && StringUtil.isNotBlank(max)) {
								if (tvTitle.getText().toString().equals(min + "-" + max)) {
									tvTitle.setTextColor(getResources().getColor(R.color.common_white));
									tvTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
									tvTitle.setTag(true);
								} else {
									tvTitle.setTextColor(Color.parseColor("#858585"));
									tvTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
									tvTitle.setTag(false);
								}
							} else if (tvTitle.getText().toString().equals(min + "+")) {
								tvTitle.setTextColor(getResources().getColor(R.color.common_white));
								tvTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
								tvTitle.setTag(true);
							} else {
								tvTitle.setTextColor(Color.parseColor("#858585"));
								tvTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
								tvTitle.setTag(false);
							}
						}
					}
				});

				mFlPriceContent.addView(view);
			}

			// When no chip matches, the saved bounds go back into the inputs as a custom range.
			// Setting them fires the text watchers, which call refreshPriceViews.
			if (isSelect == false) {
				mEtMaxPrice.setText(maxPrice);
				mEtMinPrice.setText(minPrice);
			}
		}
	}

	/**
	 * Gives each chip exactly one state: only a chip whose text equals the given string is
	 * selected, and every other chip is reset.
	 */
	final void refreshPriceViews(String priceRange) {
		for (int i = 0; i < mFlPriceContent.getChildCount(); i++) {
			View view2 = mFlPriceContent.getChildAt(i);
			TextView tvContentTitle = (TextView) view2.findViewById(R.id.filter_item_id_title);

			if (tvContentTitle.getText().toString().equals(priceRange)) {
				tvContentTitle.setTag(true);
				tvContentTitle.setTextColor(getResources().getColor(R.color.common_white));
				tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_yellow_bg));
			} else {
				tvContentTitle.setTag(false);
				tvContentTitle.setTextColor(Color.parseColor("#858585"));
				tvContentTitle.setBackground(getResources().getDrawable(R.drawable.filter_white_bg));
			}
		}
	}

	/**
	 * Child i corresponds to tag i of mProductFilterInfo, because addServiceViews adds the chips
	 * in list order. The result may be empty but is never null.
	 */
	final List<PromotionTag> getCurrentPromotionTags() {
		List<PromotionTag> extraList = new ArrayList<PromotionTag>();
		if (mFlServiceContent.getChildCount() > 0) {
			for (int i = 0; i < mFlServiceContent.getChildCount(); i++) {
				View view = mFlServiceContent.getChildAt(i);
				TextView tv = (TextView) view.findViewById(R.id.filter_item_id_title);
				if (tv.getTag() != null && ((Boolean) tv.getTag()) == true) {
					extraList.add(mProductFilterInfo.getPromotionTags().get(i));
				}
			}
		}
		return extraList;
	}

	/**
	 * Returns the raw input text under the keys "max" and "min"; an empty box gives "".
	 */
	final Map<String, String> getCurrentPriceRange() {
		Map<String, String> priceMap = new HashMap<String, String>();

		String maxPrice = mEtMaxPrice.getText().toString();
		String minPrice = mEtMinPrice.getText().toString();
		priceMap.put("max", maxPrice);
		priceMap.put("min", minPrice);

		return priceMap;
	}

	/**
	 * For "300+", min is the text without its last character ("300") and no max is stored. For
	 * "100-200", min is "100" and max is "200". A blank range gives null.
	 */
	final Map<String, String> getMaxMinPrice(String range) {
		Map<String, String> priceRange = null;
		if (StringUtil.isNotBlank(range)) {
			priceRange = new HashMap<String, String>();
			if (range.contains("+")) {
				priceRange.put("min", range.substring(0, range.length() - 1));
			} else {
				priceRange.put("max", range.split("-")[1]);
				priceRange.put("min", range.split("-")[0]);
			}
		}

		return priceRange;
	}

	@Override
	protected void onReceive(Intent data) {
		super.onReceive(data);

		// For both actions the type extra defaults to 1 and the productId extra to 0. Only type 1
		// changes the like state of the matching loaded row.
		if (data != null && StringUtil.isNotBlank(data.getAction())) {
			if ("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(data.getAction())) {
				int type = data.getIntExtra("type", 1);
				if (type == 1) { // 点赞
					int productId = data.getIntExtra("productId", 0);
					mListAdapter.likeProduct(productId + "");
				}
			}

			if ("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(data.getAction())) {
				int type = data.getIntExtra("type", 1);
				if (type == 1) { // 点赞
					int productId = data.getIntExtra("productId", 0);
					mListAdapter.unlikeProduct(productId + "");
				}
			}
		}
	}
}
