/*
 * Confirms and performs unlinking a third-party account from the current user. initLayouts picks
 * the warning text by counting which of the global user's four linked-account values are non-blank
 * and whether a password is set. Pressing unbind closes this dialog and calls unbindAccount with
 * the type and id given to the constructor. unbindAccount shows a separate waiting dialog while
 * the request runs. onComplete always shows the success toast, and onException shows a toast
 * except for a set of silent codes. Each of these callbacks, and onNetUnavaiable, closes the
 * waiting dialog.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class UnBindAccountDialog extends BaseDialog {
    Activity activity;
    String accountId;
    String accountType;
    public UnBindAccountDialog(Activity activity, String accountId, String accountType, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    @Override
    protected void initLayouts() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setPadding(32, 32, 0, 32);
        TextView tipView = new TextView(activity);
        // Collects the non-blank linked-account values from the global user; only their count
        // matters below.
        List<String> accounts = new ArrayList<String>();
        if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getWeixin())) {
            accounts.add(EvlaRiaApplication.mUser.getWeixin());
        }

        if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getWeibo())) {
            accounts.add(EvlaRiaApplication.mUser.getWeibo());
        }

        if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getQq())) {
            accounts.add(EvlaRiaApplication.mUser.getQq());
        }

        if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getDouban())) {
            accounts.add(EvlaRiaApplication.mUser.getDouban());
        }

        // Tip 1 is shown only when exactly one account is linked and getHavePwd() is 0. For
        // example, a lone weixin value with no password gives tip 1, while two linked accounts or
        // a set password gives tip 2.
        if(ListUtil.getCount(accounts) == 1 &&
                EvlaRiaApplication.mUser.getHavePwd() == 0) {
            tipView.setText(R.string.other_account_unbind_tip1);
        } else {
            tipView.setText(R.string.other_account_unbind_tip2);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipView.setLayoutParams(params);
        tipView.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
        tipView.setTextSize(16);
        layout.addView(tipView);

        setContentView(layout);
    }

    @Override
    protected void initViews() {
        hideTitle();
        showDouble(R.string.other_account_unbind_btn, R.string.common_cancel);
        setOnDoubleListener(new OnLeftNavListener() {
            @Override
            public void onLeft() {
                cancel();
                unbindAccount(accountId, accountType);
            }
        }, new OnRightNavListener() {
            @Override
            public void onRight() {
                cancel();
            }
        });
    }
    /**
     * The parameters shadow the fields of the same names; initViews passes the fields, so they
     * hold the same values.
     */
    final void unbindAccount(final String accountId, String accountType) {
        // Created here but shown only from onStart, so it appears once the request begins.
        final WaitingDialog waitingDialog = new WaitingDialog(activity,
                activity.getString(R.string.common_loading_tip));
        // The argument order is type first, then id, which is the reverse of this method's
        // parameters.
        EvlaRiaApplication.mEvlaRiaFuture.unBindOtherAccount(accountType,
                accountId, new EvlaRiaFutureListener(activity) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        waitingDialog.cancel();
                        // Any call to onComplete is treated as success; the response body is not
                        // inspected.
                        EvlaRiaUtil.toast(activity, R.string.other_account_unbind_ok);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        waitingDialog.cancel();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result
                                    .getException();
                            // The same silent set as in the cart dialog: codes 200, 700–799, 4001
                            // and 999 produce no toast.
                            if (exception.getCode() == 200
                                    || (exception.getCode() >= 700 && exception
                                            .getCode() <= 799)
                                    || exception.getCode() == 4001
                                    || exception.getCode() == 999) {
                                // these codes are not reported to the user
                            } else {
                                EvlaRiaUtil.toast(mContext,
                                        R.string.other_account_unbind_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.other_account_unbind_failure);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        waitingDialog.cancel();
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        waitingDialog.show();
                    }
                });
    }
}
