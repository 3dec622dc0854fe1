/*
 * Asks the user to apply an update described by UpdateInfo and shows its message as HTML. A forced
 * update offers only an Update button and finishes the host activity on back press; otherwise
 * Cancel and Update buttons are offered. Choosing Update calls installOrDownload. That method
 * installs an APK already downloaded under the same name if its MD5 matches, or hands over to
 * AppDownloadDialog.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.PackageUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.ui.base.BaseUpdateDialog;
import com.evlaria.app.ui.base.ErrorCallback;
import com.evlaria.app.ui.base.ReloadCallback;
import com.evlaria.app.ui.base.SuccessCallback;

import java.io.File;

public class AppUpdateDialog extends BaseUpdateDialog {

    private UpdateInfo updateInfo = null;

    private Activity activity = null;

    public AppUpdateDialog(Activity activity, UpdateInfo updateInfo,
                           int theme) {
        super(activity, theme);
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_app_update);
    }

    /**
     * The update message is rendered as HTML.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.app_update_id_desc)).setText(Html.fromHtml(StringUtil.nullToEmpty(
                updateInfo.getMsg())));
    }

    @Override
    public void onBackPressed() {
        // For a forced update, the host activity is also finished after the dialog handles the
        // back press.
        super.onBackPressed();
        if (updateInfo.isForceUpdate()) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.common_update_title);
        if (updateInfo.isForceUpdate()) {
            showSingle(R.string.common_update);
            setOnSingleListener(new SuccessCallback() {

                @Override
                public void success() {
                    installOrDownload();
                }
            });
        } else {
            showDouble(R.string.common_cancel, R.string.common_update);
            // The first callback only cancels; the second starts installOrDownload.
            setOnDoubleListener(new ReloadCallback() {

                @Override
                public void reload() {
                    cancel();
                }
            }, new ErrorCallback() {

                @Override
                public void error() {
                    installOrDownload();
                }
            });
        }
    }

    /**
     * Looks for the file AppDownloadDialog writes for this URL, which uses the same hash-based
     * name. Existence is checked first so that no hash is taken of a missing file. If the expected
     * MD5 is null, it never equals the file hash, so that case always goes to download.
     */
    final void installOrDownload() {
        String appName = MD5Util.getStringMD5(updateInfo.getUrl()) + ".apk";
        String filePath = StorageUtil.getFilePath(activity, appName);
        if (new File(filePath).exists() && MD5Util.getFileMD5(filePath)
                .equals(updateInfo.getMd5())) {
            PackageUtil.installApk(mContext, filePath);
            cancel();
            // This dialog registers no cancel listener, so the forced-update finish has to be done
            // here. On the download path, AppDownloadDialog's own cancel listener does it instead.
            if (updateInfo.isForceUpdate()) {
                activity.finish();
            }
        } else {
            new AppDownloadDialog(activity, updateInfo, R.style.common_dialog_style).show();
            cancel();
        }
    }

}
