package com.evlaria.app.ui.adapter;

import android.content.Context;

import com.evlaria.app.data.bean.base.TopicPostComment;

import java.util.List;

/**
 * The comments of one post, under the names the post comment list screen uses.
 */
public class TopicPostCommentAdapter2 extends TopicPostCommentAdapter {

    public TopicPostCommentAdapter2(Context ctx) {
        super(ctx);
    }

    /**
     * Replaces all comments.
     */
    public void setComments(List<TopicPostComment> comments) {
        add(comments);
    }

    /**
     * Appends the comments.
     */
    public void addComments(List<TopicPostComment> comments) {
        update(comments);
    }

    /**
     * Puts a new comment at the top.
     */
    public void addComment(TopicPostComment comment) {
        update(comment);
    }
}
