/*
 * Turns an incoming chat message into a system notification, but only while a user id is stored in
 * preferences. The notification opens ChatActivity with the sender and conversation details as
 * extras. Text content is first masked against the stored filter words. Image and product-link
 * messages get fixed placeholder labels. The notification id comes from the sender's id when it
 * parses as an int.
 */
package com.evlaria.app.system.im;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ChatActivity;
import com.evlaria.app.utils.EvlariaNotifyUtil;

import java.util.List;

public class ImNotificationUtil {

	/**
	 * Masks each stored filter word found in str with the same number of asterisks, e.g. word
	 * "abc" turns "xabcy" into "x***y". All occurrences are replaced. Words are applied in list
	 * order, so a later word that overlaps an already masked span no longer matches. With no
	 * filter words, str is returned unchanged; otherwise str must be non-null.
	 */
	private static String filterWord(String str) {

		List<String> mWords = EvlaRiaApplication.mPreferences.getFilterWords();
		if (ListUtil.isNotEmpty(mWords)) {

			for (String word : mWords) {

				if (str.indexOf(word) >= 0) {

					StringBuilder tmp = new StringBuilder();
					for (int i = 0; i < word.length(); i++) {

						tmp.append("*");
					}

					str = str.replace(word, tmp.toString());
				}
			}
		}

		return str;
	}

	public static void notifyChatMessage(Context context, ChatMessage msg) {

		if (!StringUtil.isBlank(EvlaRiaApplication.mPreferences.getUserId())) {

			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", msg.getFromUserId());
			intent.putExtra("nickName", msg.getFromUserNick());
			intent.putExtra("productDetail", msg.getChatProduct());
			intent.putExtra("conversationId", msg.getConversationId());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The request code is derived from the sender, so each sender keeps its own PendingIntent
			// and FLAG_UPDATE_CURRENT only replaces the extras of that sender's latest message.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, String.valueOf(msg.getFromUserId()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

			String title = msg.getFromUserNick();
			// A blank sender nickname falls back to the app name so the notification always has a
			// title.
			if(StringUtil.isBlank(title)){
			    title = context.getString(R.string.common_app_name);
			}
			// Only text, image and product-link types set content; any other type passes null
			// content to the notifier.
			String content = null;
			if (msg.getType() == ChatMsgType.TXT) {
			    content = filterWord(msg.getTxt());
			}
			if (msg.getType() == ChatMsgType.IMAGE) {
			    content = "[图片]";
			}
			if (msg.getType() == ChatMsgType.PRODUCT_LINK) {
			    content = "[商品]";
			}
			// A numeric sender id such as "1024" becomes notification id 1024, so each sender gets
			// its own notification slot. An id that fails to parse (non-numeric, null or out of
			// int range) is swallowed and leaves 0, so all such senders share and replace the same
			// notification.
			int notifyId = 0;
			try{
			    notifyId = Integer.valueOf(msg.getFromUserId());
			}catch(Exception e){
			}
			EvlariaNotifyUtil.notify(context, notifyId, title, content, resultPendingIntent);
		}
	}

}
