/*
 * Keeps one process-wide "hot spot" string, built by mapping a key through an XML-defined table
 * and appending a position index. The singleton loads that table when it is first created, using
 * the context from init and the resource id from setXmlResId, so both must be set before the first
 * getInstance. recordHotSpot and recordHotSpotAt store the built id as the current hot spot.
 * setPendingHotSpot stores a separate pending id that getPendingHotSpot returns for two seconds
 * before falling back to the current one.
 */
package com.evlaria.app.sdk.core.anlysis;

import android.content.Context;
import android.util.Log;

import com.evlaria.app.anlysis.SpmXmlUtils;
import com.torbeno.android.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HeatMap {

    /**
     * Fixed at true, so logDebug writes every message to the Android log.
     */
    public static final Boolean DEBUG = true;

    private static Context context = null;

    private static String cachePath = null;

    private static String cacheFileName = "/HeatMapCach.obj";

    private static HeatMap instance = null;

    private static String currentHotSpot = null;

    private static String pendingHotSpot = null;

    private static String overrideHotSpot = null;

    /**
     * Time of the last setPendingHotSpot in milliseconds, used to expire the pending id after 2000
     * ms.
     */
    private static long lastSetTime = 0;

    private Map<String, String> keyMap = new HashMap<String, String>();

    // 解析xml文件所需要参数
    private static int xmlResId;

    private HeatMap() {
        //加载key
        loadKeys();
    }

    public static HeatMap getInstance() {
        // The value is checked again inside the lock, so a thread that waited on the lock reuses
        // the instance already built and the keys load once.
        if (instance == null) {
            synchronized (HeatMap.class) {
                instance = instance == null ? new HeatMap() : instance;
            }
        }
        return instance;
    }

    public static void setXmlResId(int id) {
        xmlResId = id;
    }

    public static void init(Context appContext) {
        try {
            context = appContext;
            // The context is assigned before the instance is created because the constructor's key
            // load reads resources through it.
            if (instance == null) {
                getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOverrideHotSpot(String hotspot) {
        overrideHotSpot = hotspot;
    }

    private boolean trySetHotSpot(String key, String source, int nodeType, int index) {
        logDebug("heatmap", "get key:" + key + "  1/" + nodeType + "  2/" + index);
        String hotspot = resolveHotSpot(key, nodeType, index);
        if (hotspot == null) {
            logDebug("heatmap", "getUnifyHotSpot fail");
            return false;
        }
        // pushData only assigns the current hot spot and returns true, so any non-null id built
        // here becomes current.
        boolean ret = pushData(hotspot);
        if (!ret) {
            logDebug("heatmap", "pushData fail");
            return false;
        }

        if ("default".equals(source) || "header".equals(source)) {
        } else if ("httpPost".equals(source)) {
        }

        logDebug("heatmap", "setHotSpot success:" + hotspot);
        return true;
    }

    public static String getCurrentHotSpot() {
        String hotspot = currentHotSpot;
        logDebug("heatmap", "get: " + hotspot);
        return hotspot == null ? null : hotspot;
    }

    private String resolveHotSpot(String key, int nodeType, int index) {
        String hotspot = buildHotSpotId(key, nodeType, index);
        return hotspot;
    }

    private static void logDebug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    private boolean pushData(String hotspot) {
        HeatMap.currentHotSpot = hotspot;
        return true;
    }

    /**
     * 获得pending 如果没有设置，就返回当前
     * 
     * @return
     */
    public static String getPendingHotSpot() {
        String hotSpot = pendingHotSpot;
        if (StringUtil.isBlank(hotSpot)) {
            hotSpot = currentHotSpot;
        } else {
            // Example: for a pending id set at 1000 ms, reads up to 3000 ms return it. A read at
            // 3001 ms returns the current hot spot and clears the pending one.
            if (System.currentTimeMillis() - lastSetTime > 2000L) {
                //超期，还原pendingNexHotSpot为空,返回当前页的热点
                hotSpot = currentHotSpot;
                pendingHotSpot = null;
            } else {
                //暂不处理，返回的还是pending住的
            }
        }

        return hotSpot;
    }

    /**
     * 获取当前页面已记录的热点信息
     * @return
     */
    public static String getHotSpot() {
        String hotSpot = StringUtil.isNotEmpty(overrideHotSpot) ? overrideHotSpot : currentHotSpot;
        return hotSpot;
    }

    private void loadKeys() {
        // When parsing returns null, the failure is logged and the key map stays empty, so
        // buildHotSpotId returns null and nothing gets recorded.
        EvlariaSpms configs = SpmXmlUtils.parse(context.getResources().getXml(xmlResId));
        if (configs == null) {
            Log.e("heatmap", "HeatMap.class: init loading xml file error.");
            return;
        }
        int length = configs.size();
        for (int i = 0; i < length; i++) {
            EvlariaSpm cfg = configs.get(i);
            // A later entry with the same key replaces the earlier value.
            keyMap.put(cfg.getKey(), cfg.getValue());
        }
    }

    /**
     * Example: a key mapped to "home.banner" with index 3 gives "home.banner.3". An unknown key
     * gives null, a negative index becomes 0, and a non-zero nodeType is only logged.
     */
    public String buildHotSpotId(String tagId, int nodeType, int index) {
        String value = keyMap.get(tagId);
        if (value == null) {
            logDebug("heatmap", "error:key getValue error");
            return null;
        }

        if (nodeType != 0) {
            logDebug("heatmap", "error:expand != 0 ");
        }
        if (index < 0) {
            logDebug("heatmap", "error:index < 0 ");
            index = 0;
        }
        return value + "." + index;

    }

    public void setPendingHotSpot(String tagId, int index, String appendedInfo) {
        String resolveHotSpot = buildHotSpotId(tagId, 0, index);
        // An unknown tag id leaves the previous pending id and its timestamp unchanged.
        if (StringUtil.isBlank(resolveHotSpot)) {
            return;
        }
        if (StringUtil.isNotEmpty(appendedInfo)) {
            resolveHotSpot = resolveHotSpot + "-" + appendedInfo;
        }
        lastSetTime = System.currentTimeMillis();
        pendingHotSpot = resolveHotSpot;
    }

    /**
     * 调用该方法进行热点的记录
     * @param tagId
     * @param source 事件：default header
     */
    public void recordHotSpot(String tagId, String source) {
        // Records at index 0, so the id ends in ".0".
        trySetHotSpot(tagId, source, 0, 0);
    }

    /**
     * 调用该方法进行热点的记录
     * @param tagId
     * @param source 事件：default header
     * @param position (从0开始)
     */
    public void recordHotSpotAt(String tagId, String source, int position) {
        trySetHotSpot(tagId, source, 0, position);
    }
}
