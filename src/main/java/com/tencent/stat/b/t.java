/*
 * Stores and reads int, long and String settings, and checks key presence, in one
 * SharedPreferences instance shared by all calls. Each public method first builds the stored key
 * by passing its key through o.a with the context; the a(Context) overload opens the preferences
 * once under the class lock, and later calls reuse it. Writes use commit, which saves before
 * returning.
 */
package com.tencent.stat.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.stat.StatConfig;

public class t {
	   
	  private static SharedPreferences a = null;
	  
	  public static int a(Context context, String key, int defaultValue){
		  
		  // "" + key turns a null key into the text "null" instead of passing null.
		  String key2 = o.a(context, "" + key);
		  return a(context).getInt(key2, defaultValue);
	  }
	  
	  public static long a(Context context, String key, long defaultValue){
		  
		  String key2 = o.a(context, "" + key);
		  return a(context).getLong(key2, defaultValue);
	  }
	  
	  static synchronized SharedPreferences a(Context paramContext){
		    if (a == null){
		    	try{
		        // A null or blank file name from StatConfig selects the app's default preferences;
		        // otherwise that named file is opened in private mode.
		        if ((StatConfig.getMTAPreferencesFileName() == null) || (StatConfig.getMTAPreferencesFileName().trim().length() == 0))
		        {
		          a = PreferenceManager.getDefaultSharedPreferences(paramContext);

		        } else {
		          a = paramContext.getSharedPreferences(StatConfig.getMTAPreferencesFileName(), Context.MODE_PRIVATE);
		        }
		    	}catch (Exception e) {
		    		// On failure the field stays null, so null is returned and a later call tries
		    		// again.
		    		e.printStackTrace();
		    	}
		    }
		    return a;
		  }
	  
	  public static String a(Context context, String key, String defaultValue){
		  
		  String key2 = o.a(context, "" + key);
		  return a(context).getString(key2, defaultValue);
	  }
	  
	  public static boolean a(Context context, String key){
		  
		  String key2 = o.a(context, "" + key);
		  return a(context).contains(key2);
	  }
	  
	  public static void b(Context context, String key, int value){
		  
		  String key2 = o.a(context, "" + key);
		  SharedPreferences.Editor editor = a(context).edit();
		  editor.putInt(key2, value);
		  editor.commit();
	  }
	  
	  public static void b(Context context, String key, long value){
		  
		  String key2 = o.a(context, "" + key);
		  SharedPreferences.Editor editor = a(context).edit();
		  editor.putLong(key2, value);
		  editor.commit();
	  }
	  
	  public static void b(Context context, String key, String value){
		  
		  String key2 = o.a(context, "" + key);
		  SharedPreferences.Editor editor = a(context).edit();
		  editor.putString(key2, value);
		  editor.commit();
	  }
}
