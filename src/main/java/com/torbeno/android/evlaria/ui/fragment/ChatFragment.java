/*
 * Shows a paged list of letter messages for the signed-in user, first filled from a per-user cache
 * and then refreshed from the network. initView wires pull-to-refresh, load-more and retry to
 * getLetters, fills the adapter from cache and starts a refresh when a user exists. onLogined
 * reloads the cache for the now-known user and fetches page 1, while onUnLogined and onResume hide
 * the list when there is no user. getLetters shares mMsgPage with the listeners: page 1 replaces
 * the rows, later pages append, and each non-empty page moves the counter on.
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
import com.evlaria.app.ui.adapter.MessageLetterAdapter;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.widget.xlistview.XListView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {

    /**
     * Sent as the message type to letterMessage and also built into the cache key, so changing it
     * changes both the request and which cached list is read.
     */
    private static final int MSG_LETTER_TYPE = 2;
    /**
     * Delay passed to letterMessage for page-1 loads (refresh, retry, login); load-more passes
     * ANIM_LOADING_DELAY instead.
     */
    private static final int ANIM_PULL_DELAY = 1000;
    private static final int ANIM_LOADING_DELAY = 2000;
    private Activity mAct;
    private XListView mXlvChat;
    private MessageLetterAdapter mChatAdapter;
    /**
     * Next page to request: reset to 1 on refresh, retry or login, and incremented only after a
     * non-empty response, so an empty or failed load-more asks for the same page again.
     */
    private int mMsgPage = 1;
    private View mViewLetterEmpty;

    @Override
    public void preInit() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_common_xlvlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only hides the list; showing it again is left to onLogined.
        if (EvlaRiaApplication.mUser == null) {
            mXlvChat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        mXlvChat.setVisibility(View.VISIBLE);
        // Key has the form MESSAGE/2/<userId>, the same one initView reads; mUser must be non-null
        // here because its id is read directly.
        List<MessageLetter> mLetters =
                EvlaRiaApplication.mCacheFactory.getMessageLetterCache()
                        .get(EvlaRiaCst$REQUEST_API.MESSAGE + "/" + MSG_LETTER_TYPE
                                        + "/" + EvlaRiaApplication.mUser.getUserId(),
                                new TypeToken<List<MessageLetter>>() {}.getType());
        // The adapter normally exists from initView, so this usually just swaps in the cached rows
        // for the new user.
        if (mChatAdapter == null) {
            mChatAdapter = new MessageLetterAdapter(mAct, mLetters);
            mXlvChat.setAdapter(mChatAdapter);
        } else {
            mChatAdapter.refresh(mLetters);
        }
        // Reset to page 1 so the response replaces the cached rows instead of appending.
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
                // mMsgPage already points past the last page loaded, because it was incremented
                // when that page arrived.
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
        // A null listener still makes the view clickable, so taps on the empty view are consumed
        // rather than reaching views beneath it.
        mViewLetterEmpty.setOnClickListener(null);
        TextView tvMessageTip = (TextView) mViewLetterEmpty.findViewById(R.id.text_empty_id_tip);
        tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recent_data_empty, 0, 0);
        tvMessageTip.setText(R.string.user_message_letter_text_empty);
        mViewLetterEmpty.setVisibility(View.GONE);
        String id = EvlaRiaApplication.mUser == null ? "" : EvlaRiaApplication.mUser.getUserId();
        List<MessageLetter> mLetters =
                EvlaRiaApplication.mCacheFactory.getMessageLetterCache().get(
                        EvlaRiaCst$REQUEST_API.MESSAGE + "/" + MSG_LETTER_TYPE + "/" + id,
                        new TypeToken<List<MessageLetter>>() {}.getType());
        // A missing or empty cache becomes a new empty list, so the adapter always starts with a
        // non-null list.
        if (ListUtil.isEmpty(mLetters)) {
            mLetters = new ArrayList<MessageLetter>();
        }
        mChatAdapter = new MessageLetterAdapter(mAct, mLetters);
        mXlvChat.setAdapter(mChatAdapter);
        // Fetch only when signed in, since getLetters reads the user id from mUser.
        if (EvlaRiaApplication.mUser != null) {
            mXlvChat.manualRefresh();
        }
    }

    /**
     * page is final because the listener callbacks compare it to 1 to choose between replacing and
     * appending.
     */
    private void getLetters(final int page, int delay) {
        EvlaRiaApplication.mEvlaRiaFuture.letterMessage(page, delay,
                MSG_LETTER_TYPE, EvlaRiaApplication.mUser.getUserId(),
                new EvlaRiaFutureListener(mAct) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The full-screen loading view appears only when no rows are listed, so
                        // cached or earlier rows stay visible during a refresh.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // Same test as onStart, checked before the adapter changes, so it hides
                        // exactly the loading view onStart showed.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            hideLoading();
                        }
                        // Both indicators are stopped whichever one started the request.
                        mXlvChat.stopRefresh();
                        mXlvChat.stopLoadMore();
                        mViewLetterEmpty.setVisibility(View.GONE);
                        mXlvChat.setVisibility(View.VISIBLE);
                        MessageLetterResp resp = (MessageLetterResp) result.getAttach();
                        List<MessageLetter> letters = resp.getPrivateMsg();
                        if (ListUtil.isNotEmpty(letters)) {
                            // A full first page turns load-more back on, which an earlier empty
                            // page may have turned off.
                            if (page == 1) {
                                mXlvChat.setPullLoadEnable(true);
                                mChatAdapter.refresh(letters);
                            } else {
                                mChatAdapter.addMsgs(letters);
                            }
                            // Example: page 1 returns rows, mMsgPage goes from 1 to 2, and the
                            // next load-more requests page 2.
                            mMsgPage++;
                        } else {
                            // An empty first page swaps the list for the empty view; an empty
                            // later page keeps the rows and only stops further load-more.
                            if (page == 1) {
                                mXlvChat.setVisibility(View.GONE);
                                mViewLetterEmpty.setVisibility(View.VISIBLE);
                            }
                            mXlvChat.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // With rows on screen they are kept and only the pull indicators stop; the
                        // retry screen is for an empty list.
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
                        // Only exceptions show a toast; an unavailable network relies on the retry
                        // screen alone.
                        EvlaRiaUtil.toast(mAct, R.string.user_message_letter_failure);
                    }
                });
    }
}
