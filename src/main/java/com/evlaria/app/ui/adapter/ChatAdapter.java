/*
 * Drives a chat screen's message list: it picks one of seven row layouts for each ChatMessage by
 * sender and message type, fills recycled rows through per-layout holder classes, and runs
 * sending, resending and upload progress for the same message objects. getItemViewType chooses the
 * layout, and getView builds or reuses the row, then sets its time label, avatar, content, status
 * indicator and click handlers. The IM listener callbacks write the status field (1 while a send
 * runs, 2 after a failure, 0 once done), and getView reads it back after each
 * notifyDataSetChanged. Error icons open a ChatMsgReSendDialog, which reports back through
 * onChatMessage so the message is resent by type. The Context must be a ChatActivity, because the
 * send, scroll and keyboard paths cast it.
 */
package com.evlaria.app.ui.adapter;

import static com.evlaria.app.system.global.EvlaRiaApplication.mIMManager;
import static com.evlaria.app.system.global.EvlaRiaApplication.mImageAvatarDefaultOptions;
import static com.evlaria.app.system.global.EvlaRiaApplication.mImageDefaultOptions;
import static com.evlaria.app.system.global.EvlaRiaApplication.mImageLoader;
import static com.evlaria.app.system.global.EvlaRiaApplication.mPreferences;
import static com.evlaria.app.system.global.EvlaRiaApplication.mUser;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMException;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UserNickAvatar;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ChatMsgType;
import com.evlaria.app.system.im.ImCommonMessageListener;
import com.evlaria.app.system.im.ImFileMessageListener;
import com.evlaria.app.ui.activity.ChatActivity;
import com.evlaria.app.ui.dialog.ChatMsgReSendDialog;
import com.evlaria.app.ui.dialog.ChatMessageListener;
import com.evlaria.app.ui.widget.HoloCircularProgressBar;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements ChatMessageListener so that each ChatMsgReSendDialog can take this adapter as its
 * callback; the user's resend choice comes back into onChatMessage on this same instance, with the
 * same message object the row was drawn from.
 */
