/*
 * Drives the push receiver through real broadcasts. First, the EvlaRiaService the app started
 * binds to push, and the test polls the server's user records for the bind ids. Next, push
 * messages sent as ACTION_MESSAGE broadcasts are checked for the notification they post, the
 * unread count and the local broadcast, and a notification click is followed through
 * TransferActivity to HomeActivity. Further tests check that a leave-message push reloads the open
 * order's messages, and that messages without a type, for another user, or for a user with push
 * turned off post no notification.
 */
package com.evlaria.app.system.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.service.EvlaRiaService;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.activity.HomeActivity;
import com.evlaria.app.ui.activity.OrderDetailActivity;
import com.evlaria.app.ui.activity.ProductPreViewActivity;
import com.evlaria.app.ui.activity.TransferActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service's bind, which the app's own service starts, then a message and a
 * notification tap, each delivered as its broadcast; a message is broadcast once, as parsed, to
 * the screens that listen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class BaiDuPushMessageReceiverTest {

    @Test
    public void bindMessageAndTap() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        Application app = RuntimeEnvironment.getApplication();
        // the service the app starts binds to push, and the bind's ids reach the server
        Robolectric.buildService(EvlaRiaService.class, shadowOf(app).getNextStartedService()).create();
        final JsonObject[] me = new JsonObject[1];
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (JsonElement user : ScreenTestApp.serverData().getAsJsonArray("users")) {
                    if ("1".equals(user.getAsJsonObject().get("userId").getAsString())) {
                        me[0] = user.getAsJsonObject();
                    }
                }
                // Rescans the users array on each poll until user 1's record carries the Baidu
                // user id that the bind sent.
                return me[0].has("baiduUserId");
            }
        });
        // The ids the server received must equal the ones the bind saved in preferences.
        assertEquals(EvlaRiaApplication.mPreferences.getBaiduUserId(), me[0].get("baiduUserId").getAsString());
        assertEquals(EvlaRiaApplication.mPreferences.getBaiduChannelId(), me[0].get("baiduChannelId").getAsString());

        // a product of mine not passed: a notification opening it, one more unread, a broadcast
        final List<Intent> broadcasts = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION"));
        // Sent as a system broadcast with the push library's action and the JSON in the message
        // extra, which is the form the receiver parses.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message",
                "{\"mid\":7,\"type\":216,\"userId\":\"1\",\"title\":\"Not passed\",\"data1\":\"101\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ProductPreViewActivity.class.getName(), opens.getComponent().getClassName());
        // data1 of the message reaches the preview screen as its productId extra.
        assertEquals("101", opens.getStringExtra("productId"));
        // The unread count is kept per user id, here user 1, named in the message.
        assertEquals(1, EvlaRiaApplication.mPreferences.getUnReadMsgNum("1"));
        assertEquals(1, broadcasts.size());

        // The tap broadcast carries only the title, and the result is checked through the activity
        // it starts.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).putExtra("title", "Not passed"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, view).create().get();
        // The started intent must resolve to TransferActivity in the manifest, which then forwards
        // to HomeActivity.
        assertEquals(TransferActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals(HomeActivity.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A leave-message push for the order on screen reloads it, with the message left meanwhile.
     */
    @Test
    public void leaveMessagePushReloadsTheOpenOrder() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // The first message is left before the order screen opens, so the list starts with one
        // entry.
        leaveMessage("Is it boxed?");
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", "o2")).setup().get();
        final ListAdapter messages = ((ListView) order.findViewById(R.id.order_detail_id_message_list)).getAdapter();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getCount() == 1;
            }
        });
        // This second message is left while the screen is open, so it only shows if the push makes
        // the screen reload the order.
        leaveMessage("Please ship it today.");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message",
                "{\"mid\":9,\"type\":200,\"userId\":\"1\",\"title\":\"New message\",\"data0\":\"o2\"}"));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getCount() == 2;
            }
        });
    }

    /**
     * Leaves text as a message on order o2 from user 1, making the call through a ScreenCall.
     */
    private static void leaveMessage(final String text) throws Exception {
        new ScreenCall() {
            @Override
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.sendLeaveMsg("o2", text, "1", 1, listener);
            }
        }.answer();
    }

    @Test
    public void messagesReachOnlyWhomTheyAreFor() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        Application app = RuntimeEnvironment.getApplication();
        String[] messages = {"{\"mid\":1,\"type\":2,\"title\":\"New season\"}",
                "{\"mid\":2,\"type\":4002,\"userId\":\"2\"}",
                "{\"mid\":3,\"type\":212,\"userId\":\"2\",\"data0\":\"o1\"}",
                "{\"mid\":4,\"title\":\"no type\"}",
                "{\"mid\":5,\"type\":212,\"userId\":\"1\",\"data0\":\"o1\"}"};
        // All five messages are sent before a single idle, so the count below covers every one of
        // them at once.
        for (String message : messages) {
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message", message));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Only mid 1, which has no user id, and mid 5, which is for the signed-in user 1, post
        // notifications, and the lookups below show those are keyed by mid. The messages for user
        // 2 and the one without a type post nothing.
        assertEquals(2, shown.size());
        assertNotNull(shown.getNotification(1));
        assertNotNull(shown.getNotification(5));

        // with push turned off, not even a message of the user's own shows
        EvlaRiaApplication.mPreferences.setEnablePush("1", false);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message",
                "{\"mid\":6,\"type\":212,\"userId\":\"1\",\"data0\":\"o1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still two: the earlier notifications remain and mid 6 adds none.
        assertEquals(2, shown.size());
    }
}
