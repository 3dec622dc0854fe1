package com.evlaria.app.sdk.core.anlysis;

/**
 * Records a user action as a hot spot of HeatMap: the key's spm in res/xml/spm.xml becomes the
 * current one, which goes with the next requests.
 */
public class AnalysisTracker {

    private static AnalysisTracker instance = null;

    private AnalysisTracker() {
    }

    public static synchronized AnalysisTracker getInstance() {
        if (instance == null) {
            instance = new AnalysisTracker();
        }
        return instance;
    }

    /**
     * @param key the spm key
     * @param source default or header
     */
    public void onEvent(String key, String source) {
        HeatMap.getInstance().recordHotSpot(key, source);
    }
}
