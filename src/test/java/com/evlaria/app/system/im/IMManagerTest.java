/*
 * Runs IMManager's text sending, receiving and history paging with several user ids connected in
 * one process, so a message sent by one id is received by another. Effects are checked through the
 * chat-message and conversation caches, the unread counts in EvlaRiaPreferences, the local
 * broadcast of each received ChatMessage and the posted notifications. setUp puts new preferences
 * and a new cache factory into the application's static fields before the manager's init. Every
 * asynchronous step is followed by idling the main looper, and the static set of open chats is
 * emptied after each test.
 */
package com.evlaria.app.system.im;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.avos.avoscloud.im.v2.AVIMException;
import com.google.gson.reflect.TypeToken;
import com.evlaria.app.data.cache.CacheFactory;
import com.evlaria.app.data.pref.EvlaRiaPreferences;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ChatActivity;
import com.evlaria.app.ui.activity.ChatListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMManagerTest {

    private Application app;
    private IMManager manager;
    private final List<ChatMessage> received = new ArrayList<ChatMessage>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The helpers below read caches and counts through these static fields, so they are
        // replaced before the manager is initialised.
        EvlaRiaApplication.mPreferences = new EvlaRiaPreferences(app);
        EvlaRiaApplication.mCacheFactory = new CacheFactory(app);
        manager = IMManager.getInstance(app);
        manager.init();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add((ChatMessage) intent.getSerializableExtra("chatMessage"));
            }
        }, new IntentFilter("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION"));
    }

    @After
    public void tearDown() {
        // mChatUserIds is static and marks chats as open. An id left in it would make later tests
        // treat messages from that id as already read.
        ChatActivity.mChatUserIds.clear();
    }

    @Test
    public void sentTextReachesThePeersConversationWithUnreadRaised() {
        // The signed-in id is the receiver's, which is the case in which the receiving side posts
        // a notification.
        EvlaRiaApplication.mPreferences.setUserId("1102");
        connect("1101", "1102");
        ChatMessage message = text("1101", "1102", "hello");
        String localId = message.getId();
        Recorder sender = new Recorder();

        manager.sendTxtMessage("1101", "1102", message, sender);
        idle();

        // Recorder appends the callbacks in the order they run, so this string proves onStart came
        // before onComplete and that onException never ran.
        assertEquals("start complete", sender.events);
        assertEquals(0, message.getStatus());
        // A successful send replaces the random local id with the server's message id, and the
        // copies cached on both sides carry that new id.
        assertNotEquals(localId, message.getId());

        // the receiving side: its cached chat, its chat list row, its unread count, the broadcast
        List<ChatMessage> chat = messages("1102", "1101");
        assertEquals(1, chat.size());
        assertEquals(message.getId(), chat.get(0).getId());
        assertEquals("hello", chat.get(0).getTxt());
        assertEquals("1101", chat.get(0).getFromUserId());
        assertEquals("1102", chat.get(0).getToUserId());
        assertEquals(1, EvlaRiaApplication.mPreferences.getChatUnReadNum("1101"));
        ChatConversation row = conversations("1102").get(0);
        assertEquals("1101", row.getToUserId());
        assertEquals("hello", row.getLastMessage());
        assertEquals(1, row.getUnReadNum());
        assertEquals(1, received.size());
        assertEquals("hello", received.get(0).getTxt());
        // the signed-in receiver is told by a notification keyed by the sender's id
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the sender's user id as a number, here 1101.
        assertTrue(shadowOf(nm).getNotification(1101) != null);

        // the sender keeps it as sent, under the server's id, for the history pages
        List<ChatMessage> own = messages("1101", "1102");
        assertEquals(1, own.size());
        assertEquals(message.getId(), own.get(0).getId());
        assertEquals(0, own.get(0).getStatus());
    }

    @Test
    public void openChatOrDeletedRowChangesWhatAReceiveDoes() {
        EvlaRiaApplication.mPreferences.setUserId("1202");
        connect("1201", "1202", "1203");
        // Marks the conversation with 1203 as deleted for the receiver, which is the case a new
        // message from 1203 must undo.
        EvlaRiaApplication.mCacheFactory.getDeleteConversationCache().save(ChatListActivity.DELETE_CONVERSATION_IDS,
                new ArrayList<String>(Arrays.asList("1203")));
        // Putting 1201 in the set marks the chat with 1201 as open on screen.
        ChatActivity.mChatUserIds.add("1201");

        manager.sendTxtMessage("1201", "1202", text("1201", "1202", "seen"), null);
        manager.sendTxtMessage("1203", "1202", text("1203", "1202", "back"), null);
        idle();

        // the chat with 1201 is open: read at once, no notification
        assertEquals(0, EvlaRiaApplication.mPreferences.getChatUnReadNum("1201"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getNotification(1201) == null);
        assertEquals(1, messages("1202", "1201").size());
        // a deleted row comes back with the new message, newest first
        assertEquals(1, EvlaRiaApplication.mPreferences.getChatUnReadNum("1203"));
        List<String> deleted = EvlaRiaApplication.mCacheFactory.getDeleteConversationCache().get(ChatListActivity.DELETE_CONVERSATION_IDS,
                new TypeToken<List<String>>() {}.getType());
        assertFalse(deleted != null && deleted.contains("1203"));
        List<ChatConversation> rows = conversations("1202");
        // The restored row holds the newer message, sent after 1201's, so it comes first.
        assertEquals("1203", rows.get(0).getToUserId());
        assertEquals("1201", rows.get(1).getToUserId());
        assertEquals(2, received.size());
    }

    @Test
    public void eachSendersNotificationOpensTheChatWithThatSender() {
        EvlaRiaApplication.mPreferences.setUserId("1502");
        connect("1501", "1502", "1503");

        manager.sendTxtMessage("1501", "1502", text("1501", "1502", "one"), null);
        manager.sendTxtMessage("1503", "1502", text("1503", "1502", "two"), null);
        idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to its saved Intent. Each sender has its
        // own notification id, so 1501's tap must carry 1501 and not the later sender 1503.
        Intent first = shadowOf(shadowOf(nm).getNotification(1501).contentIntent).getSavedIntent();
        assertEquals("1501", first.getStringExtra("userId"));
    }

    @Test
    public void failedSendStaysFailedUntilTheResendReplacesIt() {
        // Only the receiver connects, so the send from 1301 fails.
        connect("1302");
        ChatMessage message = text("1301", "1302", "later");
        String localId = message.getId();
        Recorder sender = new Recorder();

        // the sender's client is not connected
        manager.sendTxtMessage("1301", "1302", message, sender);
        idle();
        assertEquals("start exception", sender.events);
        // Status 2 marks a failed send. The sender keeps the message cached under its local id,
        // and nothing reaches 1302.
        assertEquals(2, message.getStatus());
        assertEquals(localId, messages("1301", "1302").get(0).getId());
        assertEquals(0, messages("1302", "1301").size());

        connect("1301");
        // Resending the same object once connected replaces the failed entry instead of adding a
        // second one: one cached message, with status 0 and the server's id.
        manager.sendTxtMessage("1301", "1302", message, null);
        idle();
        List<ChatMessage> own = messages("1301", "1302");
        assertEquals(1, own.size());
        assertEquals(0, own.get(0).getStatus());
        assertNotEquals(localId, own.get(0).getId());
        assertEquals(1, messages("1302", "1301").size());
    }

    @Test
    public void historyPagesGoBackFromTheAnchorOldestFirst() {
        connect("1401", "1402");
        for (String txt : new String[] {"a", "b", "c"}) {
            manager.sendTxtMessage("1401", "1402", text("1401", "1402", txt), null);
            // Idling after each send lets it finish before the next one starts, so the history
            // holds a, b and c in that order.
            idle();
        }
        final List<ChatMessage> page = new ArrayList<ChatMessage>();
        ImHistoryMessageListener listener = new ImHistoryMessageListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(List<ChatMessage> messageList) {
                page.clear();
                page.addAll(messageList);
            }

            @Override
            public void onException(AVIMException e) {
            }
        };

        // A null anchor id with a zero timestamp asks for the newest page. With a page size of 2
        // that is b then c, oldest first.
        manager.queryHistoryMessageByPage("1402", "1401", null, 0L, 2, listener);
        idle();
        assertEquals("b", page.get(0).getTxt());
        assertEquals("c", page.get(1).getTxt());
        assertEquals("1402", page.get(1).getToUserId());

        // Anchoring on the oldest message of the last page, b, by its id and timestamp fetches the
        // messages before it. Only a remains, so the page holds one message.
        manager.queryHistoryMessageByPage("1402", "1401", page.get(0).getId(), page.get(0).getTimeStamp(), 2, listener);
        idle();
        assertEquals(1, page.size());
        assertEquals("a", page.get(0).getTxt());
    }

    /**
     * Connects each id's IM client, then idles once so that every connection is done before the
     * test sends anything.
     */
    private void connect(String... userIds) {
        for (String userId : userIds) {
            manager.connectServer(userId, null);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an outgoing text message with a random local id and status 1. A send then turns the
     * status to 0 on success or 2 on failure.
     */
    public static ChatMessage text(String from, String to, String txt) {
        ChatMessage message = new ChatMessage();
        message.setId(UUID.randomUUID().toString());
        message.setFromUserId(from);
        message.setToUserId(to);
        message.setType(ChatMsgType.TXT);
        message.setTxt(txt);
        message.setStatus(1);
        message.setTimeStamp(System.currentTimeMillis());
        return message;
    }

    /**
     * Reads the chat an owner keeps with a peer, keyed by CHAT_MESSAGE_CACHE_KEY plus owner/peer,
     * and returns an empty list when nothing is cached yet.
     */
    private static List<ChatMessage> messages(String owner, String peer) {
        List<ChatMessage> list = EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(
                ChatActivity.CHAT_MESSAGE_CACHE_KEY + owner + "/" + peer, new TypeToken<List<ChatMessage>>() {}.getType());
        return list == null ? new ArrayList<ChatMessage>() : list;
    }

    private static List<ChatConversation> conversations(String owner) {
        return EvlaRiaApplication.mCacheFactory.getConversationsCache().get(ChatListActivity.CONVERSATION_KEY + owner,
                new TypeToken<List<ChatConversation>>() {}.getType());
    }

    /**
     * Appends each callback's name to events, so a test can check both which callbacks ran and in
     * what order.
     */
    private static class Recorder implements ImCommonMessageListener {
        String events = "";

        @Override
        public void onStart() {
            events += "start";
        }

        @Override
        public void onComplete() {
            events += " complete";
        }

        @Override
        public void onException(AVIMException e) {
            events += " exception";
        }
    }
}
