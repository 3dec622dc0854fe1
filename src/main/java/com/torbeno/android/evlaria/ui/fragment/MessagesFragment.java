/*
 * Shows the signed-in user's private message letters (request type 2) in a pull-to-refresh list
 * that can load more pages, and fills the adapter from a per-user cache before asking the server.
 * initView builds the list, the empty view and the retry hook, and triggers a manual refresh only
 * when a user exists. onLogined reads the cache again and requests page 1, while onResume and
 * onUnLogined hide the list when no user is signed in. Every server request goes through
 * getLetters; its listener replaces rows for page 1 and appends rows for later pages. Loading and
 * retry screens appear only while the adapter has no rows.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.MessageLetter;
import com.evlaria.app.data.bean.resp.MessageLetterResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.MessagesAdapter;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.widget.xlistview.XListView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends BaseFragment {

    /**
     * Delay passed to letterMessage for load-more requests; refresh, retry and login use
     * ANIM_PULL_DELAY instead.
     */
    private static final int ANIM_LOADING_DELAY  = 2000;
    private static final int ANIM_PULL_DELAY    = 1000;
    private XListView        mXlvChat;
    private MessagesAdapter  mChatAdapter;
    private Activity         mAct;
    /**
     * Next page to request. It is reset to 1 on refresh, retry and login, and onComplete
     * increments it only when a page returns letters, so a failed or empty load-more asks for the
     * same page again.
     */
    private int              mMsgPage            = 1;
    /**
     * Sent as the message type and also built into the cache key, so the cached list and the
     * request refer to the same category.
     */
    private static final int MSG_LETTER_TYPE     = 2;
    private View             mViewLetterEmpty;

    @Override
    public void preInit() {
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_common_xlvlist);
    }

    public void onResume() {
        super.onResume();

        // Without a user the list is hidden; onLogined makes it visible again.
        if (EvlaRiaApplication.mUser == null) {
            mXlvChat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLogined() {
        super.onLogined();

        mXlvChat.setVisibility(View.VISIBLE);

        // load cache data
        List<MessageLetter> mLetters = EvlaRiaApplication.mCacheFactory
                .getMessageLetterCache()
                .get(EvlaRiaCst$REQUEST_API.MESSAGE + "/" + MSG_LETTER_TYPE
                        + "/" + EvlaRiaApplication.mUser.getUserId(),
                        new TypeToken<List<MessageLetter>>() {}.getType());

        // The cached letters are shown at once, and the page 1 request below then replaces them
        // with server data.
        if (mChatAdapter == null) {
            mChatAdapter = new MessagesAdapter(mAct, mLetters);
            mXlvChat.setAdapter(mChatAdapter);
        }
        else {
            mChatAdapter.refresh(mLetters);
        }

        // Resetting to page 1 makes the result replace the cached rows instead of being appended
        // after them.
        mMsgPage = 1;
        getLetters(mMsgPage, ANIM_PULL_DELAY);
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();

        mXlvChat.setVisibility(View.GONE);
    }

    @Override
    public void initView(View view) {
        mAct = getActivity();

        mXlvChat = (XListView) view.findViewById(R.id.xlv_id_data_list);
        mXlvChat.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mMsgPage = 1;
                getLetters(mMsgPage, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                // mMsgPage already points one past the last page that returned letters, so no
                // reset happens here.
                getLetters(mMsgPage, ANIM_LOADING_DELAY);
            }
        });

        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                mMsgPage = 1;
                getLetters(mMsgPage, ANIM_PULL_DELAY);
            }
        });

        mViewLetterEmpty = view.findViewById(R.id.xlv_id_data_empty);
        // Setting a null listener still marks the view clickable, so taps on the empty view are
        // not passed to views beneath it.
        mViewLetterEmpty.setOnClickListener(null);
        TextView tvMessageTip = (TextView) mViewLetterEmpty
                .findViewById(R.id.text_empty_id_tip);
        tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.recent_data_empty, 0, 0);
        tvMessageTip.setText(R.string.user_message_letter_text_empty);
        mViewLetterEmpty.setVisibility(View.GONE);

        // load cache data
        String userId = EvlaRiaApplication.mUser == null ? ""
                : EvlaRiaApplication.mUser.getUserId();
        List<MessageLetter> mLetters = EvlaRiaApplication.mCacheFactory
                .getMessageLetterCache()
                .get(EvlaRiaCst$REQUEST_API.MESSAGE + "/" + MSG_LETTER_TYPE
                        + "/" + userId,
                        new TypeToken<List<MessageLetter>>() {}.getType());
        // A missing or empty cache entry becomes an empty list, so the adapter always starts with
        // a non-null list.
        if (ListUtil.isEmpty(mLetters)) {
            mLetters = new ArrayList<MessageLetter>();
        }

        mChatAdapter = new MessagesAdapter(mAct, mLetters);
        mXlvChat.setAdapter(mChatAdapter);

        // getLetters reads mUser.getUserId(), so a refresh is started only when a user is present.
        if (EvlaRiaApplication.mUser != null) {
            mXlvChat.manualRefresh();
        }
    }

    /**
     * page is captured as final so the listener knows which page the response belongs to. A
     * signed-in user is required because the user id is read here.
     */
    private void getLetters(final int page, int delayTime) {

        EvlaRiaApplication.mEvlaRiaFuture.letterMessage(page, delayTime,
                MSG_LETTER_TYPE, EvlaRiaApplication.mUser.getUserId(),
                new EvlaRiaFutureListener(mAct) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);

                        // The full-screen loader appears only when nothing is listed; otherwise
                        // the list's own refresh animation is enough.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            hideLoading();
                        }

                        // Both animations are stopped whichever gesture started the request.
                        mXlvChat.stopRefresh();
                        mXlvChat.stopLoadMore();
                        mViewLetterEmpty.setVisibility(View.GONE);

                        mXlvChat.setVisibility(View.VISIBLE);

                        MessageLetterResp resp = (MessageLetterResp) result
                                .getAttach();

                        List<MessageLetter> letters = resp.getPrivateMsg();
                        // Example: page 1 returns 10 letters, so the adapter is refreshed and
                        // mMsgPage becomes 2. The next load-more asks for page 2. If page 2 is
                        // empty, load-more is disabled and mMsgPage stays 2.
                        if (ListUtil.isNotEmpty(letters)) {
                            if (page == 1) {
                                // first page replaces the list
                                mXlvChat.setPullLoadEnable(true);
                                mChatAdapter.refresh(letters);
                            }
                            else {
                                mChatAdapter.addMsgs(letters);
                            }
                            mMsgPage++;
                        }
                        else {
                            // An empty first page swaps the list for the empty-message view.
                            if (page == 1) {
                                // default empty
                                mXlvChat.setVisibility(View.GONE);
                                mViewLetterEmpty.setVisibility(View.VISIBLE);
                            }
                            mXlvChat.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);

                        // A network outage shows the retry screen only when there are no rows to
                        // keep on screen, and it shows no toast.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showRetry();
                        }

                        mXlvChat.stopRefresh();
                        mXlvChat.stopLoadMore();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);

                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mXlvChat.stopRefresh();
                        mXlvChat.stopLoadMore();

                        // Unlike the network-unavailable case, other failures also show a toast.
                        EvlaRiaUtil.toast(mAct,
                                R.string.user_message_letter_failure);
                    }
                });
    }
}
