package com.torbeno.android.sdk.plugin.core;

import android.app.Activity;

/**
 * 桩Activity类: the activity the manifest declares for plugins. StubClassLoader loads the current
 * plugin's stub class in its place, so this class itself adds nothing.
 */
public class PluginActivity extends Activity {

}
