/*
 * Confirms deleting one chat conversation. The delete button appends the conversation id to a
 * persistent cached list and then tells the owning ChatListActivity to remove it, while cancel or
 * a touch outside only closes the dialog.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ChatListActivity;
import com.evlaria.app.ui.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class DeleteConversationDialog extends BaseDialog {
	String conversationId;
	ChatListActivity activity;
	public DeleteConversationDialog(Context context, int resource,
			String conversationId) {
		super(context, resource);
		this.conversationId = conversationId;
		// The context must be a ChatListActivity; any other context makes this cast throw
		// ClassCastException.
		activity = (ChatListActivity) context;
	}
	
	@Override
	protected void initLayouts(){
		setContentView(R.layout.layout_delete_conversation);
	}
	
	@Override
	protected void initViews(){
	   findViewById(R.id.delete_conversation_id_delete).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			cancel();
			// This local list shadows the field of the same name, so the field is reached through
			// DeleteConversationDialog.this below.
			List<String> conversationId = EvlaRiaApplication.mCacheFactory.getDeleteConversationCache().get(ChatListActivity.DELETE_CONVERSATION_IDS, new TypeToken<List<String>>(){}.getType());
			if(conversationId==null) {
				conversationId = new ArrayList<String>();
			}
			// Ids are appended without a duplicate check. The whole list is saved back before the
			// activity is told to delete.
			conversationId.add(DeleteConversationDialog.this.conversationId);
			EvlaRiaApplication.mCacheFactory.getDeleteConversationCache().save(ChatListActivity.DELETE_CONVERSATION_IDS, conversationId);
			activity.deleteConversation(DeleteConversationDialog.this.conversationId);
		}
	});
	   findViewById(R.id.delete_conversation_id_cancel).setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			cancel();
		}
	});
	   setCanceledOnTouchOutside(true);
	}
}
