/*
 * Builds a screen whose header has two tabs between a left icon and a right text-or-icon control,
 * above one shared content frame and a separate loading/retry panel for each tab. initBaseViews
 * inflates the base layout, binds the views, sends all clicks to onClick, reads the "outBack"
 * extra and then calls initTop. mCurrentTab records the selected tab; a tab tap updates it first
 * and then restyles the header unless the OnTabListener returns true. The per-tab loading and
 * retry methods hide the content frame while their panel shows, and content given to
 * setContentView is added into that frame.
 */
package com.torbeno.android.evlaria.ui.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

public abstract class BaseTabActivity extends BaseXQActivity implements android.view.View.OnClickListener{
	/**
	 * Tab ids used by setDefaultTab, getCurrentTab and the tab click handlers; other values passed
	 * to setDefaultTab are stored but apply no styling.
	 */
	public static final int TAB_LEFT = 0;
	public static final int TAB_RIGHT = 1;

	private ImageView mIvLeft;
	private TextView mTvLtab;
	private TextView mTvRtab;

	private Button mBtnRight;
	private ImageView mIvRight;

	private FrameLayout mFlRoot;
	private RelativeLayout mRlLerror;
	private RelativeLayout mRlRerror;
	private ProgressBar mPbLloading;
	private TextView mTvLretry;
	private ProgressBar mPbRloading;
	private TextView mTvRretry;

	private String mOutBack;

	/**
	 * A null left or right listener makes that tap finish the activity; a null retry listener
	 * makes retry taps do nothing, and a null tab listener leaves tab taps with only the default
	 * restyle.
	 */
	private OnLeftListener mLeftListener;
	private OnRightListener mRightListener;
	private OnRetryListener mRetryListener;
	private OnTabListener mTabListener;

	/**
	 * Starts as the left tab, but no tab styling is applied until setDefaultTab or a tab tap.
	 */
	private int mCurrentTab = TAB_LEFT;
	@Override
	protected void initBaseViews() {
		super.initBaseViews();
		// Calls the superclass so the base layout becomes the window content instead of being
		// added into the still-null mFlRoot.
		super.setContentView(R.layout.activity_base_tab);
		mFlRoot = (FrameLayout)findViewById(R.id.base_tab_id_content);
		mIvLeft = (ImageView)findViewById(R.id.base_tab_id_left);
		mTvLtab = (TextView)findViewById(R.id.base_tab_id_ltab);
		mTvRtab = (TextView)findViewById(R.id.base_tab_id_rtab);
		mBtnRight = (Button)findViewById(R.id.base_tab_id_right);
		mIvRight = (ImageView)findViewById(R.id.base_tab_id_right_icon);
		mPbLloading = (ProgressBar)findViewById(R.id.base_tab_id_lprogress);
		mTvLretry = (TextView)findViewById(R.id.base_tab_id_lretry);
		mPbRloading = (ProgressBar)findViewById(R.id.base_tab_id_rprogress);
		mTvRretry = (TextView)findViewById(R.id.base_tab_id_rretry);
		mRlLerror = (RelativeLayout)findViewById(R.id.base_tab_id_lerror);
		mRlRerror = (RelativeLayout)findViewById(R.id.base_tab_id_rerror);

		mIvLeft.setOnClickListener(this);
		mTvLtab.setOnClickListener(this);
		mTvRtab.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvLretry.setOnClickListener(this);
		mTvRretry.setOnClickListener(this);

		mOutBack = getIntent().getStringExtra("outBack");

		initTop();
	}
	protected abstract void initTop();

