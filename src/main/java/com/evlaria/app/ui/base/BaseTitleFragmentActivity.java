/*
 * Gives fragment screens a header with a title, an image left button and a text right button above
 * a content area. onCreate runs init, the parent onCreate and initBase, then the initLayout,
 * initView, initListener and initFragment hooks in that order. initBase inflates the frame through
 * the parent's setContentView. After that, the overridden setContentView adds subclass layouts
 * into the content area. Both header buttons share one HeaderClickListener, while the left and
 * right listeners are stored here and returned by getters.
 */
package com.evlaria.app.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.R;

public class BaseTitleFragmentActivity extends BaseXQFragmentActivity {
	private FrameLayout mRootContent;
	private LinearLayout mRoot;

	private RelativeLayout mRootHeader;
	private TextView mHeaderTitle;
	private ImageView mLeftButton;
	private TextView mRightButton;
	OnRightClickListener onRightListener;
	ExecuteCallback onLeftListener;
	/**
	 * Created with the field, so it exists when initBase registers it on both header buttons.
	 */
	private HeaderClickListener listener = new HeaderClickListener(BaseTitleFragmentActivity.this);

	private void init() {

	}

	private void initBase() {

		// Calls the parent's setContentView, because this class's own version adds into
		// mRootContent, which is not bound yet.
		super.setContentView(R.layout.activity_base_title_fragment);

		mRoot = (LinearLayout) findViewById(R.id.base_title_fragment_root);

		mRootHeader = (RelativeLayout) findViewById(R.id.base_title_fragment_header);
		mRootContent = (FrameLayout) findViewById(R.id.base_title_fragment_content);

		mHeaderTitle = (TextView) findViewById(R.id.base_title_fragment_page_name);

		mLeftButton = (ImageView) findViewById(R.id.base_title_fragment_left_button);
		mRightButton = (TextView) findViewById(R.id.base_title_fragment_right_button);

		mLeftButton.setOnClickListener(listener);
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * Each call begins a new transaction, which the caller has to commit.
	 */
	protected FragmentTransaction getFragmentTransaction() {

		return getSupportFragmentManager().beginTransaction();
	}

	public ExecuteCallback getOnLeftListener() {
		return onLeftListener;
	}

	public OnRightClickListener getOnRightListener() {
		return onRightListener;
	}

	public View getRoot() {
		return mRoot;
	}

	public View getRootHeader() {
		return mRootHeader;
	}

	/**
	 * 隐藏 title 左边的按钮
	 */
	public void hideLeft() {
		mLeftButton.setVisibility(View.GONE);
	}

	/**
	 * 隐藏 title 右边的按钮
	 */
	public void hideRight() {
		mRightButton.setVisibility(View.GONE);
	}

	/**
	 * Hides only the title text; the header buttons keep their visibility.
	 */
	public void hideTile() {

		mHeaderTitle.setVisibility(View.GONE);
	}

	protected void initFragment() {

	}

	protected void initLayout() {

	}

	protected void initListener() {

	}

	protected void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before the parent's onCreate and before any view is bound, so it cannot touch
		// views.
		init();
		super.onCreate(savedInstanceState);
		// Views are bound before the hooks, so setContentView and the show and hide methods work
		// from initLayout onward.
		initBase();
		initLayout();
		initView();
		initListener();
		initFragment();
	}

	/**
	 * Only usable after initBase has bound mRootContent; each call adds another child rather than
	 * replacing the content.
	 */
	@Override
	public void setContentView(int layoutResID) {

		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		mRootContent.addView(view);
	}

	/**
	 * set title's left button listener
	 */
	public void setOnLeftListener(ExecuteCallback onLeftListener) {

		this.onLeftListener = onLeftListener;

	}

	public void setOnRightListener(OnRightClickListener onRightListener) {
		this.onRightListener = onRightListener;
	}

	/**
	 * show title's left button
	 */
	public void showLeft() {

		mLeftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * show and set title's left button content is icon
	 */
	public void showLeft(int resId) {

		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setImageResource(resId);
	}

	/**
	 * show and set title's left button content is icon
	 */
	public void showLeft(Drawable drawable) {

		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setImageDrawable(drawable);
	}

	/**
	 * show title's right button
	 */
	public void showRight() {

		mRightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * show and set title's right button content is text
	 */
	public void showRight(int resId) {
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setText(resId);
	}

	/**
	 * show and set title's right button content is text
	 */
	public void showRight(String text) {
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setText(text);
	}

	/**
	 * show and set title's content type is text
	 */
	public void showTile(int resId) {

		mHeaderTitle.setVisibility(View.VISIBLE);
		mHeaderTitle.setText(resId);
	}

	/**
	 * show and set title's content type is text
	 */
	public void showTile(String text) {

		mHeaderTitle.setVisibility(View.VISIBLE);
		mHeaderTitle.setText(text);
	}
}
