package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SystemNotice;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ChatMsgType;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J55/J56: the conversations list starts with the system notices, and a message another user
 * sends shows up as that user's conversation with its text and one unread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ChatListActivityTest {

    @Test
    public void receivedMessageShowsAsAConversation() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        EvlaRiaApplication.mIMManager.connectServer("1", null);
        EvlaRiaApplication.mIMManager.connectServer("2", null);
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.chat_list_id_list);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(SystemNotice.KEY, ((ChatConversation) list.getAdapter().getItem(0)).getType());

        ChatMessage message = new ChatMessage();
        message.setId(UUID.randomUUID().toString());
        message.setType(ChatMsgType.TXT);
        message.setTxt("hello");
        message.setStatus(1);
        message.setTimeStamp(System.currentTimeMillis());
        EvlaRiaApplication.mIMManager.sendTxtMessage("2", "1", message, null);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        ChatConversation row = (ChatConversation) list.getAdapter().getItem(1);
        assertEquals("2", row.getToUserId());
        assertEquals("hello", row.getLastMessage());
        assertEquals(1, row.getUnReadNum());
    }

    /**
     * J56: a buyer's reminder to ship is the seller's notice, which opens the seller's order.
     */
    @Test
    public void orderNoticeOpensTheOrder() throws Exception {
        ScreenUser.signIn("13800000005", "5");
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.callSeller("o4", listener);
            }
        }.answer();
        // the notice list reads the time in milliseconds, which the stand-in's list passes on as stored
        JsonArray all = ScreenTestApp.serverData().getAsJsonArray("notices");
        all.get(all.size() - 1).getAsJsonObject().addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        ScreenUser.signIn("13800000003", "3");
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent order = shadowOf(notices).getNextStartedActivity();
        assertEquals(OrderSellerDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o4", order.getStringExtra("orderId"));
    }
}
