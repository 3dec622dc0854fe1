/*
 * Shows a paged list of chat records for the signed-in user: cached rows first, then pages fetched
 * from the network. initView wires pull-to-refresh and load-more to getLetters, adds an empty-tip
 * footer, loads the per-user cache and starts a refresh when a user exists. getLetters shares
 * mMsgPage with the listeners: page 1 replaces the rows, later pages append, and each non-empty
 * page moves the counter on. Unlike the letter list, the empty tip sits inside the list as a
 * footer, and an empty first page clears the rows rather than hiding the list.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.ChatRecordItem;
import com.evlaria.app.data.bean.resp.ChatRecordsResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ChatRecordAdapter;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.widget.xlistview.XListView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordsFragment extends BaseFragment {

    /**
     * Delay passed to getChatRecords for page-1 loads; load-more uses ANIM_LOADING_DELAY.
     */
    private static final int ANIM_PULL_DELAY = 1000;
    private static final int ANIM_LOADING_DELAY = 2000;
    private Activity mAct;
    private XListView mXlvChatRecords;
    private ChatRecordAdapter mChatAdapter;
    /**
     * Next page to request; reset to 1 on refresh or login and incremented only after a non-empty
     * page, so an empty or failed load-more repeats the same page.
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
    public void initView(View view) {
        mAct = getActivity();
        mXlvChatRecords = (XListView) view.findViewById(R.id.xlv_id_data_list);
        mXlvChatRecords.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mMsgPage = 1;
                getLetters(mMsgPage, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                // No reset here: mMsgPage already holds the page after the last one loaded.
                getLetters(mMsgPage, ANIM_LOADING_DELAY);
            }
        });
        // The empty tip is added as a list footer, so it shows inside the list, which stays
        // visible when there are no records.
        View viewLetter = LayoutInflater.from(mAct).inflate(R.layout.layout_text_empty, null);
        // A null listener still makes the view clickable, so taps on the footer are consumed.
        viewLetter.setOnClickListener(null);
        mXlvChatRecords.addFooterView(viewLetter);
        TextView tvMessageTip = (TextView) viewLetter.findViewById(R.id.text_empty_id_tip);
        tvMessageTip.setText(R.string.user_message_chatrecords_empty);
        // Visibility is toggled on this root inside the footer rather than on the footer view
        // itself.
        mViewLetterEmpty = viewLetter.findViewById(R.id.text_empty_id_tip_root);
        mViewLetterEmpty.setVisibility(View.GONE);
        String id = EvlaRiaApplication.mUser == null ? "" : EvlaRiaApplication.mUser.getUserId();
        // Key has the form IM_ADDR/chatrecords/<userId>.
        List<ChatRecordItem> mLetters = EvlaRiaApplication.mCacheFactory.getChatRecordsCache().get(
                EvlaRiaCst$REQUEST_API.IM_ADDR + "/chatrecords/" + id,
                new TypeToken<List<ChatRecordItem>>() {
        }.getType());
        // A missing or empty cache becomes a new empty list, so the adapter never starts with
        // null.
        if (ListUtil.isEmpty(mLetters)) {
            mLetters = new ArrayList<ChatRecordItem>();
        }
        // The adapter starts with any cached rows; the first fetched page replaces them.
        mChatAdapter = new ChatRecordAdapter(mAct, mLetters);
        mXlvChatRecords.setAdapter(mChatAdapter);
        // Fetch only when signed in, because getLetters reads the user id from mUser.
        if (EvlaRiaApplication.mUser != null) {
            mXlvChatRecords.manualRefresh();
        }
    }

    /**
     * page is final so the callbacks can compare it to 1 when deciding whether to replace or
     * append.
     */
    private void getLetters(final int page, int delay) {
        EvlaRiaApplication.mEvlaRiaFuture.getChatRecords(page, delay,
                EvlaRiaApplication.mUser.getUserId(),
                new EvlaRiaFutureListener(mAct) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The full-screen loading view shows only when no rows are listed;
                        // otherwise existing rows stay in place.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // Same condition as onStart, checked before the adapter changes, so it
                        // hides what onStart showed.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            hideLoading();
                        }
                        mXlvChatRecords.stopRefresh();
                        mXlvChatRecords.stopLoadMore();
                        // The tip is hidden first and shown again below only if page 1 comes back
                        // empty.
                        mViewLetterEmpty.setVisibility(View.GONE);
                        ChatRecordsResp resp = (ChatRecordsResp) result.getAttach();
                        List<ChatRecordItem> letters = resp.getData();
                        if (ListUtil.isNotEmpty(letters)) {
                            if (page == 1) {
                                // A non-empty first page turns load-more back on after an earlier
                                // empty page turned it off.
                                mXlvChatRecords.setPullLoadEnable(true);
                                // If the adapter is missing, it is rebuilt and attached before the
                                // refresh.
                                if (mChatAdapter == null) {
                                    mChatAdapter = new ChatRecordAdapter(mContext, null);
                                    mXlvChatRecords.setAdapter(mChatAdapter);
                                }
                                mChatAdapter.refresh(letters);
                            } else {
                                mChatAdapter.addChatrecords(letters);
                            }
                            // Example: page 1 returns rows, mMsgPage goes from 1 to 2, and the
                            // next load-more requests page 2.
                            mMsgPage++;
                        } else {
                            // An empty first page shows the footer tip and clears the rows, so
                            // stale cached records are not left on screen.
                            if (page == 1) {
                                mViewLetterEmpty.setVisibility(View.VISIBLE);
                                mChatAdapter.refresh(null);
                            }
                            // Any empty page stops further load-more until a non-empty first page
                            // turns it back on.
                            mXlvChatRecords.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // The retry screen appears only over an empty list; with rows showing,
                        // only the pull indicators stop.
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mXlvChatRecords.stopRefresh();
                        mXlvChatRecords.stopLoadMore();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (mChatAdapter == null || mChatAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mXlvChatRecords.stopRefresh();
                        mXlvChatRecords.stopLoadMore();
                        // Only exceptions toast a failure message; an unavailable network relies
                        // on the retry screen alone.
                        EvlaRiaUtil.toast(mAct, R.string.user_message_letter_failure);
                    }
                });
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        mXlvChatRecords.setVisibility(View.VISIBLE);
        // The cache is not reloaded for the new user; the page-1 response replaces whatever rows
        // are listed.
        mMsgPage = 1;
        getLetters(mMsgPage, ANIM_PULL_DELAY);
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();
        mXlvChatRecords.setVisibility(View.GONE);
    }

}
