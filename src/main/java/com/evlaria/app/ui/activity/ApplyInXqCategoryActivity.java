/*
 * Fetches a list of categories in the background, shows it, and hands the one the user picks back
 * to the calling screen as an activity result. initViews binds the list view and starts
 * getCategory, and the retry listener runs the same fetch again. The listener's callbacks switch
 * between the loading, list and retry states. selectCategory puts the description and id into the
 * result intent and closes the screen.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ApplyCategoryAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class ApplyInXqCategoryActivity extends BaseTopActivity {
	ApplyCategoryAdapter mAdapter;
	NoScrollListView mListView;
	private String categoryDesc;
	private int categoryID;

	final void getCategory() {

		// The future returned by geApplyInXqtCategory is registered through attachDestroyFutures.
		// The anonymous listener's four callbacks drive all of the screen's loading and retry UI.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.geApplyInXqtCategory(new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				List mList = (List) result.getAttach();
				// An empty result shows the retry view instead of an empty list. Each successful
				// fetch builds a new adapter, which replaces any earlier one. The adapter is given
				// this activity.
				if(ListUtil.isNotEmpty(mList)){
					mAdapter = new ApplyCategoryAdapter(ApplyInXqCategoryActivity.this,mList);
					mListView.setAdapter(mAdapter);
				}else {
					showRetry();
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// The retry view is shown for every exception, whether or not a toast follows. For
				// example, code 500 gives retry plus a toast, while code 750 gives retry only.
				showRetry();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException exception = (AgnettyException) result.getException();
					// 200, 700-799, 4001 and 999 are handled elsewhere and get no toast
					if (exception.getCode() != 200 && (exception.getCode() < 700 || exception.getCode() > 799)
							&& exception.getCode() != 4001 && exception.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.product_detail_no_data);
					}
				}else {
					EvlaRiaUtil.toast(mContext,R.string.product_detail_no_data);
				}

			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();

			}
		}));
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_apply_in_xq_category);

	}

	@Override
	protected void initTop() {
		showTitle(R.string.apply_inxq_info_belong_to);
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(new OnLeftClickListener() {

			@Override
			public void onLeft() {
				finish();

			}
		});
	}

	@Override
	protected void initViews() {
		mListView = (NoScrollListView) findViewById(R.id.listview);
		// The fetch starts only after mListView is assigned, because onComplete sets the adapter
		// on it.
		getCategory();
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				getCategory();
			}
		});
	}

	/**
	 * The extra keys "categoryDesc" and "categoryID" must match the ones ApplyInXqInfoActivity
	 * reads in its category branch of onActivityResult.
	 */
	public void selectCategory(String categoryDesc, int categoryID) {
		this.categoryDesc  = categoryDesc;
		this.categoryID = categoryID;
		Intent backIntent = new Intent();
		backIntent.putExtra("categoryDesc", this.categoryDesc);
		backIntent.putExtra("categoryID", this.categoryID);
		this.setResult(RESULT_OK, backIntent);
		finish();
	}
}
