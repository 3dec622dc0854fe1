/*
 * Downloads an update APK while showing its progress, then installs it or discards it. onStart
 * names the file after the MD5 of the download URL plus ".apk", so the same URL always maps to the
 * same file name. It starts the download through the shared EvlaRiaApplication.mEvlaRiaFuture with
 * a listener that drives the progress bar and text. Completion, exception, no network and the
 * Cancel button all end in cancel(), whose listener stops the download and, for a forced update,
 * finishes the host activity.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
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
import com.evlaria.app.ui.base.BaseUpdateDialog;
import com.evlaria.app.ui.base.SuccessCallback;
import com.evlaria.app.utils.EvlaRiaUtil;

public class AppDownloadDialog extends BaseUpdateDialog {

    /**
     * Bound in initViews and updated from the download listener's onStart and onProgress
     * callbacks.
     */
    ProgressBar progressBar;

    TextView progressText;

    /**
     * Supplies the download URL, the expected MD5 (which may be blank) and the forced-update flag.
     */
    UpdateInfo updateInfo;

    /**
     * Host activity: used as the context for file paths, strings and toasts, and finished when a
     * forced update is cancelled.
     */
    Activity activity;

    public AppDownloadDialog(Activity activity, UpdateInfo updateInfo,
                             int theme) {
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
        setTitleText(R.string.common_download_title);
        // The only button calls cancel(), which in turn reaches the cancel listener registered in
        // onStart.
        showSingle(R.string.common_cancel);
        setOnSingleListener(new SuccessCallback() {

            @Override
            public void success() {
                cancel();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Naming the file by the URL hash lets AppUpdateDialog find an earlier download of the
        // same URL under the same name.
        final String appName = MD5Util.getStringMD5(updateInfo.getUrl()) + ".apk";
        final String filePath = StorageUtil.createFilePath(activity, appName);
        // The future is final so that the cancel listener below can stop the transfer when the
        // dialog is cancelled.
        final AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.appDownload(updateInfo.getUrl(),
                filePath, new EvlaRiaFutureListener(activity) {


                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // With no expected hash the file is installed unchecked. Otherwise it is
                        // installed only if its MD5 matches, and a mismatching file is deleted
                        // without installing anything.
                        if (StringUtil.isBlank(updateInfo.getMd5())) {
                            PackageUtil.installApk(mContext, filePath);
                        } else {
                            if (MD5Util.getFileMD5(filePath).equals(updateInfo.getMd5())) {
                                PackageUtil.installApk(mContext, filePath);
                            } else {
                                FileUtil.deleteFile(filePath);
                            }
                        }
                        // Cancelling here also fires the cancel listener, so for a forced update
                        // the host activity is finished right after installation is requested.
                        AppDownloadDialog.this.cancel();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        EvlaRiaUtil.toast(activity, R.string.common_download_failure);
                        AppDownloadDialog.this.cancel();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        AppDownloadDialog.this.cancel();
                    }

                    @Override
                    public void onProgress(AgnettyResult result) {
                        super.onProgress(result);
                        // The same percent value feeds both the bar and the formatted progress
                        // string.
                        int percent = result.getProgress();
                        Log.d("vvvv", "onProgress: " + percent);
                        progressBar.setProgress(percent);
                        progressText.setText(
                                activity.getString(R.string.common_download_progress, percent));
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // Both views start from 0 when the download begins.
                        progressBar.setProgress(0);
                        progressText.setText(activity.getString(R.string.common_download_progress, 0));
                    }
                });
        // cancel() is called by the button and by all three ending callbacks, so this listener is
        // the one place where the download is stopped and a forced update closes the activity.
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
