/*
 * Checks, against Robolectric's application, that the user DAO from the shared DaoFactory stores a
 * user with its list field intact. It also checks that a second add under the same id updates that
 * user instead of adding another, that an unknown id reads back as null, and that the factory's
 * clear empties the DAO.
 */
package com.evlaria.app.data.db;

import android.app.Application;

import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.db.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoFactoryTest {

    @Test
    public void userIsStoredReadBackUpdatedByIdAndCleared() {
        DaoFactory factory = DaoFactory.getInstance(RuntimeEnvironment.getApplication());
        // The factory comes from getInstance and so may still hold rows from earlier tests.
        // Clearing it first is what lets the later check expect exactly one row.
        factory.clear();
        UserDao dao = factory.getUserDao();

        User user = new User();
        user.setUserId("42");
        user.setNick("amy");
        user.setSex(2);
        user.setPersonalitys(Arrays.asList("cat", "tea"));
        dao.addUser(user);

        User read = dao.getUser("42");
        assertEquals("amy", read.getNick());
        assertEquals(2, read.getSex());
        assertEquals(Arrays.asList("cat", "tea"), read.getPersonalitys());

        // the same user id updates the stored row instead of adding one
        User again = new User();
        again.setUserId("42");
        again.setNick("amy2");
        dao.addUser(again);
        assertEquals(1, dao.getUsers().size());
        assertEquals("amy2", dao.getUser("42").getNick());
        assertNull(dao.getUser(""));

        factory.clear();
        assertEquals(0, dao.getUsers().size());
    }
}
