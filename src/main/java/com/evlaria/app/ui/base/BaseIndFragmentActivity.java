/*
 * Builds an abstract screen with a top bar (a left control, a title and two right controls), a tab
 * strip and a swipeable pager of fragments. onCreate inflates the layout and finds the views, then
 * calls three subclass hooks in a fixed order: initTop, then initTabs (which fills the parallel
 * title and fragment lists through addTab), then initDefaultTab once the adapter is attached. One
 * update flag per fragment is sized right after initTabs, and updateViewPager uses these flags to
 * swap a page's fragment. Taps on the top bar are dispatched by view id to a registered listener;
 * the title does nothing without one, and the other controls finish the activity.
 */
package com.evlaria.app.ui.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.ui.widget.CustomViewPager;
import com.evlaria.app.ui.widget.PagerSlidingTabStrip;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置方法（设置显示文本还是设置显示图片）
 * 由于有可能两个右边按钮同时出现（最多为2个）按钮2的规则：图片按钮
 */
public abstract class BaseIndFragmentActivity extends BaseXQFragmentActivity implements OnClickListener {

	/**
	 * Stays -1 until a page is selected or setDefaultTab is called.
	 */
	private int currentTab = -1;
	private CustomViewPager mVpPager;
	/**
	 * mTabTitles and mFragments are parallel lists: title i labels fragment i, and both are
	 * indexed by pager position.
	 */
	List<String> mTabTitles;
	List<Fragment> mFragments;
	private FragmentPagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mPstsTab;

	private TextView mTvTitle;
	private TextView mTvLeft;
	private ImageView mIvLeft;
	private OnTitleListener mTitleListener;
	private OnLeftClickListener mLeftListener;
	private com.evlaria.app.ui.base.OnTabChangeListener mTabChangeListener;

	private Button mBtnRight;
	private ImageView mIvRight;
	private OnRightSwipeListener mRightListener;
	protected ImageButton mBtnRightII;
	private OnRightIIListener mRightIIListener;

	private View mTopView;
	private View mBottomLine;

	/**
	 * The bar under the pager and its button; the bar is hidden until a subclass shows it.
	 */
	protected View mBottomToos;
	protected View mBottomButton;

