/*
 * Builds a dialog frame with an optional title bar, a content area, and either a two-button or a
 * one-button bottom bar, all inflated from one base layout in onCreate. Subclasses put their own
 * views into the content frame through setContentView and fill them in initLayouts and initViews,
 * which onCreate calls after init once the frame's views are found. Button clicks come back to
 * onClick, which forwards each click to whichever listener was set. show widens the window to nine
 * tenths of the device width.
 */
package com.evlaria.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	protected Context mContext;

	private FrameLayout mFlRoot;

	private TextView mTvTitle;

	private View mViewTop;
	private View mViewDoubleBottom;
	private View mViewSingleBottom;
	private Button mBtnLeft;
	private Button mBtnRight;
	private Button mBtnSingle;

	private OnLeftNavListener mLeftListener;
	private OnRightNavListener mRightListener;
	private CancelCallback mSingleListener;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	protected void init() {
	}

	public BaseDialog(Context context, int style) {
		super(context, style);
		mContext = context;
	}

	protected void initListeners() {
	}

	protected void initDatas() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView is needed here because this class overrides setContentView to add
		// into mFlRoot, which is not found until the next line.
		View view = getLayoutInflater().inflate(R.layout.dialog_base, null);
		super.setContentView(view);
		mFlRoot = (FrameLayout) view.findViewById(R.id.dialog_base_id_root);

		mViewTop = view.findViewById(R.id.dialog_top_id_root);
		mViewSingleBottom = view
				.findViewById(R.id.dialog_single_bottom_id_root);
		mViewDoubleBottom = view
				.findViewById(R.id.dialog_double_bottom_id_root);

		mTvTitle = (TextView) view.findViewById(R.id.dialog_top_id_title);
		mBtnLeft = (Button) view.findViewById(R.id.dialog_double_bottom_id_left);
		mBtnRight = (Button) view
				.findViewById(R.id.dialog_double_bottom_id_right);
		mBtnSingle = (Button) view
				.findViewById(R.id.dialog_single_bottom_id_middle);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnSingle.setOnClickListener(this);

		// init, initLayouts and initViews run in that order after every frame view is found, so
		// subclasses may call setContentView, showTitle or showDouble from them.
		init();
		initLayouts();
		initViews();

		// Runs after the init hooks, so it overrides any outside-touch setting a subclass makes in
		// them.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Width is the device width DeviceUtil reports times 0.9, cut to an int: 1080 gives 972,
		// while the height follows the content.
		params.width = (int) (DeviceUtil.getDevice(mContext).getWidth() * 0.9);
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_double_bottom_id_left:
			onLeft();
			break;
		case R.id.dialog_double_bottom_id_right:
			onRight();
			break;
		case R.id.dialog_single_bottom_id_middle:
			onSingle();
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only positive ids are inflated. The view goes into mFlRoot, so this must run after
		// onCreate, and each call adds another child instead of replacing the last one.
		if (layoutResID > 0) {
			View view = LayoutInflater.from(mContext).inflate(layoutResID,
					null);
			mFlRoot.addView(view);
		}
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			mFlRoot.addView(view);
		}
	}

	/**
	 * Searches only inside the content frame, so the title and button ids of the base layout are
	 * not found through this method.
	 */
	@Override
	public View findViewById(int id) {
		return mFlRoot.findViewById(id);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Top

	public void showTitle(String title) {
		mViewTop.setVisibility(View.VISIBLE);
		mTvTitle.setText(title);
	}

	public void showTitle(int resId) {
		// Ids of zero or less are ignored and the title bar stays as it was.
		if (resId > 0) {
			showTitle(mContext.getString(resId));
		}
	}

	public void hideTitle() {
		mViewTop.setVisibility(View.GONE);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Bottom
	// Double
	public void showDouble(String left, String right) {
		// The two bottom bars exclude each other: showing the double bar hides the single one, and
		// showSingle does the reverse.
		mViewDoubleBottom.setVisibility(View.VISIBLE);
		mViewSingleBottom.setVisibility(View.GONE);
		mBtnLeft.setText(left);
		mBtnRight.setText(right);
	}

	public void showDouble(int resLeft, int resRight) {
		// Both ids must be positive, otherwise nothing changes.
		if (resLeft > 0 && resRight > 0) {
			showDouble(mContext.getString(resLeft),
					mContext.getString(resRight));
		}
	}

	public void hideDouble() {
		mViewDoubleBottom.setVisibility(View.GONE);
	}

	/**
	 * Either listener may be null, and its button then does nothing when clicked.
	 */
	public void setOnDoubleListener(OnLeftNavListener leftListener,
			OnRightNavListener rightListener) {
		mLeftListener = leftListener;
		mRightListener = rightListener;
	}

	// Single
	public void showSingle(String middle) {
		mViewDoubleBottom.setVisibility(View.GONE);
		mViewSingleBottom.setVisibility(View.VISIBLE);
		mBtnSingle.setText(middle);
	}

	public void showSingle(int resMiddle) {
		if (resMiddle > 0) {
			showSingle(mContext.getString(resMiddle));
		}
	}

	public void hideSingle() {
		mViewSingleBottom.setVisibility(View.GONE);
	}

	public void setOnSingleListener(CancelCallback singleListener) {
		mSingleListener = singleListener;
	}

	public interface OnLeftListener extends OnLeftNavListener {
		void onLeft();
	}

	public interface OnRightListener extends OnRightNavListener {
		void onRight();
	}

	public interface OnSingleListener {
		void onSingle();
	}

	/**
	 * onLeft, onRight and onSingle skip the call when no listener is set; the single button calls
	 * cancel on its CancelCallback.
	 */
	private void onLeft() {
		if (mLeftListener != null) {
			mLeftListener.onLeft();
		}
	}

	private void onRight() {
		if (mRightListener != null) {
			mRightListener.onRight();
		}
	}

	private void onSingle() {
		if (mSingleListener != null) {
			mSingleListener.cancel();
		}
	}

	protected abstract void initLayouts();

	protected abstract void initViews();

}
