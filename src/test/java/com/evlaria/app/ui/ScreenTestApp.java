package com.evlaria.app.ui;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evlaria.app.data.db.DaoFactory;
import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.sdk.core.cache.CacheManager;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.IMManager;
import com.evlaria.server.ShopServer;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyManager;

import org.robolectric.TestLifecycleApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application of the screens' tests: the server stand-in (one per test JVM) runs, and its
 * url is saved as the self-set server before the app starts, so EvlaRiaCst takes it when first
 * loaded. The app's classes keep static state that a process would lose; each test starts from
 * none of an earlier test's (receivers, user, caches, database, requests, chats).
 */
public class ScreenTestApp extends EvlaRiaApplication implements TestLifecycleApplication {

    static ShopServer sServer;
    static boolean sStarted;

    @Override
    public void onCreate() {
        if (sServer == null) {
            try {
                sServer = new ShopServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        TestPreferences preferences = new TestPreferences(this);
        preferences.setServerXQType(TestPreferences.SERVER_TYPE_XQ_SELF);
        preferences.setSelfXQUrl(sServer.getUrl());
        if (sStarted) {
            // each test begins from the seed data
            sServer.reset();
        }
        try {
            freshStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        if (!sServer.getUrl().equals(EvlaRiaCst.EVLARIA_API_URL)) {
            // read once per JVM: a test of another application loaded it first
            throw new IllegalStateException("EvlaRiaCst was first loaded without ScreenTestApp: " + EvlaRiaCst.EVLARIA_API_URL);
        }
        if (!sStarted) {
            sServer.start();
            sStarted = true;
        }
    }

    /**
     * The singletons and fields that onCreate doesn't set again, as a new process has them.
     */
    private static void freshStatics() throws Exception {
        // receivers of an earlier test's screens would hear this test's broadcasts
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // kept on the first test's dirs and database, with its cached answers
        setStatic(CacheManager.class, "instance", null);
        setStatic(DaoFactory.class, "mInstance", null);
        OpenHelperManager.setHelper(null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        setStatic(HeatMap.class, "currentHotSpot", null);
        setStatic(HeatMap.class, "pendingHotSpot", null);
        setStatic(HeatMap.class, "overrideHotSpot", null);
        setStatic(HeatMap.class, "lastSetTime", 0L);
        // the chat server stand-in starts, as the shop's, from none of its conversations and clients
        setStatic(IMManager.class, "sInstance", null);
        Class<?> chatServer = Class.forName("com.avos.avoscloud.im.v2.AVIMServer");
        ((Map<?, ?>) getStatic(chatServer, "sRooms")).clear();
        ((Collection<?>) getStatic(chatServer, "sOpenClients")).clear();
        mUser = null;
        mIsShowLogin = false;
        mShoppingCartNum = 0;
        mBaiduChannelId = null;
        mBaiduUserId = null;
        page_id = null;
        START_PAGE_SPORT = null;
        CURRENT_PAGE_SPORT = null;
        splashed = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public void beforeTest(Method method) {
    }

    public void prepareTest(Object test) {
    }

    /**
     * Requests still running when a test ends would answer into the next test's main looper and
     * change the stand-in's data after its reset: they are cancelled and waited for, and the
     * next test gets a new manager (with its own cookies).
     */
    @SuppressWarnings("unchecked")
    public void afterTest(Method method) {
        try {
            Field instanceField = AgnettyManager.class.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            AgnettyManager manager = (AgnettyManager) instanceField.get(null);
            if (manager == null) {
                return;
            }
            Field futuresField = AgnettyManager.class.getDeclaredField("mFutures");
            futuresField.setAccessible(true);
            for (AgnettyFuture future : new ArrayList<AgnettyFuture>(((Map<String, AgnettyFuture>) futuresField.get(manager)).values())) {
                future.cancel();
            }
            Field executorField = AgnettyManager.class.getDeclaredField("mExecutor");
            executorField.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) executorField.get(manager);
            executor.shutdownNow();
            executor.awaitTermination(10, TimeUnit.SECONDS);
            instanceField.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; the futures answer from their own threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The stand-in's data (seed.json's shape, as the calls have changed it), for what no call of
     * the app reads back.
     */
    public static JsonObject serverData() throws Exception {
        Field stateField = ShopServer.class.getDeclaredField("mState");
        stateField.setAccessible(true);
        Object state = stateField.get(sServer);
        Field rootField = state.getClass().getDeclaredField("mRoot");
        rootField.setAccessible(true);
        return (JsonObject) rootField.get(state);
    }

    /**
     * The last SMS code the stand-in sent to the phone (it has no call that tells it).
     */
    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) throws Exception {
        Field stateField = ShopServer.class.getDeclaredField("mState");
        stateField.setAccessible(true);
        Object state = stateField.get(sServer);
        Field codesField = state.getClass().getDeclaredField("mSmsCodes");
        codesField.setAccessible(true);
        return ((Map<String, String>) codesField.get(state)).get(phone);
    }
}
