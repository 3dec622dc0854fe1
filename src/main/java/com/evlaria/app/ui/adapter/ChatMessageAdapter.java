/*
 * Backs the chat list: it holds the message list, maps each message to one of nine row layouts by
 * sender and type, and binds rows through holder objects stored as view tags. Callers change the
 * list through setMessages, insertMessage, appendMessage and prependMessages, and each of these
 * refreshes the view. Send and resend listeners change a message's status or upload progress in
 * place and then notify the adapter. getView reads the previous message to decide on a time label,
 * masks filtered words, and installs click listeners that open screens, copy text or show a resend
 * dialog. Because the adapter is that dialog's listener, a chosen resend comes back through
 * onChatMessage.
 */
package com.evlaria.app.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.KeFuLink;
import com.evlaria.app.data.bean.base.UserNickAvatar;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ChatMsgType;
import com.evlaria.app.ui.dialog.ChatMessageListener;
import com.evlaria.app.ui.widget.HoloCircularProgressBar;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表Adapter
 */
public class ChatMessageAdapter extends BaseAdapter implements ChatMessageListener {

    /**
     * The constructor and setMessages store the caller's list itself, so the add calls below also
     * change that list. It may be null until one of the mutators creates it.
     */
    private List<ChatMessage> messages;

    /**
     * Listener classes in this package use this to inflate views, show toasts and navigate. Some
     * of them cast it to ChatActivity, so it must be that activity.
     */
    Context                   context;

    /**
     * Receiver id that ShareProductClickListener puts on the product-link messages it builds.
     */
    String                    toUserId;

    /**
     * Reused in getView to parse the cached nick and avatar JSON.
     */
    private Gson              gson;

    /**
     * Read once in the constructor, so later changes to the stored preference are not seen by this
     * adapter.
     */
    private List<String>      filterWords;

    /**
     * 聊天列表 Adapter 构造函数
     * 
     * @param context
     * @param messages
     * @param toUserId
     */
    public ChatMessageAdapter(Context context, List<ChatMessage> messages, String toUserId) {
        super();
        this.context = context;
        this.messages = messages;
        this.gson = new Gson();
        this.toUserId = toUserId;
        this.filterWords = EvlaRiaApplication.mPreferences.getFilterWords();
    }

    /**
     * Describe：生成图片加载属性
     * 
     * @param resId
     * @return
     */
    private DisplayImageOptions createImageOptions(int resId) {
        // Each call builds a new options object, and getView calls it on every image bind. resId
        // is the placeholder while loading, on failure and for an empty URI. IN_SAMPLE_INT decodes
        // at an integer subsampling factor. The Handler belongs to the calling thread, which is
        // the UI thread when called from getView.
        return new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                                                .showImageOnFail(resId)
                                                .showImageOnLoading(resId)
                                                .showImageForEmptyUri(resId)
                                                .cacheInMemory(true)
                                                .cacheOnDisk(true)
                                                .considerExifParams(false)
                                                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                                .handler(new Handler())
                                                .build();
    }

    /**
     * Replaces every occurrence of each filter word with one asterisk per character. For example,
     * with the words ["bad"], "so bad, bad" becomes "so ***, ***". Words are applied in list order
     * to text that is already masked, and content must not be null.
     */
    private String filterSensitiveWords(String content) {
        String result = content;
        if (ListUtil.isNotEmpty(filterWords)) {
            for (String word : filterWords) {
                // indexOf only decides whether any work is needed; replace then masks all
                // occurrences, not just the first.
                int index = result.indexOf(word);
                if (index >= 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < word.length(); i++) {
                        builder.append("*");
                    }
                    // String.replace matches literally, so a word containing characters such as
                    // "." or "*" is not treated as a pattern.
                    result = result.replace(word, builder.toString());
                }
            }
        }

