/*
 * Routes class loading to a registered plugin's class loader, and keeps all its state in static
 * fields shared by every instance. Callers register each plugin's loader and PluginInfo under its
 * package name, then pick the active plugin with setStubInfo. loadClass asks that plugin's loader
 * first and swaps the two stub component names for the chosen target class. If no loader is
 * registered for the active package, or that loader throws, the parent loader resolves the class.
 */
package com.torbeno.android.sdk.plugin.core;

import android.content.Intent;

import com.torbeno.android.sdk.plugin.bean.PluginInfo;
import com.torbeno.android.sdk.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class StubClassLoader extends ClassLoader {

  private static ClassLoader             mDefaultLoader   = null;
  /**
   * Active target class and package, set by setStubInfo and read on every loadClass call.
   */
  private static String                  mStubClass       = null;
  private static String                  mStubPackageName = null;
  /**
   * Cached file path of the active plugin, refreshed only when setStubInfo finds its PluginInfo.
   */
  private static String                  mStubRes         = null;
  /**
   * Both maps are keyed by package name, and registering a package again replaces its entry.
   */
  private static Map<String, ClassLoader> mClassLoaders    = new LinkedHashMap<String, ClassLoader>();
  private static Map<String, PluginInfo> mPluginInfos     = new LinkedHashMap<String, PluginInfo>();

  public StubClassLoader(ClassLoader parentLoader) {
    super(parentLoader);
  }

  public static void addClassLoader(String pkgName, ClassLoader classLoader) {
    if (StringUtil.isBlank(pkgName) || classLoader == null) {
      return;
    }
    mClassLoaders.put(pkgName, classLoader);
  }

  public static void addPluginInfo(String pkgName, PluginInfo pluginInfo) {
    if (StringUtil.isBlank(pkgName) || pluginInfo == null) {
      return;
    }
    mPluginInfos.put(pkgName, pluginInfo);
  }

  public static ClassLoader getClassLoader() {
    return StubClassLoader.getClassLoader(mStubPackageName);
  }

  public static ClassLoader getClassLoader(String pkgName) {
    return StringUtil.isBlank(pkgName) ? null : mClassLoaders.get(pkgName);
  }

  public static ClassLoader getDefaultLoader() {
    return mDefaultLoader;
  }

  public static PluginInfo getPluginInfo(String pkgName) {
    return StringUtil.isBlank(pkgName) ? null : mPluginInfos.get(pkgName);
  }

  public static String getStubRes() {
    return mStubRes;
  }

  /**
   * Reads the path live from the registered PluginInfo, unlike the cached no-argument variant.
   */
  public static String getStubRes(String pkgName) {
    String strStubRes = null;
    if (!StringUtil.isBlank(pkgName)) {
      PluginInfo pluginInfo = mPluginInfos.get(pkgName);
      strStubRes = pluginInfo == null ? null : pluginInfo.getFilePath();
    }
    return strStubRes;
  }

  public static void setDefaultLoader(ClassLoader defaultLoader) {
    mDefaultLoader = defaultLoader;
  }

  /**
   * Keeps the package chosen earlier and changes only the target class, which it takes from the
   * intent's component.
   */
  public static void setStubInfo(Intent intent) {
    if (intent != null) {
      mStubClass = intent.getComponent().getClassName();
      PluginInfo pluginInfo = mPluginInfos.get(mStubPackageName);
      if (pluginInfo != null) {
        mStubRes = pluginInfo.getFilePath();
      }
    }
  }

  public static void setStubInfo(String pkgName, String className) {
    if (StringUtil.isBlank(pkgName) || StringUtil.isBlank(className)) {
      return;
    }

    mStubPackageName = pkgName;
    mStubClass = className;
    PluginInfo pluginInfo = mPluginInfos.get(mStubPackageName);
    if (pluginInfo != null) {
      mStubRes = pluginInfo.getFilePath();
    }
  }

  /**
   * For example, after setStubInfo(pkg, "a.Main"), a request for the stub activity name returns
   * a.Main from pkg's loader, while any other name loads unchanged.
   */
  @Override
  public Class<?> loadClass(String className) throws ClassNotFoundException {
    Class<?> clazz = null;
    ClassLoader classLoader = mClassLoaders.get(mStubPackageName);
    if (classLoader != null) {
      try {
        // 桩Service/Activity替换为当前插件的目标类
        if (className.equals(CoreCst.PLUGIN_SERVICE) || className.equals(CoreCst.PLUGIN_ACTIVITY)) {
          clazz = classLoader.loadClass(mStubClass);
        } else {
          clazz = classLoader.loadClass(className);
        }
        if (clazz != null) {
          return clazz;
        }
      } catch (Exception e) {
        // Plugin failures are only printed, so the parent still gets a chance.
        e.printStackTrace();
      }
    }
    clazz = super.loadClass(className);
    return clazz;
  }
}
