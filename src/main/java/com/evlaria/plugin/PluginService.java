/*
 * Placeholder service that refuses binding; StubActivity redirects plugin service intents to this
 * class name.
 */
package com.evlaria.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PluginService extends Service
{
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