        return result;
    }

    /**
     * 动画显示进度条进度
     * 
     * @param progressBar
     * @param listener
     * @param progress
     * @param duration
     */
    private void animateProgress(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener, final float progress, final int duration) {
        // Given a single value, the animator reads the bar's current progress through its getter
        // as the start value and animates to the target.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        // getView passes 0, so the bar jumps straight to the stored upload progress on each bind.
        animator.setDuration(duration);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the target again when the animation ends, so the bar rests exactly on the
                // requested value.
                progressBar.setProgress(progress);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (listener != null) {
            // Added after the internal listener, so it is called after the final progress is set.
            animator.addListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Pushes each intermediate value to the bar so it redraws while the animation
                // runs.
                progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });

        animator.start();
    }

    /**
     * 判断两条聊天记录的时间间隔是否大于5分钟（300000毫秒）
     * 
     * @param currentMessage
     * @param lastMessage
     * @return
     */
    private boolean isTimeGapExceeded(ChatMessage currentMessage, ChatMessage lastMessage) {
        boolean result = false;
        // Returns false when there is no previous message, so the first row never gets a label
        // from this check. A current stamp earlier than the previous one also gives false.
        // Example: previous 10:00:00 and current 10:04:59 gives false; current 10:05:00 gives
        // true.
        if (null != lastMessage && currentMessage.getTimeStamp() - lastMessage.getTimeStamp() >= 300000) {
            result = true;
        }
        return result;
    }

    /**
     * 判断某条聊天记录消息的日期是否为今天
     * 
     * @param currentMessage
     * @return
     */
    private boolean isToday(ChatMessage currentMessage) {
        boolean result = false;
        if (null != currentMessage) {
            // Compares calendar-day strings of now and the message stamp. A message at 23:59 the
            // day before and one at 00:01 differ even though only two minutes apart. A null
            // message gives false.
            String today = DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            String toCompareDate = DateUtil.formatDate(currentMessage.getTimeStamp(), "yyyy-MM-dd");
            if (today.equals(toCompareDate)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取所有消息
     * 
     * @return
     */
    public List<ChatMessage> getMessages() {
        // Returns the live list, not a copy, so changes made through it need notifyDataSetChanged
        // before they show.
        return messages;
    }

    public void insertMessage(int index, ChatMessage message) {
        // Creates the list on first use. index must lie between 0 and the current size, as
        // List.add requires.
        if (null == messages) {
            messages = new ArrayList<ChatMessage>();
        }
        messages.add(index, message);
        notifyDataSetChanged();
    }

    public void appendMessage(ChatMessage message) {
        // Creates the list on first use and adds at the end. ProductLinkSendListener calls this
        // when a product-link send starts.
        if (null == messages) {
            messages = new ArrayList<ChatMessage>();
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * 更新某条Id的图片消息的上传状态
     * 
     * @param message
     * @param progress
     */
    public void updateProgress(ChatMessage message, float progress) {
        // Updates the first message whose id equals the given one. ImageSendListener calls this on
        // each upload step, and getView hands the stored value to the progress bar of sending
        // image rows. The list is refreshed even when no id matched.
        if (ListUtil.isEmpty(messages) || message == null) {
            return;
        }
        for (ChatMessage msg : messages) {
            // A blank id on either side never matches, so messages without an id cannot be updated
            // here.
            if (StringUtil.isNotBlank(msg.getId()) && StringUtil.isNotBlank(message.getId())) {
                if (msg.getId().equals(message.getId())) {
                    msg.setProgress(progress);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Set by the screen. ShowKeyboardListener calls it when a question row's contact area is
     * tapped, and does nothing while it is null.
     */
    OnShowKeyBoardListener inputListener;

    /**
     * set监听
     * 
     * @param listener
     */
    public void setInputListener(OnShowKeyBoardListener listener) {
        this.inputListener = listener;
    }

    /**
     * 在首位插入一个集合
     * 
     * @param messages
     */
    public void prependMessages(List<ChatMessage> messages) {
        // Adds the batch ahead of existing rows and keeps its own order; [c, d] before [e] gives
        // [c, d, e]. The parameter shadows the field, hence this.messages. Positions of existing
        // rows shift by the batch size.
        if (null == this.messages) {
            this.messages = new ArrayList<ChatMessage>();
        }
        this.messages.addAll(0, messages);
        notifyDataSetChanged();
    }

    /**
     * 发送商品链接消息
     * 
     * @param message
     */
    public void sendProductLink(final ChatMessage message) {
        // Does not add the message to the list; ProductLinkSendListener appends it when the send
        // starts and later records success or failure.
        EvlaRiaApplication.mIMManager.sendProductLinkMessage(message.getFromUserId(), message.getToUserId(), message, new ProductLinkSendListener(this, message));
    }

    public void setMessages(List<ChatMessage> messages) {
        // Replaces the list reference without copying. null is accepted, and the next mutator then
        // creates a fresh list.
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void onChatMessage(ChatMessage msg) {
        // Resend callback from ChatMsgReSendDialog; any other type is ignored. The text path clears
        // the input field when it succeeds.
        if (msg.getType() == ChatMsgType.TXT) {
            EvlaRiaApplication.mIMManager.sendTxtMessage(msg.getFromUserId(), msg.getToUserId(), msg, new TxtResendListener(this, msg));
        }
        if (msg.getType() == ChatMsgType.IMAGE) {
            // Image resends reuse ImageSendListener, so upload progress is tracked again through
            // updateProgress.
            EvlaRiaApplication.mIMManager.sendImageMessage(msg.getFromUserId(), msg.getToUserId(), msg, new ImageSendListener(this, msg));
        }
        if (msg.getType() == ChatMsgType.PRODUCT_LINK) {
            // Uses the resend listener rather than ProductLinkSendListener, because the message is
            // already listed and must not be appended a second time.
            EvlaRiaApplication.mIMManager.sendProductLinkMessage(msg.getFromUserId(), msg.getToUserId(), msg, new ProductLinkResendListener(this, msg));
        }
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(messages);
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift whenever messages are inserted or prepended.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 through 8. The list
        // then hands a recycled row only to a row of the same type, whose tag holds the matching
        // holder class.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 商品信息，1-3 自己的文本/图片/商品，4-6 对方的文本/图片/商品，7 客服提示，8 客服问题
        ChatMessage message = messages.get(position);
        // The sender decides only the text, image and product-link types. Raw types 0, 4 and 5 map
        // the same way for both sides. The ChatMsgType checks run first, so they would win if a
        // constant shared one of those raw values.
        if (EvlaRiaApplication.mUser.getUserId().equals(messages.get(position).getFromUserId())) {

            if (ChatMsgType.TXT == message.getType()) {
                return 1;
            }
            if (ChatMsgType.IMAGE == message.getType()) {
                return 2;
            }
            if (ChatMsgType.PRODUCT_LINK == message.getType()) {
                return 3;
            }
            if (0 == message.getType()) {
                return 0;
            }
            if (4 == message.getType()) {
                return 7;
            }
            if (5 == message.getType()) {
                return 8;
            }
        } else {
            if (ChatMsgType.TXT == message.getType()) {
                return 4;
            }
            if (ChatMsgType.IMAGE == message.getType()) {
                return 5;
            }
            if (ChatMsgType.PRODUCT_LINK == message.getType()) {
                return 6;
            }
            if (0 == message.getType()) {
                return 0;
            }
            if (4 == message.getType()) {
                return 7;
            }
            if (5 == message.getType()) {
                return 8;
            }
        }
        // Any other type falls back to the product-info layout.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The previous message drives the time label; the first row has none.
        ChatMessage lastMessage = null;
        if (position - 1 >= 0) {
            lastMessage = messages.get((position - 1));
        }
        ChatMessage currentMessage = messages.get(position);
        // The avatar comes from JSON cached in preferences under "UserNickAvatar" plus the sender
        // id. When that entry is missing or blank, avatar stays null and the image loader gets a
        // null URI.
        String json = (String) EvlaRiaApplication.mPreferences.getData("UserNickAvatar" + messages.get(position).getFromUserId(), null);
        String avatar = null;
        if (StringUtil.isNotBlank(json)) {
            UserNickAvatar nickAvatar = gson.fromJson(json, UserNickAvatar.class);
            if (null != nickAvatar) {
                avatar = nickAvatar.getAvatarPath();
            }
        }

        // Type 8 question row: each bind rebuilds the message's links as text views and wires the
        // contact area. Each branch below tests the type again, and only one matches. A recycled
        // convertView already carries that branch's holder as its tag.
        if (getItemViewType(position) == 8) {
            LinearItemHolder holder = null;
            if (convertView == null) {
                holder = new LinearItemHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_question, null);
                holder.links = (LinearLayout) convertView.findViewById(R.id.chat_item_id_kefu_qa_link);
                holder.contact = (RelativeLayout) convertView.findViewById(R.id.chat_item_id_kefu_qa_contact);
                convertView.setTag(holder);
            } else {
                holder = (LinearItemHolder) convertView.getTag();
            }
            // Clears links added on an earlier bind; otherwise a recycled row would also keep the
            // previous message's links.
            holder.links.removeAllViews();
            if (ListUtil.isNotEmpty(currentMessage.getKeFuLinks())) {
                for (KeFuLink link : currentMessage.getKeFuLinks()) {
                    TextView textView = new TextView(context);
                    // Text size is px2sp of 48. Padding is 8 dp on the left and 15 dp on the right
                    // and bottom.
                    textView.setTextSize(EvlaRiaUtil.px2sp(context, 48));
                    textView.setTextColor(Color.parseColor("#2A86F8"));
                    int padding = EvlaRiaUtil.dip2px(context, 15);
                    textView.setPadding(EvlaRiaUtil.dip2px(context, 8), 0, padding, padding);
                    textView.setText(link.getLinkContent());
                    // One listener per link, so each text view opens its own URL.
                    textView.setOnClickListener(new KeFuLinkClickListener(this, link));
                    holder.links.addView(textView);
                }
            }
            // Tapping the contact area asks the screen, through inputListener, to show the
            // keyboard.
            holder.contact.setOnClickListener(new ShowKeyboardListener(this));
        }

        // Type 7 tip row: shows the message text, and its contact area opens a chat with this
        // message's receiver id.
        if (getItemViewType(position) == 7) {
            TextItemHolder holder = null;
            if (convertView == null) {
                holder = new TextItemHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_kefu_tip, null);
                holder.tip = (TextView) convertView.findViewById(R.id.chat_item_id_kefu_tip);
                holder.contact = (RelativeLayout) convertView.findViewById(R.id.chat_item_id_kefu_contact);
                convertView.setTag(holder);
            } else {
                holder = (TextItemHolder) convertView.getTag();
            }
            holder.tip.setText(currentMessage.getTxt());
            holder.contact.setOnClickListener(new KeFuContactClickListener(this, currentMessage));
        }

        // Type 0 product card with time, image, title, price and a link action.
        if (getItemViewType(position) == 0) {
            InfoItemHolder holder = null;
            if (convertView == null) {
                holder = new InfoItemHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_produc_info, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_product_info_id_time);
                holder.productImg = (ImageView) convertView.findViewById(R.id.chat_product_info_id_product_img);
                holder.productName = (TextView) convertView.findViewById(R.id.chat_product_info_id_product_name);
                holder.price = (TextView) convertView.findViewById(R.id.chat_product_info_id_price);
                holder.link = (TextView) convertView.findViewById(R.id.chat_product_info_id_link);
                convertView.setTag(holder);
            } else {
                holder = (InfoItemHolder) convertView.getTag();
            }
            // Unlike the other rows, this one always shows the time for a message from today,
            // without the gap check. Older messages show MM-dd HH:mm only after a gap of five
            // minutes or more.
            if (this.isToday(currentMessage)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }

            if (null != currentMessage.getChatProduct()) {
                EvlaRiaApplication.mImageLoader.displayImage(currentMessage.getChatProduct().getProductImgUrl(), holder.productImg, EvlaRiaApplication.mImageDefaultOptions);
                holder.productName.setText(currentMessage.getChatProduct().getProductTitle());
                // The price is formatted through the user_order_price string resource.
                holder.price.setText(context.getString(R.string.user_order_price, currentMessage.getChatProduct().getProductPrice()));
            }

            // The link action sends this product to toUserId as a new product-link message.
            holder.link.setOnClickListener(new ShareProductClickListener(this, currentMessage));
        }

        // Type 1 own text row: avatar, filtered text with optional link styling, and a status
        // indicator.
        if (getItemViewType(position) == 1) {
            AvatarSimpleHolder holder = null;
            if (convertView == null) {
                holder = new AvatarSimpleHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_my_txt, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_txt_my_id_time);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.chat_txt_my_id_avatar);
                holder.text = (TextView) convertView.findViewById(R.id.chat_txt_my_id_text);
                holder.progress = (ImageView) convertView.findViewById(R.id.chat_txt_my_id_progress);
                holder.error = (ImageView) convertView.findViewById(R.id.chat_txt_my_id_error);
                convertView.setTag(holder);
            } else {
                holder = (AvatarSimpleHolder) convertView.getTag();
            }
            // Time rule for rows 1 to 6: the label shows only when at least five minutes passed
            // since the previous message. It reads HH:mm for today and MM-dd HH:mm otherwise. A
            // message sent yesterday at 18:30 after a 10-minute gap shows its month, its day and
            // 18:30.
            if (this.isToday(currentMessage)) {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }
            // Border settings are applied on every bind because the view may be recycled.
            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            // This row loads the avatar with the general default options; the other avatar rows
            // use the avatar default options.
            EvlaRiaApplication.mImageLoader.displayImage(avatar, holder.avatar, EvlaRiaApplication.mImageDefaultOptions);
            // The masked text is what is shown and scanned for links; the long-press copy uses the
            // raw text instead.
            String display = this.filterSensitiveWords(currentMessage.getTxt());
            holder.text.setText(display);

            // Six patterns, two hosts each with three detail path forms. A match makes the whole
            // text tappable, and the click listener receives the full message text and extracts
            // the product id from it.
            if (display.contains("www.shop.example/detail?id=") || display.contains("www.shop-test.example/detail?id=") || display.contains("www.shop.example/product/detail?id=")
                || display.contains("www.shop-test.example/product/detail?id=") || display.contains("www.shop.example/product/detail/")
                || display.contains("www.shop-test.example/product/detail/")) {
                holder.text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text.setTextColor(Color.parseColor("#ffff0000"));
                // setFlags replaces all paint flags, so anti-aliasing is turned back on after the
                // underline is set.
                holder.text.getPaint().setAntiAlias(true);
                holder.text.setOnClickListener(new MyTextLinkClickListener(this, display));
            } else {
                // Resets the click, underline and color on a recycled row that showed a link
                // before. setFlags(0) also drops anti-aliasing.
                holder.text.setOnClickListener(null);
                holder.text.getPaint().setFlags(0);
                holder.text.setTextColor(Color.parseColor("#ff000000"));
            }
            // 状态：0 发送成功，1 发送中，2 发送失败
            if (currentMessage.getStatus() == 0) {
                // Here the spinner stays INVISIBLE and keeps its space, whereas the other rows use
                // GONE. The progress drawable must be an AnimationDrawable, or these casts fail.
                holder.progress.setVisibility(View.INVISIBLE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            } else if (currentMessage.getStatus() == 1) {
                // The spinner animation starts only while sending. Both other states stop it, so a
                // recycled row does not keep spinning.
                holder.progress.setVisibility(View.VISIBLE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.start();
                holder.error.setVisibility(View.GONE);
            } else if (currentMessage.getStatus() == 2) {
                holder.progress.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
                holder.error.setVisibility(View.VISIBLE);
            }

            // Listeners are created on each bind, so they capture this row's message rather than
            // the one a recycled view showed before.
            holder.error.setOnClickListener(new MyTextErrorListener(this, currentMessage));
            holder.text.setOnLongClickListener(new MyTextLongClickListener(this, currentMessage));
            // An own avatar opens the profile edit screen; avatars on received rows open the
            // sender's profile page instead.
            holder.avatar.setOnClickListener(new MyTextAvatarClickListener(this));
        }

        // Type 2 own image row: avatar, picture sized to its aspect ratio, and an upload shadow
        // with a circular progress bar.
        if (getItemViewType(position) == 2) {
            ProgressItemHolder holder = null;
            if (convertView == null) {
                holder = new ProgressItemHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_my_img, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_item_img_id_time);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.chat_item_img_id_avatar);
                holder.image = (ImageView) convertView.findViewById(R.id.chat_item_img_id_img);
                holder.shadow = (ImageView) convertView.findViewById(R.id.chat_item_img_id_img_shadow);
                holder.progressBar = (HoloCircularProgressBar) convertView.findViewById(R.id.chat_item_img_id_progress);
                holder.error = (ImageView) convertView.findViewById(R.id.chat_item_img_id_error);
                convertView.setTag(holder);
            } else {
                holder = (ProgressItemHolder) convertView.getTag();
            }
            if (this.isToday(currentMessage)) {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }
            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            EvlaRiaApplication.mImageLoader.displayImage(avatar, holder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);

            String imagePath = new String(currentMessage.getImagePath());
            if (!(imagePath.startsWith("file://") || imagePath.startsWith("http://") || imagePath.startsWith("https://"))) {
                imagePath = "file://" + imagePath;
            }
            // Once the bitmap arrives, the loading listener sets the image view's height from the
            // bitmap's aspect ratio.
            EvlaRiaApplication.mImageLoader.displayImage(imagePath, holder.image, this.createImageOptions(R.color.common_press_color), new MyImageLoadingListener(this));

            // Status 0 hides the shadow, bar and error icon. Status 1 shows the shadow and the
            // bar. Status 2 shows only the error icon.
            if (currentMessage.getStatus() == 0) {
                holder.shadow.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
            } else if (currentMessage.getStatus() == 1) {
                holder.shadow.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);

                // Duration 0 snaps the bar to getProgress(), which updateProgress sets from upload
                // callbacks; onProgress(40) leads to 40.0 here.
                animateProgress(holder.progressBar, null, currentMessage.getProgress(), 0);
            } else if (currentMessage.getStatus() == 2) {
                holder.shadow.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
            }

            holder.error.setOnClickListener(new MyImageErrorListener(this, currentMessage));
            holder.avatar.setOnClickListener(new MyImageAvatarClickListener(this));
            // The click passes the path with its scheme added, so the image screen also receives a
            // URI.
            holder.image.setOnClickListener(new MyImageClickListener(this, imagePath));
        }

        // Type 3 own product-link row: product image, title and price, with a sending spinner and
        // error icon.
        if (getItemViewType(position) == 3) {
            AvatarItemHolder holder = null;
            if (convertView == null) {
                holder = new AvatarItemHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_my_product_link, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_item_my_product_link_id_time);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.chat_item_my_product_link_id_avatar);
                holder.productImg = (ImageView) convertView.findViewById(R.id.chat_item_my_product_link_id_img);
                holder.title = (TextView) convertView.findViewById(R.id.chat_item_my_product_link_id_title);
                holder.price = (TextView) convertView.findViewById(R.id.chat_item_my_product_link_id_price);
                holder.progress = (ImageView) convertView.findViewById(R.id.chat_item_my_product_link_id_progress);
                holder.error = (ImageView) convertView.findViewById(R.id.chat_item_my_product_link_id_error);
                holder.productContainer = (RelativeLayout) convertView.findViewById(R.id.chat_item_my_product_link_id_product_container);
                convertView.setTag(holder);
            } else {
                holder = (AvatarItemHolder) convertView.getTag();
            }
            if (this.isToday(currentMessage)) {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }
            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            EvlaRiaApplication.mImageLoader.displayImage(avatar, holder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);

            // Product image, title and price are set only when a product is attached.
            if (null != currentMessage.getChatProduct()) {
                EvlaRiaApplication.mImageLoader.displayImage(currentMessage.getChatProduct().getProductImgUrl(), holder.productImg, EvlaRiaApplication.mImageDefaultOptions);
                holder.title.setText(currentMessage.getChatProduct().getProductTitle());
                holder.price.setText(context.getString(R.string.user_order_price, currentMessage.getChatProduct().getProductPrice()));
            }

            // Same status handling as the own text row, except the spinner is GONE on success.
            if (currentMessage.getStatus() == 0) {
                holder.progress.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            } else if (currentMessage.getStatus() == 1) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.start();
            } else if (currentMessage.getStatus() == 2) {
                holder.progress.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            }
            holder.error.setOnClickListener(new MyProductErrorListener(this, currentMessage));
            // Tapping the product opens its detail screen when a product is attached.
            holder.productContainer.setOnClickListener(new MyProductClickListener(this, currentMessage));
            holder.avatar.setOnClickListener(new MyProductAvatarClickListener(this));
        }

        // Type 4 received text row, bound like type 1 but with listeners for the other side.
        if (getItemViewType(position) == 4) {
            AvatarTextHolder holder = null;
            if (convertView == null) {
                holder = new AvatarTextHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_other_txt, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_txt_other_id_time);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.chat_txt_other_id_avatar);
                holder.text = (TextView) convertView.findViewById(R.id.chat_txt_other_id_text);
                holder.progress = (ImageView) convertView.findViewById(R.id.chat_txt_other_id_progress);
                holder.error = (ImageView) convertView.findViewById(R.id.chat_txt_other_id_error);

                convertView.setTag(holder);
            } else {
                holder = (AvatarTextHolder) convertView.getTag();
            }
            if (this.isToday(currentMessage)) {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }

            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            EvlaRiaApplication.mImageLoader.displayImage(avatar, holder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);
            String display = this.filterSensitiveWords(currentMessage.getTxt());
            holder.text.setText(display);

            if (display.contains("www.shop.example/detail?id=") || display.contains("www.shop-test.example/detail?id=") || display.contains("www.shop.example/product/detail?id=")
                || display.contains("www.shop-test.example/product/detail?id=") || display.contains("www.shop.example/product/detail/")
                || display.contains("www.shop-test.example/product/detail/")) {
                holder.text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text.setTextColor(Color.parseColor("#ffff0000"));
                holder.text.getPaint().setAntiAlias(true);
                // Received links go to OtherTextLinkClickListener, which extracts the id the same
                // way.
                holder.text.setOnClickListener(new OtherTextLinkClickListener(this, display));
            } else {
                holder.text.setOnClickListener(null);
                holder.text.getPaint().setFlags(0);
                holder.text.setTextColor(Color.parseColor("#ff000000"));
            }
            if (currentMessage.getStatus() == 0) {
                holder.progress.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            } else if (currentMessage.getStatus() == 1) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.start();
            } else if (currentMessage.getStatus() == 2) {
                holder.progress.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            }
            // The error icon opens the resend dialog here too, and the choice still returns
            // through onChatMessage.
            holder.error.setOnClickListener(new OtherTextErrorListener(this, currentMessage));
            holder.text.setOnLongClickListener(new OtherTextLongClickListener(this, currentMessage));
            // The avatar opens the sender's profile page.
            holder.avatar.setOnClickListener(new OtherTextAvatarClickListener(this, currentMessage));
        }

        // Type 5 received image row, bound like type 2 with listeners for the other side.
        if (getItemViewType(position) == 5) {
            ProgressAvatarHolder holder = null;
            if (convertView == null) {
                holder = new ProgressAvatarHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_other_img, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_item_other_img_id_time);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.chat_item_other_img_id_avatar);
                holder.image = (ImageView) convertView.findViewById(R.id.chat_item_other_img_id_img);
                holder.shadow = (ImageView) convertView.findViewById(R.id.chat_item_other_img_id_img_shadow);
                holder.progressBar = (HoloCircularProgressBar) convertView.findViewById(R.id.chat_item_other_img_id_progress);
                holder.error = (ImageView) convertView.findViewById(R.id.chat_item_other_img_id_error);
                convertView.setTag(holder);
            } else {
                holder = (ProgressAvatarHolder) convertView.getTag();
            }
            if (this.isToday(currentMessage)) {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }

            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            EvlaRiaApplication.mImageLoader.displayImage(avatar, holder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);

            // Same scheme rule as for own images.
            String imagePath = new String(currentMessage.getImagePath());
            if (!(imagePath.startsWith("file://") || imagePath.startsWith("http://") || imagePath.startsWith("https://"))) {
                imagePath = "file://" + imagePath;
            }
            // OtherImageLoadingListener sizes the view the same way as the own-image listener.
            EvlaRiaApplication.mImageLoader.displayImage(imagePath, holder.image, this.createImageOptions(R.color.common_press_color), new OtherImageLoadingListener(this));

            if (currentMessage.getStatus() == 0) {
                holder.shadow.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
            } else if (currentMessage.getStatus() == 1) {
                holder.shadow.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);

                animateProgress(holder.progressBar, null, currentMessage.getProgress(), 0);
            } else if (currentMessage.getStatus() == 2) {
                holder.shadow.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
            }
            holder.error.setOnClickListener(new OtherImageErrorListener(this, currentMessage));
            holder.avatar.setOnClickListener(new OtherImageAvatarClickListener(this, currentMessage));
            holder.image.setOnClickListener(new OtherImageClickListener(this, imagePath));
        }

        // Type 6 received product-link row, bound like type 3 with listeners for the other side.
        if (getItemViewType(position) == 6) {
            AvatarDetailHolder holder = null;
            if (convertView == null) {
                holder = new AvatarDetailHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_other_product_link, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_item_other_link_id_time);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.chat_item_other_product_link_id_avatar);
                holder.productImg = (ImageView) convertView.findViewById(R.id.chat_item_other_product_link_id_img);
                holder.title = (TextView) convertView.findViewById(R.id.chat_item_other_product_link_id_title);
                holder.price = (TextView) convertView.findViewById(R.id.chat_item_other_product_link_id_price);
                holder.progress = (ImageView) convertView.findViewById(R.id.chat_item_other_product_link_id_progress);
                holder.error = (ImageView) convertView.findViewById(R.id.chat_item_other_product_link_id_error);
                holder.productContainer = (RelativeLayout) convertView.findViewById(R.id.chat_item_other_product_link_id_product_container);
                convertView.setTag(holder);
            } else {
                holder = (AvatarDetailHolder) convertView.getTag();
            }
            if (this.isToday(currentMessage)) {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                if (this.isTimeGapExceeded(currentMessage, lastMessage)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtil.formatDate(currentMessage.getTimeStamp(), "MM-dd HH:mm"));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }

            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            EvlaRiaApplication.mImageLoader.displayImage(avatar, holder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);

            if (null != currentMessage.getChatProduct()) {
                EvlaRiaApplication.mImageLoader.displayImage(currentMessage.getChatProduct().getProductImgUrl(), holder.productImg, EvlaRiaApplication.mImageDefaultOptions);
                holder.title.setText(currentMessage.getChatProduct().getProductTitle());
                holder.price.setText(context.getString(R.string.user_order_price, currentMessage.getChatProduct().getProductPrice()));
            }

            if (currentMessage.getStatus() == 0) {
                holder.progress.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            } else if (currentMessage.getStatus() == 1) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.start();
            } else if (currentMessage.getStatus() == 2) {
                holder.progress.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
                AnimationDrawable continueAnim = (AnimationDrawable) holder.progress.getDrawable();
                continueAnim.stop();
            }
            holder.error.setOnClickListener(new OtherProductErrorListener(this, currentMessage));
            holder.avatar.setOnClickListener(new OtherProductAvatarClickListener(this, currentMessage));
            // Tapping the product opens its detail screen when a product is attached.
            holder.productContainer.setOnClickListener(new OtherProductClickListener(this, currentMessage));
        }

        // Any row hides the soft keyboard when tapped. Child views with their own click listeners
        // handle their taps first.
        convertView.setOnClickListener(new HideKeyboardListener(this));
        // Each type 0 to 8 has a branch that inflates or reuses a view, so convertView is set by
        // this point.
        return convertView;
    }

}
