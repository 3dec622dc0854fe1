package com.evlaria.app.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's preference stores: one SharedPreferences file per name. A value is read back
 * with the type of the default that is passed in (String, Integer, Boolean, Long or Float).
 */
public class BasePreferences {

	private SharedPreferences mPreferences;

	public BasePreferences(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The stored value of key, or defValue when there is none. A null default reads a String.
	 */
	public Object getData(String key, Object defValue) {
		if (defValue instanceof Integer) {
			return mPreferences.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return mPreferences.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Long) {
			return mPreferences.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return mPreferences.getFloat(key, (Float) defValue);
		}
		return mPreferences.getString(key, (String) defValue);
	}

	/**
	 * Stores value under key with its own type; a null value removes the key.
	 */
	public void saveData(String key, Object value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/**
	 * Removes every value of this store.
	 */
	public void clear() {
		mPreferences.edit().clear().commit();
	}
}
