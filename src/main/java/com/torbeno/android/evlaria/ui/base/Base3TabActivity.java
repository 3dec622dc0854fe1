/*
 * Provides an abstract activity base with a title bar that holds three text tabs, an optional left
 * icon and a right button or icon. Subclass content sits inside a frame, and each tab has its own
 * loading and retry overlay. initBaseViews installs the shared layout, binds every view, routes
 * all clickable views to this activity's onClick, reads the "outBack" extra and then calls the
 * subclass hook initTop. Clicks are dispatched to private handlers that defer to optional
 * listeners. mCurrentTab and the three badge flags are shared state, and every restyle reads them
 * so a badge dot survives tab switches. Subclass setContentView calls must come after
 * initBaseViews, because mFlRoot is only assigned there.
 */
package com.torbeno.android.evlaria.ui.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseXQActivity;
import com.evlaria.app.R;

public abstract class Base3TabActivity extends BaseXQActivity implements
				OnClickListener {

	/**
	 * Tab indices 0 to 2, stored in mCurrentTab and compared by setDefaultTab and the point
	 * methods to decide which label gets the selected styling.
	 */
	public static final int TAB_LEFT = 0;

	public static final int TAB_MIDDLE = 1;

	public static final int TAB_RIGHT = 2;

	/**
	 * Frame that receives subclass content through the overridden setContentView; every show*retry
	 * and show*loading method hides it, and the matching hide methods show it again.
	 */
	private FrameLayout mFlRoot;

	/**
	 * Tab labels plus the retry texts for the left, middle and right overlays; all six are click
	 * targets dispatched in onClick.
	 */
	private TextView mTvLtab, mTvMtab, mTvRtab, mTvLretry, mTvMretry,
					mTvRretry;

	/**
	 * showRight and showRightDrawable keep this button and mIvRight mutually exclusive, and both
	 * views lead to navRight when clicked.
	 */
	private Button mBtnRight;
	private ImageView mIvLeft, mIvRight;

	/**
	 * Index of the selected tab; the constructor starts it at TAB_LEFT, setDefaultTab and the tab
	 * click handlers overwrite it, and the show/hide point methods read it to choose the bar
	 * drawable.
	 */
	private int mCurrentTab;

	/**
	 * Optional; when null every tab click falls through to the built-in restyle.
	 */
	private OnTabListener mTabListener;

	private OnLeftListener mLeftListener;

	private OnRightListener mRightListener;

	/**
	 * Per-tab overlay containers, made visible both for the loading state and for the retry state
	 * of their tab.
	 */
	private RelativeLayout mRlLerror, mRlMerror, mRlRerror;

	private ProgressBar mPbLloading, mPbMloading, mPbRloading;

	private OnRetryListener mRetryListener;

	/**
	 * Taken from the launching intent's "outBack" extra; when not blank, leaving through the back
	 * key or the left icon also starts the home activity.
	 */
	private String mOutBack;
	/**
	 * Badge flags; true puts the message dot drawable at the right of that tab's label, false the
	 * transparent dot, whenever the tab strip is restyled.
	 */
	private boolean mRightPoint;
	private boolean mLeftPoint;

	private boolean mMidPoint;

	/**
	 * Left is the selected tab until setDefaultTab or a tab click changes it.
	 */
	public Base3TabActivity() {
		super();
		mCurrentTab = TAB_LEFT;
	}

	/**
	 * Order matters: super.setContentView bypasses this class's override, which would add to a
	 * still-null mFlRoot, the views are bound next, and initTop runs last so subclasses can call
	 * showTab, showLeft and similar with views in place.
	 */
	@Override
	protected void initBaseViews() {
		super.initBaseViews();
		super.setContentView(R.layout.activity_base_3tab);
		mFlRoot = (FrameLayout) findViewById(R.id.base_tab_id_content);
		mIvLeft = (ImageView) findViewById(R.id.base_tab_id_left);
		mTvLtab = (TextView) findViewById(R.id.base_tab_id_ltab);
		mTvMtab = (TextView) findViewById(R.id.base_tab_id_mtab);
		mTvRtab = (TextView) findViewById(R.id.base_tab_id_rtab);
		mBtnRight = (Button) findViewById(R.id.base_tab_id_right);
		mIvRight = (ImageView) findViewById(R.id.base_tab_id_right_icon);
		mPbLloading = (ProgressBar) findViewById(R.id.base_tab_id_lprogress);
		mTvLretry = (TextView) findViewById(R.id.base_tab_id_lretry);
		mPbMloading = (ProgressBar) findViewById(R.id.base_tab_id_mprogress);
		mTvMretry = (TextView) findViewById(R.id.base_tab_id_mretry);
		mPbRloading = (ProgressBar) findViewById(R.id.base_tab_id_rprogress);
		mTvRretry = (TextView) findViewById(R.id.base_tab_id_rretry);
		mRlLerror = (RelativeLayout) findViewById(R.id.base_tab_id_lerror);
		mRlMerror = (RelativeLayout) findViewById(R.id.base_tab_id_merror);
		mRlRerror = (RelativeLayout) findViewById(R.id.base_tab_id_rerror);
		mIvLeft.setOnClickListener(this);
		mTvLtab.setOnClickListener(this);
		mTvMtab.setOnClickListener(this);
		mTvRtab.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvLretry.setOnClickListener(this);
		mTvMretry.setOnClickListener(this);
		mTvRretry.setOnClickListener(this);
		mOutBack = getIntent().getStringExtra("outBack");
		initTop();
	}

	/**
	 * Subclass hook run at the end of initBaseViews to configure tabs, side buttons and listeners.
	 */
	protected abstract void initTop();

	/**
	 * Shows all three labels and sets their text; styling and selection are left as they are.
	 */
	public void showTab(String l, String m, String r) {
		mTvLtab.setVisibility(View.VISIBLE);
		mTvMtab.setVisibility(View.VISIBLE);
		mTvRtab.setVisibility(View.VISIBLE);
		mTvLtab.setText(l);
		mTvMtab.setText(m);
		mTvRtab.setText(r);
	}

	/**
	 * Applies only when all three ids are positive; for example showTab(R.string.a, 0, R.string.c)
	 * changes nothing, leaving the earlier labels and visibility in place.
	 */
	public void showTab(int l, int m, int r) {
		if (l > 0 && m > 0 && r > 0) {
			showTab(getString(l), getString(m), getString(r));
		}
	}

	public void hideTab() {
		mTvLtab.setVisibility(View.GONE);
		mTvMtab.setVisibility(View.GONE);
		mTvRtab.setVisibility(View.GONE);
	}

	/**
	 * Selects a tab without asking mTabListener: the chosen label gets the white bar on its left
	 * and white text, the others the transparent bar and gray text, and each right drawable
	 * follows its badge flag. A value outside 0 to 2 skips all styling but is still stored below.
	 */
	public void setDefaultTab(int tab) {
		if (tab == TAB_LEFT) {
			if (mLeftPoint) {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvLtab.setTextColor(Color.WHITE);
			if (mMidPoint) {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvMtab.setTextColor(Color.GRAY);
			if (mRightPoint) {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvRtab.setTextColor(Color.GRAY);
		} else if (tab == TAB_MIDDLE) {
			if (mLeftPoint) {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvLtab.setTextColor(Color.GRAY);
			if (mMidPoint) {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvMtab.setTextColor(Color.WHITE);
			if (mRightPoint) {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvRtab.setTextColor(Color.GRAY);
		} else if (tab == TAB_RIGHT) {
			if (mLeftPoint) {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvLtab.setTextColor(Color.GRAY);
			if (mMidPoint) {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvMtab.setTextColor(Color.GRAY);
			if (mRightPoint) {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvRtab.setTextColor(Color.WHITE);
		}
		mCurrentTab = tab;
		// Unlike the tab click handlers, this also hides every progress bar and retry text, fully
		// clearing all three overlays and showing the content frame.
		mFlRoot.setVisibility(View.VISIBLE);
		mRlLerror.setVisibility(View.GONE);
		mRlMerror.setVisibility(View.GONE);
		mRlRerror.setVisibility(View.GONE);
		mPbLloading.setVisibility(View.GONE);
		mPbMloading.setVisibility(View.GONE);
		mPbRloading.setVisibility(View.GONE);
		mTvLretry.setVisibility(View.GONE);
		mTvMretry.setVisibility(View.GONE);
		mTvRretry.setVisibility(View.GONE);
	}

	/**
	 * When the left tab is not selected the left drawable is passed as 0, so the label shows no
	 * bar drawable until the strip is next restyled.
	 */
	public void showLeftPoint() {
		mLeftPoint = true;
		if (mCurrentTab == TAB_LEFT) {
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_tab_white_bar_ic, 0,
							R.drawable.common_msg_dot_ic, 0);
		} else {
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.common_msg_dot_ic, 0);
		}
	}

	/**
	 * Same drawable choice as showLeftPoint but with the transparent dot, so the label is still
	 * given a right drawable.
	 */
	public void hideLeftPoint() {
		mLeftPoint = false;
		if (mCurrentTab == TAB_LEFT) {
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_tab_white_bar_ic, 0,
							R.drawable.common_msg_trans_dot_ic, 0);
		} else {
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.common_msg_trans_dot_ic, 0);
		}
	}

	/**
	 * Middle-tab counterpart of showLeftPoint, keyed on TAB_MIDDLE.
	 */
	public void showMidPoint() {
		mMidPoint = true;
		if (mCurrentTab == TAB_MIDDLE) {
			mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_tab_white_bar_ic, 0,
							R.drawable.common_msg_dot_ic, 0);
		} else {
			mTvMtab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.common_msg_dot_ic, 0);
		}
	}

	/**
	 * Middle-tab counterpart of hideLeftPoint.
	 */
	public void hideMidPoint() {
		mMidPoint = false;
		if (mCurrentTab == TAB_MIDDLE) {
			mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_tab_white_bar_ic, 0,
							R.drawable.common_msg_trans_dot_ic, 0);
		} else {
			mTvMtab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.common_msg_trans_dot_ic, 0);
		}
	}

	/**
	 * Right-tab counterpart of showLeftPoint, keyed on TAB_RIGHT.
	 */
	public void showRightPoint() {
		mRightPoint = true;
		if (mCurrentTab == TAB_RIGHT) {
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_tab_white_bar_ic, 0,
							R.drawable.common_msg_dot_ic, 0);
		} else {
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.common_msg_dot_ic, 0);
		}
	}

	/**
	 * Right-tab counterpart of hideLeftPoint.
	 */
	public void hideRightPoint() {
		mRightPoint = false;
		if (mCurrentTab == TAB_RIGHT) {
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_tab_white_bar_ic, 0,
							R.drawable.common_msg_trans_dot_ic, 0);
		} else {
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.common_msg_trans_dot_ic, 0);
		}
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	public void setOnTabListener(OnTabListener tabListener) {
		mTabListener = tabListener;
	}

	/**
	 * Makes the left icon visible with the given image; clicks on it go through navLeft.
	 */
	public void showLeft(int resId) {
		mIvLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(resId);
	}

	public void hideLeft() {
		mIvLeft.setVisibility(View.GONE);
	}

	public void setOnLeftListener(OnLeftListener leftListener) {
		mLeftListener = leftListener;
	}

	/**
	 * resId is passed to Button.setText, so it must be a string resource; the icon alternative is
	 * hidden first.
	 */
	public void showRight(int resId) {
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(resId);
	}

	/**
	 * Hides both right-side views, so neither can trigger navRight.
	 */
	public void hideRight() {
		mBtnRight.setVisibility(View.GONE);
		mIvRight.setVisibility(View.GONE);
	}

	/**
	 * resId is an image resource here; the text button is hidden.
	 */
	public void showRightDrawable(int resId) {
		mIvRight.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		mIvRight.setImageResource(resId);
	}

	public void setOnRightListener(OnRightListener rightListener) {
		mRightListener = rightListener;
	}

	/**
	 * Shows the left overlay in its retry state: content hidden, spinner hidden, retry text shown.
	 * Nothing ties it to the selected tab.
	 */
	public void showLretry() {
		mFlRoot.setVisibility(View.GONE);
		mRlLerror.setVisibility(View.VISIBLE);
		mPbLloading.setVisibility(View.GONE);
		mTvLretry.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the left progress bar's visibility untouched; only the container, retry text and
	 * content frame change.
	 */
	public void hideLretry() {
		mFlRoot.setVisibility(View.VISIBLE);
		mRlLerror.setVisibility(View.GONE);
		mTvLretry.setVisibility(View.GONE);
	}

	/**
	 * Middle-tab counterpart of showLretry.
	 */
	public void showMretry() {
		mFlRoot.setVisibility(View.GONE);
		mRlMerror.setVisibility(View.VISIBLE);
		mPbMloading.setVisibility(View.GONE);
		mTvMretry.setVisibility(View.VISIBLE);
	}

	public void hideMretry() {
		mFlRoot.setVisibility(View.VISIBLE);
		mRlMerror.setVisibility(View.GONE);
		mTvMretry.setVisibility(View.GONE);
	}

	/**
	 * Right-tab counterpart of showLretry.
	 */
	public void showRretry() {
		mFlRoot.setVisibility(View.GONE);
		mRlRerror.setVisibility(View.VISIBLE);
		mPbRloading.setVisibility(View.GONE);
		mTvRretry.setVisibility(View.VISIBLE);
	}

	public void hideRretry() {
		mFlRoot.setVisibility(View.VISIBLE);
		mRlRerror.setVisibility(View.GONE);
		mTvRretry.setVisibility(View.GONE);
	}

	public void setOnRetryListener(OnRetryListener retryListener) {
		mRetryListener = retryListener;
	}

	/**
	 * Shows the left overlay in its loading state; the retry text is hidden so spinner and retry
	 * never show together within one call.
	 */
	public void showLloading() {
		mFlRoot.setVisibility(View.GONE);
		mRlLerror.setVisibility(View.VISIBLE);
		mPbLloading.setVisibility(View.VISIBLE);
		mTvLretry.setVisibility(View.GONE);
	}

	/**
	 * Leaves the left retry text's visibility untouched, so a later showLretry or setDefaultTab
	 * decides it.
	 */
	public void hideLloading() {
		mFlRoot.setVisibility(View.VISIBLE);
		mRlLerror.setVisibility(View.GONE);
		mPbLloading.setVisibility(View.GONE);
	}

	/**
	 * Middle-tab counterpart of showLloading.
	 */
	public void showMloading() {
		mFlRoot.setVisibility(View.GONE);
		mRlMerror.setVisibility(View.VISIBLE);
		mPbMloading.setVisibility(View.VISIBLE);
		mTvMretry.setVisibility(View.GONE);
	}

	public void hideMloading() {
		mFlRoot.setVisibility(View.VISIBLE);
		mRlMerror.setVisibility(View.GONE);
		mPbMloading.setVisibility(View.GONE);
	}

	/**
	 * Right-tab counterpart of showLloading.
	 */
	public void showRloading() {
		mFlRoot.setVisibility(View.GONE);
		mRlRerror.setVisibility(View.VISIBLE);
		mPbRloading.setVisibility(View.VISIBLE);
		mTvRretry.setVisibility(View.GONE);
	}

	public void hideRloading() {
		mFlRoot.setVisibility(View.VISIBLE);
		mRlRerror.setVisibility(View.GONE);
		mPbRloading.setVisibility(View.GONE);
	}

	/**
	 * Adds the inflated layout into the content frame instead of replacing the window content.
	 * Inflating with a null parent means the layout's root layout attributes are not applied. Ids
	 * of zero or below are ignored, and repeated calls stack more children in the frame.
	 */
	@Override
	public void setContentView(int layoutResId) {
		if (layoutResId > 0) {
			View view = LayoutInflater.from(this).inflate(layoutResId, null);
			mFlRoot.addView(view);
		}
	}

	/**
	 * A null view is ignored; otherwise the view is appended to the frame after any earlier
	 * content.
	 */
	@Override
	public void setContentView(View view) {
		if (view != null) {
			mFlRoot.addView(view);
		}
	}

	/**
	 * Dispatch for every view registered in initBaseViews; the right icon and the right button
	 * share the navRight case, and unlisted ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_tab_id_lretry:
				lretry();
				break;
			case R.id.base_tab_id_mretry:
				mretry();
				break;
			case R.id.base_tab_id_rretry:
				rretry();
				break;
			case R.id.base_tab_id_ltab:
				tabLeft();
				break;
			case R.id.base_tab_id_mtab:
				tabMiddle();
				break;
			case R.id.base_tab_id_rtab:
				tabRight();
				break;
			case R.id.base_tab_id_left:
				navLeft();
				break;
			case R.id.base_tab_id_right_icon:
			case R.id.base_tab_id_right:
				navRight();
				break;
		}
	}

	/**
	 * The default back handling runs first, then the home activity is started when outBack is set.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (StringUtil.isNotBlank(mOutBack)) {
			IntentManager.goHomeActivity(this);
		}
	}

	/**
	 * A listener replaces the default finish, but the home activity is still started whenever
	 * outBack is set, regardless of the listener.
	 */
	private void navLeft() {
		if (mLeftListener != null) {
			mLeftListener.onLeft();
		} else {
			finish();
		}
		if (StringUtil.isNotBlank(mOutBack)) {
			IntentManager.goHomeActivity(this);
		}
	}

	/**
	 * Without a listener the right control simply finishes the activity.
	 */
	private void navRight() {
		if (mRightListener != null) {
			mRightListener.onRight();
		} else {
			finish();
		}
	}

	/**
	 * mCurrentTab is set before the listener runs, so getCurrentTab already reports the new tab
	 * inside onTabLeft. A true result skips the restyle and overlay reset entirely. Otherwise the
	 * styling matches setDefaultTab(TAB_LEFT), except that progress bars and retry texts keep
	 * their visibility and only the three containers are hidden.
	 */
	private void tabLeft() {
		boolean result = false;
		mCurrentTab = TAB_LEFT;
		if (mTabListener != null) {
			result = mTabListener.onTabLeft();
		}
		if (!result) {
			if (mLeftPoint) {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvLtab.setTextColor(Color.WHITE);
			if (mMidPoint) {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvMtab.setTextColor(Color.GRAY);
			if (mRightPoint) {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvRtab.setTextColor(Color.GRAY);
			mFlRoot.setVisibility(View.VISIBLE);
			mRlLerror.setVisibility(View.GONE);
			mRlMerror.setVisibility(View.GONE);
			mRlRerror.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow as tabLeft for the middle tab, with onTabMiddle deciding whether the default
	 * restyle runs.
	 */
	private void tabMiddle() {
		boolean result = false;
		mCurrentTab = TAB_MIDDLE;
		if (mTabListener != null) {
			result = mTabListener.onTabMiddle();
		}
		if (!result) {
			if (mLeftPoint) {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvLtab.setTextColor(Color.GRAY);
			if (mMidPoint) {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvMtab.setTextColor(Color.WHITE);
			if (mRightPoint) {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvRtab.setTextColor(Color.GRAY);
			mFlRoot.setVisibility(View.VISIBLE);
			mRlLerror.setVisibility(View.GONE);
			mRlMerror.setVisibility(View.GONE);
			mRlRerror.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow as tabLeft for the right tab, with onTabRight deciding whether the default restyle
	 * runs.
	 */
	private void tabRight() {
		boolean result = false;
		mCurrentTab = TAB_RIGHT;
		if (mTabListener != null) {
			result = mTabListener.onTabRight();
		}
		if (!result) {
			if (mLeftPoint) {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvLtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvLtab.setTextColor(Color.GRAY);
			if (mMidPoint) {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvMtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_transparent_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvMtab.setTextColor(Color.GRAY);
			if (mRightPoint) {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_dot_ic, 0);
			} else {
				mTvRtab.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.common_tab_white_bar_ic, 0,
								R.drawable.common_msg_trans_dot_ic, 0);
			}
			mTvRtab.setTextColor(Color.WHITE);
			mFlRoot.setVisibility(View.VISIBLE);
			mRlLerror.setVisibility(View.GONE);
			mRlMerror.setVisibility(View.GONE);
			mRlRerror.setVisibility(View.GONE);
		}
	}

	/**
	 * Retry clicks do nothing when no OnRetryListener is set; the overlay stays as it is until the
	 * listener or subclass changes it.
	 */
	private void lretry() {
		if (mRetryListener != null) {
			mRetryListener.onRetryLeft();
		}
	}

	private void mretry() {
		if (mRetryListener != null) {
			mRetryListener.onRetryMiddle();
		}
	}

	private void rretry() {
		if (mRetryListener != null) {
			mRetryListener.onRetryRight();
		}
	}

	/**
	 * Each method returns true when it has handled the click itself, which stops the base class
	 * from restyling the tabs and hiding the overlays.
	 */
	public interface OnTabListener {

		boolean onTabLeft();

		boolean onTabMiddle();

		boolean onTabRight();

	}

	/**
	 * Replaces the default finish on a left icon click; the outBack home launch still follows.
	 */
	public interface OnLeftListener {
		void onLeft();
	}

	/**
	 * Replaces the default finish when either right-side view is clicked.
	 */
	public interface OnRightListener {
		void onRight();
	}

	/**
	 * One callback per overlay's retry text; the base class changes no visibility before calling
	 * it.
	 */
	public interface OnRetryListener {
		void onRetryLeft();

		void onRetryMiddle();

		void onRetryRight();
	}
}
