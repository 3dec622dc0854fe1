/*
 * Lets a user write a message for one order and submit it. initViews reads the order id from the
 * "msgOrderId" extra and opens the keyboard after a delay; the top bar's right button runs the
 * submit. Submitting first requires a logged-in user, then non-blank text, then sends the order
 * id, text and user id through sendLeaveMsg. On success the activity returns the text under
 * "leaveMsgContent" with RESULT_OK and finishes; onDestroy cancels a send still pending.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.SendLeaveMsgResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class LeaveMessageActivity extends BaseTopActivity {
	
    EditText mEtContent;
    /**
     * Set in initViews from the intent extra; null when the extra is absent.
     */
    String orderId;
    
    /**
     * Kept so onDestroy can cancel it; each new submit overwrites it, so only the latest send is
     * tracked.
     */
    AgnettyFuture mLeaveMsgFuture;
	
	@Override
	protected void initLayout() {
        setContentView(R.layout.activity_leave_message);
	}
	
	@Override
	protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.leave_message_title);
        showRight(R.string.common_finish);
        setOnRightListener(new OnRightSwipeListener() {
			@Override
			public void onRight() {
				
				// Without a user the tap only opens login; the text stays in the field for a later
				// tap.
				if (EvlaRiaApplication.mUser == null) {
					IntentManager.goLoginActivity(LeaveMessageActivity.this);
				} else {
                    // The trimmed text is both what is checked, what is sent and what is returned
                    // to the caller, so "  hi  " goes out as "hi".
                    final String content = mEtContent.getText().toString().trim();
                    if (StringUtil.isBlank(content)) {
                        EvlaRiaUtil.toast(LeaveMessageActivity.this, R.string.leave_message_null_tips);
                    } else {
                        // A new dialog per submit, shown on start and cancelled on every end path.
                        final WaitingDialog dialog = new WaitingDialog(LeaveMessageActivity.this, getString(R.string.invite_weibo_send_tips));
                        mLeaveMsgFuture = EvlaRiaApplication.mEvlaRiaFuture.sendLeaveMsg(orderId, content, EvlaRiaApplication.mUser.getUserId(), 1, new EvlaRiaFutureListener(LeaveMessageActivity.this){
                             public void onStart(AgnettyResult result) {
                                 super.onStart(result);
                                 dialog.show();
                             }

                             public void onException(AgnettyResult result) {
                                 super.onException(result);
                                 dialog.cancel();
                                 if (result.getException() instanceof AgnettyException) {
                                     AgnettyException ae = (AgnettyException) result.getException();
                                     // Same filter as the failure toast elsewhere: codes 200, 700
                                     // to 799, 4001 and 999 show no toast, so a code of 404 toasts
                                     // and 720 does not.
                                     if (ae.getCode() != 200
                                             && (ae.getCode() < 700 || ae.getCode() > 799)
                                             && ae.getCode() != 4001
                                             && ae.getCode() != 999){
                                         EvlaRiaUtil.toast(this.mContext, R.string.leave_message_submit_failure);
                                     }
                                 } else {
                                     EvlaRiaUtil.toast(this.mContext, R.string.leave_message_submit_failure);
                                 }
                             }

                             public void onNetUnavaiable(AgnettyResult result) {
                                 super.onNetUnavaiable(result);
                                 dialog.cancel();
                             }

                             public void onComplete(AgnettyResult result) {
                                 super.onComplete(result);
                                 dialog.cancel();
                                 SendLeaveMsgResp resp = (SendLeaveMsgResp) result.getAttach();
                                 // getData is tested for null before being used as a boolean; a
                                 // null response, null data or false all count as failure.
                                 if (resp != null && resp.getData() != null && resp.getData()) {
                                     EvlaRiaUtil.toast(LeaveMessageActivity.this, R.string.leave_message_submit_success);
                                     Intent intent = new Intent();
                                     intent.putExtra("leaveMsgContent", content);
                                     // The result must be set before finish so the calling
                                     // activity receives the submitted text.
                                     setResult(RESULT_OK, intent);
                                     finish();
                                 } else {
                                     EvlaRiaUtil.toast(LeaveMessageActivity.this, R.string.leave_message_submit_failure);
                                 }
                             }
                        });

                    }
				}
			}

		});
	}
	
	@Override
	protected void initViews() {
		orderId = getIntent().getStringExtra("msgOrderId");
        mEtContent = (EditText) findViewById(R.id.leave_msg_id_submit_content);
        // open the soft keyboard shortly after the screen is shown
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this){
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager imm = (InputMethodManager) LeaveMessageActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtContent, 0);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the user never submitted, so there is nothing to cancel.
        if (mLeaveMsgFuture != null) {
            mLeaveMsgFuture.cancel();
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}



}
