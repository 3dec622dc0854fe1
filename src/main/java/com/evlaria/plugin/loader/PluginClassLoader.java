/*
 * Keeps static, process-wide plugin state: maps from package name to ClassLoader and to
 * PluginInfo2, plus the current plugin, its asset path and the component class to launch.
 * selectPluginForIntent runs before each redirected start. It switches the current plugin when the
 * package differs; otherwise it only records the intent's component class name. loadClass maps the
 * PluginActivity and PluginService placeholders to that recorded class. It tries the current
 * loader first, then, if fallbackEnabled, the other registered loaders, and finally the default
 * lookup.
 */
package com.evlaria.plugin.loader;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.evlaria.plugin.info.PluginInfo2;

import java.util.LinkedHashMap;
import java.util.Map;

/****************************************
 * 优先用当前插件的ClassLoader加载类，
 * PluginService/PluginActivity 会被映射为目标组件的类。<br>
 */

public class PluginClassLoader extends ClassLoader
{
    /**
     * LinkedHashMap keeps registration order, which decides the order in which the fallback loop
     * tries plugins.
     */
    private static Map<String, ClassLoader> loaders = new LinkedHashMap<>();
    private static Map<String, PluginInfo2> plugins = new LinkedHashMap<>();
    private static ClassLoader currentLoader;
    private static String currentPluginName;
    private static PluginInfo2 currentPlugin;
    private static String assetPath;

    public static String getAssetPath()
    {
        return assetPath;
    }

    public static void selectPlugin(Intent intent, String pluginPackage)
    {
        // A null intent leaves the current selection unchanged.
        if (null == intent){
            return;
        }
        ComponentName component = intent.getComponent();
        // Without an explicit component nothing changes, so currentPluginName keeps its old value
        // and the next call with this package tries the selection again.
        if (component != null)
        {
            currentPluginName = pluginPackage;
            componentClassName = component.getClassName();
            currentPlugin = plugins.get(pluginPackage);
            currentLoader = loaders.get(pluginPackage);
            // An unregistered package still becomes current, but with a null loader, and assetPath
            // keeps its previous value.
            if (currentPlugin != null)
            {
                assetPath = currentPlugin.getPath();
            }
        }
    }

    public static void setComponentClassName(String _componentClassName)
    {
        componentClassName = _componentClassName;
    }

    public static void selectPluginForIntent(String pluginPackage, Intent intent)
    {
        // The comparison ignores case. For example, when the current plugin is
        // com.evlaria.app.plugin.store, that same package in any letter case only updates the
        // component class name. A null package also takes the else branch.
        if ((pluginPackage != null) &&(pluginPackage.equalsIgnoreCase(currentPluginName) == false))
        {
            selectPlugin(intent, pluginPackage);
        }
        else
        {
            setComponentClassName(intent.getComponent().getClassName());
        }
    }

    public static boolean fallbackEnabled = false;
    private static String componentClassName;

    /**
     * Both placeholder names map to the same componentClassName, so one selection applies to every
     * later load of either placeholder until the next selection.
     */
    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException
    {
        try
        {
            super.loadClass(name);
        }
        catch (Exception e){
           e.printStackTrace();
        }
        if (currentLoader != null)
        {
            try
            {
                Class<?> c = null;
                if ((name.equals("com.evlaria.plugin.PluginService")) || (name.equals("com.evlaria.plugin.PluginActivity")))
                {
                    c = currentLoader.loadClass(componentClassName);
                }
                else
                {
                    c = currentLoader.loadClass(name);
                }
                if (c != null)
                {
                    Log.d("plugin", "load class success.");
                    return c;
                }
                else
                {
                    Log.d("plugin", "load class faild.");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        if (fallbackEnabled)
        {
            for (Map.Entry<String, ClassLoader> entry : loaders.entrySet())
            {
                String pluginName = entry.getKey();
                ClassLoader loader = entry.getValue();
                // The current plugin's loader was already tried above, so it is skipped here.
                if (pluginName.equalsIgnoreCase(currentPluginName) == false)
                {
                    if (loader != null)
                    {
                        try
                        {
                            Class<?> c = null;
                            if ((name.equals("com.evlaria.plugin.PluginService")) || (name.equals("com.evlaria.plugin.PluginActivity")))
                            {
                                c = loader.loadClass(componentClassName);
                            }
                            else
                            {
                                c = loader.loadClass(name);
                            }
                            if (c != null)
                            {
                                Log.d("plugin", "load class success.");
                                return c;
                            }
                            else
                            {
                                Log.d("plugin", "load class faild.");
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reached when no plugin loader returned a class; this throws ClassNotFoundException if
        // the default lookup also fails.
        return super.loadClass(name);
    }
}
