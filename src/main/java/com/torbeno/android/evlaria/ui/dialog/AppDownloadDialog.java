/*
 * Downloads the update package while the dialog is visible and shows the download percentage. When
 * the download finishes, it checks the file's MD5 against the expected value, then either installs
 * the file or deletes it. Completion, network loss and an exception all call cancel(). cancel()
 * triggers the cancel listener, which stops the download and, for a forced update, finishes the
 * activity.
 */
package com.torbeno.android.evlaria.ui.dialog;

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
import com.torbeno.android.evlaria.data.bean.base.UpdateInfo;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class AppDownloadDialog extends BaseDialog {

    private UpdateInfo mInfo;
    private Activity mActivity;
    private TextView mTvProgress;
    private ProgressBar mPbProgress;

    public AppDownloadDialog(Activity activity, UpdateInfo info) {
        super(activity);
        mActivity = activity;
        mInfo = info;
    }

    public AppDownloadDialog(Activity activity, UpdateInfo info, int theme) {
        super(activity, theme);
        mActivity = activity;
        mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTitle(R.string.common_download_title);

        // The only button cancels, which goes through the same cancel listener as the end of a
        // download.
        showSingle(R.string.common_cancel);

        setOnSingleListener(new OnSingleListener() {

            @Override
            public void onSingle() {
                cancel();
            }
        });

    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_app_download);
    }

    @Override
    protected void initViews() {
        mTvProgress = (TextView) findViewById(R.id.app_download_id_progress);
        mPbProgress = (ProgressBar) findViewById(R.id.app_download_id_progressbar);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The file name is the MD5 of the URL plus ".apk", so the same URL always maps to the same
        // file. AppUpdateDialog builds the same name to find an earlier download.
        final String fileName = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        final String filePath = StorageUtil.createFilePath(mActivity, fileName);

        // This runs on every onStart, so showing the dialog again starts another download and sets
        // a new cancel listener.
        final AgnettyFuture future = AustriaApplication.mAustriaFuture.appDownload(mInfo.getUrl(),
                filePath, new AustriaFutureListener(mActivity) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);

                        mPbProgress.setProgress(0);
                        mTvProgress.setText(mActivity.getString(R.string.common_download_progress, 0));
                    }

                    @Override
                    public void onProgress(AgnettyResult result) {
                        super.onProgress(result);

                        // The progress value from the result goes unchanged into both the bar and
                        // the text.
                        int progress = result.getProgress();
                        mPbProgress.setProgress(progress);
                        mTvProgress.setText(mActivity.getString(R.string.common_download_progress,
                                progress));
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        // A file whose MD5 does not match is deleted, so AppUpdateDialog's check
                        // will not find it later and reuse it.
                        if (MD5Util.getFileMD5(filePath).equals(mInfo.getMd5())) {
                            PackageUtil.installApk(mContext, filePath);
                        } else {
                            FileUtil.deleteFile(filePath);
                        }

                        // This also fires the cancel listener, so a forced update finishes the
                        // activity even after the installer has been launched.
                        cancel();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);

                        cancel();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);

                        AustriaUtil.toast(mActivity, R.string.common_download_failure);
                        cancel();
                    }

                });

        // The listener captures the final future from above, so it stops this download and not a
        // later one.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                future.cancel();
                if (mInfo.isForceUpdate()) {
                    mActivity.finish();
                }
            }
        });

    }

}
