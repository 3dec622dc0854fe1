/*
 * Lets a logged-in user type a message for an order, submit it, and hand the text back to the
 * screen that opened this one. initViews reads the order id from the launching intent and asks for
 * the soft keyboard after a short delay. The top bar's finish button does the rest: it checks
 * login, rejects blank text, and sends the message through the shared future service while a
 * waiting dialog shows. On success it sets RESULT_OK with the message and closes. The latest
 * request is kept in a field so onDestroy can cancel it.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.SendLeaveMsgResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class LeaveMessageActivity extends BaseTopActivity {

    /**
     * Order the message belongs to. It is read from the "msgOrderId" extra in initViews and passed
     * unchanged to sendLeaveMsg, so it is null when that extra is absent.
     */
    private String       orderId;

    private EditText     mEtContent;

    /**
     * Handle of the most recent submit, held only so onDestroy can cancel it.
     */
    private AgnettyFuture mLeaveMsgFuture;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.leave_message_title);

        showRight(R.string.common_finish);
        // Each tap runs the whole submit flow. Only mLeaveMsgFuture carries over from one tap to
        // the next.
        setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                // 登陆
                if (AustriaApplication.mUser == null) {
                    // With no user, the tap only opens login and sends nothing; the typed text
                    // stays in the field.
                    IntentManager.goLoginActivity(LeaveMessageActivity.this);
                } else {
                    // 评论内容
                    final String msg = mEtContent.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces counts as blank and
                    // gets the tip toast instead of a request.
                    if (StringUtil.isBlank(msg)) {
                        AustriaUtil.toast(LeaveMessageActivity.this, R.string.leave_message_null_tips);
                    } else {
                        // 等待
                        final WaitingDialog dialog = new WaitingDialog(LeaveMessageActivity.this,
                                getString(R.string.invite_weibo_send_tips));
                        // The dialog built above is shown only from onStart, and every callback
                        // that ends the request cancels it. The fourth argument is passed as the
                        // literal 1.
                        mLeaveMsgFuture = AustriaApplication.mAustriaFuture.sendLeaveMsg(orderId, msg,
                                AustriaApplication.mUser.getUserId(), 1,
                                new AustriaFutureListener(LeaveMessageActivity.this) {

                                    @Override
                                    public void onStart(AgnettyResult result) {
                                        super.onStart(result);
                                        dialog.show();
                                    }

                                    @Override
                                    public void onComplete(AgnettyResult result) {
                                        super.onComplete(result);
                                        dialog.cancel();
                                        // Success needs a non-null response whose data is Boolean
                                        // true. A null response, null data or false all fall to
                                        // the failure toast.
                                        SendLeaveMsgResp resp = (SendLeaveMsgResp) result.getAttach();
                                        if (resp != null && resp.getData() != null && resp.getData().booleanValue()) {
                                            AustriaUtil.toast(LeaveMessageActivity.this,
                                                    R.string.leave_message_submit_success);

                                            // The caller gets the trimmed text under
                                            // "leaveMsgContent" together with RESULT_OK, and only
                                            // then does the screen finish.
                                            Intent intent = new Intent();
                                            intent.putExtra("leaveMsgContent", msg);
                                            LeaveMessageActivity.this.setResult(RESULT_OK, intent);

                                            LeaveMessageActivity.this.finish();
                                        } else {
                                            AustriaUtil.toast(LeaveMessageActivity.this,
                                                    R.string.leave_message_submit_failure);
                                        }
                                    }

                                    @Override
                                    public void onException(AgnettyResult result) {
                                        super.onException(result);
                                        dialog.cancel();
                                        // When the attach is Boolean true, the exception's own
                                        // message is toasted and the generic failure text is
                                        // skipped. A false, null or non-Boolean attach falls
                                        // through to the generic text.
                                        if (result.getAttach() != null && result.getAttach() instanceof Boolean) {
                                            boolean flag = ((Boolean) result.getAttach()).booleanValue();
                                            if (flag) {
                                                AustriaUtil.toast(LeaveMessageActivity.this, result.getException()
                                                        .getMessage());
                                                return;
                                            }
                                        }
                                        AustriaUtil.toast(LeaveMessageActivity.this, R.string.leave_message_submit_failure);
                                    }

                                    @Override
                                    public void onNetUnavaiable(AgnettyResult result) {
                                        super.onNetUnavaiable(result);
                                        // Only the dialog is closed here; this class shows no
                                        // message of its own when the network is unavailable.
                                        dialog.cancel();
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_leave_message);
    }

    @Override
    protected void initViews() {
        orderId = getIntent().getStringExtra("msgOrderId");
        mEtContent = (EditText) findViewById(R.id.leave_msg_id_submit_content);
        // The keyboard is requested from the callback, 500 after this call, rather than here, so
        // the request runs after initViews has returned.
        AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(LeaveMessageActivity.this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager inputMethodManager = (InputMethodManager) LeaveMessageActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEtContent, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last submit if one was started, so a request still in flight is stopped when
        // the screen is destroyed.
        if (mLeaveMsgFuture != null)
            mLeaveMsgFuture.cancel();
    }
}