public class ChatAdapter extends BaseAdapter implements
		ChatMessageListener {

	/**
	 * This is the caller's list itself, not a copy. Appends, prepends and progress updates made
	 * here change the list the caller passed in, and getChatMessages returns the same reference.
	 * refreshChatMessages can replace it wholesale.
	 */
	private List<ChatMessage> mChatMessages;
	private Context mContext;
	/**
	 * One Gson instance, reused by getView to parse the cached nickname and avatar JSON on every
	 * row bind.
	 */
	private Gson mGson;
	/**
	 * Recipient id stamped on product-link messages built from the product info card's send
	 * button.
	 */
	private String mToUserId;
	/**
	 * Read from preferences once, in the constructor. Words added to preferences later are not
	 * applied until a new adapter is built.
	 */
	private List<String> mFilterWords;

	/**
	 * Keeps the context and list exactly as given and loads the filter words. The send, scroll and
	 * keyboard paths below cast the context to ChatActivity, so any other Context fails there.
	 */
	public ChatAdapter(Context context, List<ChatMessage> chatMessages,
			final String toUserId) {
		mContext = context;
		mChatMessages = chatMessages;
		mGson = new Gson();
		mToUserId = toUserId;
		mFilterWords = mPreferences.getFilterWords();

	}

	@Override
	public int getCount() {
		// Delegates to ListUtil on whichever list is current, including one swapped in by
		// refreshChatMessages.
		return ListUtil.getCount(mChatMessages);
	}

	@Override
	public Object getItem(int position) {
		// Indexes straight into the list, so the position must be below getCount.
		return mChatMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are keyed by position, so every id shifts when addMessageList inserts history at
		// the front.
		return position;
	}

	/**
	 * Layout codes 0 to 6. getViewTypeCount returns 7, and the ListView needs every code to stay
	 * below that count, so adding a layout means raising both and adding a branch in getView.
	 */
	class ViewType {
		/**
		 * 商品信息
		 */
		public static final int PRODUTC_INFO = 0;
		/**
		 * 我发送的文本消息
		 */
		public static final int MY_TXT = 1;
		/**
		 * 我发送的图片消息
		 */
		public static final int MY_IMG = 2;
		/**
		 * 我发送的商品链接消息
		 */
		public static final int MY_PRODUCT_LINK = 3;
		/**
		 * 别人发送的文本消息
		 */
		public static final int OTHER_TXT = 4;
		/**
		 * 别人发送的图片消息
		 */
		public static final int OTHER_IMG = 5;
		/**
		 * 别人发送的商品链接消息
		 */
		public static final int OTHER_PRODUCT_LINK = 6;
	}

	/**
	 * Chooses a layout from two facts: whether the sender id equals the logged-in user's id, and
	 * the ChatMsgType. Text, image and product link each have a mine and an other variant. A type
	 * that matches none of the three constants falls through to the product info card, which has
	 * no sender side. Example: a TXT message whose sender is some other user id returns OTHER_TXT
	 * (4), and the same message from the current user returns MY_TXT (1).
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = mChatMessages.get(position);

		// 我发的消息
		if (mUser.getUserId().equals(mChatMessages.get(position).getFromUserId())) {
            //我发送的文本消息
            if (chatMessage.getType() == ChatMsgType.TXT) {
                return ViewType.MY_TXT;
            }
            //我发送的图片消息
            if (chatMessage.getType() == ChatMsgType.IMAGE) {
                return ViewType.MY_IMG;
            }
            //我发送的商品连接消息
            if (chatMessage.getType() == ChatMsgType.PRODUCT_LINK) {
                return ViewType.MY_PRODUCT_LINK;
            }

            //商品信息
            if (chatMessage.getType() == 0) {
                return ViewType.PRODUTC_INFO;
            }

		}
		// 别人发的消息
		else {
            //别人发送的文本消息
            if (chatMessage.getType() == ChatMsgType.TXT) {
                return ViewType.OTHER_TXT;
            }
            //别人发送的图片消息
            if (chatMessage.getType() == ChatMsgType.IMAGE) {
                return ViewType.OTHER_IMG;
            }
            //别人发送的商品连接消息
            if (chatMessage.getType() == ChatMsgType.PRODUCT_LINK) {
                return ViewType.OTHER_PRODUCT_LINK;
            }
            //商品信息
            if (chatMessage.getType() == 0) {
                return ViewType.PRODUTC_INFO;
            }
		}

		return ViewType.PRODUTC_INFO;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of ViewType codes. The ListView keeps a separate recycle pool per
		// code, and that is what makes the holder casts on convertView.getTag() in getView valid.
		return 7;
	}

	/**
	 * Appends at the end, the newest position, and redraws. If no list was supplied, one is
	 * created on first use.
	 */
	public void addMessage(ChatMessage chatMessage) {
		if (mChatMessages == null) {
			mChatMessages = new ArrayList<ChatMessage>();
		}
		
		mChatMessages.add(chatMessage);
		notifyDataSetChanged();
	}

	public void addMessageList(List<ChatMessage> chatMessageList) {
		if (mChatMessages == null) {
			mChatMessages = new ArrayList<ChatMessage>();
		}
		// Inserts at index 0, so an older page of history goes above what is already shown and
		// keeps its own order. Example: current [C, D] plus [A, B] gives [A, B, C, D]. Positions
		// of the existing rows all move by the size of the inserted page.
		mChatMessages.addAll(0, chatMessageList);
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of one inflated row so reuse can skip findViewById; it is stored in the
	 * row's tag. The loading view is an ImageView whose drawable getView casts to
	 * AnimationDrawable, so the layout must supply an animation drawable there.
	 */
	class ViewHolderMyTxt {
		public TextView mTvMyTxtTime;
		public RoundImageView mRivMyTxtAvatar;
		public TextView mTvMyTxtMessage;
		public ImageView mIvMyTxtError;
		public ImageView mPbMyTxtLoading;
	}

	/**
	 * Same shape as the own-text holder, filled from the other-text layout ids.
	 */
	class ViewHolderOtherTxt {
		public TextView mTvOtherTxtTime;
		public RoundImageView mRivOtherTxtAvatar;
		public TextView mTvOtherTxtMessage;
		public ImageView mIvOtherTxtError;
		public ImageView mPbOtherTxtLoading;
	}

	/**
	 * Image rows show upload progress with a HoloCircularProgressBar rather than a spinner, plus a
	 * shadow overlay that is visible only while sending.
	 */
	class ViewHolderMyImg {
		public TextView mTvMyImgTime;
		public RoundImageView mRivMyImgAvatar;
		public ImageView mIvMyImgImage;
		public ImageView mIvMyImgImageShadow;
		public HoloCircularProgressBar mPbMyImgLoading;
		public ImageView mIvMyImgError;
	}

	/**
	 * Mirrors the own-image holder for the other party's layout.
	 */
	class ViewHolderOtherImg {
		public TextView mTvOtherImgTime;
		public RoundImageView mRivOtherImgAvatar;
		public ImageView mIvOtherImgImage;
		public ImageView mIvOtherImgImageShadow;
		public HoloCircularProgressBar mPbOtherImgLoading;
		public ImageView mIvOtherImgError;
	}

	/**
	 * Product-link rows add the product image, title and price, and a container view whose click
	 * opens the product detail.
	 */
	class ViewHolderMyProductLink {
		public TextView mTvMyProductLinkTime;
		public RoundImageView mRivMyProductLinkAvatar;
		public ImageView mIvMyProductLinkImg;
		public TextView mTvMyProductLinkTitle;
		public TextView mTvMyProductLinkPrice;
		public ImageView mPbMyProductLinkLoading;
		public ImageView mIvMyProductLinkError;
		public RelativeLayout mRlMyProductView;
	}

	/**
	 * Mirrors the own product-link holder for the other party's layout.
	 */
	class ViewHolderOtherProductLink {
		public TextView mTvOtherProductLinkTime;
		public RoundImageView mRivOtherProductLinkAvatar;
		public ImageView mIvOtherProductLinkImg;
		public TextView mTvOtherProductLinkTitle;
		public TextView mTvOtherProductLinkPrice;
		public ImageView mPbOtherProductLinkLoading;
		public ImageView mIvOtherProductLinkError;
		public RelativeLayout mRlOtherProductView;
	}

	/**
	 * The product info card has a send button in place of an avatar and status icons.
	 */
	class ViewHolderProductInfo {
		public TextView mTvProductInfoTime;
		public ImageView mIvProductInfoImg;
		public TextView mTvProductInfoTitle;
		public TextView mTvProductInfoPrice;
		public TextView mTvProductInfoSend;
	}

	// 判断消息展示的时间轴是否符合要求
	private boolean more5Minute(ChatMessage chatMessage,
			ChatMessage oldChatMessage) {
		// Timestamps are in milliseconds, so the threshold is 1000 * 60 * 5 = 300,000 ms. Example:
		// previous at 1,000,000 and current at 1,300,000 differ by exactly 300,000, so the result
		// is true; at 1,299,999 it is false. With no previous message, as on the first row, it
		// returns false.
		if ((oldChatMessage != null)
				&& (chatMessage.getTimeStamp() - oldChatMessage.getTimeStamp() >= 1000 * 60 * 5)) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the list entry whose non-blank id equals the given message's id and stores the
	 * progress on it. Matching by id lets a different instance that carries the same id update the
	 * row. Only the first match changes. The redraw happens even when nothing matched, and getView
	 * then hands the stored progress to animate.
	 */
	public void refreshProgressImg(ChatMessage chatMessage, float progress) {
		if (!ListUtil.isEmpty(mChatMessages) && chatMessage != null) {
			for (ChatMessage msg : mChatMessages) {
				if (StringUtil.isNotBlank(msg.getId())
						&& StringUtil.isNotBlank(chatMessage.getId())
						&& msg.getId().equals(chatMessage.getId())) {
					msg.setProgress(progress);
					break;
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Compares calendar dates as yyyy-MM-dd strings of now and of the message time. A message from
	 * 23:59 the previous day is therefore not today, even one minute later. A null message counts
	 * as not today.
	 */
	private boolean isToday(ChatMessage chatMessage) {
		if (chatMessage != null) {
			String curDate = DateUtil.formatDate(System.currentTimeMillis(),
					"yyyy-MM-dd");
			String msgDate = DateUtil.formatDate(chatMessage.getTimeStamp(),
					"yyyy-MM-dd");
			return curDate.equals(msgDate);
		}

		return false;

	}

    /**
     * Returns the live list, so changes made by the caller show up on the next redraw.
     */
    public List<ChatMessage> getChatMessages() {
        return mChatMessages;
    }

	/**
	 * Builds each row in the same order: the previous message for the time rule, the cached
	 * avatar, then one branch per layout code. Each branch inflates a layout and tags a new holder
	 * when convertView is null, and otherwise reuses the tagged holder of the same type. Every
	 * visible property is set on every call, because a recycled row still shows whatever message
	 * it last held.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChatMessage oldChatMessage = null;
		// The first row has no previous message, and more5Minute treats that as no gap.
		if (position - 1 >= 0) {
			oldChatMessage = mChatMessages.get(position - 1);
		}

		final ChatMessage chatMessage = mChatMessages.get(position);

		// Avatars come from a per-sender JSON entry in preferences, keyed by the prefix plus the
		// sender id. When the entry is missing or blank, or parses to null, avatar stays null and
		// the image loader is given a null uri.
		String nickAvatarStr = (String) mPreferences.getData("UserNickAvatar"
				+ chatMessage.getFromUserId(), null);
		String avatar = null;
		if (StringUtil.isNotBlank(nickAvatarStr)) {
			UserNickAvatar userNickAvatar = mGson.fromJson(nickAvatarStr,
					UserNickAvatar.class);
			if (userNickAvatar != null) {
				avatar = userNickAvatar.getAvatarPath();
			}
		}

		// Product info card. Its time rule differs from the message rows: today's card always
		// shows HH:mm, and only a card from a past day depends on the five-minute gap.
		if ((getItemViewType(position) == ViewType.PRODUTC_INFO)) {
			ViewHolderProductInfo viewHolderProductInfo = null;
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied by the inflater.
			if (convertView == null) {
				viewHolderProductInfo = new ViewHolderProductInfo();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_produc_info, null);
				viewHolderProductInfo.mTvProductInfoTime = (TextView) convertView
						.findViewById(R.id.chat_product_info_id_time);
				viewHolderProductInfo.mIvProductInfoImg = (ImageView) convertView
						.findViewById(R.id.chat_product_info_id_product_img);
				viewHolderProductInfo.mTvProductInfoTitle = (TextView) convertView
						.findViewById(R.id.chat_product_info_id_product_name);
				viewHolderProductInfo.mTvProductInfoPrice = (TextView) convertView
						.findViewById(R.id.chat_product_info_id_price);
				viewHolderProductInfo.mTvProductInfoSend = (TextView) convertView
						.findViewById(R.id.chat_product_info_id_link);

				convertView.setTag(viewHolderProductInfo);
			} else {
				viewHolderProductInfo = (ViewHolderProductInfo) convertView
						.getTag();
			}

			if (isToday(chatMessage)) {
				viewHolderProductInfo.mTvProductInfoTime.setVisibility(View.VISIBLE);
				viewHolderProductInfo.mTvProductInfoTime.setText(DateUtil
						.formatDate(chatMessage.getTimeStamp(), "HH:mm"));
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderProductInfo.mTvProductInfoTime
							.setVisibility(View.VISIBLE);
					viewHolderProductInfo.mTvProductInfoTime.setText(DateUtil
							.formatDate(chatMessage.getTimeStamp(),
									"MM-dd HH:mm"));
				} else {
					viewHolderProductInfo.mTvProductInfoTime
							.setVisibility(View.GONE);
				}
			}

			// The image, title and price are written only when a product is attached. The price
			// goes through the user_order_price string resource as a format argument.
			if (chatMessage.getChatProduct() != null) {
				mImageLoader.displayImage(chatMessage.getChatProduct()
						.getProductImgUrl(),
						viewHolderProductInfo.mIvProductInfoImg,
						mImageDefaultOptions);
				viewHolderProductInfo.mTvProductInfoTitle
						.setText(chatMessage.getChatProduct().getProductTitle());
				viewHolderProductInfo.mTvProductInfoPrice
						.setText(mContext.getString(
								R.string.user_order_price, chatMessage
										.getChatProduct().getProductPrice()));
			}

			// The listener is set again on every bind, so a click captures this row's message and
			// not the one the recycled view showed before.
			viewHolderProductInfo.mTvProductInfoSend
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Builds a new product-link message from the current user to mToUserId
							// with status 1, so it first renders with the loading spinner. It
							// takes its product from the card and a fresh random UUID string as
							// its id.
							ChatMessage linkMessage = new ChatMessage();

							linkMessage.setFromUserAvatar(mUser.getAvaPath());
							linkMessage.setFromUserId(mUser.getUserId());
							linkMessage.setStatus(1);
							linkMessage.setTimeStamp(System.currentTimeMillis());
							linkMessage.setType(ChatMsgType.PRODUCT_LINK);
							linkMessage.setToUserId(mToUserId);
							linkMessage.setChatProduct(chatMessage
									.getChatProduct());
							linkMessage.setId(String
									.valueOf(UUID.randomUUID().toString()));

							// The new message enters the list in the send listener's onStart, not
							// here.
							sendProductLinkImage(linkMessage);

						}
					});
		}

		// Own text message. The time rule shared by all message rows: the label shows only after a
		// gap of at least five minutes from the previous message, as HH:mm for today and MM-dd
		// HH:mm for earlier days.
		if ((getItemViewType(position) == ViewType.MY_TXT)) {
			ViewHolderMyTxt viewHolderMyTxt = null;
			if (convertView == null) {
				viewHolderMyTxt = new ViewHolderMyTxt();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_my_txt, null);
				viewHolderMyTxt.mTvMyTxtTime = (TextView) convertView
						.findViewById(R.id.chat_txt_my_id_time);
				viewHolderMyTxt.mRivMyTxtAvatar = (RoundImageView) convertView
						.findViewById(R.id.chat_txt_my_id_avatar);
				viewHolderMyTxt.mTvMyTxtMessage = (TextView) convertView
						.findViewById(R.id.chat_txt_my_id_text);
				viewHolderMyTxt.mPbMyTxtLoading = (ImageView) convertView
						.findViewById(R.id.chat_txt_my_id_progress);
				viewHolderMyTxt.mIvMyTxtError = (ImageView) convertView
						.findViewById(R.id.chat_txt_my_id_error);

				convertView.setTag(viewHolderMyTxt);
			} else {
				viewHolderMyTxt = (ViewHolderMyTxt) convertView.getTag();
			}

			if (isToday(chatMessage)) {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderMyTxt.mTvMyTxtTime.setVisibility(View.VISIBLE);
					viewHolderMyTxt.mTvMyTxtTime.setText(DateUtil.formatDate(
							chatMessage.getTimeStamp(), "HH:mm"));
				} else {
					viewHolderMyTxt.mTvMyTxtTime.setVisibility(View.GONE);
				}
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderMyTxt.mTvMyTxtTime.setVisibility(View.VISIBLE);
					viewHolderMyTxt.mTvMyTxtTime.setText(DateUtil.formatDate(
							chatMessage.getTimeStamp(), "MM-dd HH:mm"));
				} else {
					viewHolderMyTxt.mTvMyTxtTime.setVisibility(View.GONE);
				}
			}

			// The border is also set on every bind. This row loads the avatar with the general
			// image options, while the other message rows use the avatar options.
			viewHolderMyTxt.mRivMyTxtAvatar.setBorderWidth(2);
			viewHolderMyTxt.mRivMyTxtAvatar.setBorderColor(Color
					.parseColor("#ffc0c0c0"));
			mImageLoader.displayImage(avatar,
					viewHolderMyTxt.mRivMyTxtAvatar, mImageDefaultOptions);

			// The displayed text passes through filterWord, but the long-press copy below uses the
			// raw text.
			viewHolderMyTxt.mTvMyTxtMessage.setText(filterWord(chatMessage.getTxt()));

			// Status drives the spinner and error icon: 0 sent, 1 sending with the spinner
			// animating, 2 failed with the error icon shown. The animation is stopped explicitly
			// on 0 and 2 because a recycled row may still carry a running spinner from a message
			// that was sending. Any other status leaves the views as the recycled row had them.
			if (chatMessage.getStatus() == 0) {
				viewHolderMyTxt.mPbMyTxtLoading.setVisibility(View.INVISIBLE);
				viewHolderMyTxt.mIvMyTxtError.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderMyTxt.mPbMyTxtLoading
						.getDrawable();
				pbProgressAnimation.stop();
			} else if (chatMessage.getStatus() == 1) {
				viewHolderMyTxt.mPbMyTxtLoading.setVisibility(View.VISIBLE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderMyTxt.mPbMyTxtLoading
						.getDrawable();
				pbProgressAnimation.start();
				viewHolderMyTxt.mIvMyTxtError.setVisibility(View.GONE);
			} else if (chatMessage.getStatus() == 2) {
				viewHolderMyTxt.mPbMyTxtLoading.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderMyTxt.mPbMyTxtLoading
						.getDrawable();
				pbProgressAnimation.stop();
				viewHolderMyTxt.mIvMyTxtError.setVisibility(View.VISIBLE);
			}

			// Tapping the error icon offers a resend. The dialog calls onChatMessage on this
			// adapter with this same message object, so the status changes there redraw this row.
			viewHolderMyTxt.mIvMyTxtError.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(mContext, R.style.common_dialog_style, chatMessage);
                    dialog.setListener(ChatAdapter.this);
                    dialog.show();
                }
            });

            // Passes the unfiltered text to EvlaRiaUtil.copy and shows a toast. Returning false
            // leaves the long press unconsumed.
            viewHolderMyTxt.mTvMyTxtMessage
            .setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    EvlaRiaUtil.copy(chatMessage.getTxt(), mContext);
                    EvlaRiaUtil.toast(mContext, R.string.chat_message_copy_ok);

                    return false;
                }
            });

			// Tapping your own avatar opens the user edit screen, while another sender's avatar
			// opens that sender's profile.
			viewHolderMyTxt.mRivMyTxtAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goUserEditActivity(mContext);
                }
            });
		}

		// Own image message. Status 1 also shows the shadow overlay and the circular progress bar
		// instead of a spinner.
		if ((getItemViewType(position) == ViewType.MY_IMG)) {
			ViewHolderMyImg viewHolderMyImg = null;
			if (convertView == null) {
				viewHolderMyImg = new ViewHolderMyImg();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_my_img, null);
				viewHolderMyImg.mTvMyImgTime = (TextView) convertView
						.findViewById(R.id.chat_item_img_id_time);
				viewHolderMyImg.mRivMyImgAvatar = (RoundImageView) convertView
						.findViewById(R.id.chat_item_img_id_avatar);
				viewHolderMyImg.mIvMyImgImage = (ImageView) convertView
						.findViewById(R.id.chat_item_img_id_img);
				viewHolderMyImg.mIvMyImgImageShadow = (ImageView) convertView
						.findViewById(R.id.chat_item_img_id_img_shadow);
				viewHolderMyImg.mPbMyImgLoading = (HoloCircularProgressBar) convertView
						.findViewById(R.id.chat_item_img_id_progress);
				viewHolderMyImg.mIvMyImgError = (ImageView) convertView
						.findViewById(R.id.chat_item_img_id_error);

				convertView.setTag(viewHolderMyImg);
			} else {
				viewHolderMyImg = (ViewHolderMyImg) convertView.getTag();
			}

			if (isToday(chatMessage)) {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderMyImg.mTvMyImgTime.setVisibility(View.VISIBLE);
					viewHolderMyImg.mTvMyImgTime.setText(DateUtil.formatDate(
							chatMessage.getTimeStamp(), "HH:mm"));
				} else {
					viewHolderMyImg.mTvMyImgTime.setVisibility(View.GONE);
				}
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderMyImg.mTvMyImgTime.setVisibility(View.VISIBLE);
					viewHolderMyImg.mTvMyImgTime.setText(DateUtil.formatDate(
							chatMessage.getTimeStamp(), "MM-dd HH:mm"));
				} else {
					viewHolderMyImg.mTvMyImgTime.setVisibility(View.GONE);
				}
			}
			// Border styling matches the other rows; the avatar here uses the avatar-specific
			// options.
			viewHolderMyImg.mRivMyImgAvatar.setBorderWidth(2);
			viewHolderMyImg.mRivMyImgAvatar.setBorderColor(Color
					.parseColor("#ffc0c0c0"));
			mImageLoader.displayImage(avatar,
					viewHolderMyImg.mRivMyImgAvatar, mImageAvatarDefaultOptions);

			String imgUrl = new String(chatMessage.getImagePath());
			if (!(imgUrl.startsWith("file://")
					|| imgUrl.startsWith("http://")
					|| imgUrl.startsWith("https://"))) {
				imgUrl = "file://" + imgUrl;

			}
			// Each call builds a fresh options object that uses the press color for the loading,
			// failure and empty-uri placeholders.
			mImageLoader.displayImage(imgUrl,
					viewHolderMyImg.mIvMyImgImage,
					createDefaultOption(R.color.common_press_color),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Sizes the row to the image's aspect ratio, assuming a width of 105
							// density-independent pixels: height = 105 × density × bitmap height ÷
							// bitmap width. Example: density 2 and a 400×300 bitmap give 210 × 300
							// / 400 = 157.5, cut to 157 px. Only the height is changed.
							if (view instanceof ImageView) {
								ImageView imageView = (ImageView) view;
								// 获取小图最大宽度
								float maxWidth = 105 * DeviceUtil.getDevice(
										mContext).getDensity();
								imageView.getLayoutParams().height = (int) (maxWidth
										* loadedImage.getHeight() / loadedImage
											.getWidth());
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
			// Status 1 calls animate with the stored progress and duration 0, so the bar moves at
			// once to the value refreshProgressImg last saved.
			if (chatMessage.getStatus() == 0) {
				viewHolderMyImg.mIvMyImgImageShadow.setVisibility(View.GONE);
				viewHolderMyImg.mPbMyImgLoading.setVisibility(View.GONE);
				viewHolderMyImg.mIvMyImgError.setVisibility(View.GONE);
			} else if (chatMessage.getStatus() == 1) {
				viewHolderMyImg.mIvMyImgImageShadow
						.setVisibility(View.VISIBLE);
				viewHolderMyImg.mPbMyImgLoading.setVisibility(View.VISIBLE);
				viewHolderMyImg.mIvMyImgError.setVisibility(View.GONE);
				animate(viewHolderMyImg.mPbMyImgLoading, null,
						chatMessage.getProgress(), 0);

			} else if (chatMessage.getStatus() == 2) {
				viewHolderMyImg.mIvMyImgImageShadow.setVisibility(View.GONE);
				viewHolderMyImg.mPbMyImgLoading.setVisibility(View.GONE);
				viewHolderMyImg.mIvMyImgError.setVisibility(View.VISIBLE);
			}

            // Same resend flow as the text row, with the dialog reporting back to this adapter.
            viewHolderMyImg.mIvMyImgError.setOnClickListener(new View
                    .OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(mContext, R.style.common_dialog_style, chatMessage);
                            dialog.setListener(ChatAdapter.this);
                            dialog.show();
                        }
                    });
            viewHolderMyImg.mRivMyImgAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goUserEditActivity(mContext);
                }
            });
			// A final copy, so the click handler can capture the url after its scheme was added.
			final String imgUrl2 = imgUrl;
			viewHolderMyImg.mIvMyImgImage
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentManager.goImageActivity(mContext, imgUrl2);
						}
					});
		}

		// Own product link: product content as on the info card, spinner status as on text rows,
		// and a tap on the product area opens the product detail screen.
		if ((getItemViewType(position) == ViewType.MY_PRODUCT_LINK)) {
			ViewHolderMyProductLink viewHolderMyProductLink = null;
			if (convertView == null) {
				viewHolderMyProductLink = new ViewHolderMyProductLink();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_my_product_link, null);
				viewHolderMyProductLink.mTvMyProductLinkTime = (TextView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_time);
				viewHolderMyProductLink.mRivMyProductLinkAvatar = (RoundImageView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_avatar);
				viewHolderMyProductLink.mIvMyProductLinkImg = (ImageView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_img);
				viewHolderMyProductLink.mTvMyProductLinkTitle = (TextView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_title);
				viewHolderMyProductLink.mTvMyProductLinkPrice = (TextView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_price);
				viewHolderMyProductLink.mPbMyProductLinkLoading = (ImageView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_progress);
				viewHolderMyProductLink.mIvMyProductLinkError = (ImageView) convertView
						.findViewById(R.id.chat_item_my_product_link_id_error);
				viewHolderMyProductLink.mRlMyProductView = (RelativeLayout) convertView
						.findViewById(R.id.chat_item_my_product_link_id_product_container);

				convertView.setTag(viewHolderMyProductLink);
			} else {
				viewHolderMyProductLink = (ViewHolderMyProductLink) convertView
						.getTag();
			}

			if (isToday(chatMessage)) {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderMyProductLink.mTvMyProductLinkTime
							.setVisibility(View.VISIBLE);
					viewHolderMyProductLink.mTvMyProductLinkTime.setText(DateUtil
							.formatDate(chatMessage.getTimeStamp(), "HH:mm"));
				} else {
					viewHolderMyProductLink.mTvMyProductLinkTime
							.setVisibility(View.GONE);
				}
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderMyProductLink.mTvMyProductLinkTime
							.setVisibility(View.VISIBLE);
					viewHolderMyProductLink.mTvMyProductLinkTime.setText(DateUtil
							.formatDate(chatMessage.getTimeStamp(), "MM-dd HH:mm"));
				} else {
					viewHolderMyProductLink.mTvMyProductLinkTime
							.setVisibility(View.GONE);
				}
			}

			viewHolderMyProductLink.mRivMyProductLinkAvatar.setBorderWidth(2);
			viewHolderMyProductLink.mRivMyProductLinkAvatar.setBorderColor(Color
					.parseColor("#ffc0c0c0"));
			mImageLoader.displayImage(avatar,
					viewHolderMyProductLink.mRivMyProductLinkAvatar,
					mImageAvatarDefaultOptions);
			if (chatMessage.getChatProduct() != null) {
				mImageLoader.displayImage(chatMessage.getChatProduct()
						.getProductImgUrl(),
						viewHolderMyProductLink.mIvMyProductLinkImg,
						mImageDefaultOptions);
				viewHolderMyProductLink.mTvMyProductLinkTitle
						.setText(chatMessage.getChatProduct().getProductTitle());
				viewHolderMyProductLink.mTvMyProductLinkPrice
						.setText(mContext.getString(
								R.string.user_order_price, chatMessage
										.getChatProduct().getProductPrice()));
			}

			// Same status mapping as the text rows. The drawable cast relies on the loading view
			// holding an AnimationDrawable.
			if (chatMessage.getStatus() == 0) {
				viewHolderMyProductLink.mPbMyProductLinkLoading
						.setVisibility(View.GONE);
				viewHolderMyProductLink.mIvMyProductLinkError
						.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderMyProductLink.mPbMyProductLinkLoading
						.getDrawable();
				pbProgressAnimation.stop();
			} else if (chatMessage.getStatus() == 1) {
				viewHolderMyProductLink.mPbMyProductLinkLoading
						.setVisibility(View.VISIBLE);
				viewHolderMyProductLink.mIvMyProductLinkError
						.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderMyProductLink.mPbMyProductLinkLoading
						.getDrawable();
				pbProgressAnimation.start();
			} else if (chatMessage.getStatus() == 2) {
				viewHolderMyProductLink.mPbMyProductLinkLoading
						.setVisibility(View.GONE);
				viewHolderMyProductLink.mIvMyProductLinkError
						.setVisibility(View.VISIBLE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderMyProductLink.mPbMyProductLinkLoading
						.getDrawable();
				pbProgressAnimation.stop();
			}

			viewHolderMyProductLink.mIvMyProductLinkError
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(mContext, R.style.common_dialog_style, chatMessage);
							dialog.setListener(ChatAdapter.this);
							dialog.show();
						}
					});

			// Captures this bind's message, so a recycled row opens the product it currently
			// shows.
			viewHolderMyProductLink.mRlMyProductView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The detail screen opens only when the message carries a product. The
							// "evlaria" value is passed as given.
							if (chatMessage.getChatProduct() != null) {
								IntentManager.goProductDetailActivityA(
										mContext, chatMessage
												.getChatProduct()
												.getProductId(),
										"evlaria");

							}
						}
					});
			
			viewHolderMyProductLink.mRivMyProductLinkAvatar.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentManager.goUserEditActivity(mContext);
						}
					});
			
		}

		// Message from the other party. It follows the same time, filter and status rules as own
		// text, but its avatar click opens the sender's profile by id.
		if ((getItemViewType(position) == ViewType.OTHER_TXT)) {
			ViewHolderOtherTxt viewHolderOtherTxt = null;
			if (convertView == null) {
				viewHolderOtherTxt = new ViewHolderOtherTxt();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_other_txt, null);
				viewHolderOtherTxt.mTvOtherTxtTime = (TextView) convertView
						.findViewById(R.id.chat_txt_other_id_time);
				viewHolderOtherTxt.mRivOtherTxtAvatar = (RoundImageView) convertView
						.findViewById(R.id.chat_txt_other_id_avatar);
				viewHolderOtherTxt.mTvOtherTxtMessage = (TextView) convertView
						.findViewById(R.id.chat_txt_other_id_text);
				viewHolderOtherTxt.mPbOtherTxtLoading = (ImageView) convertView
						.findViewById(R.id.chat_txt_other_id_progress);
				viewHolderOtherTxt.mIvOtherTxtError = (ImageView) convertView
						.findViewById(R.id.chat_txt_other_id_error);

				convertView.setTag(viewHolderOtherTxt);
			} else {
				viewHolderOtherTxt = (ViewHolderOtherTxt) convertView.getTag();
			}

			if (isToday(chatMessage)) {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderOtherTxt.mTvOtherTxtTime
							.setVisibility(View.VISIBLE);
					viewHolderOtherTxt.mTvOtherTxtTime.setText(DateUtil
							.formatDate(chatMessage.getTimeStamp(), "HH:mm"));
				} else {
					viewHolderOtherTxt.mTvOtherTxtTime
							.setVisibility(View.GONE);
				}
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderOtherTxt.mTvOtherTxtTime
							.setVisibility(View.VISIBLE);
					viewHolderOtherTxt.mTvOtherTxtTime.setText(DateUtil
							.formatDate(chatMessage.getTimeStamp(), "MM-dd HH:mm"));
				} else {
					viewHolderOtherTxt.mTvOtherTxtTime
							.setVisibility(View.GONE);
				}
			}

			viewHolderOtherTxt.mRivOtherTxtAvatar.setBorderWidth(2);
			viewHolderOtherTxt.mRivOtherTxtAvatar.setBorderColor(Color
					.parseColor("#ffc0c0c0"));
			mImageLoader.displayImage(avatar,
					viewHolderOtherTxt.mRivOtherTxtAvatar,
					mImageAvatarDefaultOptions);

			// Filtered for display; the copy handler below still copies the raw text.
			viewHolderOtherTxt.mTvOtherTxtMessage.setText(filterWord(chatMessage
					.getTxt()));

			if (chatMessage.getStatus() == 0) {
				viewHolderOtherTxt.mPbOtherTxtLoading.setVisibility(View.GONE);
				viewHolderOtherTxt.mIvOtherTxtError.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderOtherTxt.mPbOtherTxtLoading
						.getDrawable();
				pbProgressAnimation.stop();
			} else if (chatMessage.getStatus() == 1) {
				viewHolderOtherTxt.mPbOtherTxtLoading
						.setVisibility(View.VISIBLE);
				viewHolderOtherTxt.mIvOtherTxtError.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderOtherTxt.mPbOtherTxtLoading
						.getDrawable();
				pbProgressAnimation.start();
			} else if (chatMessage.getStatus() == 2) {
				viewHolderOtherTxt.mPbOtherTxtLoading
						.setVisibility(View.GONE);
				viewHolderOtherTxt.mIvOtherTxtError.setVisibility(View.VISIBLE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderOtherTxt.mPbOtherTxtLoading
						.getDrawable();
				pbProgressAnimation.stop();
			}
			viewHolderOtherTxt.mIvOtherTxtError.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(mContext, R.style.common_dialog_style, chatMessage);
                    dialog.setListener(ChatAdapter.this);
                    dialog.show();
                }
            });

            viewHolderOtherTxt.mTvOtherTxtMessage.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    EvlaRiaUtil.copy(chatMessage.getTxt(), mContext);
                    EvlaRiaUtil.toast(mContext, R.string.chat_message_copy_ok);

                    return false;
                }
            });
			// Opens the sender's profile, passing the sender id and the value 1 as given.
			viewHolderOtherTxt.mRivOtherTxtAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goUserShowActivity(mContext, chatMessage.getFromUserId(), 1);
                }
            });
		}

		// Mirrors the own image row, including the scheme prefixing, the aspect-ratio sizing and
		// the progress bar on status 1.
		if ((getItemViewType(position) == ViewType.OTHER_IMG)) {
			ViewHolderOtherImg viewHolderOtherImg = null;
			if (convertView == null) {
				viewHolderOtherImg = new ViewHolderOtherImg();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_other_img, null);
				viewHolderOtherImg.mTvOtherImgTime = (TextView) convertView
						.findViewById(R.id.chat_item_other_img_id_time);
				viewHolderOtherImg.mRivOtherImgAvatar = (RoundImageView) convertView
						.findViewById(R.id.chat_item_other_img_id_avatar);
				viewHolderOtherImg.mIvOtherImgImage = (ImageView) convertView
						.findViewById(R.id.chat_item_other_img_id_img);
				viewHolderOtherImg.mIvOtherImgImageShadow = (ImageView) convertView
						.findViewById(R.id.chat_item_other_img_id_img_shadow);
				viewHolderOtherImg.mPbOtherImgLoading = (HoloCircularProgressBar) convertView
						.findViewById(R.id.chat_item_other_img_id_progress);
				viewHolderOtherImg.mIvOtherImgError = (ImageView) convertView
						.findViewById(R.id.chat_item_other_img_id_error);

				convertView.setTag(viewHolderOtherImg);
			} else {
				viewHolderOtherImg = (ViewHolderOtherImg) convertView.getTag();
			}

			if (isToday(chatMessage)) {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderOtherImg.mTvOtherImgTime
							.setVisibility(View.VISIBLE);
					viewHolderOtherImg.mTvOtherImgTime.setText(DateUtil
							.formatDate(chatMessage.getTimeStamp(), "HH:mm"));
				} else {
					viewHolderOtherImg.mTvOtherImgTime
							.setVisibility(View.GONE);
				}
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderOtherImg.mTvOtherImgTime
							.setVisibility(View.VISIBLE);
					viewHolderOtherImg.mTvOtherImgTime
							.setText(DateUtil.formatDate(
									chatMessage.getTimeStamp(), "MM-dd HH:mm"));
				} else {
					viewHolderOtherImg.mTvOtherImgTime
							.setVisibility(View.GONE);
				}
			}
			viewHolderOtherImg.mRivOtherImgAvatar.setBorderWidth(2);
			viewHolderOtherImg.mRivOtherImgAvatar.setBorderColor(Color
					.parseColor("#ffc0c0c0"));
			mImageLoader.displayImage(avatar,
					viewHolderOtherImg.mRivOtherImgAvatar,
					mImageAvatarDefaultOptions);
			
			String imgUrl = new String(chatMessage.getImagePath());
			if (!(imgUrl.startsWith("file://")
					|| imgUrl.startsWith("http://")
					|| imgUrl.startsWith("https://"))) {
				imgUrl = "file://" + imgUrl;
				
			}
			mImageLoader.displayImage(imgUrl,
					viewHolderOtherImg.mIvOtherImgImage,
					createDefaultOption(R.color.common_press_color),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (view instanceof ImageView) {
								ImageView imageView = (ImageView) view;
								// 获取小图最大宽度
								float maxWidth = 105 * DeviceUtil.getDevice(
										mContext).getDensity();
								// Same height formula as the own image row: 105 × density × height
								// ÷ width.
								imageView.getLayoutParams().height = (int) (maxWidth
										* loadedImage.getHeight() / loadedImage
											.getWidth());
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
			if (chatMessage.getStatus() == 0) {
				viewHolderOtherImg.mIvOtherImgImageShadow.setVisibility(View.GONE);
				viewHolderOtherImg.mPbOtherImgLoading.setVisibility(View.GONE);
				viewHolderOtherImg.mIvOtherImgError.setVisibility(View.GONE);
			} else if (chatMessage.getStatus() == 1) {
				viewHolderOtherImg.mIvOtherImgImageShadow
						.setVisibility(View.VISIBLE);
				viewHolderOtherImg.mPbOtherImgLoading.setVisibility(View.VISIBLE);
				viewHolderOtherImg.mIvOtherImgError.setVisibility(View.GONE);
				// Duration 0 makes the bar jump to the stored progress on each redraw.
				animate(viewHolderOtherImg.mPbOtherImgLoading,
						null,
						chatMessage.getProgress(), 0);

			} else if (chatMessage.getStatus() == 2) {
				viewHolderOtherImg.mIvOtherImgImageShadow.setVisibility(View.GONE);
				viewHolderOtherImg.mPbOtherImgLoading.setVisibility(View.GONE);
				viewHolderOtherImg.mIvOtherImgError.setVisibility(View.VISIBLE);
			}
			viewHolderOtherImg.mIvOtherImgError
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                            ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(mContext, R.style.common_dialog_style, chatMessage);
                            dialog.setListener(ChatAdapter.this);
                            dialog.show();
						}
					});

			viewHolderOtherImg.mRivOtherImgAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goUserShowActivity(mContext, chatMessage.getFromUserId(), 1);
                }
            });

            final String imgUrl2 = imgUrl;
			viewHolderOtherImg.mIvOtherImgImage
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentManager.goImageActivity(mContext, imgUrl2);
						}
					});
		}

		// Mirrors the own product-link row; the avatar opens the sender's profile instead of the
		// edit screen.
		if ((getItemViewType(position) == ViewType.OTHER_PRODUCT_LINK)) {
			ViewHolderOtherProductLink viewHolderOtherProductLink = null;
			if (convertView == null) {
				viewHolderOtherProductLink = new ViewHolderOtherProductLink();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_chat_item_other_product_link, null);
				viewHolderOtherProductLink.mTvOtherProductLinkTime = (TextView) convertView
						.findViewById(R.id.chat_item_other_link_id_time);
				viewHolderOtherProductLink.mRivOtherProductLinkAvatar = (RoundImageView) convertView
						.findViewById(R.id.chat_item_other_product_link_id_avatar);
				viewHolderOtherProductLink.mIvOtherProductLinkImg = (ImageView) convertView
						.findViewById(R.id.chat_item_other_product_link_id_img);
				viewHolderOtherProductLink.mTvOtherProductLinkTitle = (TextView) convertView
						.findViewById(R.id.chat_item_other_product_link_id_title);
				viewHolderOtherProductLink.mTvOtherProductLinkPrice = (TextView) convertView
						.findViewById(R.id.chat_item_other_product_link_id_price);
				viewHolderOtherProductLink.mPbOtherProductLinkLoading = (ImageView) convertView
						.findViewById(R.id.chat_item_other_product_link_id_progress);
				viewHolderOtherProductLink.mIvOtherProductLinkError = (ImageView) convertView
						.findViewById(R.id.chat_item_other_product_link_id_error);
				viewHolderOtherProductLink.mRlOtherProductView = (RelativeLayout) convertView
						.findViewById(R.id.chat_item_other_product_link_id_product_container);

				convertView.setTag(viewHolderOtherProductLink);
			} else {
				viewHolderOtherProductLink = (ViewHolderOtherProductLink) convertView
						.getTag();
			}

			if (isToday(chatMessage)) {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderOtherProductLink.mTvOtherProductLinkTime
							.setVisibility(View.VISIBLE);
					viewHolderOtherProductLink.mTvOtherProductLinkTime
							.setText(DateUtil.formatDate(
									chatMessage.getTimeStamp(), "HH:mm"));
				} else {
					viewHolderOtherProductLink.mTvOtherProductLinkTime
							.setVisibility(View.GONE);
				}
			} else {
				if (more5Minute(chatMessage, oldChatMessage)) {
					viewHolderOtherProductLink.mTvOtherProductLinkTime
							.setVisibility(View.VISIBLE);
					viewHolderOtherProductLink.mTvOtherProductLinkTime
							.setText(DateUtil.formatDate(
									chatMessage.getTimeStamp(), "MM-dd HH:mm"));
				} else {
					viewHolderOtherProductLink.mTvOtherProductLinkTime
							.setVisibility(View.GONE);
				}
			}

			viewHolderOtherProductLink.mRivOtherProductLinkAvatar
					.setBorderWidth(2);
			viewHolderOtherProductLink.mRivOtherProductLinkAvatar
					.setBorderColor(Color.parseColor("#ffc0c0c0"));
			mImageLoader.displayImage(avatar,
					viewHolderOtherProductLink.mRivOtherProductLinkAvatar,
					mImageAvatarDefaultOptions);
			// Product content is written only when a product is attached, using the same price
			// resource as the other product rows.
			if (chatMessage.getChatProduct() != null) {
				mImageLoader.displayImage(chatMessage.getChatProduct()
						.getProductImgUrl(),
						viewHolderOtherProductLink.mIvOtherProductLinkImg,
						mImageDefaultOptions);
				viewHolderOtherProductLink.mTvOtherProductLinkTitle
						.setText(chatMessage.getChatProduct().getProductTitle());
				viewHolderOtherProductLink.mTvOtherProductLinkPrice
						.setText(mContext.getString(
								R.string.user_order_price, chatMessage
										.getChatProduct().getProductPrice()));
			}

			// Same three-state status mapping as the other spinner rows.
			if (chatMessage.getStatus() == 0) {
				viewHolderOtherProductLink.mPbOtherProductLinkLoading
						.setVisibility(View.GONE);
				viewHolderOtherProductLink.mIvOtherProductLinkError
						.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderOtherProductLink.mPbOtherProductLinkLoading
						.getDrawable();
				pbProgressAnimation.stop();
			} else if (chatMessage.getStatus() == 1) {
				viewHolderOtherProductLink.mPbOtherProductLinkLoading
						.setVisibility(View.VISIBLE);
				viewHolderOtherProductLink.mIvOtherProductLinkError
						.setVisibility(View.GONE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderOtherProductLink.mPbOtherProductLinkLoading
						.getDrawable();
				pbProgressAnimation.start();
			} else if (chatMessage.getStatus() == 2) {
				viewHolderOtherProductLink.mPbOtherProductLinkLoading
						.setVisibility(View.GONE);
				viewHolderOtherProductLink.mIvOtherProductLinkError
						.setVisibility(View.VISIBLE);
				AnimationDrawable pbProgressAnimation = (AnimationDrawable) viewHolderOtherProductLink.mPbOtherProductLinkLoading
						.getDrawable();
				pbProgressAnimation.stop();
			}

			viewHolderOtherProductLink.mIvOtherProductLinkError
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                            ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(mContext, R.style.common_dialog_style, chatMessage);
                            dialog.setListener(ChatAdapter.this);
                            dialog.show();
                        }
					});

			viewHolderOtherProductLink.mRivOtherProductLinkAvatar
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentManager.goUserShowActivity(mContext,
									chatMessage.getFromUserId(), 1);
						}
					});

			// Opens the product detail for this bind's message when it carries a product, with the
			// same fixed second argument as the own product-link row.
			viewHolderOtherProductLink.mRlOtherProductView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (chatMessage.getChatProduct() != null) {
								IntentManager.goProductDetailActivityA(
										mContext, chatMessage.getChatProduct()
												.getProductId(), "evlaria");

							}
						}
					});

		}

        // Attached to every row's root on every bind. A tap anywhere on a row hides the soft
        // keyboard when the input method is active and the ChatActivity has a focused view, which
        // supplies the window token that hideSoftInputFromWindow needs.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    if (((ChatActivity) mContext).getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(((ChatActivity) mContext)
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        });

		// getItemViewType returns only codes 0 to 6, and each has a branch above, so convertView
		// is always set by this point.
		return convertView;
	}

	/**
	 * Swaps in a new list reference. Later addMessage, addMessageList and getChatMessages calls
	 * work on that list, and the old list is no longer touched.
	 */
	public void refreshChatMessages(List<ChatMessage> chatMessages) {
		this.mChatMessages = chatMessages;

		notifyDataSetChanged();
	}

	/**
	 * 发送商品链接消息
	 */
	public void sendProductLinkImage(final ChatMessage chatMessage) {
		// Sends through the shared IM manager. The message joins the list only when onStart fires,
		// and each callback scrolls the ChatActivity list by selecting position getCount(). Status
		// starts at 1 (set by the caller), becomes 0 on completion or 2 on failure, and
		// notifyDataSetChanged redraws the row.
		mIMManager.sendProductLinkMessage(chatMessage.getFromUserId(),
				chatMessage.getToUserId(), chatMessage,
				new ImCommonMessageListener() {

					@Override
					public void onStart() {
						addMessage(chatMessage);

						((ChatActivity) mContext).mPtrlvChatMessages
								.getRefreshableView().setSelection(getCount());

					}

					@Override
					public void onException(AVIMException avimException) {
						// Marks the message failed so getView shows the error icon, through which
						// the user can resend.
						chatMessage.setStatus(2);
						notifyDataSetChanged();
						((ChatActivity) mContext).mPtrlvChatMessages
								.getRefreshableView().setSelection(getCount());
					}

					@Override
					public void onComplete() {
						chatMessage.setStatus(0);
						notifyDataSetChanged();
						((ChatActivity) mContext).mPtrlvChatMessages
								.getRefreshableView().setSelection(getCount());

					}
				});
	}

	/**
	 * Resend entry point from ChatMsgReSendDialog. It dispatches on type to the matching IM send.
	 * Each path sets status 1 on start, 2 with a failure toast on error, and 0 with a success
	 * toast on completion. The message is already in the list, so only its status changes. A type
	 * matching none of the three sends nothing.
	 */
	@Override
	public void onChatMessage(final ChatMessage chatMessage) {
		if (chatMessage.getType() == ChatMsgType.TXT) {
			mIMManager.sendTxtMessage(chatMessage.getFromUserId(),
					chatMessage.getToUserId(), chatMessage,
					new ImCommonMessageListener() {

						@Override
						public void onStart() {
							chatMessage.setStatus(1);
							notifyDataSetChanged();
						}

						@Override
						public void onException(AVIMException avimException) {
							chatMessage.setStatus(2);
							notifyDataSetChanged();
							EvlaRiaUtil
									.toast(mContext,
											R.string.chat_message_resend_failure);
						}

						@Override
						public void onComplete() {
							chatMessage.setStatus(0);
							notifyDataSetChanged();
							// Clears the input box only if it still holds exactly the resent text,
							// so anything typed since is kept.
							if (((ChatActivity) mContext).mEtInput.getText().toString().equals(chatMessage.getTxt())) {
								((ChatActivity) mContext).mEtInput.setText("");
							}
							EvlaRiaUtil.toast(mContext,
									R.string.chat_message_resend_ok);
						}
					});
		}

		if (chatMessage.getType() == ChatMsgType.IMAGE) {
			mIMManager.sendImageMessage(chatMessage.getFromUserId(),
					chatMessage.getToUserId(), chatMessage,
					new ImFileMessageListener() {
						@Override
						public void onStart() {
							chatMessage.setStatus(1);
							notifyDataSetChanged();
						}

						@Override
						public void onProgress(int progress) {
							// Progress arrives as an int, is converted to float, and is stored on
							// the list entry with the matching id; the redraw then animates the
							// bar to it.
							float temp = Float.valueOf(progress);
							refreshProgressImg(chatMessage, temp);
						}

						@Override
						public void onException(AVIMException avimException) {
							chatMessage.setStatus(2);
							notifyDataSetChanged();
							EvlaRiaUtil
									.toast(mContext,
											R.string.chat_message_resend_failure);

						}

						@Override
						public void onComplete() {
							chatMessage.setStatus(0);
							notifyDataSetChanged();
							EvlaRiaUtil.toast(mContext,
									R.string.chat_message_resend_ok);
						}
					});
		}

		// Product links resend with a plain common listener, since they carry no upload progress.
		if (chatMessage.getType() == ChatMsgType.PRODUCT_LINK) {
			mIMManager.sendProductLinkMessage(chatMessage.getFromUserId(),
					chatMessage.getToUserId(), chatMessage,
					new ImCommonMessageListener() {

						@Override
						public void onStart() {
							chatMessage.setStatus(1);
							notifyDataSetChanged();
						}

						@Override
						public void onException(AVIMException avimException) {
							chatMessage.setStatus(2);
							notifyDataSetChanged();
							EvlaRiaUtil
									.toast(mContext,
											R.string.chat_message_resend_failure);
						}

						@Override
						public void onComplete() {
							chatMessage.setStatus(0);
							notifyDataSetChanged();
							EvlaRiaUtil.toast(mContext,
									R.string.chat_message_resend_ok);
						}
					});
		}

	}

	/**
	 * Animates the bar's "progress" property from its current value to the target. ObjectAnimator
	 * finds the setter by that property name. The update listener also writes each animated value,
	 * and onAnimationEnd sets the exact target so the final value holds. Callers here pass
	 * duration 0 and no extra listener.
	 */
	private void animate(final HoloCircularProgressBar progressBar,
			final Animator.AnimatorListener l, final float progress,
			final int duration) {
		ObjectAnimator mProgressBarAnimator = ObjectAnimator.ofFloat(
				progressBar, "progress", progress);
		mProgressBarAnimator.setDuration(duration);

		mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				progressBar.setProgress(progress);
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationStart(final Animator animation) {
			}
		});
		// An optional extra listener is added after the built-in one and runs after it.
		if (l != null) {
			mProgressBarAnimator.addListener(l);
		}
		mProgressBarAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(
							final ValueAnimator animation) {
						// setProgress
						progressBar.setProgress((Float) animation
								.getAnimatedValue());
					}
				});
		mProgressBarAnimator.start();
	}

	/**
	 * Uses one resource for the loading, failure and empty-uri placeholders, caches in memory and
	 * on disk, decodes with an integer sample-size downscale into ARGB_8888, and does not consider
	 * EXIF parameters. The Handler is created on the calling thread, which is the UI thread when
	 * called from getView.
	 */
	private DisplayImageOptions createDefaultOption(int imageRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
				.showImageOnFail(imageRes).showImageOnLoading(imageRes)
				.showImageForEmptyUri(imageRes).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.handler(new Handler())
				.build();

		return options;
	}

	/**
	 * 过滤词汇
	 * 
	 * @param searchStr
	 * @return 过滤过的字符串
	 */
	private String filterWord(String searchStr) {
		// Each filter word found anywhere is replaced at every occurrence by the same number of
		// asterisks, in list order, so later words are matched against text that earlier words
		// have already masked. Example: the filter abc on xabcyabc gives x***y***. With no filter
		// words the input comes back unchanged.
		if (ListUtil.isNotEmpty(mFilterWords)) {
			for (String filter : mFilterWords) {
				int index = searchStr.indexOf(filter);
				if (index >= 0) {
					StringBuilder star = new StringBuilder();
					for (int i = 0; i < filter.length(); i++) {
						star.append("*");
					}
					searchStr = searchStr.replace(filter, star.toString());
				}
			}
		}
		return searchStr;
	}
}
