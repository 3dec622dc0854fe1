/*
 * Estimates how far the server clock is from the device clock, so callers can get server-side
 * timestamps. putServiceDate on the singleton parses a server date string, such as an HTTP Date
 * header value, and updates a running average of the offset. The average is kept in a static
 * field. The static getters read that field, so they work without an instance. They return plain
 * device time until an offset has been stored by putServiceDate or setDistanceTime.
 */
package com.torbeno.android.sdk.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 计算服务器的时间间隔
 *
 */
public class ServiceTime {
    
    private static final String TAG = "ServiceTime";
    /**
     * Locale.US lets English day and month names parse whatever the device locale is.
     */
    private static final String pattern = "EEE, dd MMM yyyy HH:mm:ss z";
    private static long distanceTime = 0; // 服务器时间和手机时间的时间间隔
    private static ServiceTime instance = null;
    
    private SimpleDateFormat format = null;
    private ArrayList<Long> distanceTimeCahe = null;
    
    private ServiceTime() {
        format = new SimpleDateFormat(pattern, Locale.US);
        distanceTimeCahe = new ArrayList<Long>(10);
    }
    
    /**
     * 获取时间间隔
     * 
     * @return
     */
    public static long getDistanceTime() {
        return distanceTime;
    }
    
    /**
     * 获取实例
     * 
     * @return
     */
    public static synchronized ServiceTime getInstance() {
        if (instance == null) {
            instance = new ServiceTime();
        }
        return instance;
    }
    
    /**
     * 获取当前时间戳
     * 
     * @return
     */
    public static long getServiceTimeMillis() {
        return System.currentTimeMillis() + getDistanceTime();
    }
    
    /**
     * 装入时间间隔
     * 
     * @param distanceTime
     */
    public static void setDistanceTime(final long distanceTime) {
        ServiceTime.distanceTime = distanceTime;
    }
    
    /**
     * 记录服务器时间
     * 
     * @param dateString
     */
    public synchronized void putServiceDate(final String dateString) {
        long t = 0;
        try {
            final Date date = format.parse(dateString); // 服务器时间
            final long t1 = System.currentTimeMillis(); // 手机时间
            final long t2 = date.getTime() - t1; // 服务器时间和手机时间的时间间隔
            t = t2;
            // The newest sample goes first, and the average covers it plus up to four older ones.
            // When the list reaches five, the oldest entry (index 4) is dropped after averaging:
            // [500,100,200,300,400] averages 300 and leaves [500,100,200,300].
            this.distanceTimeCahe.add(0, t2);
            int count = this.distanceTimeCahe.size();
            long temp = 0;
            for (Long distance : this.distanceTimeCahe) {
                temp += distance;
            }
            distanceTime = temp / count;
            if (count == 5) {
                this.distanceTimeCahe.remove(4);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(TAG, dateString + " t:" + t);
    }
    
}
