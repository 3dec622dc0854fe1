/*
 * Offers an app update described by an UpdateInfo. A forced update shows only the update button,
 * and leaving with back finishes the activity. An optional update also offers cancel. update()
 * installs an earlier download directly when the file exists and its MD5 matches; otherwise it
 * opens AppDownloadDialog to fetch the file.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.PackageUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.UpdateInfo;
import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.evlaria.app.R;

import java.io.File;

public class AppUpdateDialog extends BaseDialog {

    private Activity mActivity;
    private UpdateInfo mInfo;

    public AppUpdateDialog(Activity activity, UpdateInfo info) {
        super(activity);
        mActivity = activity;
        mInfo = info;
    }

    public AppUpdateDialog(Activity activity, UpdateInfo info, int theme) {
        super(activity, theme);
        mActivity = activity;
        mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTitle(R.string.common_update_title);

        // A forced update gets no cancel button, so back is the only way out, and onBackPressed
        // then finishes the activity.
        if (mInfo.isForceUpdate()) {
            showSingle(R.string.common_update);

            setOnSingleListener(new OnSingleListener() {

                @Override
                public void onSingle() {
                    update();
                }
            });
        } else {
            showDouble(R.string.common_cancel, R.string.common_update);

            setOnDoubleListener(new OnLeftListener() {

                @Override
                public void onLeft() {
                    cancel();
                }
            }, new OnRightListener() {

                @Override
                public void onRight() {
                    update();
                }
            });
        }

    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_app_update);
    }

    @Override
    protected void initViews() {
        TextView tvDesc = (TextView) findViewById(R.id.app_update_id_desc);
        // The message is shown as HTML; a null message shows as empty text.
        tvDesc.setText(Html.fromHtml(StringUtil.nullToEmpty(mInfo.getMsg())));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mInfo.isForceUpdate()) {
            mActivity.finish();
        }
    }

    private void update() {
        // This uses the same naming as AppDownloadDialog, the MD5 of the URL plus ".apk", so a
        // file it saved is found here.
        String fileName = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        String filePath = StorageUtil.getFilePath(mActivity, fileName);
        // Both conditions must hold. A missing file, or one whose MD5 differs from the expected
        // value, leads to a fresh download instead.
        if (new File(filePath).exists() && MD5Util.getFileMD5(filePath).equals(mInfo.getMd5())) {
            PackageUtil.installApk(mContext, filePath);
            cancel();

            // For a forced update, the activity is finished right after the installer is launched.
            if (mInfo.isForceUpdate()) {
                mActivity.finish();
            }
        } else {
            // The download dialog is shown before this one closes. For a forced update, its cancel
            // listener finishes the activity if the download is abandoned.
            AppDownloadDialog dialog = new AppDownloadDialog(mActivity, mInfo, R.style.common_dialog_style);
            dialog.show();
            cancel();
        }
    }
}
