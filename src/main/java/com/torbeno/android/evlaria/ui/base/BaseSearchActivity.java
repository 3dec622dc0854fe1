/*
 * Wraps a subclass's content in a search layout: a top bar with a left image, a search field and a
 * right button or icon, above a content frame with a loading spinner and a retry text.
 * initBaseViews installs the base layout, and the setContentView overrides then place subclass
 * views into the frame. A search is started by an IME action or by the right controls, which pass
 * the trimmed text to OnSearchListener, or finish the activity when no listener is set. A
 * non-blank "outBack" extra makes the back key and the left control also open the home activity.
 */
package com.torbeno.android.evlaria.ui.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

public abstract class BaseSearchActivity extends BaseXQActivity implements OnClickListener {

	private String mOutBack;
	private FrameLayout mFlRoot;
	private View mViewSearchTop;
	private ImageView mIvLeft;
	private Button mBtnRight;
	private ImageView mIvRight;

	private OnRetryListener mRetryListener;
	private OnTitleListener mTitleListener;
	private OnSearchListener mSearchListener;
	private OnLeftListener mLeftListener;

	private EditText mEtSearchContent;

	private TextView mTvRetry;

	private ProgressBar mPbLoading;

	@Override
	protected void initBaseViews() {
		super.initBaseViews();
		// Goes through super so the overrides below, which add to mFlRoot, are bypassed; mFlRoot
		// is still null at this point.
		super.setContentView(R.layout.activity_base_search);

		mFlRoot = (FrameLayout) findViewById(R.id.base_top_search_id_content);
		mViewSearchTop = (View) findViewById(R.id.base_search_title_area);
		mIvLeft = (ImageView) findViewById(R.id.base_top_search_id_left);
		mEtSearchContent = (EditText) findViewById(R.id.base_top_search_id_middle);
		mBtnRight = (Button) findViewById(R.id.base_top_search_id_right);
		mIvRight = (ImageView) findViewById(R.id.base_top_search_id_right_icon);
		mPbLoading = (ProgressBar) findViewById(R.id.base_top_search_id_progress);
		mTvRetry = (TextView) findViewById(R.id.base_top_search_id_retry);

		mIvLeft.setOnClickListener(this);
		mEtSearchContent.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvRetry.setOnClickListener(this);
		mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// For each listed IME action, the keyboard is hidden if the input method is
				// active. The same path as the right button then runs, and returning true consumes
				// the action.
				if (actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_NONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					navRight();
					return true;
				}
				return false;
			}
		});
		mEtSearchContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The search icon on the left shows only while the field is empty. Typing "a"
				// removes it, and deleting back to empty restores it.
				int tempLength = mEtSearchContent.getText().toString().length();
				if (tempLength > 0) {
					mEtSearchContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else
					mEtSearchContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_ic, 0, 0, 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Read once here. Any non-blank value enables the home navigation in onBackPressed and
		// navLeft.
		mOutBack = getIntent().getStringExtra("outBack");
		// Runs last, after all views and mOutBack are set.
		initTop();
	}
	
	public void setSearchTopBackground(int resId){
		// A resId of 0 or less is ignored.
		if(resId > 0){
			mViewSearchTop.setBackgroundResource(resId);
		}
	}

	protected abstract void initTop();

	public void hideInput() {
		mEtSearchContent.setVisibility(View.GONE);
	}

	public void showInput() {
		mEtSearchContent.setVisibility(View.VISIBLE);
	}

	public void setOnTitleListener(OnTitleListener listener) {
		mTitleListener = listener;
	}

	public void showLeft(int resId) {
		mIvLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(resId);
	}

	public void hideLeft() {
		mIvLeft.setVisibility(View.GONE);
	}

	public void setOnLeftListener(OnLeftListener listener) {
		mLeftListener = listener;
	}

	public void showRight(int resId) {
		mIvRight.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(resId);
	}

	public void setSearchHint(int resId) {
		mEtSearchContent.setHint(resId);
	}

	public String getSearchContent() {
		return mEtSearchContent.getText().toString().trim();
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

	public void setOnSearchListener(OnSearchListener listener) {
		mSearchListener = listener;
	}

	/**
	 * The frame, spinner and retry text form three states. hideRetry leaves the spinner alone and
	 * hideLoading leaves the retry text alone, so a hide undoes only its own show.
	 */
	public void showRetry() {
		mFlRoot.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.VISIBLE);
	}

	public void hideRetry() {
		mFlRoot.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
	}

	public void setOnRetryListener(OnRetryListener listener) {
		mRetryListener = listener;
	}

	public void showLoading() {
		mFlRoot.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
	}

	public void hideLoading() {
		mFlRoot.setVisibility(View.VISIBLE);
		mPbLoading.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Layouts are inflated with no parent and appended to the frame. Calling this twice stacks
		// both views, and an id of 0 or less is ignored. This only works after initBaseViews has
		// set mFlRoot.
		if (layoutResID > 0) {
			View view = LayoutInflater.from(this).inflate(layoutResID, null);
			mFlRoot.addView(view);
		}
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			mFlRoot.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_top_search_id_retry:
				retry();
				break;
			case R.id.base_top_search_id_left:
				navLeft();
				break;
			case R.id.base_top_search_id_right_icon:
			case R.id.base_top_search_id_right:
				navRight();
				break;
			// A tap on the search field itself goes to the title listener.
			case R.id.base_top_search_id_middle:
				title();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first, and then the home activity is opened when outBack is set.
		super.onBackPressed();
		if (StringUtil.isNotBlank(mOutBack)) {
			IntentManager.goHomeActivity(this);
		}
	}

	private void navLeft() {
		if (mLeftListener != null) {
			mLeftListener.onLeft();
		} else {
			finish();
		}
		// This runs whether the left tap went to the listener or finished the activity.
		if (StringUtil.isNotBlank(mOutBack)) {
			IntentManager.goHomeActivity(this);
		}
	}

	private void navRight() {
		if (mSearchListener != null) {
			// The listener receives the field and its trimmed text, which matches
			// getSearchContent.
			mSearchListener.onSearch(mEtSearchContent, mEtSearchContent.getText().toString().trim());
		} else {
			finish();
		}
	}

	private void title() {
		if (mTitleListener != null) {
			mTitleListener.onTitle();
		}
	}

	private void retry() {
		if (mRetryListener != null) {
			mRetryListener.onRetry();
		}
	}

	public interface OnRetryListener {
		void onRetry();
	}

	public interface OnTitleListener {
		void onTitle();
	}

	public interface OnLeftListener {
		void onLeft();
	}

	public interface OnSearchListener {
		void onSearch(EditText etText, String keyword);
	}

	public View getViewSearchTop() {
		return mViewSearchTop;
	}
}
