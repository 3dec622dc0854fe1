/*
 * Produces random ints in a range [min, max). All of its state is static, so every instance and
 * static call shares a single range and generator, and each constructor changes that shared state.
 * Either the (min, max) constructor or setUtil must set the range before nextInt. The seeded
 * generator is used only after the seed constructor has run; otherwise each draw comes from a new
 * Random.
 */
package com.evlaria.app.system.global;

import java.io.Serializable;
import java.util.Random;

public class RangeRandom implements Serializable {
    private static final long serialVersionUID = 1L;
    private static Random mRandom = null;
    private static int mMin;
    private static int mMax;
    private static int mWidth;
    private static boolean mSpecify;

    static {
        mRandom = null;
        mSpecify = false;
        mMax = 0;
        mMin = 0;
        mWidth = 0;
    }

    public RangeRandom()
    {
        super();
        mRandom = new Random();
    }

    /**
     * Sets the shared seeded generator but not the range, so setUtil must follow before nextInt.
     */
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

    //简陋的 abs 函数
    private static int abs(int a) {
        return (a < 0) ? (-a) : a;
    }

    /**
     * Throws while the range width is still 0, which is the case until a range has been set.
     */
    private static int getInt() {
        if (mWidth == 0)
            throw new RuntimeException("\n        ?? no setUtil or setUtil ERROR");

        if (mSpecify && mRandom != null)
            return mRandom.nextInt();

        return new Random().nextInt();
    }

    /**
     * 取得间距
     */
    public static int getWidth() {
        return mWidth;
    }

    //将随机数映射到 [mMin, mMax) 区间
    private static int handle(int r) {
        return abs(r % mWidth) + mMin;
    }

    //取得随机数
    public static int nextInt() {
        return handle(getInt());
    }

    /**
     * 设置随机范围
     */
    public static boolean setUtil(int min, int max) {
        // Unlike the constructor, an invalid range returns false instead of throwing and leaves
        // the previous range in place.
        if (min >= max)
            return false;

        mMin = min;
        mMax = max;
        mWidth = mMax - mMin;
        return true;
    }
}
