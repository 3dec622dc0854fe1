/*
 * Collects timing and outcome statistics for image loads by listening to loader callbacks and
 * sending events through EASM. onLoadingStarted stamps the start time. The finish callbacks turn
 * the elapsed time into a bucket label from a static table, which the first constructor builds and
 * all instances then share. Each finish callback reports only when isPost() returns true.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.utils.NetworkUtil;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.RangeRandom;
import com.evlaria.app.utils.EASM;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class XQImageLoadingListener implements ImageLoadingListener {
	
	private static final String LogTag = "imageLodding";//日志过滤tag
    /**
     * Shared by all listeners and incremented once per constructed instance; in this code it only
     * feeds mMsg.
     */
    private static long mTag = 0;//用来给每次Log生成唯一标识。
    private static int TIME_SPACE = 200;//时间间隔（毫秒）
    private static int TIME_MAX = 10*1000;//时间最大值(毫秒),大于则记录为>TIME_MAX
    /**
     * Bucket labels are indexed by elapsed/TIME_SPACE + 1; the table stays null until the first
     * listener is constructed.
     */
    private static String[] mTimeMarks = null;//用来存储标注过的时间。
    /**
     * Passed as the upper bound of RangeRandom's range in isPost().
     */
    private static int probability = 1*1000;
    
    private Context mContext = null;
    private String mMsg = null;
    /**
     * While this is -1, getDate() also returns -1, so a finish callback that arrives without
     * onLoadingStarted sees -1.
     */
    private long mStartDate = -1;//图片开始加载的时间（毫秒）
    
	public XQImageLoadingListener(Context context){
		mContext = context;
		if(mTimeMarks==null)
			init();
		mTag++;
		mMsg = LogTag+" tag:"+mTag+":";
	}
	
	private void init(){
        // The quoted '#' is a literal prefix and 0000 pads to four digits, so 400 formats as
        // "#0400" and 10000 as "#10000".
        DecimalFormat df = new DecimalFormat("'#'#0000");//定义为相同长度，便于排序
        // 10000/200 + 1 gives 51 labels, covering 0, 200, … 10000 ms.
        int num = ((TIME_MAX/TIME_SPACE)+1);//0-TIME_SPACE为一段。
        mTimeMarks = new String[num+1];//多留一个给大于 TIME_MAX的时间。
        int i=0;
        for(;i<num;i++)
            mTimeMarks[i] = df.format(i*TIME_SPACE);
        // After the loop i is 51, so the extra last slot reads ">10000".
        mTimeMarks[i] = ">"+((i-1)*TIME_SPACE);
    }
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		mStartDate = System.currentTimeMillis();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		/** 需要统计内容：
		 * 加载失败的原因
		 * 加载失败的时间
		 * 加载网络情况
		 */
		if(failReason!=null && isPost()){
			// An IO error is reported only while the network is available; every other fail type
			// is always reported.
			if(FailReason.FailType.IO_ERROR!=failReason.getType() || 
					NetworkUtil.isNetAvailable(mContext)){//网络异常情况下出现的IO_ERROR的情况不统计
				Map<String,Object> map = new HashMap<String, Object>();  
				map.put("Loading_FailType", failReason.getType());
				map.put("Loading", "Loading_Fail");
				map.put("Loading_Fail_Time", getDateMark(getDate()));
				map.put("Loading_Fail_NetWork", NetworkUtil.getNetworkType(mContext).getValue()+"|"+NetworkUtil.getOperatorType(mContext).getValue());
	            EASM.onEvent(mContext, EStatEvent.STAT_EVENT_IMAGELODDING.getEvtId(), EStatEvent.STAT_EVENT_IMAGELODDING.getEvtName(), map);
	            // Forwards the cause, with the fail type as text, separately from the event map
	            // sent above.
	            EASM.onError(mContext,failReason.getCause(), failReason.getType().toString());//会重复
			}
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(isPost()){
			// When onLoadingStarted was never called this is -1, and the > 20 check below then
			// sends nothing.
			long date = getDate();//加载耗时
			String dates = getDateMark(date);
			if(date>20){//过滤掉缓存的图片
				Map<String,Object> map = new HashMap<String, Object>();  
				map.put("Loading", "Loading_Success");
				map.put("Loading_Time", dates);//粗略时间
				if(date>2000){//加载超过2秒
					// Slow loads carry the same bucket label again under a second key, together
					// with the current network and operator values.
					map.put("Loading_OutTime", dates);//超出时间
					map.put("Loading_Out_NetWork", NetworkUtil.getNetworkType(mContext).getValue()+"|"+NetworkUtil.getOperatorType(mContext).getValue());
				}
	            EASM.onEvent(mContext, EStatEvent.STAT_EVENT_IMAGELODDING.getEvtId(), EStatEvent.STAT_EVENT_IMAGELODDING.getEvtName(), map);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if(isPost()){
			Map<String,Object> map = new HashMap<String, Object>();  
			map.put("Loading", "Loading_Cancell");
            EASM.onEvent(mContext, EStatEvent.STAT_EVENT_IMAGELODDING.getEvtId(), EStatEvent.STAT_EVENT_IMAGELODDING.getEvtName(), map);
		}
	}
	
	/**
	 * Builds one string from the throwable's toString() and each stack frame, each followed by
	 * "?::  ", so the result ends with that separator.
	 */
	public String getStackTrace(Throwable throwable){  
        StringBuffer e = new StringBuffer();      
        StackTraceElement[] ste = throwable.getStackTrace();  
        e.append(throwable.toString()).append("?::  ");  
        for (int i = 0; i < ste.length; i++) {  
            e.append(ste[i].toString()).append("?::  ");  
        }  
        return e.toString();  
    }
	
	private long getDate(){
		return mStartDate!=-1?System.currentTimeMillis()-mStartDate:-1;
	}
	
	private String getDateMark(long date){
		int length = mTimeMarks.length;
		// Integer division places a value in the bucket above it. For example, 450 ms gives index
		// 3 and label "#0600", and 10000 ms gives 51 and ">10000". 25000 ms gives 126, which is
		// past the end and also maps to the last label. An elapsed time of -1 divides to 0 and
		// lands on index 1.
		int index = (int) ((date/TIME_SPACE)+1);
		String time = mTimeMarks!=null&&length!=0?index<length?mTimeMarks[index]:mTimeMarks[mTimeMarks.length-1]:"-1L";
		return time;
	}
	
	private boolean isPost(){
		// The range is set when RangeRandom reports a zero width, which is at least the first time
		// this runs.
		if(RangeRandom.getWidth()==0)
			RangeRandom.setUtil(0, probability);
		// Reports only when the drawn value is below 10.
		return RangeRandom.nextInt()<10?true:false;
	}

}
