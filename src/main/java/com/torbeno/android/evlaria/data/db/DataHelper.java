/*
 * SQLite open helper on ORMLite for the file "evlaria.db" at schema version 5. On first creation
 * it builds the user and message tables from their entity classes. On any version change it drops
 * both tables and rebuilds them, so stored rows are lost. DaoFactory takes its connection source
 * from this helper.
 */
package com.torbeno.android.evlaria.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "evlaria.db";

	/**
	 * Raising this number makes onUpgrade run on the next open, which wipes both tables.
	 */
	private static final int DATABASE_VERSION = 5;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * A failure is rethrown as RuntimeException, so opening fails instead of leaving a database
	 * without tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			LogUtil.e("create user table");
			TableUtils.createTable(connectionSource, User.class);
			LogUtil.e("create message table");
			TableUtils.createTable(connectionSource, Message.class);
		} catch (SQLException e) {
			LogUtil.e("create database error");
			throw new RuntimeException(e);
		}
	}

	/**
	 * oldVersion and newVersion are ignored, so every upgrade discards all rows. Drop errors are
	 * only logged, while a RuntimeException from onCreate still propagates.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LogUtil.e("drop user table");
			TableUtils.dropTable(connectionSource, User.class, true);
			LogUtil.e("drop message table");
			TableUtils.dropTable(connectionSource, Message.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			LogUtil.e("update database error");
		}
	}

	@Override
	public void close() {
		super.close();
	}

}
