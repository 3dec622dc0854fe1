package com.evlaria.app.ui.adapter;

import android.app.Activity;

import com.evlaria.app.data.bean.base.TopicPost;

import java.util.List;

/**
 * The posts of one topic, under the names the topic detail screen uses.
 */
public class TopicDetailAdapter extends TopicDetailListAdapter {

    public TopicDetailAdapter(Activity ctx, String topicId, String topicTitle) {
        super(ctx, topicId, topicTitle);
    }

    /**
     * Replaces the posts; a null or empty list leaves the adapter empty.
     */
    public void setPosts(List<TopicPost> posts) {
        add(posts);
    }

    /**
     * Appends the posts.
     */
    public void addPosts(List<TopicPost> posts) {
        update(posts);
    }

    /**
     * Null for a position out of range.
     */
    public TopicPost getPost(int position) {
        return getItem(position);
    }
}
