/*
 * Hosts a set of swipeable tabs. Subclasses register title and fragment pairs through addTab
 * inside initTabs. onCreate then builds a PMFragmentPagerAdapter over them and links the
 * CustomViewPager to the PagerSlidingTabStrip. Page selections update currentTab and are passed to
 * an optional OnTabSelectedListener. showFinishTitle and hideFinishTitle swap the top bar for a
 * confirm text and lock or unlock sliding with it. The styling setters pass values straight to the
 * tab strip, so they need onCreate to have bound the views.
 */
package com.evlaria.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.widget.CustomViewPager;
import com.evlaria.app.ui.widget.PagerSlidingTabStrip;
import com.evlaria.app.ui.widget.PagerSlidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 完成即可滑动的 tab 控制
 */
public abstract class BasePMFragmentActivity extends BaseXQFragmentActivity implements
		OnClickListener {

	private ImageView mIvBack;
	private ImageView mIvSearch;
	private RelativeLayout mRLbar;
	private TextView mTvConfirm;
	PagerSlidingTabStrip mPstsTab;
	private CustomViewPager mVpPager;
	/**
	 * Filled by addTab during initTabs; index i of mTabTitles and mFragments describes the same
	 * tab.
	 */
	List<String> mTabTitles;
	List<Fragment> mFragments;
	private PMFragmentPagerAdapter mPagerAdapter;
	OnTabSelectedListener mTabChangeListener;
	/**
	 * One flag per tab, sized in onCreate from the fragment count once initTabs has run;
	 * updateViewPager sets the entry of a replaced fragment.
	 */
	boolean fragmentsUpdateFlag[];
	/**
	 * Stays -1 until a page is selected or setDefaultTab is called.
	 */
	int currentTab = -1;

	/**
	 * Appends to both lists so they stay index-aligned. Call it from initTabs, because the lists
	 * exist only once onCreate creates them, and the flag array and adapter are built once, right
	 * after initTabs.
	 */
	public void addTab(String title, Fragment fragment) {
		this.mTabTitles.add(title);
		this.mFragments.add(fragment);
	}

	public int getCurrentTab() {

		return currentTab;
	}

	private void initAnim() {

	}

	/**
	 * Shows the normal bar, hides the confirm text and unlocks swiping, the reverse of
	 * showFinishTitle.
	 */
	public void hideFinishTitle() {
		mRLbar.setVisibility(View.VISIBLE);
		mTvConfirm.setVisibility(View.INVISIBLE);
		this.setEnableSliding(true);
	}

	/**
	 * Called at the end of onCreate, after the adapter and page listener are in place, so
	 * setDefaultTab can be used here.
	 */
	public abstract void initDefaultTab();

	/**
	 * Called from onCreate after the lists exist and before the adapter is built; every tab must
	 * be added here with addTab.
	 */
	public abstract void initTabs();

	@Override
	public void onClick(View view) {

		// Back finishes this activity; search opens the product search screen and leaves this one
		// open.
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_search:
			IntentManager.goProductManageSearchActivity(BasePMFragmentActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_base_product_manage);

		// Created before initTabs because addTab appends to them.
		mTabTitles = new ArrayList<String>();
		mFragments = new ArrayList<Fragment>();
		mIvBack = (ImageView) findViewById(R.id.image_back);
		mIvSearch = (ImageView) findViewById(R.id.image_search);
		mRLbar = (RelativeLayout) findViewById(R.id.pm_top_bar);
		mTvConfirm = (TextView) findViewById(R.id.pm_top_comfirm_tv);
		mPstsTab = (PagerSlidingTabStrip) findViewById(R.id.base_frag_id_tabs);
		mVpPager = (CustomViewPager) findViewById(R.id.base_frag_id_viewpager);

		initTabs();

		// Sized after initTabs so there is one entry per registered fragment; for example, three
		// addTab calls give three flags.
		fragmentsUpdateFlag = new boolean[mFragments.size()];
		for (int i = 0; i < mFragments.size(); i++) {
			fragmentsUpdateFlag[i] = false;
		}
		// Built after initTabs so the tab lists are already filled.
		mPagerAdapter = new PMFragmentPagerAdapter(this, getSupportFragmentManager());
		mVpPager.setAdapter(mPagerAdapter);

		mPstsTab.setViewPager(mVpPager);
		// The page listener is set on the strip after the strip is linked to the pager.
		mPstsTab.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Stored before the listener runs, so a listener that calls getCurrentTab sees the
				// new position.
				currentTab = position;

				if (mTabChangeListener != null) {
					mTabChangeListener.onTabChange(position);
				}
			}
		});

		initAnim();
		initDefaultTab();
		mIvSearch.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	/**
	 * An index at or past the tab count is ignored: with three tabs, index 3 leaves the pager as
	 * it is. currentTab is set here directly as well as by the page listener.
	 */
	public void setDefaultTab(int index) {
		if (index < mTabTitles.size()) {
			currentTab = index;
			mVpPager.setCurrentItem(index, true);
		}
	}

	public void setDividerColor(int pixelColor) {
		mPstsTab.setDividerColor(pixelColor);
	}

	public void setDividerColorResourse(int resId) {
		mPstsTab.setDividerColorResource(resId);
	}

	public void setDividerFlag(boolean isCenter) {
		mPstsTab.setDividerFlag(isCenter);
	}

	public void setDividerPadding(int paddingPx) {
		mPstsTab.setDividerPadding(paddingPx);
	}

	/**
	 * 设置是否可滑动
	 */
	public void setEnableSliding(boolean enable) {

		// The pager and the tab strip get the same flag, so both change together.
		mVpPager.setEnableSliding(enable);
		mPstsTab.setEnableSliding(enable);
	}

	public void setIndicatorColor(int color) {
		mPstsTab.setIndicatorColor(color);
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		mPstsTab.setIndicatorHeight(indicatorLineHeightPx);
	}

	public void setIndicatorWidth(int width) {

		mPstsTab.setIndicatorWidth(width);
	}

	public void setOnTabChangeListener(OnTabSelectedListener listener) {
		this.mTabChangeListener = listener;
	}

	public void setSelectTabColor(int index) {
		mPstsTab.setSelectTabTextColor(index);
	}

	public void setTabClickListener(TabClickListener tabClickListener) {
		mPstsTab.setTabClickListener(tabClickListener);
	}

	public void setTabTitle(int index, String title) {
		mPagerAdapter.updateTabTitle(index, title);
	}

	public void setTextColor(int textColorPixel) {
		mPstsTab.setTextColor(textColorPixel);
	}

	public void setTextColorResource(int resId) {
		mPstsTab.setTextColorResource(resId);
	}

	public void setTextSize(int textSizeSp) {
		mPstsTab.setTextSize(textSizeSp);
	}

	public void setUnderLineColor(int pixel) {
		mPstsTab.setUnderlineColor(pixel);
	}

	public void setUnderLineColorResourse(int resId) {
		mPstsTab.setUnderlineColorResource(resId);
	}

	public void setUnderLineHeight(int underLineHeightPx) {
		mPstsTab.setUnderlineHeight(underLineHeightPx);
	}

	/**
	 * Hides the bar, shows the confirm text and locks swiping until hideFinishTitle runs.
	 */
	public void showFinishTitle() {
		mRLbar.setVisibility(View.INVISIBLE);
		mTvConfirm.setVisibility(View.VISIBLE);
		this.setEnableSliding(false);
	}

	public void showMsgIcon(boolean isShow, int index) {
		mPstsTab.showMsgIcon(isShow, index);
	}

	/**
	 * Replaces the fragment at tabIndex, marks it in fragmentsUpdateFlag and asks the adapter to
	 * refresh. Does nothing until onCreate has built the adapter. tabIndex must be one of the tabs
	 * added in initTabs, or the list or array access throws.
	 */
	public void updateViewPager(int tabIndex, Fragment fragment) {

		if (mPagerAdapter != null) {
			mFragments.remove(tabIndex);
			mFragments.add(tabIndex, fragment);
			fragmentsUpdateFlag[tabIndex] = true;
			mPagerAdapter.notifyDataSetChanged();
		}
	}
}