	public void showTab(String left, String right){
		mTvLtab.setVisibility(View.VISIBLE);
		mTvRtab.setVisibility(View.VISIBLE);
		mTvLtab.setText(left);
		mTvRtab.setText(right);
	}
	public void showTab(int lResId, int rResId){
		// Both ids must be positive; if either is zero or negative nothing changes and the tabs
		// keep their earlier text and visibility.
		if(lResId > 0 && rResId > 0){
			showTab(getString(lResId), getString(rResId));
		}
	}
	public void hideTab(){
		mTvLtab.setVisibility(View.GONE);
		mTvRtab.setVisibility(View.GONE);
	}
	/**
	 * Selects a tab without calling OnTabListener. The selected tab gets the white bar drawable
	 * and white text, the other the transparent bar and gray text; the content frame is shown and
	 * both panels, spinners and retry labels are hidden.
	 */
	public void setDefaultTab(int tab){
		if(tab == TAB_LEFT){
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_white_bar_ic, 0, 0, 0);
			mTvLtab.setTextColor(Color.WHITE);
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_transparent_bar_ic, 0, 0, 0);
			mTvRtab.setTextColor(Color.GRAY);
		}else if(tab == TAB_RIGHT){
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_transparent_bar_ic, 0, 0, 0);
			mTvLtab.setTextColor(Color.GRAY);
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_white_bar_ic, 0, 0, 0);
			mTvRtab.setTextColor(Color.WHITE);
		}
		// Stored even when tab is neither TAB_LEFT nor TAB_RIGHT; for example setDefaultTab(2)
		// keeps the old styling but getCurrentTab then returns 2.
		mCurrentTab = tab;
		mFlRoot.setVisibility(View.VISIBLE);
		mRlLerror.setVisibility(View.GONE);
		mRlRerror.setVisibility(View.GONE);
		mPbLloading.setVisibility(View.GONE);
		mPbRloading.setVisibility(View.GONE);
		mTvLretry.setVisibility(View.GONE);
		mTvRretry.setVisibility(View.GONE);
	}
	public int getCurrentTab(){
		return mCurrentTab;
	}
	public void setOnTabListener(OnTabListener listener){
		mTabListener = listener;
	}

	public void showLeft(int resId){
		mIvLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(resId);
	}
	public void hideLeft(){
		mIvLeft.setVisibility(View.GONE);
	}
	public void setOnLeftListener(OnLeftListener listener){
		mLeftListener = listener;
	}

	/**
	 * The text button and the icon on the right exclude each other; showRightDrawable does the
	 * reverse swap.
	 */
	public void showRight(int resId){
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(resId);
	}
	public void hideRight(){
		mBtnRight.setVisibility(View.GONE);
		mIvRight.setVisibility(View.GONE);
	}
	public void showRightDrawable(int resId){
		mIvRight.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		mIvRight.setImageResource(resId);
	}
	public void setOnRightListener(OnRightListener listener){
		mRightListener = listener;
	}

	/**
	 * Each tab has its own panel; showing the left retry leaves the right panel as it is, so both
	 * panels can be visible at once.
	 */
	public void showLretry(){
		mFlRoot.setVisibility(View.GONE);
		mRlLerror.setVisibility(View.VISIBLE);
		mPbLloading.setVisibility(View.GONE);
		mTvLretry.setVisibility(View.VISIBLE);
	}
	/**
	 * Restores the frame and hides the left panel and label, but leaves the left spinner
	 * untouched.
	 */
	public void hideLretry(){
		mFlRoot.setVisibility(View.VISIBLE);
		mRlLerror.setVisibility(View.GONE);
		mTvLretry.setVisibility(View.GONE);
	}
	public void showRretry(){
		mFlRoot.setVisibility(View.GONE);
		mRlRerror.setVisibility(View.VISIBLE);
		mPbRloading.setVisibility(View.GONE);
		mTvRretry.setVisibility(View.VISIBLE);
	}
	public void hideRretry(){
		mFlRoot.setVisibility(View.VISIBLE);
		mRlRerror.setVisibility(View.GONE);
		mTvRretry.setVisibility(View.GONE);
	}
	public void setOnRetryListener(OnRetryListener listener){
		mRetryListener = listener;
	}

	/**
	 * Loading and retry for one side share that side's panel: the spinner and the retry label swap
	 * within it.
	 */
	public void showLloading(){
		mFlRoot.setVisibility(View.GONE);
		mRlLerror.setVisibility(View.VISIBLE);
		mPbLloading.setVisibility(View.VISIBLE);
		mTvLretry.setVisibility(View.GONE);
	}
	public void hideLloading(){
		mFlRoot.setVisibility(View.VISIBLE);
		mRlLerror.setVisibility(View.GONE);
		mPbLloading.setVisibility(View.GONE);
	}
	public void showRloading(){
		mFlRoot.setVisibility(View.GONE);
		mRlRerror.setVisibility(View.VISIBLE);
		mPbRloading.setVisibility(View.VISIBLE);
		mTvRretry.setVisibility(View.GONE);
	}
	public void hideRloading(){
		mFlRoot.setVisibility(View.VISIBLE);
		mRlRerror.setVisibility(View.GONE);
		mPbRloading.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// mFlRoot; repeated calls stack views in the frame.
		if(layoutResId > 0){
			View view = LayoutInflater.from(this).inflate(layoutResId, null);
			mFlRoot.addView(view);
		}
	}
	@Override
	public void setContentView(View view) {
		if(view != null){
			mFlRoot.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_tab_id_lretry:
			lretry();
			break;
		case R.id.base_tab_id_rretry:
			rretry();
			break;
		case R.id.base_tab_id_ltab:
			tabLeft();
			break;
		case R.id.base_tab_id_rtab:
			tabRight();
			break;
		case R.id.base_tab_id_left:
			navLeft();
			break;
		// No break here, so the right icon falls through to the same navRight call as the right
		// button.
		case R.id.base_tab_id_right_icon:
			
		case R.id.base_tab_id_right:
			navRight();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(StringUtil.isNotBlank(mOutBack)){
			IntentManager.goHomeActivity(this);
		}
	}
	/**
	 * Without a listener the tap finishes the activity; the "outBack" redirect then runs in either
	 * case.
	 */
	private void navLeft(){
		if(mLeftListener != null){
			mLeftListener.onLeft();
		}else{
			finish();
		}
		if(StringUtil.isNotBlank(mOutBack)){
			IntentManager.goHomeActivity(this);
		}
	}
	private void navRight(){
		if(mRightListener != null){
			mRightListener.onRight();
		}else{
			finish();
		}
	}
	/**
	 * mCurrentTab changes before the listener runs, so getCurrentTab already returns TAB_LEFT
	 * inside onTabLeft. A true result skips the restyle; false, or no listener, styles the left
	 * tab as selected and shows the content frame with both panels hidden.
	 */
	private void tabLeft(){
		mCurrentTab = TAB_LEFT;
		boolean result = false;
		if(mTabListener != null){
			result = mTabListener.onTabLeft();
		}
		if(!result){
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_white_bar_ic, 0, 0, 0);
			mTvLtab.setTextColor(Color.WHITE);
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_transparent_bar_ic, 0, 0, 0);
			mTvRtab.setTextColor(Color.GRAY);
			mFlRoot.setVisibility(View.VISIBLE);
			mRlLerror.setVisibility(View.GONE);
			// Unlike setDefaultTab, spinners and retry labels inside the panels keep their state;
			// they are unseen only because their panels are gone.
			mRlRerror.setVisibility(View.GONE);
		}
	}
	/**
	 * Mirrors tabLeft for the right side: the state is set first, and the restyle runs only when
	 * no listener claims the tap.
	 */
	private void tabRight(){
		mCurrentTab = TAB_RIGHT;
		boolean result = false;
		if(mTabListener != null){
			result = mTabListener.onTabRight();
		}
		if(!result){
			mTvLtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_transparent_bar_ic, 0, 0, 0);
			mTvLtab.setTextColor(Color.GRAY);
			mTvRtab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_white_bar_ic, 0, 0, 0);
			mTvRtab.setTextColor(Color.WHITE);
			mFlRoot.setVisibility(View.VISIBLE);
			mRlLerror.setVisibility(View.GONE);
			mRlRerror.setVisibility(View.GONE);
		}
	}
	/**
	 * Each side's retry label calls its own listener method; with no listener the tap has no
	 * effect.
	 */
	private void lretry(){
		if(mRetryListener != null){
			mRetryListener.onRetryLeft();
		}
	}
	private void rretry(){
		if(mRetryListener != null){
			mRetryListener.onRetryRight();
		}
	}

	public static interface OnLeftListener{
		public void onLeft();
	}
	public static interface OnRightListener{
		public void onRight();
	}
	public static interface OnRetryListener{
		public void onRetryLeft();
		public void onRetryRight();
	}
	/**
	 * Returning true means the implementation handles the tab's look itself; false lets the base
	 * class apply the default selected styling.
	 */
	public static interface OnTabListener{
		public boolean onTabLeft();
		public boolean onTabRight();
	}
}
