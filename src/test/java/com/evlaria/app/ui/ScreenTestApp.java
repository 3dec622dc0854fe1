package com.evlaria.app.ui;

import android.os.Looper;

import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.server.ShopServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application of the screens' tests: the server stand-in (one per test JVM) runs, and its
 * url is saved as the self-set server before the app starts, so EvlaRiaCst takes it when first
 * loaded.
 */
public class ScreenTestApp extends EvlaRiaApplication {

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
        super.onCreate();
        if (!sStarted) {
            sServer.start();
            sStarted = true;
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
