/*
 * Caches the widgets of one post row built by the post list adapter, so a recycled row is refilled
 * without new view lookups. Its comment adapter is replaced on each bind that has comments and
 * wraps at most the first two.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.ui.widget.RoundImageView;

class TaShuoViewHolder2 {

    RoundImageView avatarImg;
    TextView nameText; //用户昵称
    TextView personTagText; //用户标签
    TextView timeText; //Ta说发布时间
    LinearLayout followedLayout; //已经关注的用户
    LinearLayout unfollowLayout; //还没有关注的用户
    TextView titleText; //Ta说的标题
    LinearLayout contentLayout; //Ta说的正文
    NoScrollListView commentList; //评论listview
    CommentAdapter commentAdapter; //Ta说评论区的适配器
    ImageView unlikeImg;
    ImageView likedImg;
    TextView likeNumText;
    TextView commentNumText;
    final TaShuoAdapter adapter;

    TaShuoViewHolder2(TaShuoAdapter adapter) {
        this.adapter = adapter;
    }
    
}
