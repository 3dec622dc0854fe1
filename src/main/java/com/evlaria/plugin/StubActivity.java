/*
 * Base activity for plugin screens that reads resources from the current plugin's asset path and
 * redirects outgoing activity and service intents to placeholder components. attachBaseContext
 * builds a separate AssetManager and Resources, and getAssets and getResources return the host's
 * objects for any field that stayed null. Each start or stop first selects the plugin in
 * PluginClassLoader, then points the intent at PluginActivity or PluginService. If anything
 * throws, the original intent is used.
 */
package com.evlaria.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.evlaria.plugin.loader.PluginClassLoader;

/****************************************
 * PluginActivity的代理类.<br>
 * 我们在所有的插件页面启动都要从PluginActivity中启动。<br>
 * 在这个类里定义了当前插件的包名是什么<br>
 */

public abstract class StubActivity extends Activity
{
    /**
     * Static, so every subclass selects the same plugin package.
     */
    protected static String pluginPackage = "com.evlaria.app.plugin.store";
    private Resources pluginResources;
    private AssetManager pluginAssets;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);

        try
        {
            pluginAssets = AssetManager.class.newInstance();
            // addAssetPath is called by reflection. An exception leaves pluginResources, and
            // possibly pluginAssets, null.
            pluginAssets.getClass().getMethod("addAssetPath", String.class).invoke(pluginAssets, PluginClassLoader.getAssetPath());
            // Display metrics and configuration are taken from the host context.
            Resources res = super.getResources();
            pluginResources = new Resources(pluginAssets, res.getDisplayMetrics(), res.getConfiguration());
        }
        catch (Exception e){
            Log.d("plugin", String.valueOf(e.getLocalizedMessage()));
        }
    }
    @Override
    public AssetManager getAssets()
    {
        return pluginAssets == null ? super.getAssets() : pluginAssets;
    }
    @Override
    public Resources getResources()
    {
        return pluginResources == null ? super.getResources() : pluginResources;
    }

    @Override
    public void startActivityForResult(Intent intent, int i)
    {
        try
        {
            // Must run before the redirect, because it records the target class name that
            // PluginClassLoader later loads in place of PluginActivity.
            PluginClassLoader.selectPluginForIntent(pluginPackage, intent);
            Log.d("plugin", pluginPackage);
            Intent start = new Intent(intent);
            start.setClassName(getBaseContext(), "com.evlaria.plugin.PluginActivity");

            super.startActivityForResult(start, i);
        }
        catch (Exception e)
        {
            super.startActivityForResult(intent, i);
        }
    }

    @Override
    public ComponentName startService(Intent service)
    {
        try
        {
            PluginClassLoader.selectPluginForIntent(pluginPackage, service);

            Intent start = new Intent(service);
            start.setClassName(getBaseContext(), "com.evlaria.plugin.PluginService");

            return super.startService(start);
        }
        catch (Exception e)
        {
            return super.startService(service);
        }
    }

    @Override
    public boolean stopService(Intent name)
    {
        try
        {
            PluginClassLoader.selectPluginForIntent(pluginPackage, name);

            // Unlike startService, this builds a fresh intent that carries only the PluginService
            // class name, with none of the caller's extras.
            Intent start = new Intent();
            start.setClassName(getBaseContext(), "com.evlaria.plugin.PluginService");

            return super.stopService(start);
        }
        catch (Exception e)
        {
            return super.stopService(name);
        }
    }
}
