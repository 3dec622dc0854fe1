/*
 * Singleton that turns page keys into SPM tracking strings and holds the SPM values the rest of
 * the app reads. The constructor loads the key-to-SPM table from the spm XML resource through
 * SpmXmlUtils, so init must supply a Context before the first getInstance. The put methods resolve
 * a key plus index into a spot value and store it as the current SPM, which getSpotSymbol,
 * getSpecialSpm and getStaticSpm fall back on. A TimerTask drains queued HotSpot objects, merges
 * them with a serialized cache file, posts them through the app's future API and rewrites the
 * file.
 */
package com.evlaria.app.anlysis;

import android.content.Context;
import android.util.Log;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.NetworkUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.EvlariaSpms;
import com.evlaria.app.sdk.core.anlysis.HotSpot;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态热点埋点管理
 */
public class HeatMap {
    private static final String TAG = "heatmap";

    private static final String mMatchSymbol = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";
    private static final String mRequestMark = "spm";
    private static final String mSpotMark = "MBus-spm";
    /**已知页面上报数据*/
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_HTTP_URL = "httpPost";
    public static final String TYPE_HEADER = "header";
    /**当前使用的key-value数据来源*/
    private static final String DATA_ORIGIN = "data_local";
    /**从本地xml读取key-value*/
    private static final String DATA_LOCAL = "data_local";
    /**从网络获取key-value*/
    private static final String DATA_NETWORK = "data_network";

    public static final Boolean DEBUG = true;

    /**上下文对象*/
    private static Context mContext = null;
    private static String mFilePath = null;
    /**
     * Appended to mFilePath, the cache directory set in onStartTask, to locate the serialized
     * pending list.
     */
    private static String mFileName = "/HeatMapCach.obj";
    /**HeatMap管理类对象*/
    private static HeatMap instance = null;
    /**用于定时器的定时操作*/
    private static Timer mTimer = null;
    private static HttpPostTask mHttpPostTask = null;

    private int mCurrentPID;
    /** key集合*/
    private List<String> mKeys = new ArrayList<>();
    /** 热点key的版本号*/
    public final static String HeatMapKeyVersionCode = "10.00.01";
    /** value集合*/
    private List<String> mValues = new ArrayList<>();
    /** key与spm的映射表*/
    private Map<String,String> mKeyValues = new HashMap<>();

    /** 缓存队列最长厂长*/
    private static int PAGE_SPORT_SIZE = 60;
    /** 热点缓存对象*/
    private static CycleQueue<HotSpot> mHotSpots = null;
    /** 自定义规则的SPM,内部使用*/
    private static String mCurrentSpm = null;
    /**
     * mSpecialSpm is returned for two seconds after mSpecialSpmTime; mStaticSpm overrides the
     * current SPM in getStaticSpm while non-empty.
     */
    private static String mSpecialSpm = null;
    private static String mStaticSpm = null;
    private static long mSpecialSpmTime = 0l;

    private HeatMap(){

        // A ring of 60 keeps one slot empty, so at most 59 spots are buffered before the oldest is
        // overwritten.
        mHotSpots = new CycleQueue<>(PAGE_SPORT_SIZE);

        if(DATA_ORIGIN.equals(DATA_LOCAL)){
             initLocal();
        }else if(DATA_ORIGIN.equals(DATA_NETWORK)){
             initData();
        }
    }

    private void initLocal(){
        // The resource is read through mContext, which init must have set before the instance is
        // created; a parse failure leaves the table empty or partial.
        EvlariaSpms evlariaSpms = SpmXmlUtils.parse(mContext.getResources().getXml(R.xml.spm));
        if(evlariaSpms != null){
            int len = evlariaSpms.size();
            for(int index = 0 ; index < len ; index++){
                EvlariaSpm temp = (EvlariaSpm) evlariaSpms.get(index);
                // A key listed twice keeps its last SPM, since HashMap.put replaces the earlier
                // value.
                mKeyValues.put(temp.getKey(),temp.getSpm());
            }
        }
    }

