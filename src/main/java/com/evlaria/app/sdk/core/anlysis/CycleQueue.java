/*
 * Allocates a generic array of the requested size and tracks head and tail cursors, the capacity
 * and a free-slot count for it.
 */
package com.evlaria.app.sdk.core.anlysis;

import java.io.Serializable;

public class CycleQueue<E> implements Serializable {

    private boolean empty = true;

    // 队列头和尾两个游标
    private int head;
    private int tail;

    //队列容量（capacity）和剩余容量（freeSlots）
    private int capacity;
    private int freeSlots;
    //这是一个泛型数组，理论上可以存放任何类型的数据，比如ArrayList,Apple,Pear   对了，基本变量是不可以的，只能是再其上的包装类
    private E[] elements;

    public CycleQueue() {
        // Defaults to room for 1000 elements.
        this(1000);
    }

    @SuppressWarnings("unchecked")
    public CycleQueue(int size) {
        elements = (E[]) new Object[size];
        // Both cursors start at slot 0 and freeSlots equals the full size, so every slot counts as
        // free.
        reset(0, 0, size);
    }

    private void reset(int head, int tail, int capacity) {
        this.head = head;
        this.tail = tail;
        this.capacity = capacity;
        this.freeSlots = capacity;
    }

}
