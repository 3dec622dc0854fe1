/*
 * Runs the download on a pool thread. It checks the network, then works out from DownloadDao and
 * the file on disk how many bytes it already has, asks for the rest with a Range header, and
 * appends to or overwrites the file as the reply allows. The url's record is saved before
 * connecting and removed only after the last byte, so a run that stops early leaves it for a later
 * mode 1 run.
 */
package com.torbeno.android.sdk.future.download;

import android.content.Context;

import com.torbeno.android.sdk.constant.HttpCst;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the file at path, reporting the progress in percent, and completes with the
 * path. Mode 1 resumes an unfinished download of the same url into the same file; mode 0 always
 * starts over. A failure or a reply other than 200/206 ends it with an exception.
 */
public class DownloadFuture extends AgnettyFuture {

    private String mUrl;
    private String mPath;
    private int mDownloadMode;

    public DownloadFuture(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setDownloadMode(int downloadMode) {
        mDownloadMode = downloadMode;
    }

    @Override
    protected void run() throws Exception {
        commitStart(null);
        if (!NetworkUtil.isNetAvailable(mContext)) {
            commitNetUnavaiable();
            return;
        }
        DownloadDao dao = new DownloadDao(mContext);
        File file = new File(mPath);
        long done = 0;
        // Resumes only when the record points at this same path and the file is there: a record
        // for this url and path with 400 bytes on disk gives done = 400 and a request for
        // bytes=400-.
        if (mDownloadMode == 1 && mPath.equals(dao.getPath(mUrl)) && file.exists()) {
            done = file.length();
        }
        FileUtil.createFile(mPath);
        dao.save(mUrl, mPath);

        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setConnectTimeout(HttpCst.CONNECTION_TIMEOUT);
            conn.setReadTimeout(HttpCst.READ_TIMEOUT);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // A 200 means the server sent the whole file, so done drops to 0 and the stream below
            // overwrites the file instead of appending.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new AgnettyException("HTTP " + code + " " + conn.getResponseMessage(), code);
            }
            long length = conn.getContentLength();
            // With done 400 and a Content-Length of 600, total is 1000; an unknown length (-1) or
            // a total of 0 reports no progress.
            long total = length < 0 ? -1 : done + length;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                int percent = -1;
                for (int read; (read = in.read(buffer)) != -1;) {
                    // A cancelled run returns here with the record still saved and the partial
                    // file kept.
                    if (isCancelled()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is committed only when the whole percent changes; 500 of 1000 bytes
                    // gives 50.
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        commitProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        dao.remove(mUrl);
        commitComplete(mPath);
    }
}
