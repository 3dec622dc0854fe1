/*
 * Class names of the stub service and activity, which StubClassLoader swaps for a plugin's target
 * class.
 */
package com.torbeno.android.sdk.plugin.core;

/**
 * 核心常量类
 */
public class CoreCst {

  public static final String PLUGIN_SERVICE   = "com.torbeno.android.sdk.plugin.core.PluginService";
  public static final String PLUGIN_ACTIVITY  = "com.torbeno.android.sdk.plugin.core.PluginActivity";

}
