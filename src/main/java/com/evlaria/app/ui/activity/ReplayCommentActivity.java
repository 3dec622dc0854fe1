/*
 * Collects reply text for a product comment and posts it through the shared application future,
 * using the ids and replied user taken from the launching intent. The right top-bar action
 * triggers replay, which checks the text, shows a waiting dialog while the request runs and
 * finishes the activity when the response code is 200. The pending future and the dialog are kept
 * in fields so onDestroy can cancel both if the screen goes away mid-request.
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
import com.evlaria.app.data.bean.resp.AddProductCommentResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 *
 * 回复评论
 */
public class ReplayCommentActivity extends BaseTopActivity {

    /**
     * Held so onDestroy can cancel a post that is still in flight.
     */
    private AgnettyFuture mCommentFuture;

    private WaitingDialog mWaitingDialog;

    private int mProductId;
    private int mTowardId;
    private String mCommentedUserId;
    private String mCommentedUserNick;

    EditText mEtContent;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_replay_comment);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.replay_comment_title);
        showRight(R.string.replay_comment_replay);

        this.setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                replay();
            }
        });
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        // Missing extras default to 0 for the numeric ids and null for the strings, which are
        // passed to the request as they are.
        mProductId = intent.getIntExtra("productId", 0);
        mTowardId = intent.getIntExtra("towardId", 0);
        mCommentedUserId = intent.getStringExtra("commentedUserId");
        mCommentedUserNick = intent.getStringExtra("commentedUserNick");

        mEtContent = (EditText)findViewById(R.id.replay_comment_id_content);

        // Without a nick, the hint from the layout stays.
        if(StringUtil.isNotBlank(mCommentedUserNick)){
            mEtContent.setHint(this.getString(R.string.replay_comment_at, mCommentedUserNick));
        }

        // Opens the soft keyboard on the edit text once a 500 ms delay completes, rather than at
        // once during initViews.
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(ReplayCommentActivity.this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtContent, 0);
            }
        });
    }

    /**
     * Called from the top bar's right action; when the text is blank it only warns and moves focus
     * back to the input.
     */
    final void replay() {
        // Trimmed, so input made only of whitespace counts as blank and is not sent.
        String content = mEtContent.getText().toString().trim();

        if(StringUtil.isBlank(content)){
            EvlaRiaUtil.toast(ReplayCommentActivity.this, R.string.replay_comment_empty);

            mEtContent.requestFocus();
        }else{
            // Each send creates a new dialog; the field keeps only the latest one for onDestroy,
            // while the callbacks close the one captured here.
            final WaitingDialog waittingDialog = new WaitingDialog(ReplayCommentActivity.this, R.string.replay_comment_loading, R.style.common_dialog_style);
            mWaitingDialog = waittingDialog;

            // Sends the logged-in user's id and nick together with the product, the comment being
            // replied to and that comment's author.
            mCommentFuture = EvlaRiaApplication.mEvlaRiaFuture.addProductComment(
                    EvlaRiaApplication.mUser.getUserId(), EvlaRiaApplication.mUser.getNick(), mProductId,
                    content, mTowardId, mCommentedUserId, mCommentedUserNick,
                    new EvlaRiaFutureListener(ReplayCommentActivity.this){

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);

                            waittingDialog.cancel();
                        }

                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);

                            waittingDialog.show();
                        }

                        @Override
                        public void onException(AgnettyResult result){

                            super.onException(result);
                            waittingDialog.cancel();

                            if(result.getException() instanceof AgnettyException) {
                                AgnettyException e = (AgnettyException)result.getException();

                                // For codes 200, 700 to 799, 4001 and 999 no failure toast is
                                // shown here; any other code, or an exception that is not an
                                // AgnettyException, gets the generic failure message.
                                if(e.getCode() == 200 ||
                                        (e.getCode() >= 700 &&
                                                e.getCode() <= 799) ||
                                        e.getCode() == 4001 ||
                                        e.getCode() == 999){
                                }else{
                                    EvlaRiaUtil.toast(mContext, R.string.replay_comment_failure);
                                }

                            } else {
                                EvlaRiaUtil.toast(mContext, R.string.replay_comment_failure);
                            }
                        }// end onException()

                        @Override
                        public void onComplete(AgnettyResult result){
                            super.onComplete(result);

                            waittingDialog.cancel();
                            // The attached response is cast without a null check; code 200 shows a
                            // success toast and finishes, while any other code shows the server's
                            // message.
                            AddProductCommentResp resp = (AddProductCommentResp)result.getAttach();

                            if(resp.getCode() == 200){
                                EvlaRiaUtil.toast(ReplayCommentActivity.this, R.string.replay_comment_success);
                                ReplayCommentActivity.this.finish();
                            }else{
                                EvlaRiaUtil.toast(ReplayCommentActivity.this, resp.getMsg());
                            }
                        }// end onComplete()
                    });
        }
    }// end replay()

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mCommentFuture != null){
            mCommentFuture.cancel();
        }
        if(mWaitingDialog != null){
            mWaitingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
