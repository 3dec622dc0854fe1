package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.ui.activity.ChatListActivity;
import com.evlaria.app.ui.base.BaseFragment;

import java.util.List;

/**
 * The me tab: the header with the user (or the sign-in entry), the menu of orders, cart,
 * coupons, likes, invitation and shop, and the help, feedback and setting rows. It shows the
 * stored user at once and refreshes it from the server each time it is shown.
 */
public class UserHomeFragment extends BaseFragment {

    /**
     * The user the holders last showed; null when signed out.
     */
    User currentUser;
    UserHeaderHolder headerHolder;
    UserMenuHolder menuHolder;
    /**
     * The rows under the menu; the header hands them the post counts.
     */
    UserItemsHolder postSection;
    private AgnettyFuture mUserFuture;

    @Override
    public void preInit() {
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_user_home);
    }

    @Override
    public void initView(View content) {
        postSection = new UserItemsHolder(this, content);
        headerHolder = new UserHeaderHolder(this, content);
        menuHolder = new UserMenuHolder(this, content);
        registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_USER_INFO_ACTION");
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        loadUser();
    }

    void refresh() {
        if (headerHolder == null) {
            // a broadcast before the views exist
            return;
        }
        headerHolder.loadUser();
        menuHolder.bindSettleButton();
        menuHolder.refreshInviteGift();
        postSection.refresh();
    }

    /**
     * Fetches the signed-in user's page; GetUserHandler puts it into the stored user.
     */
    private void loadUser() {
        if (EvlaRiaApplication.mUser == null) {
            return;
        }
        if (mUserFuture != null) {
            mUserFuture.cancel();
        }
        String userId = EvlaRiaApplication.mUser.getUserId();
        mUserFuture = EvlaRiaApplication.mEvlaRiaFuture.getUserInfo(userId, userId, new EvlaRiaFutureListener(getActivity()) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (isAdded()) {
                    refresh();
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
            }
        });
    }

    /**
     * Opens the sign-in when no one is signed in.
     */
    boolean checkLogin() {
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Unread chat messages over all the stored conversations of the signed-in user.
     */
    @SuppressWarnings("unchecked")
    int countUnread() {
        if (EvlaRiaApplication.mUser == null) {
            return 0;
        }
        List<ChatConversation> conversationList = EvlaRiaApplication.mCacheFactory.getConversationsCache()
                .get(ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(),
                        new TypeToken<List<ChatConversation>>() {}.getType());
        int unread = 0;
        if (ListUtil.isNotEmpty(conversationList)) {
            for (ChatConversation conversation : conversationList) {
                unread = unread + EvlaRiaApplication.mPreferences.getChatUnReadNum(conversation.getToUserId());
            }
        }
        return unread;
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        refresh();
        loadUser();
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();
        refresh();
    }

    @Override
    protected void onMessage(Intent intent) {
        super.onMessage(intent);
        refresh();
    }

    @Override
    protected void onDelMessage(Intent intent) {
        super.onDelMessage(intent);
        refresh();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUserFuture != null) {
            mUserFuture.cancel();
        }
    }
}
