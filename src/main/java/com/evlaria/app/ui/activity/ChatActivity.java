package com.evlaria.app.ui.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ChatProductLink;
import com.evlaria.app.data.bean.base.KeFuLink;
import com.evlaria.app.data.bean.base.KeFuTip;
import com.evlaria.app.data.bean.base.Signature;
import com.evlaria.app.data.bean.base.UserNickAvatar;
import com.evlaria.app.data.bean.req.LcUser;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.enums.EMessageType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ChatMsgType;
import com.evlaria.app.system.im.ImCommonMessageListener;
import com.evlaria.app.system.im.ImFileMessageListener;
import com.evlaria.app.system.im.ImHistoryMessageListener;
import com.evlaria.app.system.im.ImQueryConversationListener;
import com.evlaria.app.ui.adapter.ChatMessageAdapter;
import com.evlaria.app.ui.adapter.OnShowKeyBoardListener;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends BaseTopActivity {

    ChatMessageAdapter mChatAdapter;
    public PullToRefreshListView mPtrlvChatMessages;
    public EditText mEtInput;
    Button mBtnSend;
    TextView mTvUnReadCount;
    String mToUserId;
    boolean mIsKeFu = false;
    int mUnReadCount = 0;
    /**
     * True while the list shows its last row. Incoming messages then scroll into view instead of
     * raising mUnReadCount, and the unread badge stays hidden.
     */
    boolean isLastOne = true;
    private String mToUserNickName;
    ImageView mIvAddImage;
    private ChatProductLink mChatProductLink;
    ChatMessage mKeFuChatMessage;
    /**
     * A static list shared by all chat screens. initTop appends the peer id, and leaving via back
     * or the top-left button removes the last entry, so entries follow the order of open chat
     * screens.
     */
    public static List<String> mChatUserIds = new ArrayList<String>();
    public static String CHAT_MESSAGE_CACHE_KEY = "CHAT_MESSAGE_CACHE_KEY";
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initTop() {

        mToUserNickName = getIntent().getStringExtra("nickName");
        mToUserId = getIntent().getStringExtra("userId");

        mIsKeFu = getIntent().getBooleanExtra("isKefu", false);

        // This is added before the blank check, so a null or blank id is also put in the shared
        // list.
        mChatUserIds.add(mToUserId);

        // The stored unread count is reset only for a non-blank id, but the read broadcast below
        // is sent regardless.
        if (StringUtil.isNotBlank(mToUserId)) {
            EvlaRiaApplication.mPreferences.setChatUnReadNum(mToUserId, 0);
        }

        IntentManager.sendChatMessageHaveReadBroadcast(this, mToUserId);

        showLeft(R.drawable.common_back_arrow);

        if (StringUtil.isNotBlank(mToUserNickName)) {
            showTitle(mToUserNickName);
        }

        setOnLeftListener(new OnLeftClickListener() {

            @Override
            public void onLeft() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
                // Removes the last entry, which is the one this screen added, provided every chat
                // screen pops on exit. The count check keeps an empty list from throwing.
                if (ListUtil.getCount(mChatUserIds) > 0) {
                    mChatUserIds.remove(mChatUserIds.size() - 1);
                }
                ChatActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        mEtInput = (EditText) findViewById(R.id.chat_id_input_content);
        mBtnSend = (Button) findViewById(R.id.chat_id_send);
        mTvUnReadCount = (TextView) findViewById(R.id.chat_id_unread_count);
        mPtrlvChatMessages = (PullToRefreshListView) findViewById(R.id.ptrlv_list_id_data);
        mIvAddImage = (ImageView) findViewById(R.id.chat_id_image);

        mChatAdapter = new ChatMessageAdapter(this, null, mToUserId);

        mPtrlvChatMessages.setAdapter(mChatAdapter);

        mChatProductLink = (ChatProductLink) getIntent().getSerializableExtra("productDetail");

        // Only pull-down is enabled, used to load older history; pull-up is a no-op.
        mPtrlvChatMessages.setMode(Mode.PULL_FROM_START);

        mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());

        mChatAdapter.setInputListener(new OnShowKeyBoardListener() {

            @Override
            public void onShowKeyBoard() {
                // 获取EditText的焦点
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.setSelection(mEtInput.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtInput, 0);

                // The scroll to the bottom is deferred 300 ms, so it runs after the keyboard has
                // been requested rather than in the same pass.
                EvlaRiaApplication.mEvlaRiaFuture.delay(300, new EvlaRiaFutureListener(ChatActivity.this) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                        isLastOne = true;
                        mUnReadCount = 0;
                        mTvUnReadCount.setVisibility(View.GONE);
                    }
                });
            }

        });

        // 获取EditText的焦点
        mEtInput.setFocusable(true);
        mEtInput.setFocusableInTouchMode(true);
        mEtInput.requestFocus();

        registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION");

        mIvAddImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goIMPictureIndexActivity(ChatActivity.this, 1, 1, 1, 1000);
            }
        });

        mPtrlvChatMessages.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The cache key pairs the current user with the peer, e.g. user "12" and peer "34"
                // give "CHAT_MESSAGE_CACHE_KEY12/34". The same key format is used for every read
                // and save of this conversation's cache.
                List<ChatMessage> list =
                        EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(CHAT_MESSAGE_CACHE_KEY + EvlaRiaApplication.mUser.getUserId() + "/" + mToUserId,
                                new TypeToken<List<ChatMessage>>() {}.getType());
                boolean isHaveMessage = false;

                if (ListUtil.isNotEmpty(list)) {

                    // The anchor is the first cached message with status 0, the value set after a
                    // successful send. Messages still pending (1) or failed (2) carry local UUIDs
                    // and are skipped. With no such message, or no cache, the query starts from
                    // the newest page.
                    for (int i = 0; i < list.size(); i++) {

                        if (list.get(i).getStatus() == 0) {
                            queryHistoryMessageFromLC(EvlaRiaApplication.mUser.getUserId(), mToUserId, list.get(i).getId(), list.get(i).getTimeStamp());
                            isHaveMessage = true;
                            break;
                        }
                    }

                    if (!isHaveMessage) {
                        queryHistoryMessageFromLC(EvlaRiaApplication.mUser.getUserId(), mToUserId, null, 0);
                    }

                } else {
                    queryHistoryMessageFromLC(EvlaRiaApplication.mUser.getUserId(), mToUserId, null, 0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });

        // Reaching the last row clears the unread state. Leaving it shows the badge only if
        // messages arrived while away.
        mPtrlvChatMessages.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                mTvUnReadCount.setVisibility(View.GONE);
                isLastOne = true;
                mUnReadCount = 0;
            }

            @Override
            public void onLastItemInVisible() {
                isLastOne = false;
                if (mUnReadCount > 0) {
                    mTvUnReadCount.setVisibility(View.VISIBLE);
                    mTvUnReadCount.setText(String.valueOf(mUnReadCount));
                } else {
                    mTvUnReadCount.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the badge jumps to the newest message and clears the unread state.
        mTvUnReadCount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvUnReadCount.setVisibility(View.GONE);
                mUnReadCount = 0;
                isLastOne = true;
                mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!StringUtil.isBlank(mEtInput.getText().toString())) {
                    final ChatMessage message = new ChatMessage();
                    message.setFromUserAvatar(EvlaRiaApplication.mUser.getAvaPath());
                    message.setFromUserId(EvlaRiaApplication.mUser.getUserId());
                    message.setStatus(1);
                    message.setTimeStamp(System.currentTimeMillis());
                    message.setTxt(mEtInput.getText().toString());
                    message.setType(ChatMsgType.TXT);
                    message.setToUserId(mToUserId);
                    // A random UUID serves as the local message id until the send result arrives.
                    message.setId(String.valueOf(UUID.randomUUID().toString()));

                    // The send button stays disabled until the send finishes or fails, so one tap
                    // gives one message.
                    mBtnSend.setEnabled(false);
                    EvlaRiaApplication.mIMManager.sendTxtMessage(EvlaRiaApplication.mUser.getUserId(),
                            mToUserId, message, new ImCommonMessageListener() {

                                @Override
                                public void onComplete() {

                                    mBtnSend.setEnabled(true);

                                    // Status 0 marks a sent message, and only then is the input
                                    // cleared. On failure status 2 is set and the typed text is
                                    // kept.
                                    message.setStatus(0);
                                    mChatAdapter.notifyDataSetChanged();

                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());

                                    mEtInput.setText("");

                                    isLastOne = true;
                                    mUnReadCount = 0;
                                    mTvUnReadCount.setVisibility(View.GONE);
                                }

                                @Override
                                public void onException(AVIMException e) {

                                    mBtnSend.setEnabled(true);
                                    message.setStatus(2);
                                    mChatAdapter.notifyDataSetChanged();

                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());

                                    isLastOne = true;
                                    mUnReadCount = 0;
                                    mTvUnReadCount.setVisibility(View.GONE);
                                }

                                // The message is appended only when sending starts, with status 1
                                // meaning pending.
                                @Override
                                public void onStart() {
                                    message.setStatus(1);
                                    mChatAdapter.appendMessage(message);
                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                }
                            });
                }
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button and the image button swap, so exactly one of them is visible:
                // send for non-blank text, image for blank.
                if (StringUtil.isNotBlank(mEtInput.getText().toString())) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvAddImage.setVisibility(View.INVISIBLE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mIvAddImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mEtInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the input uses the same 300 ms deferred jump to the bottom and clears
                // the unread state.
                EvlaRiaApplication.mEvlaRiaFuture.delay(300, new EvlaRiaFutureListener(ChatActivity.this) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                        isLastOne = true;
                        mUnReadCount = 0;
                        mTvUnReadCount.setVisibility(View.GONE);
                    }
                });
            }
        });

        showAllHistoryMessages(EvlaRiaApplication.mUser.getUserId(), mToUserId);

        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                getFilterWords();
            }
        });

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The notification for this chat is cancelled by an id parsed from the peer user
                // id. mToUserId must therefore be a decimal int string; a null or non-numeric id
                // throws NumberFormatException here.
                nm.cancel(Integer.valueOf(mToUserId));

        List<LcUser> signatureUsers = new ArrayList<LcUser>();

        signatureUsers.add(new LcUser(EvlaRiaApplication.mUser.getUserId()));
        signatureUsers.add(new LcUser(mToUserId));
        // The signature request covers both users, sent as a JSON list. A non-blank alter text
        // from the result is shown as a toast.
        EvlaRiaApplication.mEvlaRiaFuture.getSignature(EvlaRiaApplication.mUser.getUserId(), null,
                new Gson().toJson(signatureUsers), null, new EvlaRiaFutureListener(ChatActivity.this) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        Signature signature = (Signature) result.getAttach();
                        if (StringUtil.isNotBlank(signature.getAlter())) {
                            EvlaRiaUtil.toast(ChatActivity.this, signature.getAlter());
                        }
                    }
                });
        getFilterWords();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 matches the request code passed to the picture picker on the image button.
        if (requestCode == 1000) {
            if (data != null) {
                String url = data.getStringExtra("imgurl");

                if (StringUtil.isNotBlank(url)) {
                    final ChatMessage message = new ChatMessage();
                    message.setFromUserAvatar(EvlaRiaApplication.mUser.getAvaPath());
                    message.setFromUserId(EvlaRiaApplication.mUser.getUserId());
                    message.setStatus(1);
                    message.setTimeStamp(System.currentTimeMillis());
                    message.setImagePath(url);
                    message.setType(ChatMsgType.IMAGE);
                    message.setToUserId(mToUserId);
                    message.setId(UUID.randomUUID().toString());

                    // Unlike the text send, no status is changed on completion or failure here;
                    // the adapter is only refreshed and scrolled.
                    EvlaRiaApplication.mIMManager.sendImageMessage(EvlaRiaApplication.mUser.getUserId(),
                            mToUserId, message, new ImFileMessageListener() {

                                @Override
                                public void onStart() {

                                    mChatAdapter.appendMessage(message);
                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                }

                                @Override
                                public void onProgress(int percent) {

                                    // The percent is converted to float before dividing, so 45
                                    // gives 0.45 rather than the 0 an int division gives.
                                    float percentF = Float.valueOf(percent);
                                    mChatAdapter.updateProgress(message, percentF / 100);
                                }

                                @Override
                                public void onException(AVIMException e) {

                                    mChatAdapter.notifyDataSetChanged();

                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                    isLastOne = true;
                                    mUnReadCount = 0;
                                    mTvUnReadCount.setVisibility(View.GONE);
                                }

                                @Override
                                public void onComplete() {

                                    mChatAdapter.notifyDataSetChanged();
                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                    isLastOne = true;
                                    mUnReadCount = 0;
                                    mTvUnReadCount.setVisibility(View.GONE);

                                }
                            });

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        // Same pop as the top-left handler, so both exit paths leave mChatUserIds balanced.
        if (ListUtil.getCount(mChatUserIds) > 0) {
            mChatUserIds.remove(mChatUserIds.size() - 1);
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);

        if (intent != null) {

            if ("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION".equals(intent.getAction())) {
                Message message = (Message) intent.getSerializableExtra("message");

                if (message != null) {
                    // A customer service help message makes this screen fetch and place the
                    // service tip.
                    if (message.getType() == EMessageType.MESSAGE_TYPE_KEFU_HELP.getValue()) {

                        showKeFuTip();
                    }
                }
            }

            if ("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION".equals(intent.getAction())) {
                final ChatMessage message = (ChatMessage) intent.getSerializableExtra("chatMessage");
                // Only messages from the current peer to the signed-in user are handled;
                // broadcasts for other conversations are ignored.
                if (message.getFromUserId().equals(mToUserId) && message.getToUserId().equals(EvlaRiaApplication.mUser.getUserId())) {
                    // The count is raised first and cleared straight away when the view is at the
                    // bottom. Off the bottom, the badge shows the running count, e.g. 3 after
                    // three arrivals.
                    ++mUnReadCount;

                    if (isLastOne) {
                        mUnReadCount = 0;
                        mTvUnReadCount.setVisibility(View.GONE);
                    } else {
                        mTvUnReadCount.setVisibility(View.VISIBLE);
                        mTvUnReadCount.setText(String.valueOf(mUnReadCount));
                    }

                    // The message is treated as read at once, so the stored unread count stays 0
                    // and other screens get a read broadcast.
                    EvlaRiaApplication.mPreferences.setChatUnReadNum(mToUserId, 0);

                    IntentManager.sendChatMessageHaveReadBroadcast(this, mToUserId);

                    String data = (String) EvlaRiaApplication.mPreferences.getData("UserNickAvatar" + message.getFromUserId(),
                            null);

                    {

                        // A missing entry, or a stored entry that parses to null, triggers a fetch of
                        // the sender's nick and avatar before the message is appended. The result list
                        // is read at index 0 only.
                        UserNickAvatar userNickAvatar = StringUtil.isBlank(data) ? null : new Gson().fromJson(data, UserNickAvatar.class);

                        if (userNickAvatar != null) {
                            message.setFromUserNick(userNickAvatar.getNick());
                            message.setFromUserAvatar(userNickAvatar.getAvatarPath());
                            mChatAdapter.appendMessage(message);

                            if (isLastOne) {
                                mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                            }
                        } else {
                            EvlaRiaApplication.mEvlaRiaFuture.getUsersNickAndAvatar(Arrays.asList(message.getFromUserId()),
                                    new EvlaRiaFutureListener(ChatActivity.this) {

                                        @Override
                                        public void onComplete(AgnettyResult result) {
                                            super.onComplete(result);
                                            List<UserNickAvatar> nickAndAvatars = (List<UserNickAvatar>) result.getAttach();

                                            message.setFromUserNick(nickAndAvatars.get(0).getNick());
                                            message.setFromUserAvatar(nickAndAvatars.get(0).getAvatarPath());
                                            mChatAdapter.appendMessage(message);

                                            if (isLastOne) {
                                                mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                            }
                                        }
                                    });
                        }
                    }

                }
            }

        }
    }

    /**
     * Loads one page of 10 older messages before the anchor message id and timestamp; a null id
     * with timestamp 0 asks for the newest page. Fetched messages are put at the front of the
     * cached list, the cache is saved only when the page is non-empty, and the adapter gets the
     * same page prepended.
     */
    final void queryHistoryMessageFromLC(String userId, String toUserId, final String messageId, final long timestamp) {

        EvlaRiaApplication.mIMManager.queryHistoryMessageByPage(userId,
                toUserId, messageId, timestamp, 10, new ImHistoryMessageListener() {

                    @Override
                    public void onStart() {
                        if (mChatAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onException(AVIMException e) {
                        if (mChatAdapter.getCount() == 0) {
                            showRetry();
                        }

                        mPtrlvChatMessages.onRefreshComplete();
                    }

                    @Override
                    public void onComplete(List<ChatMessage> messages) {
                        if (mChatAdapter.getCount() == 0) {
                            hideLoading();
                        }


                        List<ChatMessage> list =
                                EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(CHAT_MESSAGE_CACHE_KEY + EvlaRiaApplication.mUser.getUserId() + "/" + mToUserId,
                                        new TypeToken<List<ChatMessage>>() {}.getType());

                        if (list == null) {
                            list = new ArrayList<ChatMessage>();
                        }

                        if (ListUtil.isNotEmpty(messages)) {
                            list.addAll(0, messages);

                            EvlaRiaApplication.mCacheFactory.getChatMessagesCache().save(CHAT_MESSAGE_CACHE_KEY + EvlaRiaApplication.mUser.getUserId() + "/"
                                    + mToUserId, list);
                        }

                        mChatAdapter.prependMessages(messages);

                        // The tip built by showKeFuTip is placed again here, because prepending a
                        // page shifts the list.
                        addKeFuChatMessage(mKeFuChatMessage);

                        mPtrlvChatMessages.onRefreshComplete();
                        // Selecting the index equal to the page size keeps the previously first
                        // row on screen after the prepend. Example: 10 fetched messages put the
                        // old top item at index 10. An empty page selects index 0.
                        mPtrlvChatMessages.getRefreshableView().setSelection(ListUtil.getCount(messages));
                    }
                });
    }

    /**
     * Shows the cached conversation immediately, filling each sender's nick and avatar from
     * preferences where an entry exists. Messages without an entry keep whatever the cache stored.
     */
    private void showAllHistoryMessages(String userId, String toUserId) {

        List<ChatMessage> list =
                EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(CHAT_MESSAGE_CACHE_KEY + userId + "/" + toUserId,
                        new TypeToken<List<ChatMessage>>() {}.getType());

        if (ListUtil.isNotEmpty(list)) {
            for (ChatMessage message : list) {
                String data = (String) EvlaRiaApplication.mPreferences.getData("UserNickAvatar" + message.getFromUserId(),
                        null);

                if (StringUtil.isNotBlank(data)) {

                    UserNickAvatar userNickAvatar = new Gson().fromJson(data, UserNickAvatar.class);

                    if (userNickAvatar != null) {
                        message.setFromUserNick(userNickAvatar.getNick());
                        message.setFromUserAvatar(userNickAvatar.getAvatarPath());
                    }
                }
            }
        }

        // The product link card from the intent is appended last, timestamped now, as type 0. This
        // can turn an empty cache into a one-item list.
        if (mChatProductLink != null) {
            ChatMessage message = new ChatMessage();
            message.setTimeStamp(System.currentTimeMillis());
            message.setChatProduct(mChatProductLink);
            message.setType(0);
            message.setStatus(2);

            if (list == null) {
                list = new ArrayList<ChatMessage>();
            }
            list.add(message);

        }

        mChatAdapter.setMessages(list);
        mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
    }

    /**
     * Words are fetched from the server only when none are stored in preferences. Either way the
     * flow continues to getNickAvatarsAndShowMsgs, and this is also the retry entry point.
     */
    final void getFilterWords() {

        List<String> filterWords = EvlaRiaApplication.mPreferences.getFilterWords();

        if (ListUtil.isEmpty(filterWords)) {
            EvlaRiaApplication.mEvlaRiaFuture.getFilterWords(new EvlaRiaFutureListener(ChatActivity.this) {

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    showLoading();
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    showRetry();
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    hideLoading();
                    getNickAvatarsAndShowMsgs();

                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    showRetry();
                    // showRetry runs for every failure. The toast is held back only for codes 200,
                    // 700 to 799, 4001 and 999; any other code, or an exception that is not an
                    // AgnettyException, shows it.
                    if (result.getException() instanceof AgnettyException) {
                        AgnettyException e = (AgnettyException) result.getException();

                        if ((e.getCode() == 200) || (e.getCode() >= 700 && e.getCode() <= 799) || (e.getCode() == 4001)
                                || (e.getCode() == 999)) {} else {
                            EvlaRiaUtil.toast(mContext, R.string.chat_message_filter_word_get_fail);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.chat_message_filter_word_get_fail);
                    }
                }
            });
        } else {
            getNickAvatarsAndShowMsgs();
        }
    }

    /**
     * Requests nick and avatar for the peer and for the current user, then loads history only if
     * nothing is shown yet. For a customer service chat it appends the help links; otherwise it
     * looks up a service tip. The future is attached so it can be cleared on destroy.
     */
    final void getNickAvatarsAndShowMsgs() {

        List<String> userIds = new ArrayList<String>();
        userIds.add(mToUserId);
        userIds.add(EvlaRiaApplication.mUser.getUserId());

        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getUsersNickAndAvatar(userIds, new EvlaRiaFutureListener(ChatActivity.this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                if (mChatAdapter.getCount() == 0) {
                    hideLoading();
                }

                // The title is read back from the preference entry under "UserNickAvatar" plus the
                // peer id.
                String data = (String) EvlaRiaApplication.mPreferences.getData("UserNickAvatar" + mToUserId,
                        null);

                if (StringUtil.isNotBlank(data)) {

                    UserNickAvatar userNickAvatar = new Gson().fromJson(data, UserNickAvatar.class);

                    if (StringUtil.isNotBlank(userNickAvatar.getNick())) {
                        showTitle(userNickAvatar.getNick());
                    }
                }

                // The adapter is already filled when showAllHistoryMessages found cached messages
                // or a product card. The first page is loaded from the server only when it is
                // empty.
                if (ListUtil.isEmpty(mChatAdapter.getMessages())) {
                    EvlaRiaApplication.mIMManager.queryHistoryMessageByPage(EvlaRiaApplication.mUser.getUserId(),
                            mToUserId, null, 0L, 10, new ImHistoryMessageListener() {

                                @Override
                                public void onStart() {
                                    if (mChatAdapter.getCount() == 0) {
                                        showLoading();
                                    }
                                }

                                @Override
                                public void onException(AVIMException e) {
                                    if (mChatAdapter.getCount() == 0) {
                                        showRetry();
                                    }
                                }

                                @Override
                                public void onComplete(List<ChatMessage> messages) {
                                    if (mChatAdapter.getCount() == 0) {
                                        hideLoading();
                                    }

                                    List<ChatMessage> list =
                                            EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(CHAT_MESSAGE_CACHE_KEY + EvlaRiaApplication.mUser.getUserId() + "/" + mToUserId,
                                                    new TypeToken<List<ChatMessage>>() {}.getType());

                                    if (list == null) {
                                        list = new ArrayList<ChatMessage>();
                                    }

                                    if (ListUtil.isNotEmpty(messages)) {
                                        list.addAll(0, messages);

                                        EvlaRiaApplication.mCacheFactory.getChatMessagesCache().save(CHAT_MESSAGE_CACHE_KEY + EvlaRiaApplication.mUser.getUserId() + "/"
                                                + mToUserId, list);
                                    }

                                    // Unlike the paging path, this replaces the adapter contents
                                    // with the fetched page. The cache still receives the page at
                                    // its front.
                                    mChatAdapter.setMessages(messages);
                                    mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());

                                    if (mIsKeFu) {
                                        EvlaRiaApplication.mEvlaRiaFuture.getKeFuQa(new EvlaRiaFutureListener(ChatActivity.this) {

                                            @Override
                                            public void onComplete(AgnettyResult result) {
                                                super.onComplete(result);
                                                List<KeFuLink> urls = (List<KeFuLink>) result.getAttach();

                                                ChatMessage message = new ChatMessage();
                                                message.setKeFuLinks(urls);
                                                message.setType(5);
                                                mChatAdapter.appendMessage(message);
                                                mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                            }
                                        });
                                    } else {
                                        showKeFuTip();
                                    }
                                }
                            });
                } else {
                    if (mIsKeFu) {
                        EvlaRiaApplication.mEvlaRiaFuture.getKeFuQa(new EvlaRiaFutureListener(ChatActivity.this) {

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                List<KeFuLink> urls = (List<KeFuLink>) result.getAttach();

                                ChatMessage message = new ChatMessage();
                                // When the server returns no links, three default help links are
                                // shown instead. Both branches produce a type 5 message.
                                if (ListUtil.getCount(urls) == 0) {
                                    urls = new ArrayList<KeFuLink>();
                                    urls.add(new KeFuLink("1.购买付款指南", "http://www.shop.example/agreement/service_helps#A1"));
                                    urls.add(new KeFuLink("2.发货物流问题", "http://www.shop.example/agreement/service_helps#A2"));
                                    urls.add(new KeFuLink("3.退款售后问题", "http://www.shop.example/agreement/service_helps#A3"));
                                    message.setKeFuLinks(urls);
                                    message.setType(5);
                                } else {
                                    message.setKeFuLinks(urls);
                                    message.setType(5);
                                }
                                mChatAdapter.appendMessage(message);
                                mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                            }
                        });
                    } else {
                        showKeFuTip();
                    }
                }
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if (mChatAdapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (mChatAdapter.getCount() == 0) {
                    showRetry();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (mChatAdapter.getCount() == 0) {
                    showRetry();
                }
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException e = (AgnettyException) result.getException();

                    // The same code filter as in getFilterWords decides whether the avatar failure
                    // toast is shown.
                    if ((e.getCode() == 200) || (e.getCode() >= 700 && e.getCode() <= 799) || (e.getCode() == 4001)
                            || (e.getCode() == 999)) {} else {
                        EvlaRiaUtil.toast(mContext, R.string.chat_message_avatar_get_fail);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.chat_message_avatar_get_fail);
                }
            }
        }));
    }

    /**
     * Looks up the conversation between the two users and builds a type 4 tip from its first
     * entry. The tip is kept in mKeFuChatMessage so later page loads can place it again.
     */
    final void showKeFuTip() {
        EvlaRiaApplication.mIMManager.queryConversationByUserIds(EvlaRiaApplication.mUser.getUserId(), mToUserId, new ImQueryConversationListener() {

            @Override
            public void onStart() {}

            @Override
            public void onException(AVIMException e) {
                EvlaRiaUtil.toast(ChatActivity.this, e.getMessage());
            }

            @Override
            public void onComplete(List<ChatConversation> conversations) {
                if (ListUtil.isNotEmpty(conversations)) {

                    EvlaRiaApplication.mEvlaRiaFuture.getKeFuTip(conversations.get(0).getToUserId(), conversations.get(0).getCreator()
                            , new EvlaRiaFutureListener(ChatActivity.this) {

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);

                                    KeFuTip keFuTip = (KeFuTip) result.getAttach();

                                    if (keFuTip != null) {
                                        mKeFuChatMessage = new ChatMessage();
                                        mKeFuChatMessage.setType(4);
                                        mKeFuChatMessage.setTxt(keFuTip.getTip());
                                        // A blank service id falls back to the fixed id used here.
                                        if (StringUtil.isBlank(keFuTip.getServiceId())) {
                                            mKeFuChatMessage.setToUserId("229402");
                                        } else {
                                            mKeFuChatMessage.setToUserId(keFuTip.getServiceId());
                                        }
                                        mKeFuChatMessage.setTimeStamp(keFuTip.getPushTimestamp());
                                        addKeFuChatMessage(mKeFuChatMessage);

                                        mPtrlvChatMessages.getRefreshableView().setSelection(mChatAdapter.getCount());
                                    }
                                }

                            });
                }
            }
        });
    }

    /**
     * Inserts a tip message into the adapter list in timestamp order. The scan walks from the
     * start and stops at the first type 4 message, so nothing is inserted after an existing tip.
     * The tip goes after the first non-tip message that is older than it and whose next message is
     * newer. Example: timestamps 100, 200, 300 and a tip at 250 give an insert at index 2. If the
     * last message is older than the tip, the tip is appended after it. A tip older than every
     * message, or equal to a neighbour's timestamp, is not inserted. An empty list or a null
     * message does nothing.
     */
    final void addKeFuChatMessage(ChatMessage message) {
        if (ListUtil.isNotEmpty(mChatAdapter.getMessages())) {

            if (message != null) {

                for (int i = 0; i < mChatAdapter.getCount(); ++i) {
                    if (mChatAdapter.getMessages().get(i).getType() != 4) {
                        if (i == mChatAdapter.getCount() - 1) {

                            if (mChatAdapter.getMessages().get(i).getTimeStamp() < message.getTimeStamp()) {
                                mChatAdapter.insertMessage(i + 1, message);
                                return;
                            }
                        } else {
                            if (mChatAdapter.getMessages().get(i).getTimeStamp() < message.getTimeStamp()
                                    && mChatAdapter.getMessages().get(i + 1).getTimeStamp() > message.getTimeStamp()) {
                                mChatAdapter.insertMessage(i + 1, message);
                                return;
                            }
                        }

                    } else {

                        break;
                    }

                }
            }
        }
    }

}
