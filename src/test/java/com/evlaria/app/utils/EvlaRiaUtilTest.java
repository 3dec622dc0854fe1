package com.evlaria.app.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.enums.EMessageType;
import com.evlaria.app.data.pref.EvlaRiaPreferences;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.OrderDetailActivity;
import com.evlaria.app.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvlaRiaUtilTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EvlaRiaApplication.mPreferences = new EvlaRiaPreferences(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushMessageNotificationOpensTheScreenItNames() {
        Message order = message(7, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, "");
        order.setData0("88");
        order.setTitle("Order shipped");
        order.setDesc("On its way");

        EvlaRiaUtil.notifyMsg(app, order, false);

        Notification notification = notifications.getNotification(7);
        assertNotNull(notification);
        assertEquals("Order shipped", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("On its way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("88", intent.getStringExtra("orderId"));
        assertTrue(intent.getBooleanExtra("ott", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a type with no screen of its own opens the app
        Message post = message(8, EMessageType.MESSAGE_TYPE_POST_COMMENT, "");
        post.setTitle("New comment");
        EvlaRiaUtil.notifyMsg(app, post, false);
        intent = shadowOf(notifications.getNotification(8).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("ott"));
    }

    @Test
    public void checkedMessageGoesOnlyToItsSignedInUserWithPushOn() {
        EvlaRiaUtil.notifyMsg(app, message(1, EMessageType.MESSAGE_TYPE_KEFU_HELP, "5"), true);
        assertNull(notifications.getNotification(1));

        EvlaRiaApplication.mPreferences.setUserId("5");
        EvlaRiaUtil.notifyMsg(app, message(2, EMessageType.MESSAGE_TYPE_KEFU_HELP, "6"), true);
        assertNull(notifications.getNotification(2));

        EvlaRiaUtil.notifyMsg(app, message(3, EMessageType.MESSAGE_TYPE_KEFU_HELP, "5"), true);
        assertNotNull(notifications.getNotification(3));
        // a message naming no user goes to whoever is signed in
        EvlaRiaUtil.notifyMsg(app, message(4, EMessageType.MESSAGE_TYPE_KEFU_HELP, ""), true);
        assertNotNull(notifications.getNotification(4));

        EvlaRiaApplication.mPreferences.setEnablePush("5", false);
        EvlaRiaUtil.notifyMsg(app, message(5, EMessageType.MESSAGE_TYPE_KEFU_HELP, "5"), true);
        assertNull(notifications.getNotification(5));
    }

    private static Message message(int id, EMessageType type, String userId) {
        Message msg = new Message();
        msg.setId(id);
        msg.setType(type.getValue());
        msg.setUserId(userId);
        msg.setTitle("Notice");
        return msg;
    }
}