	/**
	 * One flag per fragment. updateViewPager sets a flag, and BasePagerAdapter.instantiateItem
	 * clears it after swapping the fragment in. The length is fixed at the fragment count when
	 * initTabs returns.
	 */
	boolean[] fragmentsUpdateFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_base_ind_top);

		mTabTitles = new ArrayList<String>();
		mFragments = new ArrayList<Fragment>();

		mTopView = findViewById(R.id.base_frag_id_top);
		mIvLeft = (ImageView) findViewById(R.id.base_top_id_left);
		mTvLeft = (TextView) findViewById(R.id.base_top_id_left_II);
		mTvTitle = (TextView) findViewById(R.id.base_top_id_middle);
		mBtnRight = (Button) findViewById(R.id.base_top_id_right);
		mIvRight = (ImageView) findViewById(R.id.base_top_id_right_icon);
		mBtnRightII = (ImageButton) findViewById(R.id.base_top_id_right_ii);
		mBottomLine = findViewById(R.id.base_top_id_bottom_line);
		mBottomToos = findViewById(R.id.base_frag_id_bottom_tools);
		mBottomButton = findViewById(R.id.base_frag_id_bottom_button);

		// Runs before the tab strip and pager are looked up, so initTop may only configure the top
		// bar; a tab-strip setter called here would meet a null mPstsTab.
		initTop();

		mPstsTab = (PagerSlidingTabStrip) findViewById(R.id.base_frag_id_tabs);
		mVpPager = (CustomViewPager) findViewById(R.id.base_frag_id_viewpager);

		// All tabs must be added here, because the flag array below is sized from mFragments as
		// soon as this returns.
		initTabs();

		fragmentsUpdateFlag = new boolean[mFragments.size()];
		for (int i = 0; i < mFragments.size(); i++) {
			fragmentsUpdateFlag[i] = false;
		}

		mPagerAdapter = new IndFragmentPagerAdapter(this, getSupportFragmentManager());
		mVpPager.setAdapter(mPagerAdapter);
		mPstsTab.setViewPager(mVpPager);
		// The page listener is registered through the strip, not directly on the pager.
		mPstsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The position is stored before the listener runs, so getCurrentTab already
				// returns the new page inside onTabChange.
				currentTab = position;
				if (mTabChangeListener != null) {
					mTabChangeListener.onTabChange(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Runs after the adapter is attached, so setDefaultTab called from here can move the
		// pager.
		initDefaultTab();

		mIvLeft.setOnClickListener(this);
		mTvLeft.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mBtnRightII.setOnClickListener(this);
	}

	/**
	 * Returns without effect before the adapter exists. position must be a valid index in both the
	 * list and the flag array; with 3 tabs, position 3 throws from remove. Because the flag is
	 * set, the next instantiateItem for that position replaces the old fragment instead of reusing
	 * it.
	 */
	public void updateViewPager(int position, Fragment newContentfragment) {
		if (null == mPagerAdapter) {
			return;
		}
		mFragments.remove(position);
		mFragments.add(position, newContentfragment);
		fragmentsUpdateFlag[position] = true;
		mPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Appending to both lists keeps title and fragment aligned at the same index. Tabs added after
	 * initTabs have no update flag.
	 */
	public void addTab(String title, Fragment tabFragment) {
		mTabTitles.add(title);
		mFragments.add(tabFragment);
	}

	/**
	 * Tab分界线
	 */
	public void setDividerPadding(int dividerPadding) {
		mPstsTab.setDividerPadding(dividerPadding);
	}

	public void setDividerColor(int dividerColor) {
		mPstsTab.setDividerColor(dividerColor);
	}

	public void setDividerFlag(boolean flag) {
		mPstsTab.setDividerFlag(flag);
	}

	public void setDividerColorResourse(int resId) {
		mPstsTab.setDividerColorResource(resId);
	}

	/**
	 * Tab底部指示器
	 */
	public void setIndicatorWidth(int indicatorWidth) {
		mPstsTab.setIndicatorWidth(indicatorWidth);
	}

	public void setIndicatorHeight(int indicatorHeight) {
		mPstsTab.setIndicatorHeight(indicatorHeight);
	}

	/**
	 * Tab底部装饰线
	 */
	public void setUnderLineHeight(int underLineHeight) {
		mPstsTab.setUnderlineHeight(underLineHeight);
	}

	public void setUnderLineColor(int underLineColor) {
		mPstsTab.setUnderlineColor(underLineColor);
	}

	public void setUnderLineColorResourse(int resId) {
		mPstsTab.setUnderlineColorResource(resId);
	}

	/**
	 * Tab样式
	 */
	public void setTextSize(int textSizePx) {
		mPstsTab.setTextSize(textSizePx);
	}

	public void setTextColor(int textColor) {
		mPstsTab.setTextColor(textColor);
	}

	public void setTextColorResource(int resId) {
		mPstsTab.setTextColorResource(resId);
	}

	public void setIndicatorColor(int color) {
		mPstsTab.setIndicatorColor(color);
	}

	public void setSelectTabColor(int color) {
		mPstsTab.setSelectTabTextColor(color);
	}

	/**
	 * Replaces the title of the tab at index, which must be an existing tab.
	 */
	public void updateTab(String title, int index) {
		mTabTitles.set(index, title);
		mPstsTab.notifyDataSetChanged();
	}

	/**
	 * Ids at or past the tab count are ignored; with 3 tabs, 3 leaves the page unchanged.
	 * currentTab is set here directly, and also by onPageSelected when the page changes.
	 */
	public void setDefaultTab(int tabId) {
		if (tabId < mTabTitles.size()) {
			currentTab = tabId;
			mVpPager.setCurrentItem(tabId, true);
		}
	}

	public void setEnableSliding(boolean flag) {
		mVpPager.setEnableSliding(flag);
		mPstsTab.setEnableSliding(flag);
	}

	public void showMsgIcon(boolean flag, int position) {
		mPstsTab.showMsgIcon(flag, position);
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * The fragment of the page the pager shows, or null when there are no tabs.
	 */
	public Fragment getCurrentFragment() {
		// An empty fragment list gives null.
		if (ListUtil.getCount(mFragments) == 0) {
			return null;
		}
		// The current item is taken modulo the fragment count; item 4 with 3 fragments maps to
		// fragment 1.
		return mFragments.get(mVpPager.getCurrentItem() % mFragments.size());
	}

	public void setTabClickListener(PagerSlidingTabStrip.TabClickListener l) {
		mPstsTab.setTabClickListener(l);
	}

	// TOP

	protected void showTop() {
		// Visibility is changed only when it differs, and the same holds in hiddenTop.
		if (mTopView.getVisibility() != View.VISIBLE) {
			mTopView.setVisibility(View.VISIBLE);
		}
	}

	public void showRightII(int resId) {
		mBtnRightII.setVisibility(View.VISIBLE);
		mBtnRightII.setImageResource(resId);
	}

	public void hiddenRightII() {
		mBtnRightII.setVisibility(View.GONE);
	}

	protected void hiddenTop() {
		if (mTopView.getVisibility() != View.GONE) {
			mTopView.setVisibility(View.GONE);
		}
	}

	public void setTopBackground(int color) {
		mTopView.setBackgroundColor(color);
	}

	/**
	 * Shows the divider line under the top bar; it is hidden by default.
	 */
	public void showBottomLine() {
		mBottomLine.setVisibility(View.VISIBLE);
	}

	public void showTitle(String title) {
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(title);
	}

	public void showTitle(int resId) {
		if (resId > 0) {
			showTitle(getString(resId));
		}
	}

	public void hideTitle() {
		mTvTitle.setVisibility(View.GONE);
	}

	public void setTitleColor(int color) {
		mTvTitle.setTextColor(color);
	}

	public void setOnTitleListener(OnTitleListener listener) {
		mTitleListener = listener;
	}

	/**
	 * The image and text left controls are exclusive here: the image is shown and the text hidden.
	 * hideLeft hides both.
	 */
	public void showLeftDrawable(int resId) {
		mIvLeft.setVisibility(View.VISIBLE);
		mTvLeft.setVisibility(View.GONE);
		mIvLeft.setImageResource(resId);
	}

	public void hideLeft() {
		mTvLeft.setVisibility(View.GONE);
		mIvLeft.setVisibility(View.GONE);
	}

	public void setLeftBackground(int color) {
		mIvLeft.setBackgroundColor(color);
		mTvLeft.setBackgroundColor(color);
	}

	public void setOnLeftListener(OnLeftClickListener listener) {
		mLeftListener = listener;
	}

	public void setOnTabChangeListener(com.evlaria.app.ui.base.OnTabChangeListener listener) {
		mTabChangeListener = listener;
	}

	public void setOnRightIIListener(OnRightIIListener listener) {
		mRightIIListener = listener;
	}

	/**
	 * The right text button and right icon are exclusive. The three text and background variants
	 * show the button and hide the icon, and showRightDrawable does the reverse.
	 */
	public void showRight(int resId) {
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(resId);
	}

	public void showRight(String text) {
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(text);
	}

	/**
	 * colors, when given, is used instead of the single color.
	 */
	public void setRightTextColor(int color, ColorStateList colors) {
		if (colors != null) {
			mBtnRight.setTextColor(colors);
		} else {
			mBtnRight.setTextColor(color);
		}
	}

	public void showRightBackground(int resId) {
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setBackgroundResource(resId);
	}

	public void hideRight() {
		mBtnRight.setVisibility(View.GONE);
		mIvRight.setVisibility(View.GONE);
	}

	public void showRightDrawable(int resId) {
		mIvRight.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		mIvRight.setImageResource(resId);
	}

	public void setOnRightListener(OnRightSwipeListener listener) {
		mRightListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The left image and left text share navLeft, and the right icon and right button share
		// navRight.
		switch (v.getId()) {
			case R.id.base_top_id_middle:
				title();
				break;
			case R.id.base_top_id_left:
			case R.id.base_top_id_left_II:
				navLeft();
				break;
			case R.id.base_top_id_right_icon:
			case R.id.base_top_id_right:
				navRight();
				break;
			case R.id.base_top_id_right_ii:
				navRightII();
				break;
			default:
				break;
		}
	}

	/**
	 * Without a listener, this button, like the left and right controls, finishes the activity.
	 */
	private void navRightII() {
		if (mRightIIListener != null) {
			mRightIIListener.onRightII();
		} else {
			finish();
		}
	}

	private void navLeft() {
		if (mLeftListener != null) {
			mLeftListener.onLeft();
		} else {
			finish();
		}
	}

	private void navRight() {
		if (mRightListener != null) {
			mRightListener.onRight();
		} else {
			finish();
		}
	}

	/**
	 * Unlike the other controls, a title tap with no listener does nothing.
	 */
	private void title() {
		if (mTitleListener != null) {
			mTitleListener.onTitle();
		}
	}

	public interface OnRetryListener {
		void onRetry();
	}

	public interface OnTitleListener {
		void onTitle();
	}

	/**
	 * setOnLeftListener takes the parent type, so any OnLeftClickListener is accepted, including
	 * this sub-interface.
	 */
	public interface OnLeftListener extends OnLeftClickListener {
		void onLeft();
	}

	public interface OnRightListener extends OnRightSwipeListener {
		void onRight();
	}

	public interface OnRightIIListener {
		void onRightII();
	}

	/**
	 * This nested type shadows the package-level one of the same name. That is why the field and
	 * its setter spell out the package-level type in full.
	 */
	public interface OnTabChangeListener extends com.evlaria.app.ui.base.OnTabChangeListener {
		void onTabChange(int position);
	}

	public Button getBtnRight() {
		return mBtnRight;
	}

	public ImageView getIvRight() {
		return mIvRight;
	}

	public ImageButton getBtnRightII() {
		return mBtnRightII;
	}

	/**
	 * Reads the activity's title and fragment lists directly, so it reflects addTab and
	 * updateViewPager without its own copy.
	 */
	public class BasePagerAdapter extends FragmentPagerAdapter {

		private FragmentManager fm;

		public BasePagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// null is returned only when there are no titles; a position past the end still
			// throws.
			return ListUtil.getCount(mTabTitles) > 0 ? mTabTitles.get(position) : null;
		}

		@Override
		public int getCount() {
			return ListUtil.getCount(mTabTitles);
		}

		@Override
		public Fragment getItem(int position) {
			Log.d("aaa", "getItem--pos:" + position);
			// Fragments are looked up modulo their count, and an empty list yields null.
			return ListUtil.getCount(mFragments) == 0 ? null : mFragments.get(position % mFragments.size());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may hand back the fragment it already holds under this position's
			// tag. When the flag is set, that fragment is removed, and the replacement is added
			// under the same tag in one transaction, so later lookups find the new one.
			// commitAllowingStateLoss keeps the commit from throwing after state is saved. The
			// flag is then cleared so the swap happens only once.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			String fragmentTag = fragment.getTag();
			if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(fragment);
				fragment = mFragments.get(position % mFragments.size());
				ft.add(container.getId(), fragment, fragmentTag);
				ft.commitAllowingStateLoss();
				fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
			}
			return fragment;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged rebuild every page, which is what gives
		 * instantiateItem the chance to swap flagged fragments.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Called first in onCreate, before the tab strip and pager are available.
	 */
	public abstract void initTop();

	public abstract void initTabs();

	/**
	 * Called last in onCreate, after the adapter and page listener are attached.
	 */
	public abstract void initDefaultTab();

}
