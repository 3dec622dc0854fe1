/*
 * Names the SQLite file and its schema version and tells ORMLite how to build the schema. On a
 * fresh install onCreate makes the user and message tables. When the stored version is older than
 * DB_VERSION, onUpgrade drops both tables and rebuilds them through onCreate, so every upgrade
 * discards all stored rows.
 */
package com.evlaria.app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.bean.table.User;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper
{
    
    private static final String DB_NAME = "evlaria.db";
    /**
     * Raising this number is what makes installed copies run onUpgrade, which wipes both tables.
     */
    private static final int DB_VERSION = 8;
    public DataHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    
    @Override
    public void close()
    {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            LogUtil.e("create user table");
            TableUtils.createTable(connectionSource, User.class);
            LogUtil.e("create message table");
            TableUtils.createTable(connectionSource, Message.class);
        }
        catch (SQLException e)
        {
            LogUtil.e("create database error");
            // Rethrown unchecked so a failed schema build surfaces when the database is opened.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try
        {
            LogUtil.e("drop user table");
            TableUtils.dropTable(connectionSource, User.class, true);
            LogUtil.e("drop message table");
            TableUtils.dropTable(connectionSource, Message.class, true);
            // onCreate logs "create database error" and rethrows a failed recreate unchecked, so
            // it is not caught by the upgrade handler below.
            onCreate(database, connectionSource);
        }
        catch (SQLException e)
        {
            // A failed drop is only logged, and the upgrade then ends without reaching onCreate.
            LogUtil.e("update database error");
        }
    }

}
