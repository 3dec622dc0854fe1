package com.torbeno.android.sdk.future.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torbeno.android.sdk.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A piece of background work. execute() hands it to the AgnettyManager's thread pool, after its
 * delay if one is set. The work commits its start, progress, and its end (complete or exception)
 * and the listener hears each on the main thread. The first end committed is the one reported;
 * later ones are dropped. A cancelled future reports nothing more.
 */
public abstract class AgnettyFuture {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected Context mContext;
    protected AgnettyManager mManager;
    private String mFutureID;
    private String mName;
    private Object mData;
    private Object mTag;
    private AgnettyFutureListener mListener;
    private Class<? extends AgnettyHandler> mHandlerClass;
    private int mDelay;
    private Handler mMainHandler;
    private ScheduledFuture<?> mTask;
    private volatile boolean mCancelled;
    private volatile boolean mFinished;

    public AgnettyFuture(Context context) {
        mContext = context;
        mManager = AgnettyManager.getInstance(context);
        mFutureID = String.valueOf(NEXT_ID.incrementAndGet());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public String getFutureID() {
        return mFutureID;
    }

    /**
     * The handler's simple class name, or the future's when it has no handler.
     */
    public String getName() {
        if (mName == null) {
            mName = mHandlerClass != null ? mHandlerClass.getSimpleName() : getClass().getSimpleName();
        }
        return mName;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setListener(AgnettyFutureListener listener) {
        mListener = listener;
    }

    public void setHandler(Class<? extends AgnettyHandler> handlerClass) {
        mHandlerClass = handlerClass;
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Starts the future on the thread pool and returns it.
     */
    public AgnettyFuture execute() {
        mManager.execute(this);
        return this;
    }

    /**
     * Set by the manager, so that cancel can stop a waiting or repeating run.
     */
    void setTask(ScheduledFuture<?> task) {
        mTask = task;
        if (mFinished) {
            task.cancel(false);
        }
    }

    /**
     * One run on a pool thread. The future leaves the manager when it ends, whether or not the
     * work committed anything.
     */
    final void runOnPool() {
        if (mCancelled || mFinished) {
            return;
        }
        try {
            run();
        } catch (Throwable e) {
            LogUtil.e(getName() + " run failure", e);
            commitException(null, e instanceof Exception ? (Exception) e : new Exception(e));
        } finally {
            if (getScheduleValue() <= 0 || mFinished) {
                finish();
            }
        }
    }

    /**
     * The work itself, on a pool thread.
     */
    protected abstract void run() throws Exception;

    /**
     * With a value above 0 the future runs again every value milliseconds: type 0 at a fixed
     * rate, any other type with a fixed pause between runs. It stays in the manager between its
     * runs until it commits its end or is cancelled.
     */
    protected int getScheduleType() {
        return 0;
    }

    protected int getScheduleValue() {
        return 0;
    }

    /**
     * Makes a new handler of the future's class through its (Context) constructor, or null
     * without a class.
     */
    protected AgnettyHandler createHandler() throws Exception {
        if (mHandlerClass == null) {
            return null;
        }
        Constructor<? extends AgnettyHandler> c = mHandlerClass.getConstructor(Context.class);
        return c.newInstance(mContext);
    }

    /**
     * After this the listener hears nothing more from the future.
     */
    public void cancel() {
        mCancelled = true;
        finish();
    }

    private void finish() {
        mFinished = true;
        if (mTask != null) {
            mTask.cancel(false);
        }
        mManager.remove(this);
    }

    public void commitStart(Object attach) {
        AgnettyResult result = new AgnettyResult(this);
        result.setAttach(attach);
        post(result, EVENT_START);
    }

    public void commitProgress(int progress) {
        AgnettyResult result = new AgnettyResult(this);
        result.setProgress(progress);
        post(result, EVENT_PROGRESS);
    }

    /**
     * Ends the future: the listener's onComplete gets attach.
     */
    public void commitComplete(Object attach) {
        if (end()) {
            AgnettyResult result = new AgnettyResult(this);
            result.setAttach(attach);
            post(result, EVENT_COMPLETE);
        }
    }

    /**
     * Same as commitComplete.
     */
    public void setResult(Object result) {
        commitComplete(result);
    }

    /**
     * Ends the future: the listener's onException gets attach and e.
     */
    public void commitException(Object attach, Exception e) {
        if (end()) {
            AgnettyResult result = new AgnettyResult(this);
            result.setAttach(attach);
            result.setException(e);
            post(result, EVENT_EXCEPTION);
        }
    }

    /**
     * Ends the future without running it: no network.
     */
    protected void commitNetUnavaiable() {
        if (end()) {
            post(new AgnettyResult(this), EVENT_NET_UNAVAIABLE);
        }
    }

    /**
     * Reports a completion without ending the future, for each run of a repeating one.
     */
    protected void commitRepeat(Object attach) {
        if (!mCancelled && !mFinished) {
            AgnettyResult result = new AgnettyResult(this);
            result.setAttach(attach);
            post(result, EVENT_COMPLETE);
        }
    }

    /**
     * True for the first end committed on a live future.
     */
    private synchronized boolean end() {
        if (mCancelled || mFinished) {
            return false;
        }
        mFinished = true;
        return true;
    }

    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_COMPLETE = 2;
    private static final int EVENT_EXCEPTION = 3;
    private static final int EVENT_NET_UNAVAIABLE = 4;

    /**
     * Calls the listener on the main thread, unless the future has been cancelled by then.
     */
    private void post(final AgnettyResult result, final int event) {
        if (mCancelled || mListener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                AgnettyFutureListener listener = mListener;
                if (mCancelled || listener == null) {
                    return;
                }
                switch (event) {
                case EVENT_START:
                    listener.onStart(result);
                    break;
                case EVENT_PROGRESS:
                    listener.onProgress(result);
                    break;
                case EVENT_COMPLETE:
                    listener.onComplete(result);
                    break;
                case EVENT_EXCEPTION:
                    listener.onException(result);
                    break;
                default:
                    listener.onNetUnavaiable(result);
                    break;
                }
            }
        });
    }
}
