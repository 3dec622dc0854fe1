/*
 * Downloads configuration key-value pairs, writes each pair into the app's preferences store, and
 * then completes the event's future with the same list; on codes other than 200 nothing is saved
 * or committed here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.ConfigData;
import com.evlaria.app.data.bean.resp.AppConfigResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AppConfigHandler extends EvlaRiaHttpHandler {

    public AppConfigHandler(Context context) {
        super(context);
    }

    /**
     * Returns early on a null or empty list; otherwise each entry is saved under its own key in
     * list order.
     */
    private void save(List<ConfigData> configDataList) {
        if (configDataList == null || configDataList.size() == 0) {
            return;
        }
        for (ConfigData configData : configDataList) {
            EvlaRiaApplication.mPreferences.saveData(configData.getKey(), configData.getValue());
        }
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AppConfigResp appConfigResp = mGson.fromJson(resp, AppConfigResp.class);
        if (appConfigResp.getCode() == HttpStatus.SC_OK) {
            List<ConfigData> configDataList = appConfigResp.getData();
            save(configDataList);
            event.getFuture().commitComplete(appConfigResp.getData());
        }
    }

}
