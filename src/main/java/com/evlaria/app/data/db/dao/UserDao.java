/*
 * Wraps the user table with lookups keyed on the "_uid" column. getUser and addUser both query by
 * that column and take the first match. addUser uses that match to choose between inserting a new
 * row and overwriting the matching one. SQL errors are printed and swallowed, so callers see null
 * or no change instead of an exception.
 */
package com.evlaria.app.data.db.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.table.User;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDao<User>
{

    public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException
    {
        super(connectionSource, dataClass);
    }

    /**
     * 所有用户
     */
    public List<User> getUsers()
    {
        // Stays null if the query throws, so a null result means a failed read, while an empty
        // table gives an empty list.
        List<User> users = null;
        try
        {
            users = queryForAll();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * 自动判断添加或更新用户
     * 
     * @param user
     */
    public void addUser(User user)
    {
        if (user != null)
        {
            try
            {
                String uid = user.getUserId();
                // A blank or null id skips the lookup and always leads to create, so users without
                // an id never merge with an existing row.
                List<User> found = StringUtil.isBlank(uid) ? null : queryBuilder().where().eq("_uid", uid).query();
                User existing = ListUtil.isNotEmpty(found) ? found.get(0) : null;
                if (existing == null)
                {
                    create(user);
                }
                else
                {
                    // Copying the stored primary key onto the incoming object makes update
                    // overwrite that row. For example, a stored row with id 5 and uid "a1" takes
                    // the new user's fields while keeping id 5.
                    user.setId(existing.getId());
                    update(user);
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询用户
     * 
     * @param uid
     */
    public User getUser(String uid)
    {
        User user = null;
        // A blank or null uid returns null without touching the database.
        if (!StringUtil.isBlank(uid))
        {
            List<User> list = null;
            try
            {
                QueryBuilder<User, Integer> builder = queryBuilder();
                builder.where().eq("_uid", uid);
                list = builder.query();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            if (ListUtil.isNotEmpty(list))
            {
                // If several rows share the uid, only the first returned is used.
                user = list.get(0);
            }
        }
        return user;
    }
}
