/*
 * Adds a plugin description to the server's data, asks PluginManager to load it, and reads the
 * outcome from StubClassLoader's registry and the latest toast. With a made-up md5 the load must
 * end in the failure toast, with no plugin registered. With the md5 of the file actually served at
 * the url, computed here by downloading it, the plugin must register with a file path outside
 * external storage. External storage is reported as mounted, so choosing shared storage would be
 * possible and the path check has something to rule out.
 */
package com.evlaria.app.system.global;

import android.os.Environment;

import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.ui.ScreenTestApp;
import com.google.gson.JsonObject;
import com.torbeno.android.sdk.plugin.core.StubClassLoader;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StreamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The store plugin the server offers is downloaded and loaded only when the file's md5 is
 * the one the server gave, and it is kept in the app's own storage, not on shared storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class PluginManagerTest {

    static final String PACKAGE = "com.evlaria.app.plugin.store";

    @Test
    public void pluginLoadsOnlyWhenItsMd5Matches() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = EvlaRiaCst.EVLARIA_API_URL + "/pic/store-plugin.apk";
        JsonObject plugin = new JsonObject();
        plugin.addProperty("apkId", 1234);
        plugin.addProperty("versionCode", 2);
        plugin.addProperty("packageName", PACKAGE);
        plugin.addProperty("stubClass", PACKAGE + ".MainActivity");
        plugin.addProperty("content", url);
        plugin.addProperty("md5", "0123456789abcdef0123456789abcdef");
        // The finally block removes this entry even when an assertion fails, so later reads of the
        // same server data find no plugin.
        ScreenTestApp.serverData().add("plugin", plugin);
        try {
            PluginManager.getInstance(RuntimeEnvironment.getApplication()).loadPlugin();
            ScreenTestApp.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "加载失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertNull(StubClassLoader.getPluginInfo(PACKAGE));

            // The JsonObject is already held in serverData, so changing its md5 here changes what
            // the next load is offered without adding the object again.
            plugin.addProperty("md5", md5(url));
            PluginManager.getInstance(RuntimeEnvironment.getApplication()).loadPlugin();
            ScreenTestApp.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return StubClassLoader.getPluginInfo(PACKAGE) != null;
                }
            });
            assertFalse(StubClassLoader.getPluginInfo(PACKAGE).getFilePath()
                    .startsWith(Environment.getExternalStorageDirectory().getPath()));
        } finally {
            ScreenTestApp.serverData().remove("plugin");
        }
    }

    /**
     * Downloads the plugin from the same url the server lists and hashes the saved copy with
     * MD5Util. The result is the md5 the server must advertise for the file to match.
     */
    private static String md5(String url) throws Exception {
        File file = File.createTempFile("plugin", ".apk");
        InputStream in = new URL(url).openStream();
        FileOutputStream out = new FileOutputStream(file);
        out.write(StreamUtil.toByteArray(in));
        out.close();
        in.close();
        return MD5Util.getFileMD5(file.getPath());
    }
}
