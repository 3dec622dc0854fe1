/*
 * Shows a confirm/cancel screen for reporting one topic post, whose id arrives as the "id" intent
 * extra. Confirming sends the report through the shared future service under the logged-in user's
 * id while a waiting dialog is up. Each end callback of that request closes the screen, and
 * onDestroy cancels a request still running.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class TopicPostReportActivity extends BaseFullActvity {

	/**
	 * Post id to report. init closes the activity when it is null or blank.
	 */
	private String					mId;

	/**
	 * Handle of the running report request, kept so onDestroy can cancel it.
	 */
	private AgnettyFuture			mReportFuture;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 读取要举报的帖子id，缺失时直接关闭
	 */
	@Override
	protected void init() {
		super.init();
		if (getIntent() != null) {
			this.mId = getIntent().getStringExtra("id");
		}
		if (StringUtil.isBlank(this.mId)) finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topic_post_report_do_tv:// 确定
				report();
				// With no logged-in user, report only opened the login screen, so this screen
				// closes at once instead of waiting for a result that never comes.
				if (AustriaApplication.mUser == null) finish();
				break;
			case R.id.topic_post_report_cancel_tv:// 取消
				finish();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_post_report);
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {
		this.initListeners();
	}

	/**
	 * 初始化事件监听器
	 */
	@Override
	protected void initListeners() {
		this.findViewById(R.id.topic_post_report_do_tv).setOnClickListener(this);
		this.findViewById(R.id.topic_post_report_cancel_tv).setOnClickListener(this);
	}

	/**
	 * 在这方法里不要去开启耗时线程子
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReportFuture != null) {
			mReportFuture.cancel();
			mReportFuture = null;
		}
	}

	private void report() {
		if (AustriaApplication.mUser == null) {
			IntentManager.goLoginActivity(this);
		} else {
			final WaitingDialog loading = new WaitingDialog(this, this.getString(R.string.topic_detail_list_reporting));
			// The user cannot dismiss the dialog; onFinish removes it once the request ends.
			loading.setCancelable(false);
			mReportFuture = AustriaApplication.mAustriaFuture.topicPostReport(AustriaApplication.mUser.getUserId(), mId, new AustriaFutureListener(this) {
				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					loading.show();
				}

				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					AustriaUtil.toast(TopicPostReportActivity.this, TopicPostReportActivity.this.getString(R.string.topic_detail_list_report_success));
					onFinish();
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					// A String attachment is shown as the failure message. Any other attachment,
					// null included, falls back to the generic failure text.
					Object obj = result.getAttach();
					if (obj instanceof String) {
						String msg = (String) obj;
						AustriaUtil.toast(TopicPostReportActivity.this, msg);
					} else {
						AustriaUtil.toast(TopicPostReportActivity.this, TopicPostReportActivity.this.getString(R.string.topic_detail_list_report_failure));
					}
					onFinish();
				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					// No toast of its own here; after the base listener's handling the screen just
					// closes.
					super.onNetUnavaiable(result);
					onFinish();
				}

				// Shared by all three end callbacks. It removes the waiting dialog and closes the
				// report screen, so a failed report is not retried from here.
				void onFinish() {
					loading.cancel();
					TopicPostReportActivity.this.finish();
				}
			});
		}
	}
}