    private boolean initData() throws RuntimeException{
        // The table is replaced only when entries come back; an exception from getKeyData
        // propagates to the constructor.
        Map<String,String> tmpKeyValues = getKeyData();
        if(tmpKeyValues.size() == 0){
            return false;
        }
        mKeyValues = tmpKeyValues;

        return true;
    }

    /**
     * 注入上下文对象
     * @param context 待注入的上下文对象
     */
    public static void init(Context context) {
        try{
            // The context is stored first because the constructor's resource read depends on it;
            // an exception during construction is printed and swallowed, leaving instance null.
            mContext = context;
            if(instance == null){
                getInstance();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获得本类
     * @return 返回本类instance
     */
    public static HeatMap getInstance() {
        if(instance == null){
            synchronized(HeatMap.class) {
                // Re-checks inside the lock so two threads that both saw null still create only
                // one instance.
                instance = (instance == null) ? new HeatMap() : instance;
            }
        }
        return instance;
    }

    public static String getSpotMark(){
        log(TAG,"getMark:"+mSpotMark);
        return  mSpotMark;
    }

    public static String getRequestSpotMark(){
        log(TAG,"getMark:"+mRequestMark);
        return mRequestMark;
    }

    /**
     *  获取当前的SPM
     * @return 当前的SPM，可能为null
     */
    public static String getSpotSymbol(){

        // Returns whatever setHotSpot or putSpm stored last; null before any successful put.
        String temp = mCurrentSpm;
        log(TAG,"get: "+ temp);
        if (temp == null){
            temp = null;
        }
        return temp;
    }

    public static String peekSpotSymbol(){
        return null;
    }

    /**
     *  查看队首热点，不从队列中移除
     * @return 队首热点，无数据或格式不匹配时为null
     */
    private static HotSpot peekHotSpot(){
        HotSpot temp;
        if(mHotSpots == null){
            log(TAG,"get: peek no instance");
            temp = null;
        }else{
            temp = mHotSpots.peek();
            if(temp == null){
                if(!mHotSpots.isEmpty()){
                    //数据读取失败
                    log(TAG,"get: 数据读取失败 check bug");
                }
                log(TAG,"peek: no data");
                temp = null;

            }else{
                // A head spot that fails match is reported as null but stays in the queue, so
                // later peeks keep returning null until it is polled.
                if(!match(temp.getSpot())){
                    log(TAG,"get: 数据格式不匹配");
                    temp = null;
                }else{
                    log(TAG,"peek:spot:"+temp.getSpot()+" time:"+temp.getTime());
                }
            }
        }
        return temp;
    }

    /**
     *  取出一个热点
     * @return 取出的热点，无数据或格式不匹配时为null
     */
    private static HotSpot getHotSpot(){
        HotSpot temp;
        if(mHotSpots == null){
            log(TAG,"get: no instance");
            temp = null;
        }else{
            temp = mHotSpots.poll();
            if(temp == null){
                if(!mHotSpots.isEmpty()){
                    //数据读取失败
                    log(TAG,"get: 数据读取失败 check bug");
                }
                log(TAG,"get: no data");
                temp = null;

            }else{
                // poll has already removed the spot, so a non-matching one is discarded rather
                // than kept for a retry.
                if(!match(temp.getSpot())){
                    log(TAG,"get: 数据格式不匹配");
                    temp = null;
                }else{
                    log(TAG,"get:spot:"+temp.getSpot()+" time:"+temp.getTime());
                }
            }
        }
        return temp;
    }

    public static boolean match(String spot){
        Pattern p = Pattern.compile(mMatchSymbol);
        Matcher m = p.matcher(spot);
        return m.matches();
    }

    /**
     * 放入一条数据
     * @param pageTag
     * @param type
     * @param expand
     * @param index
     */
    public void put(String pageTag, String type, int expand, int index){
        setHotSpot(pageTag, type, expand, index);
    }

    public void put(String pageTag, String type, int index){
        // The shorter overloads pass 0 for the omitted expand and index, so put(tag, type) yields
        // the mapped SPM with suffix .0.
        setHotSpot(pageTag, type, 0, index);
    }

    public void put(String pageTag, String type) {
        setHotSpot(pageTag, type, 0, 0);
    }

    public void putSpm(String spm) {
        // Sets the current SPM directly, skipping the key lookup and index suffix that setHotSpot
        // applies.
        mCurrentSpm = spm;
    }

    /**
     * 设置当前热点
     * @param pageTag 页面类型标记
     * @param spotType 数据上报类型
     * @param expand 子分类标记
     * @param index 序号标记
     * @return  是否设置成功
     */
    private boolean setHotSpot(String pageTag, String spotType, int expand, int index){
        log(TAG,"get key:"+pageTag+"  1/"+expand+"  2/"+index);
        boolean id = false;

        // Null means pageTag has no entry in the key table; the current SPM then stays unchanged
        // and false is returned.
        String spotValue = getUnifyHotSpot(pageTag,expand,index);
        if(spotValue == null){
            log(TAG,"getUnifyHotSpot fail");
        }else{

            if(!pushData(spotValue)){
                log(TAG,"pushData fail");
            }else{

                if(TYPE_DEFAULT.equals(spotType)){

                }else if(TYPE_HEADER.equals(spotType)){

                }else if(TYPE_HTTP_URL.equals(spotType)){

                }
                log(TAG,"setHotSpot success:"+spotValue);
                id = true;
            }
        }
        return id;
    }

    private String getUnifyHotSpot(String pageTag, int expand, int index){
        String spotValue = getSpotValue(pageTag, expand, index);
        return spotValue;
    }

    private boolean pushData(String spotValue){
        // Overwrites the current SPM and never fails, so setHotSpot returns false only for an
        // unknown key.
        mCurrentSpm = spotValue;
        return true;
    }

    /**
     * 发送热点数据，目前只记录日志
     * @param data 待发送数据的数组
     */
    private boolean httpPost(HotSpot[] data){
        log(TAG,"httpPost: 发送数据中...");
        return true;
    }


    private String getSpotValue(String key, int expand, int index){
        String value = mKeyValues.get(key);
        if(value == null){
            log(TAG,"error:key getValue error");
            return null;
        }

        if(expand != 0){
            log(TAG,"error:expand != 0 ");
        }

        if(index < 0){
            log(TAG,"error:index < 0 ");
            index = 0;
        }

        return value+"."+index;
    }

    public String getPageTag(int activityTag, int fragmentTag, int pageTag,int contentTag){
        String key = "key_error";
        // Any negative part yields the literal key_error; otherwise the parts are joined with
        // dots, so 1, 0, 2, 5 gives 1.0.2.5.
        if(activityTag<0||fragmentTag<0||pageTag<0||contentTag<0){
            return key;
        }
        key = activityTag+"."+fragmentTag+"."+pageTag+"."+contentTag;
        return key;
    }

    /**
     * 获取键值对数据，当前总是抛出异常
     * @return 键值对数据
     */
    @Deprecated
    private Map<String,String> getKeyData(){
        Map<String,String> keyValues = new HashMap<>();
        if(keyValues.size() == 0){
            throw new RuntimeException();
        }
        return keyValues;
    }

    private static void log(String tag , String str){
        if(DEBUG) {
            Log.d(tag , str);
        }
    }

    private boolean writeCycleQueue(List<HotSpot> cycleQueue){
        boolean status = false;
        try {
            // Serializes the whole list as one object, replacing the file each time; any failure,
            // including a non-serializable element, is logged and yields false.
            FileOutputStream fos = new FileOutputStream(mFilePath + mFileName);
            ObjectOutputStream os = new ObjectOutputStream(fos);

            os.writeObject(cycleQueue);
            os.close();
            status = true;
            log(TAG,"write file ok");

        }catch (Exception ex) {
            log(TAG,"write file error");
            ex.printStackTrace();
        }
        return status;
    }

    private List<HotSpot> readCycleQueue(){
        // Returns null when the file holds an empty list, but an empty list when opening or
        // deserializing fails, so callers see null only for an empty cache.
        List<HotSpot> cycleQueue = new ArrayList<HotSpot>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mFilePath + mFileName);
            ObjectInputStream oos = new ObjectInputStream(fis);
            //取数据时强制类型转换
            List<HotSpot> temp = (ArrayList<HotSpot>)oos.readObject();
            if(temp != null){
                cycleQueue.addAll(temp);
            }

            if(cycleQueue.size() == 0){
                log(TAG,"read file no data");
                cycleQueue = null;
            }else{
                oos.close();
                log(TAG,"read file ok");
            }

        }catch (Exception ex) {
            log(TAG,"read file error");
            ex.printStackTrace();
        }finally {
            // The file stream is closed here on every path; the object stream is closed only when
            // data was read.
            if(fis != null){
                try {
                    fis.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cycleQueue;
    }

    private void onStartTask(){

        // Records the process id that HttpPostTask.run compares against.
        mCurrentPID = android.os.Process.myPid();

        //取得内部缓存目录绝对路径
        if (mContext != null){
            mFilePath = mContext.getCacheDir().getAbsolutePath();
        }

        if(mFilePath == null){
            log(TAG,"get file path error :");
        }

        mTimer = new Timer();
        mHttpPostTask = new HttpPostTask();
        // First run after one second, then every two minutes, on the Timer's single background
        // thread.
        mTimer.schedule(mHttpPostTask, 1000 , 2*60*1000);
    }

    private void onStopTask(){
        if(mHttpPostTask != null) {
            mHttpPostTask.close();
        }
    }

    public void destroy(){
        // onStopTask runs only while a timer exists, cancelling any post in flight and saving
        // pending spots before the timer stops. Clearing instance makes the next getInstance run
        // the constructor again, rebuilding the queue and reloading the key table.
        if(mTimer != null) {
            onStopTask();
            mTimer.cancel();
            mTimer = null;
        }
        //自己管理内存
        instance = null;
        mHotSpots = null;
        mKeys = null;
        mValues = null;
        mKeyValues = null;
    }

    /**
     * 最终上报数据的任务
     */
    protected class HttpPostTask extends TimerTask {

        /** 当前数据发送状态*/
        public static final int UNNETWORK = 19;
        /**
         * STATE is CONNECTION while a post is in flight, which makes run skip its work; the
         * listener moves it to COMPLETE or FIALED, after which the next run collects and posts
         * again.
         */
        public static final int CONNECTION = 20;
        public static final int COMMON = 21;
        public static final int COMPLETE = 17;
        public static final int FIALED = 18;

        /** 数据缓存队列*/
        private List<HotSpot> list = new ArrayList<HotSpot>();
        /** 当前操作句柄*/
        private AgnettyFuture mHotSpotFuture;
        /** 当前状态机对象*/
        private volatile int STATE = COMMON;
        /** 是否需要读取本地缓存文件*/
        private boolean READ_FILE = true;

        public HttpPostTask(){
        }


        @Override
        public void run() {
            int mNowPID = android.os.Process.myPid();
            if(mCurrentPID != mNowPID){
            }
            // list is the lock shared with onComplete, so draining and clearing cannot interleave.
            // Items stay in list until a post completes, so after a failure they are posted again
            // on a later run together with newly drained spots.
            synchronized (list) {
                if (STATE != CONNECTION){
                    getData();
                    if(NetworkUtil.isNetAvailable(mContext)){
                        PostDataTask(list);
                    }
                    // The list is written after every run, even while a post is pending, so unsent
                    // spots survive a process restart.
                    writeCycleQueue(list);
                }
            }
        }

        /**获取待发送数据*/
        public boolean getData(){
            boolean id = false;
            List<HotSpot> tempList = new ArrayList<>();
            log(TAG,"getData   s");
            // The cache file is merged once, at the first run or after save sets READ_FILE again;
            // the file is then emptied because its items now live in list.
            if(READ_FILE){
                log(TAG,"getData   read");
                List<HotSpot> fileList = readCycleQueue();
                if(fileList != null){
                    tempList.addAll(fileList);
                    //读取过后清空文件，沿用cacheList数据
                    writeCycleQueue(new ArrayList<HotSpot>());
                }
                READ_FILE = false;
            }
            // Drains the shared queue completely; poll returns null once front meets rear.
            if(mHotSpots.size() > 0){
                HotSpot hotSpot = mHotSpots.poll();
                while(hotSpot != null){
                    tempList.add(hotSpot);
                    hotSpot = mHotSpots.poll();
                }
            }
            if(tempList.size() > 0){
                list.addAll(tempList);
                id = true;
            }

            return id;
        }

        public void save(){

            // getData folds in any remaining queued spots before the full list is written, and
            // READ_FILE makes the next getData reload that file.
            getData();

            writeCycleQueue(list);
            READ_FILE = true;
        }

        public void close(){
            log(TAG,"destroy task:"+mCurrentPID);
            // A post still in flight is cancelled before the pending list is saved to the cache
            // file.
            if(mHotSpotFuture != null) {
                mHotSpotFuture.cancel();
                mHotSpotFuture = null;
            }
            save();
        }

        public void PostDataTask(List<HotSpot> data){

            // An empty list posts nothing and leaves STATE as it was.
            if(data != null && data.size() > 0) {
                STATE = CONNECTION;
                mHotSpotFuture = EvlaRiaApplication.mEvlaRiaFuture.postHotSpot("post", data,new EvlaRiaFutureListener(mContext) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        log(TAG, "time task:onStart");
                    }

                    @Override
                    public void onProgress(AgnettyResult result) {
                        super.onProgress(result);
                        log(TAG, "time task:onProgress");
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        log(TAG,"time task:onComplete");
                        // Only success clears the in-memory list and the cache file; an exception
                        // or unavailable network only sets FIALED, keeping the items for the next
                        // run.
                        synchronized (list) {
                            list.clear();
                            writeCycleQueue(new ArrayList<HotSpot>());
                            STATE = COMPLETE;
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        log(TAG,"time task:onException");
                        // STATE is set without the list lock; being volatile, the new value is
                        // visible to the timer thread's next run.
                        STATE = FIALED;
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        STATE = FIALED;
                    }
                });
            }
        }
    }

    /**
     * 设置特殊的SPM，2秒内有效
     */
    public void setSpecialSpm(String pageTag, int itemID, String url) {

        String specialSpm = getSpotValue(pageTag, 0, itemID);
        if (!StringUtil.isBlank(specialSpm)) {
            if (StringUtil.isNotEmpty(url)) {
                specialSpm +=  "-"+url;
            }
            mSpecialSpmTime = System.currentTimeMillis();
            mSpecialSpm = specialSpm;
        }
    }

    public static String getSpecialSpm() {
        String specialSpm = mSpecialSpm;
        if (StringUtil.isBlank(specialSpm)) {
            specialSpm = mCurrentSpm;
        } else {
            //只保留2S
            if ((System.currentTimeMillis() - mSpecialSpmTime) > (1000 * 2)) {
                specialSpm = mCurrentSpm;
                mSpecialSpm = null;
            }
        }
        return specialSpm;
    }

    public static void setStaticSpm(String theStaticSpm) {
         mStaticSpm = theStaticSpm;
    }

    public static String getStaticSpm() {
        // Falls back to the current SPM while no static SPM is set.
        return StringUtil.isNotEmpty(mStaticSpm)?mStaticSpm:mCurrentSpm;
    }
}
