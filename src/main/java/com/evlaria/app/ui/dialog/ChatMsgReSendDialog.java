/*
 * Asks whether to resend one chat message. The message is fixed at construction. An optional
 * listener, set through setListener, receives the message when the user confirms; cancelling
 * passes nothing on. The layout is built in code, and no title is shown.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class ChatMsgReSendDialog extends BaseDialog {
	/**
	 * Kept in its own field and used to build the views in initLayouts.
	 */
	private Context context;
	ChatMessage message;
	ChatMessageListener listener;
	/**
	 * May be called any time before the resend button is tapped, because the listener is read only
	 * at tap time.
	 */
	public void setListener(ChatMessageListener listener) {
		this.listener = listener;
	}

	public ChatMsgReSendDialog(Context context,int windowStyle,ChatMessage message) {
		super(context,windowStyle);
		this.context = context;
		this.message = message;
	}

	@Override
	protected void initLayouts() {
		LinearLayout actionBar = new LinearLayout(context);
		actionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// There is no right padding, unlike the other three sides.
		actionBar.setPadding(32, 32, 0, 32);

		TextView dialogText = new TextView(context);
		dialogText.setText(R.string.chat_resend_tip);
		dialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogText.setTextColor(context.getResources().getColor(R.color.common_normal_gray));
		dialogText.setTextSize(20.0f);  
		actionBar.addView(dialogText);
		setContentView(actionBar);
	}

	@Override
	protected void initViews() {
		hideTitle();
		// Cancel is on the left and resend on the right, matching the listener order below.
		showDouble(R.string.common_cancel, R.string.chat_resend_btn);
		setOnDoubleListener(new OnLeftNavListener() {
					public void onLeft() {
						cancel();
					}	
				}, 
				new OnRightNavListener() {
					public void onRight() {
						// The dialog closes first, then the listener runs; with a null listener
						// the tap only closes the dialog.
						cancel();
						if(listener != null){
							listener.onChatMessage(message);
						}
					}
				});
	}
}
