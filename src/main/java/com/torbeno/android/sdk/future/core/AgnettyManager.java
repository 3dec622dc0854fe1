package com.torbeno.android.sdk.future.core;

import android.content.Context;

import com.torbeno.android.sdk.constant.AgnettyCst;
import com.torbeno.android.sdk.cookie.SCookieManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs futures on a pool of background threads and keeps the running ones by id, with the
 * cookie stores the http futures use. One instance for the application.
 */
public class AgnettyManager {

    private static final int POOL_SIZE = 5;

    private static AgnettyManager mInstance;

    private Context mContext;
    private ScheduledThreadPoolExecutor mExecutor;
    private Map<String, AgnettyFuture> mFutures = new ConcurrentHashMap<String, AgnettyFuture>();
    private AgnettyCookies mCookies;
    private SCookieManager mSCookieManager;

    private AgnettyManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final AtomicInteger count = new AtomicInteger();
        mExecutor = new ScheduledThreadPoolExecutor(POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, AgnettyCst.AGNETTY + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized AgnettyManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AgnettyManager(context);
        }
        return mInstance;
    }

    /**
     * The project name tags the log.
     */
    public void setProject(String project) {
        AgnettyCst.TAG = project;
    }

    public void setDebugEnable(boolean enable) {
        AgnettyCst.DEBUG = enable;
    }

    /**
     * The older cookie store, which the application moves into the cookie manager's.
     */
    public synchronized AgnettyCookies getCookies() {
        if (mCookies == null) {
            mCookies = new AgnettyCookies(mContext);
        }
        return mCookies;
    }

    /**
     * The cookie store that http futures send and fill.
     */
    public synchronized SCookieManager getSCookieManager() {
        if (mSCookieManager == null) {
            mSCookieManager = new SCookieManager(mContext);
        }
        return mSCookieManager;
    }

    /**
     * Forgets every cookie, as at sign-out.
     */
    public void clearCookies() {
        getCookies().clear();
        getSCookieManager().getICookie().clear();
    }

    /**
     * The future while it is waiting or running, else null.
     */
    public AgnettyFuture getFutureByID(String futureID) {
        return futureID == null ? null : mFutures.get(futureID);
    }

    void execute(final AgnettyFuture future) {
        mFutures.put(future.getFutureID(), future);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                future.runOnPool();
            }
        };
        ScheduledFuture<?> scheduled;
        int period = future.getScheduleValue();
        if (period > 0) {
            // The first run comes one period after the delay.
            if (future.getScheduleType() == 0) {
                scheduled = mExecutor.scheduleAtFixedRate(task, future.getDelay() + period, period,
                        TimeUnit.MILLISECONDS);
            } else {
                scheduled = mExecutor.scheduleWithFixedDelay(task, future.getDelay() + period, period,
                        TimeUnit.MILLISECONDS);
            }
        } else {
            scheduled = mExecutor.schedule(task, Math.max(0, future.getDelay()), TimeUnit.MILLISECONDS);
        }
        future.setTask(scheduled);
    }

    void remove(AgnettyFuture future) {
        mFutures.remove(future.getFutureID());
    }
}
