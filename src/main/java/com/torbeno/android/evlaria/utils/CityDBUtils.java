/*
 * Looks up administrative areas in an SQLite file whose rows hold a name, an id and a parent id.
 * Each query method first calls copyDB, which copies the file from assets into the app's files
 * directory only when it is missing. It then opens the file, queries it and closes it before
 * returning.
 */
package com.torbeno.android.evlaria.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class CityDBUtils {

	/**
	 * Used both as the asset name and as the file name under the files directory, so the two must
	 * match.
	 */
	private static final String DBNAME = "city.db";

	public static void copyDB(Context context, String dbPath) throws IOException {
		File file = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ dbPath);
		// 查看数据库文件是否存在
		if (file.exists()) {
			// 存在则直接返回
		} else {
			// 不存在则从assets复制
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// 得到数据库文件的流
				InputStream is = context.getResources().getAssets().open(dbPath);
				// 512k缓存
				byte[] buffer = new byte[512000];
				int count = 0;
				// 循环写入
				while ((count = is.read(buffer)) > 0) {
					// Writes only count bytes because the last read usually fills only part of the
					// buffer.
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				// A partial copy is removed, so the next call copies again
				fos.close();
				file.delete();
				throw e;
			}
		}
	}

	public static String[] getShowAreas(Context context, int parent) {
		try {
			copyDB(context, DBNAME);
			SQLiteDatabase db = context.openOrCreateDatabase(context
					.getFilesDir().getAbsolutePath()
					+ "/" + DBNAME, Context.MODE_PRIVATE, null);
			// A LinkedHashMap keeps the query's row order while collapsing repeated names, so a
			// name that appears twice shows once, with the id of its last row.
			Map<String, String> dataMap = new LinkedHashMap<String, String>();
			Cursor c = db.rawQuery("select distinct  _name, _id from "
					+ "administrative_area where _parent =" + parent, null);
			if (c != null) {
				while (c.moveToNext()) {
					String name = c.getString(0);
					String id = c.getString(1);
					dataMap.put(name, id);
				}
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
			db.close();
			return dataMap.keySet().toArray(new String[dataMap.size()]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when the copy fails, so callers must handle a null array.
		return null;
	}

	public static int getAreaId(Context context, String name, int parent) {
		try {
			copyDB(context, DBNAME);
			SQLiteDatabase db = context.openOrCreateDatabase(context
					.getFilesDir().getAbsolutePath()
					+ "/" + DBNAME, Context.MODE_PRIVATE, null);
			Cursor c = db.rawQuery("select _id from administrative_area where "
					+ "_name = ? and _parent = " + parent,
					new String[] { String.valueOf(name) });
			try {
				// Returns the id of the first matching row, and the finally block still closes
				// cursor and database; 0 means no match or a failed copy.
				while (c.moveToNext()) {
					return c.getInt(0);
				}
				return 0;
			} finally {
				c.close();
				db.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getAreaName(Context context, int areaId) {
		String province = "";
		String city = "";
		String region = "";
		int regionId = 0;
		int cityId = 0;
		try {
			copyDB(context, DBNAME);
			SQLiteDatabase db = context.openOrCreateDatabase(context
					.getFilesDir().getAbsolutePath()
					+ "/" + DBNAME, Context.MODE_PRIVATE, null);
			Cursor c = db.rawQuery("select _name, _parent from "
					+ "administrative_area where _id = " + areaId, null);
			while (c.moveToNext()) {
				region = c.getString(0);
				regionId = c.getInt(1);
			}
			/** 当地区ID是1或0时，就表示是省 */
			if (regionId != 0 && regionId != 1) {
				c.close();
				c = db.rawQuery("select _name, _parent from "
						+ "administrative_area where _id = " + regionId, null);
				while (c.moveToNext()) {
					city = c.getString(0);
					cityId = c.getInt(1);
				}
			}
			/** 当地区ID是1或0时，就表示是省 */
			if (cityId != 0 && cityId != 1) {
				c.close();
				c = db.rawQuery("select _name, _parent from "
						+ "administrative_area where _id = " + cityId, null);
				while (c.moveToNext()) {
					province = c.getString(0);
					c.getInt(1);
				}
			}
			c.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return province + city + region;
	}
}
