/*
 * Returns random ints in a range [min, max) that is set either by the bounded constructor or by
 * setUtil. Every value lives in static fields, so all instances and static calls share one range
 * and one generator. Until a range is set, nextInt throws. The stored Random is used only after
 * the seeded constructor has run; otherwise each call makes a new Random.
 */
package com.torbeno.android.evlaria.system.global;

import java.io.Serializable;
import java.util.Random;

public class RangeRandom implements Serializable {
    private static final long serialVersionUID = 1L;
    private static Random mRandom = null;
    private static boolean mSpecify = false;
    private static int mMax = 0;
    private static int mMin = 0;
    private static int mWidth = 0;

    public RangeRandom() {
        mRandom = new Random();
    }

    public RangeRandom(long seed) {
        mRandom = new Random(seed);
        mSpecify = true;
    }
    
    public RangeRandom(int min, int max) {
    	this();
    	if (min >= max)
    		throw new RuntimeException("\n        min >= max ?");
    	mMin = min;
    	mMax = max;
    	mWidth = mMax - mMin;
    }

    public static int nextInt() {
        return RangeRandom.handle(getInt());
    }

    private static int getInt() {
    	if (mWidth == 0) {
            throw new RuntimeException("\n        ?? no setUtil or setUtil ERROR");
    	}
        if (mSpecify == true) {
            if (mRandom != null) {
                return mRandom.nextInt();
            }
        }
        return new Random().nextInt();
    }
    
    /**
     * The remainder lies in (-width, width) and abs maps it to [0, width-1]. Example: min 10, max
     * 20, n -37 gives -7, then 7, so the result is 17.
     */
    private static int handle(int n) {
    	n = n % mWidth;
    	n = abs(n);
    	return mMin + n;
    }
    
    private static int abs(int n) {
    	return n < 0 ? -n : n;
    }
    
    /**
     * Returns false and leaves the old range in place when min >= max.
     */
    public static boolean setUtil(int min, int max) {
    	if (min >= max) {
    		return false;
    	}
    	mMin = min;
    	mMax = max;
    	mWidth = max - min;
    	return true;
    }
    
    public static int getWidth() {
    	return mWidth;
    }
}
