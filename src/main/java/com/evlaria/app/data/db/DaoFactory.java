/*
 * Gives the app one shared access point to the ORMLite database. The first getInstance call takes
 * the connection source from the DataHelper that OpenHelperManager supplies. That one source then
 * backs both the lazily built user DAO and clear, which rebuilds the user and message tables.
 * Because the constructor is private, callers must go through getInstance.
 */
package com.evlaria.app.data.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.db.dao.UserDao;

import java.sql.SQLException;

public class DaoFactory
{
    private static DaoFactory mInstance;

    /**
     * Synchronized so two threads racing on the first call cannot each build an instance; once one
     * exists, the context passed on later calls is ignored.
     */
    public static synchronized DaoFactory getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new DaoFactory(context);
        }
        return mInstance;
    }

    private DaoFactory(Context context)
    {
        mSource = OpenHelperManager.getHelper(context, DataHelper.class).getConnectionSource();
    }

    /**
     * Wipes all stored users and messages by rebuilding both tables empty. If any step throws, the
     * error is logged, any missing table is created again, and no error reaches the caller.
     */
    public void clear()
    {
        try
        {
            LogUtil.e("drop user table");
            // Passing true makes the drop ignore errors, so a table that is already missing does
            // not abort the wipe before the recreate steps.
            TableUtils.dropTable(mSource, User.class, true);
            LogUtil.e("drop message table");
            TableUtils.dropTable(mSource, Message.class, true);
            LogUtil.e("create user table");
            TableUtils.createTable(mSource, User.class);
            LogUtil.e("create message table");
            TableUtils.createTable(mSource, Message.class);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            try
            {
                TableUtils.createTableIfNotExists(mSource, User.class);
                TableUtils.createTableIfNotExists(mSource, Message.class);
            }
            catch (SQLException e2)
            {
                e2.printStackTrace();
            }
        }
    }

    private ConnectionSource mSource;
    // 用户表操作
    private UserDao mUserDao;

    /**
     * Built on first use and then cached; if construction throws, null is returned, the field
     * stays null, and the next call tries again.
     */
    public UserDao getUserDao()
    {
        if (mUserDao == null)
        {
            try
            {
                mUserDao = new UserDao(mSource, User.class);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return mUserDao;
    }

}
