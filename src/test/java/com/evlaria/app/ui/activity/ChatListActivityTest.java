/*
 * Drives the chat screens under Robolectric. Each test signs a user in, connects the IM clients of
 * the users involved, and builds each activity from the intent the previous screen started. It
 * then polls with ScreenTestApp.waitFor until asynchronous loads or deliveries appear. The helpers
 * shown and rowShowing render every adapter row afresh and search its text, so they see rows
 * whether or not the ListView has laid them out. chatWithSeller gives three tests the same start:
 * user 1 signed in, user 3's client connected, and the chat opened from product 201. All tests
 * share application-wide state through EvlaRiaApplication: mIMManager, mPreferences, mCacheFactory
 * and mUser.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SystemNotice;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.IMManagerTest;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat opened from a product page shows the seller's text and hands the buyer's to
 * the seller's client; the conversations list starts with the system notices, a message another
 * user sends shows up as that user's conversation with its text, nick and one unread, a long
 * press deletes it, and the notice row opens the notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ChatListActivityTest {

    @Test
    public void chatFromTheProductPageShowsAndSendsTexts() throws Exception {
        final ChatActivity chat = chatWithSeller();
        final ListView list = chat.mPtrlvChatMessages.getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // an incoming message shows once its sender's nick is in
                return chat.findViewById(R.id.base_top_id_content).getVisibility() == View.VISIBLE
                        && EvlaRiaApplication.mPreferences.getData("UserNickAvatar3", null) != null;
            }
        });
        // No toast may have appeared while the chat opened and loaded.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The seller's client, user "3", sends to the buyer, user "1"; IMManagerTest.text builds
        // the message with those sender and receiver ids.
        EvlaRiaApplication.mIMManager.sendTxtMessage("3", "1", IMManagerTest.text("3", "1", "Yes, it is glazed by hand."), null);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list, "Yes, it is glazed by hand.");
            }
        });

        chat.mEtInput.setText("Can it go in the dishwasher?");
        chat.findViewById(R.id.chat_id_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The condition also needs the send button enabled again, so the wait covers both
                // the row appearing and the button's state after the send.
                return shown(list, "Can it go in the dishwasher?") && chat.findViewById(R.id.chat_id_send).isEnabled();
            }
        });
        // The messages for the 3/1 pair are read back from the chat message cache under
        // CHAT_MESSAGE_CACHE_KEY plus "3/1", deserialised by Gson as a List<ChatMessage>; the
        // buyer's text must be the last entry.
        List<ChatMessage> received = EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(
                ChatActivity.CHAT_MESSAGE_CACHE_KEY + "3/1", new TypeToken<List<ChatMessage>>() {}.getType());
        assertEquals("Can it go in the dishwasher?", received.get(received.size() - 1).getTxt());
    }

    /**
     * A picture the seller sends from a secure address opens in the viewer at that address.
     */
    @Test
    public void sellersSecurePictureOpensAtItsAddress() throws Exception {
        final ChatActivity chat = chatWithSeller();
        // nothing listens there, so the load fails at once and leaves the stand-in alone
        final String url = "https://localhost:1/vase.jpg";
        // A message built with a null text, which then carries the picture address instead.
        ChatMessage picture = IMManagerTest.text("3", "1", null);
        picture.setImagePath(url);
        EvlaRiaApplication.mIMManager.sendImageMessage("3", "1", picture, null);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The guard on last keeps getItem from being called with -1: with an empty
                // adapter, count 0 gives last -1 and the check returns false.
                int last = chat.mChatAdapter.getCount() - 1;
                return last >= 0 && url.equals(((ChatMessage) chat.mChatAdapter.getItem(last)).getImagePath());
            }
        });
        ListView list = chat.mPtrlvChatMessages.getRefreshableView();
        // getView with a null convertView builds a fresh row for the last message; clicking its
        // other-side image runs the same listener the shown row would.
        chat.mChatAdapter.getView(chat.mChatAdapter.getCount() - 1, null, list).findViewById(R.id.chat_item_other_img_id_img).performClick();
        assertEquals(url, shadowOf(chat).getNextStartedActivity().getStringExtra("imgurl"));
    }

    /**
     * A product link the buyer sends opens that product when tapped.
     */
    @Test
    public void sentProductLinkOpensTheProduct() throws Exception {
        final ChatActivity chat = chatWithSeller();
        final ListView list = chat.mPtrlvChatMessages.getRefreshableView();
        // The expected productId below is this link's last path segment, 202.
        final String link = "http://www.shop.example/product/detail/202";
        chat.mEtInput.setText(link);
        chat.findViewById(R.id.chat_id_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list, link);
            }
        });
        // rowShowing returns the first row whose views contain the link; the click goes to the
        // buyer's own text view in that row.
        rowShowing(list, link).findViewById(R.id.chat_txt_my_id_text).performClick();
        assertEquals("202", shadowOf(chat).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void receivedMessageShowsAsAConversation() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // Both clients are connected so that user 2 can send to user 1 in this test.
        EvlaRiaApplication.mIMManager.connectServer("1", null);
        EvlaRiaApplication.mIMManager.connectServer("2", null);
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.chat_list_id_list);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Before any message arrives, the list holds a single row.
                return list.getAdapter().getCount() == 1;
            }
        });
        // That single row is the system notice conversation.
        assertEquals(SystemNotice.KEY, ((ChatConversation) list.getAdapter().getItem(0)).getType());

        EvlaRiaApplication.mIMManager.sendTxtMessage("2", "1", IMManagerTest.text("2", "1", "hello"), null);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Index 1 is the new conversation, below the notice row at index 0.
        ChatConversation row = (ChatConversation) list.getAdapter().getItem(1);
        assertEquals("2", row.getToUserId());
        assertEquals("hello", row.getLastMessage());
        assertEquals(1, row.getUnReadNum());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until some row also renders "Oak Workshop", the name the new conversation
                // is expected to show.
                return shown(list, "Oak Workshop");
            }
        });

        // a long press deletes the conversation
        list.getChildAt(1).performLongClick();
        // The latest dialog is the one the long press opened; its delete button removes the
        // conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_conversation_id_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // the notice row opens the notices, each with its time
        list.getChildAt(0).performClick();
        // The notice screen is built from the intent the notice row's click started.
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The notices sit in a PullToRefreshListView; getRefreshableView gives the inner ListView
        // that the adapter fills.
        final ListView noticeList = ((PullToRefreshListView) notices.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(noticeList, "Welcome to the shop.") && shown(noticeList, "Your spoons are on the way.");
            }
        });
    }

    /**
     * The order notice shows its picture beside its words.
     */
    @Test
    public void orderNoticeShowsItsPicture() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // Built without an intent, so the screen starts from its defaults for the signed-in user.
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list, "Your spoons are on the way.");
            }
        });
        // The row is found by the notice's text, then its picture view must be visible.
        assertEquals(View.VISIBLE, rowShowing(list, "Your spoons are on the way.").findViewById(R.id.sys_msg_id_other_img).getVisibility());
    }

    /**
     * The buyer signed in, with the seller's client on, opens the chat from the seller's product page.
     */
    private static ChatActivity chatWithSeller() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // The seller's client must be connected before the chat opens so that it can send and
        // receive.
        EvlaRiaApplication.mIMManager.connectServer("3", null);
        ProductDetailActivityA detail = ProductDetailActivityATest.open("201");
        // The chat button on the product page starts the chat intent that the next line consumes.
        detail.findViewById(R.id.product_detail_id_im).performClick();
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * The row of the list that shows the text.
     */
    private static View rowShowing(ListView list, String text) {
        // Each row is rendered afresh with a null convertView, so the view returned is detached
        // from the list on screen; clicks on it still run its listeners.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<View>();
            // FIND_VIEWS_WITH_TEXT matches any TextView whose text contains the string, ignoring
            // case.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        // Null when no row shows the text.
        return null;
    }

    /**
     * Whether a row of the list shows the text.
     */
    private static boolean shown(ListView list, String text) {
        // One list collects matches across all rows, so a single match in any row makes the result
        // true.
        ArrayList<View> found = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    /**
     * A buyer's reminder to ship is the seller's notice, which opens the seller's order.
     */
    @Test
    public void orderNoticeOpensTheOrder() throws Exception {
        // User 5 asks for order o4 to be shipped; the notice it produces belongs to the seller,
        // who is signed in afterwards.
        ScreenUser.signIn("13800000005", "5");
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.callSeller("o4", listener);
            }
        }.answer();
        ScreenUser.signIn("13800000003", "3");
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter of a ListView with headers or footers counts them too: with one
                // header and one footer, a count of 3 means one notice has loaded.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Position getHeaderViewsCount() is the first notice after the headers.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent order = shadowOf(notices).getNextStartedActivity();
        assertEquals(OrderSellerDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o4", order.getStringExtra("orderId"));
    }
}
