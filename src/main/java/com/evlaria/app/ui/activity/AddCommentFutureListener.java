/*
 * Handles the outcome of posting a comment from TopicPostCommentListActivity, reading and writing
 * that activity's package-visible fields directly. On success it builds a local TopicPostComment
 * from the sent text, the signed-in user and any reply target, and passes it to the adapter so it
 * shows without a reload. The completion, exception and no-network callbacks each end in onFinish,
 * which restores the input that sendComment disabled and clears the reply target.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

class AddCommentFutureListener extends EvlaRiaFutureListener {

	final TopicPostCommentListActivity activity;
	final String content;
	
	AddCommentFutureListener(TopicPostCommentListActivity activity, Context context, String content) {
		super(context);
		this.activity = activity;
		this.content = content;
	}

	/**
	 * Undoes what sendComment set up: the field and button were disabled to block a second send,
	 * and mTowordComment is reset so the next comment is not sent as a reply to the same target.
	 * It also clears the text and the reply hint.
	 */
	private void onFinish() {
        activity.mEtComment.setEnabled(true);
        activity.mEtComment.setText("");
        activity.mEtComment.setHint("");
        activity.mBtnSend.setEnabled(true);
        activity.mTowordComment = null;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
        // The attach is taken as the new comment's id. A null or blank id means no comment was
        // created, so nothing is added to the list, but the input is still restored.
        String id = (String) result.getAttach();
        if (StringUtil.isNotBlank(id)) {
        	
            TopicPostComment comment = new TopicPostComment();
            comment.setAvatarPath(EvlaRiaApplication.mUser.getAvaPath());
            comment.setContent(content);
            comment.setNickName(EvlaRiaApplication.mUser.getNick());
            comment.setTime(System.currentTimeMillis());
            comment.setUserId(EvlaRiaApplication.mUser.getUserId());
            // The reply target is read here, before onFinish nulls it, and only its non-blank
            // fields are copied, the same way sendComment filled the request, so the local item
            // matches what was sent.
            if(activity.mTowordComment != null){
                if(StringUtil.isNotBlank(activity.mTowordComment.getCommentId())){
                    comment.setCommentedId(activity.mTowordComment.getCommentId());
                }
                if(StringUtil.isNotBlank(activity.mTowordComment.getUserId())){
                    comment.setCommentedUserId(activity.mTowordComment.getUserId());
                }
                if(StringUtil.isNotBlank(activity.mTowordComment.getNickName())){
                    comment.setCommentedUserNick(activity.mTowordComment.getNickName());
                }
            }
            comment.setCommentId(id);
            activity.mAdapter.update(comment);
            // Makes finish return RESULT_OK with the list index.
            activity.mHasChange = true;
            onFinish();
        } else {
            onFinish();
        }
		
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
        if (result.getException() instanceof AgnettyException) {
            AgnettyException ex = (AgnettyException) result.getException();
            int errorCode = ex.getCode();
            // Codes 200, 700 through 799, 4001 and 999 show no toast here. Any other code, or an
            // exception that is not an AgnettyException, shows the add-failure toast: code 500
            // toasts, 750 does not.
            if (errorCode == 200 || (errorCode >= 700 && errorCode <= 799) || errorCode == 4001 || errorCode == 999) {
            } else {
                EvlaRiaUtil.toast(mContext, R.string.topic_post_comment_add_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.topic_post_comment_add_failure);
        }
        
        onFinish();
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		
		onFinish();
	}

	@Override
	public void onProgress(AgnettyResult result) {
		super.onProgress(result);
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}
}
