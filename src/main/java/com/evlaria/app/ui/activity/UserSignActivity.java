/*
 * Edits the user's free-text description and saves it to the server. initViews fills the text
 * field from the shared application user, moves the cursor to the end and, after a short delay,
 * asks for the soft keyboard. The title bar's right action runs updateSign, which trims the text,
 * refuses an unchanged value and otherwise sends the full profile with the new description. A
 * waiting dialog stays up while the request runs, and onDestroy cancels the request if one was
 * started.
 */
package com.evlaria.app.ui.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.ModifyUserResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Edits the description of the user held in EvlaRiaApplication.mUser and saves it through
 * modifyUser.
 */
public class UserSignActivity extends BaseTopActivity {

	private AgnettyFuture mSignFuture;
	private User mUser;

	EditText mEtSign;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_sign);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.user_sign_title);
		showRight(R.string.common_save);

		setOnRightListener(new OnRightSwipeListener() {
			@Override
			public void onRight() {
				updateSign();
			}
		});
	}

	@Override
	protected void initViews() {
		mUser = EvlaRiaApplication.mUser;

		mEtSign = (EditText) findViewById(R.id.user_sign_id_name);
		// A missing user or blank stored description leaves the field empty; the selection call
		// puts the cursor after the last character of prefilled text.
		if (mUser != null && StringUtil.isNotBlank(mUser.getDescription())) {
			mEtSign.setText(mUser.getDescription());
			mEtSign.setSelection(mEtSign.getText().toString().length());
		}

		// Waits 500 ms through the shared future helper, then requests the keyboard for mEtSign
		// from the delay's onComplete.
		EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// 弹出软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEtSign, 0);
			}
		});
	}

	final void updateSign() {
		String sign = StringUtil.nullToEmpty(mEtSign.getText().toString()
				.trim());

		// A null stored description counts as empty, so a field holding only spaces against a null
		// description trims to an empty string, matches, and returns with a toast and focus back
		// on the field.
		if (sign.equals(StringUtil.nullToEmpty(EvlaRiaApplication.mUser
				.getDescription()))) {
			EvlaRiaUtil.toast(this, R.string.user_sign_unmodify_error);
			mEtSign.requestFocus();
			return;
		}
		final WaitingDialog dialog = new WaitingDialog(this,
				R.string.user_sign_modifying, R.style.common_dialog_style);
		// Name, sex, birth and personality values come from mUser unchanged; only the description
		// is replaced by the trimmed text.
		mSignFuture = EvlaRiaApplication.mEvlaRiaFuture.modifyUser(mUser.getUserId(),
				mUser.getNick(), mUser.getSex(), sign, mUser.getBirth(),
				mUser.getPersonalitys(),
				new EvlaRiaFutureListener(this) {
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();

						ModifyUserResp resp = (ModifyUserResp) result.getAttach();
						if (resp.getCode() == 200) {
							EvlaRiaUtil.toast(UserSignActivity.this,
									R.string.user_sign_success);
							finish();
						} else {
							EvlaRiaUtil.toast(UserSignActivity.this,
									resp.getMsg());
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();

						if (result.getException() instanceof AgnettyException) {
							AgnettyException ex = (AgnettyException) result
									.getException();
							// Codes 200, 700 to 799, 4001 and 999 show nothing; any other code,
							// e.g. 500, or any other exception type shows the failure text.
							if (!((ex.getCode() == 200
									|| ex.getCode() >= 700
											&& ex.getCode() <= 799
									|| ex.getCode() == 4001 || ex.getCode() == 999))) {
								EvlaRiaUtil.toast(mContext,
										R.string.user_sign_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext,
									R.string.user_sign_failure);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						// Losing the network only closes the dialog here; this override shows no
						// toast.
						super.onNetUnavaiable(result);
						dialog.cancel();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mSignFuture is null when updateSign never sent a request, for example after the
		// unchanged-text check returned early.
		if (mSignFuture != null) {
			mSignFuture.cancel();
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
