/*
 * Wraps a screen in a shared top bar with left, title, right and second-right controls, above a
 * content frame with a loading spinner and a retry label. initBaseViews inflates the base layout,
 * binds each control, sends all their clicks to the single onClick, reads the "outBack" intent
 * extra, then calls the subclass's initTop so it can configure the bar. The setContentView
 * overrides put subclass content into the content frame, so they only work after initBaseViews has
 * bound mFlRoot. Left, right and second-right taps finish the activity unless a listener is
 * registered. When "outBack" is non-blank, back and left navigation also open the home screen.
 */
package com.evlaria.app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.R;

public abstract class BaseTopActivity extends BaseXQActivity implements View.OnClickListener{
	private View mTopView;
	private ImageView mIvLeft;
	private TextView mTvLeft;
	private TextView mTvTitle;

	private Button mBtnRight;
	private ImageView mIvRight;

	private FrameLayout mFlRoot;
	private ProgressBar mPbLoading;
	private TextView mTvRetry;

	private View mBottomLine;

	/**
	 * Read once during setup from the "outBack" extra; a non-blank value makes back and left
	 * navigation also call IntentManager.goHomeActivity.
	 */
	private String mOutBack;

	/**
	 * Every listener is optional: a null left, right or second-right listener makes its tap finish
	 * the activity, while a null title or retry listener makes its tap do nothing.
	 */
	private OnLeftClickListener mLeftListener;
	private OnTitleListener mTitleListener;
	private OnRightSwipeListener mRightListener;
	/**
	 * The fully qualified name picks the top-level OnRetryListener of this package, not the nested
	 * one declared at the end of this class, which extends it.
	 */
	private com.evlaria.app.ui.base.OnRetryListener mRetryListener;

	protected ImageButton mBtnRightII;
	private OnRightIIListener mRightIIListener;
	
	@Override
	protected void initBaseViews() {
		super.initBaseViews();
		// super.setContentView makes the base layout the window content; this class's own override
		// would instead add the view into mFlRoot, which is still null at this point.
		super.setContentView(R.layout.activity_base_top);
		mTopView = findViewById(R.id.base_top_id);
		mFlRoot = (FrameLayout)findViewById(R.id.base_top_id_content);
		mIvLeft = (ImageView)findViewById(R.id.base_top_id_left);
		mTvLeft = (TextView)findViewById(R.id.base_top_id_left_II);
		mTvTitle = (TextView)findViewById(R.id.base_top_id_middle);
		mBtnRight = (Button)findViewById(R.id.base_top_id_right);
		mBtnRightII = (ImageButton)findViewById(R.id.base_top_id_right_ii);
		mIvRight = (ImageView)findViewById(R.id.base_top_id_right_icon);
		mPbLoading = (ProgressBar)findViewById(R.id.base_top_id_progress);
		mTvRetry = (TextView)findViewById(R.id.base_top_id_retry);
		mBottomLine = findViewById(R.id.base_top_id_bottom_line);
		
		mTvLeft.setOnClickListener(this);
		mIvLeft.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnRightII.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvRetry.setOnClickListener(this);

		mOutBack = getIntent().getStringExtra("outBack");

		// Runs last so the subclass finds every view bound and every click listener set.
		initTop();
	}
	protected abstract void initTop();
	protected void showTop(){
		if(mTopView.getVisibility() != View.VISIBLE){
			mTopView.setVisibility(View.VISIBLE);
		}
		
	}
	protected void hiddenTop(){
		if(mTopView.getVisibility() != View.GONE){
			mTopView.setVisibility(View.GONE);
		}
	}
	public void setTopBackground(int color){
		mTopView.setBackgroundColor(color);
	}
	/**
	 * Shows the divider line under the top bar; it is hidden by default.
	 */
	public void showBottomLine(){
		mBottomLine.setVisibility(View.VISIBLE);
	}

	public void showTitle(String title){
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(title);
	}	
	public void showTitle(int resId){
		// Ids that are zero or negative are ignored, so showTitle(0) leaves the title text and
		// visibility unchanged.
		if(resId > 0){
			showTitle(getString(resId));
		}
	}
	public void hideTitle(){
		mTvTitle.setVisibility(View.GONE);
	}
	public void setTitleColor(int color){
		mTvTitle.setTextColor(color);
	}
	public void setOnTitleListener(OnTitleListener listener){
		mTitleListener = listener;
	}

