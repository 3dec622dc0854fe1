package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the Baidu Frontia application base (used by the older application class): a plain
 * Application, as the push service it would start is absent.
 */
public class FrontiaApplication extends Application {

}
