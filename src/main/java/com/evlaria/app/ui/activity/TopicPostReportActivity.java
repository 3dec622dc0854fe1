/*
 * Lets a signed-in user report a topic post and then closes itself. The post id arrives as the
 * "id" intent extra. init reads the id and finishes at once if it is blank. The report button
 * calls report, which either sends a guest to login or starts a report request. That request's
 * listener shows a blocking dialog on start and, on completion, exception or no network, cancels
 * the dialog and finishes. The pending request is kept in mReportFuture so onDestroy can cancel
 * it.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class TopicPostReportActivity extends BaseFullActvity {
	private String mId;
	private AgnettyFuture mReportFuture;
	
	/**
	 * With no signed-in user nothing is sent: login opens and this screen closes.
	 */
	private void report(){
		if(EvlaRiaApplication.mUser==null){
			IntentManager.goLoginActivity(TopicPostReportActivity.this);
			finish();
		}else{
			final WaitingDialog dialog = new WaitingDialog(TopicPostReportActivity.this, getString(R.string.topic_detail_list_reporting));
			// It cannot be dismissed by the user while the request runs; only onFinish closes it.
			dialog.setCancelable(false);
			mReportFuture = EvlaRiaApplication.mEvlaRiaFuture.topicPostReport(EvlaRiaApplication.mUser.getUserId(), mId, new EvlaRiaFutureListener(TopicPostReportActivity.this){
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					
					EvlaRiaUtil.toast(TopicPostReportActivity.this, getString(R.string.topic_detail_list_report_success));
					onFinish();
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					
					result.getAttach();
					
					if (result.getException() instanceof AgnettyException) {
						AgnettyException ex = (AgnettyException) result.getException();

						// These codes end without a failure toast, while any other code, or an
						// exception of another type, shows the failure message; the screen closes
						// in every case.
						if (ex.getCode() == 200
								|| (ex.getCode() >= 700 && ex.getCode() <= 799)
								|| ex.getCode() == 4001
								|| ex.getCode() == 999) {

						} else {
							EvlaRiaUtil.toast(mContext, R.string.topic_detail_list_report_failure);
						}
					} else {
						EvlaRiaUtil.toast(mContext, R.string.topic_detail_list_report_failure);
					}
					
					onFinish();
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					
					onFinish();
				}

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					
					dialog.show();
				}

				// Shared by every terminal callback, so the dialog is released before the activity
				// finishes.
				void onFinish() {
					dialog.cancel();
					TopicPostReportActivity.this.finish();
				}
			});
		}
	}
	
	@Override
	protected void init() {
		super.init();
		
		if(getIntent()!=null){
			mId = getIntent().getStringExtra("id");
		}
		
		// A missing or blank id leaves nothing to report, so the screen closes.
		if(StringUtil.isBlank(mId)){
			finish();
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_post_report);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.topic_post_report_do_tv).setOnClickListener(this);
		findViewById(R.id.topic_post_report_cancel_tv).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		initListeners();
	}

	@Override
    protected void onPause() {
        super.onPause();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels any request still running and drops the reference.
		if(mReportFuture!=null){
			mReportFuture.cancel();
			mReportFuture = null;
		}
	}
	
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        switch (id) {
        case R.id.topic_post_report_do_tv:
        	report();
        	break;
        case R.id.topic_post_report_cancel_tv:
        	finish();
        	break;
        default:
            // Ids other than the two buttons go to the base class handler.
            super.onClick(v);
        }
    }
}
