/*
 * Lets the signed-in user write and post a reply to a product comment. initViews reads the product
 * id, a target id and the commented user's id and nick from the intent. It uses the nick as an
 * at-hint in the text field and opens the keyboard after a 500 ms delay. The title-bar right
 * button calls replay, which posts the trimmed text with the current user's id and nick and
 * finishes on a code 200 response. onDestroy cancels the request if one was started.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.AddProductCommentResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class ReplayCommentActivity extends BaseTopActivity {

	private EditText mEtContent;
	private int mProductId;
	private int mTowardId;
	private String mCommentedUserId;
	private String mCommentedUserNick;
	private AgnettyFuture mCommentFuture;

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
		showTitle(R.string.replay_comment_title);
		showRight(R.string.replay_comment_replay);
		setOnRightListener(new OnRightListener() {
			@Override
			public void onRight() {
				replay();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_replay_comment);
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		// Both ints default to 0 when their extra is missing, while the two strings stay null.
		mProductId = intent.getIntExtra("productId", 0);
		mTowardId = intent.getIntExtra("towardId", 0);
		mCommentedUserId = intent.getStringExtra("commentedUserId");
		mCommentedUserNick = intent.getStringExtra("commentedUserNick");

		mEtContent = (EditText) findViewById(R.id.replay_comment_id_content);
		// Without a nick, the field keeps the hint from its layout.
		if (StringUtil.isNotBlank(mCommentedUserNick)) {
			mEtContent.setHint(getString(R.string.replay_comment_at, mCommentedUserNick));
		}
		// The keyboard is shown from the delay's completion rather than directly during initViews.
		AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				InputMethodManager inputMethodManager = (InputMethodManager) ReplayCommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(mEtContent, 0);
			}
		});
	}

	private void replay() {
		// The text is trimmed, so input of only whitespace counts as blank and the text sent
		// carries no surrounding spaces.
		String content = mEtContent.getText().toString().trim();
		if (StringUtil.isBlank(content)) {
			AustriaUtil.toast(this, R.string.replay_comment_empty);
			mEtContent.requestFocus();
		} else {
			// A new dialog is made for each tap and shown from onStart. It is cancelled in the
			// completion, exception and no-network callbacks.
			final WaitingDialog dialog = new WaitingDialog(ReplayCommentActivity.this, R.string.replay_comment_loading,
					R.style.common_dialog_style);
			mCommentFuture = AustriaApplication.mAustriaFuture.addProductComment(AustriaApplication.mUser.getUserId(),
					AustriaApplication.mUser.getNick(), mProductId, content, mTowardId, mCommentedUserId, mCommentedUserNick,
					new AustriaFutureListener(this) {
						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
							dialog.show();
						}

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							dialog.cancel();
							AddProductCommentResp resp = (AddProductCommentResp)result.getAttach();
							// Any code other than 200 keeps the screen open with the text in place
							// and toasts the server's message, so the user can edit and retry.
							if (resp.getCode() == 200) {
								AustriaUtil.toast(ReplayCommentActivity.this, R.string.replay_comment_success);
								finish();
							} else {
								AustriaUtil.toast(ReplayCommentActivity.this, resp.getMsg());
							}
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							dialog.cancel();
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							dialog.cancel();
							// Every exception shows the same fixed failure text, whatever the
							// exception's message.
							AustriaUtil.toast(ReplayCommentActivity.this, R.string.replay_comment_failure);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mCommentFuture is set only when a reply is submitted, so it is null if the user never
		// tapped reply.
		if (mCommentFuture != null) {
			mCommentFuture.cancel();
		}
	}

}
