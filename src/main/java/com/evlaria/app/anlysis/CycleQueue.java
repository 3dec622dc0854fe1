/*
 * Fixed-capacity ring buffer over an array that always leaves one slot empty, so front == rear
 * means empty and a queue built with size n holds at most n-1 items. When full, offer either drops
 * the oldest item (cover, the default) or refuses the new one. setLength can shrink the active
 * ring inside the same array.
 */
package com.evlaria.app.anlysis;

import java.io.Serializable;

/**
 * 固定长循环队列
 */
public class CycleQueue<E> implements Serializable{

    private static final long serialVersionUID = 1L;

    //定义了循环队列最长厂长
    public static final int MAX_SIZE = 1000;
    //定义了循环队列最短厂长
    public static final int MIN_SIZE = 3;

    /** 使用数组保存队列元素 */
    private E[] elements;
    /** 队列达到最大容量，再放入元数时是否覆盖有效数据*/
    private boolean cover = true;
    /**
     * mFront indexes the oldest item and mRear the next free slot; mLength is the active ring size
     * used by every modulo step, while length keeps the array size as the upper bound for
     * setLength.
     */
    private int mFront;
    private int mRear;
    private int mLength;
    private int length;

    @SuppressWarnings("unchecked")
    public CycleQueue(int size) {
        elements = (E[])new Object[size];
        init(0 , 0 , size);
    }

    public CycleQueue() {
        this(MAX_SIZE);
    }

    private void init(int front , int rear , int len){
        mFront = front;
        mRear = rear;
        mLength = len;
        length = len;
    }

    /**
     * 将对象放入循环队列
     * @param e 待放入的对象
     * @return 是否放入成功
     */
    public synchronized boolean offer(E e){
        if (isFull()) {
            if(!cover){
                return false;
            }

            // Overwrite mode: advancing mFront discards the oldest item and frees one slot, so the
            // recursive call stores e without recursing again.
            mFront = (mFront + 1) % mLength;
            return offer(e);
        }
        elements[mRear] = e;
        mRear = next(mRear);
        return true;
    }

    public void add(E e){
        offer(e);
    }

    public E peek(){
        return isEmpty() ? null : elements[mFront];
    }

    public synchronized E poll(){
        E e = peek();
        if(null != e){
            mFront = next(mFront);
        }
        return e;
    }

    /**
     * 释放内存
     */
    public void clear(){
        // Unlike removeAll, this releases the backing array and zeroes both sizes; removeAll only
        // resets the indices, leaving stored references in place and the queue usable.
        mFront = 0;
        mRear = 0;
        mLength = 0;
        length = 0;
        elements = null;
    }

    /**
     * 清空队列
     */
    public void removeAll(){
        mFront = 0;
        mRear = 0;
    }

    public synchronized boolean remove(){
        if (isEmpty()) {
            return false;
        }
        // Takes back the most recently offered item at the rear, not the head item that poll
        // returns.
        mRear = last(mRear);
        return true;
    }

    public synchronized boolean setLength(int len){
        if(len > length || len < MIN_SIZE){
            return false;
        }
        // Re-pack the stored elements from index 0, keeping the newest ones that fit.
        int n = size();
        // A ring of len holds len-1 items, so the oldest surplus items are dropped. Example: 9
        // items with front 0 in a ring of 10 and len 5 keeps 4, copied from old indices 5..8 into
        // 0..3.
        int keep = Math.min(n, len - 1);
        // Reading from a snapshot matters because writing from index 0 upward could overwrite
        // slots not yet copied.
        E[] old = elements.clone();
        for (int i = 0; i < keep; i++) {
            elements[i] = old[(mFront + n - keep + i) % mLength];
        }
        mFront = 0;
        mRear = keep;
        mLength = len;
        return true;
    }

    private int next(int index){
        return (index + 1) % mLength;
    }

    private int last(int index){
        return (0 == index) ? mLength - 1 : index-1;
    }

    /**判断循环队列是否为空
     * @return  true 空   false 不为空
     */
    public boolean isEmpty() {
        return mFront == mRear;
    }

    /**
     * 判断循环队列是否已满
     * @return  true 满   false 未满
     */
    public boolean isFull() {
        return mFront == ((mRear + 1) % mLength);
    }

    /**
     * 获取循环队列中元素个数
     * @return  返回队列元素个数
     */
    public int size() {
        // When the rear has wrapped past the array end the count spans it: front 8, rear 2, ring
        // 10 gives 2 + 10 - 8 = 4.
        return isEmpty() ? 0 : (mFront <= mRear ? (mRear - mFront) : (mRear + mLength - mFront));
    }

}