	/**
	 * The icon and text forms of the left control exclude each other: this shows the icon and
	 * hides the text, and showLeft(String) does the reverse.
	 */
	public void showLeft(int resId){
		mIvLeft.setVisibility(View.VISIBLE);
		mTvLeft.setVisibility(View.GONE);
		mIvLeft.setImageResource(resId);
	}

	public void showLeft(String resStr){
		mIvLeft.setVisibility(View.GONE);
		mTvLeft.setVisibility(View.VISIBLE);
		mTvLeft.setText(resStr);
	}
	public void hideLeft(){
		mIvLeft.setVisibility(View.GONE);
		mTvLeft.setVisibility(View.GONE);
	}
	public void setLeftBackground(int color){
		mIvLeft.setBackgroundColor(color);
		mTvLeft.setBackgroundColor(color);
	}
	public void setOnLeftListener(OnLeftClickListener listener){
		mLeftListener = listener;
	}

	/**
	 * The text button and the icon on the right also swap; setText(int) here takes a string
	 * resource id, not a literal number.
	 */
	public void showRight(int resId){
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(resId);
	}
	
	/**
	 * Keeps the button's current text and only replaces its background with the drawable resource.
	 */
	public void showRightBackground(int bgResId){ 
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setBackgroundResource(bgResId);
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
	public void setRightBackground(int color){
		mBtnRight.setBackgroundColor(color);
		mIvRight.setBackgroundColor(color);
	}
	public void setRightTextColor(int color){
		mBtnRight.setTextColor(color);
	}
	public void setOnRightListener(OnRightSwipeListener listener){
		mRightListener = listener;
	}

	/**
	 * The second right button is independent of the text and icon pair, so it can show next to
	 * either of them.
	 */
	public void showRightII(int resId) {
		mBtnRightII.setVisibility(View.VISIBLE);
		mBtnRightII.setImageResource(resId);
	}
	public void hiddenRightII() {
		mBtnRightII.setVisibility(View.GONE);
	}
	public void setOnRightIIListener(OnRightIIListener listener) {
		mRightIIListener = listener;
	}

	/**
	 * Retry hides both the content frame and the spinner; hideRetry restores the frame but leaves
	 * the spinner as it is.
	 */
	public void showRetry(){
		mFlRoot.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.VISIBLE);
	}
	public void hideRetry(){
		mFlRoot.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
	}
	public void setOnRetryListener(com.evlaria.app.ui.base.OnRetryListener listener){
		mRetryListener = listener;
	}

	/**
	 * Loading and retry exclude each other: showing the spinner also hides the retry label and the
	 * content.
	 */
	public void showLoading(){
		mFlRoot.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
	}
	public void hideLoading(){
		mFlRoot.setVisibility(View.VISIBLE);
		mPbLoading.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// mFlRoot; each call appends, so repeated calls stack several views in the frame.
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
		// Both left ids lead to navLeft and both right ids to navRight, so the icon and text
		// variants behave the same.
		switch (v.getId()) {
		case R.id.base_top_id_retry:
			retry();
			break;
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
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the home screen is opened when "outBack" was
		// set.
		super.onBackPressed();
		if(StringUtil.isNotBlank(mOutBack)){
			IntentManager.goHomeActivity(this);
		}
	}
	/**
	 * The "outBack" redirect runs whether or not a listener handled the tap, and after it.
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
	private void navRightII() {
		if (mRightIIListener != null) {
			mRightIIListener.onRightII();
		} else {
			finish();
		}
	}
	private void title(){
		if(mTitleListener != null){
			mTitleListener.onTitle();
		}
	}
	private void retry(){
		if(mRetryListener != null){
			mRetryListener.onRetry();
		}
	}

	/**
	 * These nested interfaces extend the types the setters accept, so an implementation of either
	 * can be passed to setOnLeftListener or setOnRightListener.
	 */
	public static interface OnLeftListener extends OnLeftClickListener{
		public void onLeft();
	}
	public static interface OnRightListener extends OnRightSwipeListener{
		public void onRight();
	}
	public static interface OnRightIIListener {
		public void onRightII();
	}
	public static interface OnTitleListener{
		public void onTitle();
	}
	public static interface OnRetryListener extends com.evlaria.app.ui.base.OnRetryListener{
		public void onRetry();
	}
}
