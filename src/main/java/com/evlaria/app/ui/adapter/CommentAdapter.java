/*
 * Feeds a list of comments to an AdapterView, turning each into a compact row of avatar plus
 * "nick: content" text. Each row is inflated once and then recycled. The holder stored in the
 * view's tag keeps the avatar and text views, so getView only rebinds data. Avatars load through
 * the application's shared image loader and options, with a loading listener built from the stored
 * context.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> comments;
    private LayoutInflater inflater;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        // The caller's list is held by reference, so changes to it reach the rows only after
        // notifyDataSetChanged is called.
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    public Comment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(comments);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is returned as the id, so ids shift when comments are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Comment comment = comments.get(position);
        CommentViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_ta_shuo_comment_item, null);
            viewHolder = new CommentViewHolder();
            viewHolder.avatar = (RoundImageView) view.findViewById(R.id.avatar_img);
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            view.setTag(viewHolder);
        } else {// 重用
            viewHolder = (CommentViewHolder) view.getTag();
        }
        // Both branches set the text, so a recycled row never shows the previous comment; blank
        // content clears the row even when a nick exists.
        if (StringUtil.isNotBlank(comment.getContent())) {
            viewHolder.content.setText(comment.getNick() + ": " + comment.getContent());
        } else {
            viewHolder.content.setText("");
        }
        if (StringUtil.isNotBlank(comment.getAvaPath())) {
            EvlaRiaApplication.mImageLoader.displayImage(comment.getAvaPath(), viewHolder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(context));
        } else {
            // A blank avatar path still goes through the loader with a null URI, letting it apply
            // the shared options instead of leaving the recycled row's old image.
            EvlaRiaApplication.mImageLoader.displayImage(null, viewHolder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);
        }
        return view;
    }

}
