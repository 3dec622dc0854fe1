/*
 * Shows the users who liked a product, one row each with avatar, nickname, follow and fan counts,
 * and a follow or followed button. getView inflates a row once and keeps its views in a
 * LikerItemHolder tag for reuse. Each bind then sets the data and fresh listeners that open the
 * profile, follow or unfollow.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class LikerListAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can use it to start activities and show toasts.
     */
    Activity activity;
    private LayoutInflater inflater;
    private List<ProductLiker> likers;

    public LikerListAdapter(Activity activity, List<ProductLiker> likers) {
        this.activity = activity;
        this.likers = likers;
        this.inflater = LayoutInflater.from(activity);
    }

    public ProductLiker getLiker(int position) {
        // Returns null rather than throwing when the list is null or empty, or the position is
        // past the end; with three likers, position 3 gives null.
        return ((this.likers != null) && (this.likers.size() > 0) && (position <= (this.likers.size() - 1))) ? this.likers.get(position) : null;
    }

    public void setLikers(List<ProductLiker> likers) {
        this.likers = likers;
        this.notifyDataSetChanged();
    }

    public void addLikers(List<ProductLiker> array) {
        // Appends into the list already held, which is the same object the caller passed in, so
        // the caller's list grows too. With no list yet, the new list is adopted as is.
        if (this.likers != null) {
            this.likers.addAll(array);
            this.notifyDataSetChanged();
        } else {
            setLikers(array);
        }
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(this.likers);
    }

    @Override
    public Object getItem(int position) {
        return this.getLiker(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LikerItemHolder holder = null;

        if (convertView == null) {
            
        	view = this.inflater.inflate(R.layout.layout_follow_item, null);

            holder = new LikerItemHolder(this);

            holder.rootLayout = (LinearLayout) view.findViewById(R.id.follow_id_root);
            holder.avatarImage = (ImageView) view.findViewById(R.id.follow_id_avatar);
            holder.numsText = (TextView) view.findViewById(R.id.follow_id_nums);
            holder.descText = (TextView) view.findViewById(R.id.follow_id_desc);
            holder.followedLayout = (LinearLayout) view.findViewById(R.id.follow_id_followed);
            holder.unfollowLayout = (LinearLayout) view.findViewById(R.id.follow_id_unfollow);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LikerItemHolder) view.getTag();
        }

        // Unlike getLiker, this indexes the list directly and relies on getCount for a valid
        // position.
        final ProductLiker liker = this.likers.get(position);

        // Listeners are made anew on every bind because a recycled row may now show a different
        // liker.
        holder.rootLayout.setOnClickListener(new LikerItemClickListener(this, liker));
        
        // 设置用户头像
        EvlaRiaApplication.mImageLoader.displayImage(liker.getAvaPath(), holder.avatarImage,
                EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(activity));

        holder.descText.setText(liker.getNickName());
        holder.numsText.setText(activity.getString(R.string.common_follow_fans_num,
                liker.getFollowNum(), liker.getFansNum()));

        // Both branches set both layouts, since a recycled row keeps whatever state its previous
        // liker left.
        if (liker.isHasFollow()) {
            holder.unfollowLayout.setVisibility(View.GONE);
            holder.followedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.unfollowLayout.setVisibility(View.VISIBLE);
            holder.followedLayout.setVisibility(View.GONE);
        }

        holder.unfollowLayout.setOnClickListener(new FollowClickListener(this, liker, holder));

        holder.followedLayout.setOnClickListener(new UnfollowClickListener(this, holder, liker));

        return view;
    }
}
