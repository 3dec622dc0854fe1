/*
 * Lets the user pick one of two gender values and saves the choice to the server. initViews copies
 * the stored value from the shared application user into mSex and marks the matching option, and
 * taps on either option row update mSex and swap the markers. The title bar's right action calls
 * updateSex, which sends the full profile with only the gender replaced and closes the screen on a
 * 200 response. A waiting dialog stays up while the request runs, and onDestroy cancels the
 * request if one was made.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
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
 * Edits the gender of the user held in EvlaRiaApplication.mUser and saves it through modifyUser.
 */
public class UserSexActivity extends BaseTopActivity {

	private AgnettyFuture mSexFuture;
	private User mUser;

	/**
	 * Pending selection: it starts as the stored sex, is set to 1 or 2 by the option rows, and is
	 * compared against the stored value when saving.
	 */
	int mSex;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_sex);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.user_edit_sex);
		showRight(R.string.common_save);

		setOnRightListener(new OnRightSwipeListener() {
			@Override
			public void onRight() {
				updateSex();
			}
		});
	}

	@Override
	protected void initViews() {
		mUser = EvlaRiaApplication.mUser;

		mSex = mUser.getSex();

		final ImageView ivMale = (ImageView) findViewById(R.id.user_sex_id_male_select);
		final ImageView ivFemale = (ImageView) findViewById(R.id.user_sex_id_female_select);

		// Only 2 marks the female option; any other stored value, such as 0 or 1, shows the male
		// marker.
		if (mSex == 2) {
			ivMale.setVisibility(View.GONE);
			ivFemale.setVisibility(View.VISIBLE);
		} else {
			ivMale.setVisibility(View.VISIBLE);
			ivFemale.setVisibility(View.GONE);
		}

		findViewById(R.id.user_sex_id_male_root).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSex = 1;
						ivMale.setVisibility(View.VISIBLE);
						ivFemale.setVisibility(View.GONE);
					}
				});

		findViewById(R.id.user_sex_id_female_root).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSex = 2;
						ivMale.setVisibility(View.GONE);
						ivFemale.setVisibility(View.VISIBLE);
					}
				});
	}

	final void updateSex() {
		// Saving without a change, e.g. stored 1 and mSex still 1, only shows a toast and sends
		// nothing.
		if (mSex == mUser.getSex()) {
			EvlaRiaUtil.toast(this, R.string.user_sex_unmodify_error);
		} else {
			final WaitingDialog dialog = new WaitingDialog(this,
					R.string.user_sex_modifying, R.style.common_dialog_style);
			// Every field except sex is copied from mUser, so the request resends the existing
			// profile with only mSex changed.
			mSexFuture = EvlaRiaApplication.mEvlaRiaFuture.modifyUser(mUser.getUserId(),
					mUser.getNick(), mSex, mUser.getDescription(),
					mUser.getBirth(), mUser.getPersonalitys(),
					new EvlaRiaFutureListener(this) {
						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							dialog.cancel();

							// The result attachment is read as a ModifyUserResp; code 200 toasts
							// success and closes the screen, and any other code shows the server's
							// own message.
							ModifyUserResp resp = (ModifyUserResp) result.getAttach();
							if (resp.getCode() == 200) {
								EvlaRiaUtil.toast(UserSexActivity.this,
										R.string.user_sex_success);
								finish();
							} else {
								EvlaRiaUtil.toast(UserSexActivity.this,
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
								// Failures with code 200, 700 to 799, 4001 or 999 show no toast
								// here; e.g. code 750 stays silent while 500 shows the failure
								// text. An exception of any other type always gets the toast.
								if (!((ex.getCode() == 200
										|| ex.getCode() >= 700
												&& ex.getCode() <= 799
										|| ex.getCode() == 4001 || ex.getCode() == 999))) {
									EvlaRiaUtil.toast(mContext,
											R.string.user_sex_failure);
								}
							} else {
								EvlaRiaUtil.toast(mContext,
										R.string.user_sex_failure);
							}
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mSexFuture stays null unless updateSex reached modifyUser, so a screen closed without
		// saving has nothing to cancel.
		if (mSexFuture != null) {
			mSexFuture.cancel();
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
