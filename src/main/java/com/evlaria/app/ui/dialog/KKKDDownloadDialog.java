/*
 * Downloads an update APK to local storage and shows its progress. It then checks the file against
 * an expected MD5 when one is given, and installs it. onCreate sets the title and a single cancel
 * button. onStart starts the download and registers a cancel listener that stops it. Every way the
 * download ends cancels the dialog, which runs that listener. When the update is forced, the
 * listener finishes the host activity.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.PackageUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.CancelCallback;
import com.evlaria.app.utils.EvlaRiaUtil;

public class KKKDDownloadDialog extends BaseDialog {

    Activity activity;

    UpdateInfo updateInfo;

    /**
     * progressText and progressBar are set in initViews and updated by the download callbacks.
     */
    TextView progressText;

    ProgressBar progressBar;

    public KKKDDownloadDialog(Activity activity, UpdateInfo updateInfo, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_app_download);
    }

    @Override
    protected void initViews() {
        progressText = (TextView) findViewById(R.id.app_download_id_progress);
        progressBar = (ProgressBar) findViewById(R.id.app_download_id_progressbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(R.string.my_shop_download_kkkd);
        showSingle(R.string.common_cancel);

        // Cancelling from the button also triggers the cancel listener registered in onStart, so
        // the download stops too.
        setOnSingleListener(new CancelCallback() {

            @Override
            public void cancel() {
                KKKDDownloadDialog.this.cancel();
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Naming the file after a hash of the URL gives the same URL the same path every time.
        String apkName = MD5Util.getStringMD5(updateInfo.getUrl()) + ".apk";
        final String filePath = StorageUtil.createFilePath(activity, apkName);

        // The future is kept so the cancel listener can stop this download.
        final AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.appDownload(updateInfo.getUrl(), filePath, new EvlaRiaFutureListener(activity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                progressBar.setProgress(0);
                progressText.setText(activity.getString(R.string.common_download_progress, 0));
            }

            @Override
            public void onProgress(AgnettyResult result) {
                super.onProgress(result);
                // The same number drives both views. For example, 45 sets the bar to 45 and
                // formats 45 into the progress string.
                int progress = result.getProgress();
                progressBar.setProgress(progress);
                progressText.setText(activity.getString(R.string.common_download_progress, progress));
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // A blank expected MD5 skips verification. Otherwise the hashes must match exactly
                // (case-sensitive), or the file is deleted with no install and no toast.
                if (StringUtil.isBlank(updateInfo.getMd5())) {
                    PackageUtil.installApk(mContext, filePath);
                } else {
                    String md5 = MD5Util.getFileMD5(filePath);
                    if (md5.equals(updateInfo.getMd5())) {
                        PackageUtil.installApk(mContext, filePath);
                    } else {
                        FileUtil.deleteFile(filePath);
                    }
                }
                // Cancelling after any outcome fires the cancel listener. On a forced update it
                // finishes the activity even after the installer has been launched.
                KKKDDownloadDialog.this.cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                KKKDDownloadDialog.this.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                EvlaRiaUtil.toast(activity, R.string.common_download_failure);
                KKKDDownloadDialog.this.cancel();
            }
        });
        // This runs on every onStart, replacing the earlier listener with one bound to the newest
        // future.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                future.cancel();
                if (updateInfo.isForceUpdate()) {
                    activity.finish();
                }
            }
        });
    }
}
