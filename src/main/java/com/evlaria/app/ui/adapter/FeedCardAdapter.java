package com.evlaria.app.ui.adapter;

import android.app.Activity;

import com.evlaria.app.data.bean.base.Comment;

import java.util.List;

/**
 * A product's comments as cards, under the names the comment list screen uses.
 */
public class FeedCardAdapter extends ProductCommentAdapter {

    public FeedCardAdapter(int productId, int type, Activity activity) {
        super(productId, type, activity);
    }

    /**
     * Replaces the comments; a null or empty list is ignored.
     */
    public void setList(List<Comment> list) {
        update(list);
    }

    public void appendList(List<Comment> list) {
        add(list);
    }

    /**
     * Puts a new comment at the top.
     */
    public void addComment(Comment comment) {
        add(comment);
    }

    public int getListSize() {
        return getTotal();
    }
}
