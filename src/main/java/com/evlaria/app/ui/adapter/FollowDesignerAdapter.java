/*
 * Feeds a list view with recommended designers, one row each with an avatar, a nick, tag text and
 * a follow or followed toggle. getView inflates a row once, caches its views in a
 * FollowDesignerHolder stored as the row's tag, and rebinds those views for each position on
 * reuse. Follow state lives in each RecommendDesigner's attention flag: the toggle's click
 * handlers send the follow or unfollow request, flip the flag and swap the two layouts at once,
 * and later binds read the flag back. Both handlers send users without a logged-in account to the
 * login screen instead.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.RecommendDesigner;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

public class FollowDesignerAdapter extends BaseAdapter {
    /**
     * Used both to build the image-loading and request listeners and as the context for starting
     * the user and login screens.
     */
    Activity activity;
    private LayoutInflater inflater;
    private List<RecommendDesigner> designers;

    public FollowDesignerAdapter(Activity activity, List<RecommendDesigner> designers) {
        this.activity = activity;
        this.designers = designers;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Delegates straight to List.get, so an index outside the list throws rather than returning
     * null.
     */
    public RecommendDesigner getDesigner(int position) {
        return this.designers.get(position);
    }

    /**
     * Swaps the backing list reference and asks attached views to rebind; the list is not copied
     * here, so later edits to it by the caller show on the next bind.
     */
    public void setDesigners(List<RecommendDesigner> designers) {
        this.designers = designers;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(designers);
    }

    @Override
    public Object getItem(int position) {
        return getDesigner(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The designer is final so that the click listeners created below act on this position's
        // item.
        final RecommendDesigner designer = designers.get(position);
        final FollowDesignerHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_follow_item, null);
            holder = new FollowDesignerHolder(this);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.follow_id_avatar);
            holder.descView = (TextView) convertView.findViewById(R.id.follow_id_desc);
            holder.numsView = (TextView) convertView.findViewById(R.id.follow_id_nums);
            holder.followedLayout = (LinearLayout) convertView.findViewById(R.id.follow_id_followed);
            holder.unfollowLayout = (LinearLayout) convertView.findViewById(R.id.follow_id_unfollow);
            convertView.setTag(holder);
        } else {
            holder = (FollowDesignerHolder) convertView.getTag();
        }
        // A blank avatar URL skips the image load and clears the view.
        if (StringUtil2.isNotBlank(designer.getUserAvatar())) {
            EvlaRiaApplication.mImageLoader.displayImage(designer.getUserAvatar(), holder.avatarView,
                    EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity));
        } else {
            // Cancelling any pending load matters on a recycled row: without it, an image
            // requested for the row's previous designer could still arrive and show here.
            EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        // A new listener replaces the one from the row's previous binding on every call, so a
        // click always opens the designer bound last.
        holder.avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goUserShowActivity(activity, designer.getUserId(), 1);
            }
        });
        // A blank nick or tag clears the matching text view.
        if (StringUtil2.isNotBlank(designer.getUserNick())) {
            holder.descView.setText(designer.getUserNick());
        } else {
            holder.descView.setText("");
        }
        if (StringUtil2.isNotBlank(designer.getOpTag())) {
            holder.numsView.setText(designer.getOpTag());
        } else {
            holder.numsView.setText("");
        }
        // Every bind shows the follow state kept in the designer, so a state set by an earlier
        // click survives rebinding.
        holder.followedLayout.setVisibility(designer.isHasAttention() ? View.VISIBLE : View.GONE);
        holder.unfollowLayout.setVisibility(designer.isHasAttention() ? View.GONE : View.VISIBLE);
        holder.unfollowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(activity);
                } else {
                    // The request is sent and the UI updated without waiting for its outcome; the
                    // flag set right after keeps the followed layout showing when the row is
                    // rebound.
                    EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(),
                            designer.getUserId(), designer.getUserNick(),
                            new EvlaRiaFutureListener(activity));
                    designer.setHasAttention(true);
                    holder.followedLayout.setVisibility(View.VISIBLE);
                    holder.unfollowLayout.setVisibility(View.GONE);
                }
            }
        });
        holder.followedLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(activity);
                } else {
                    EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(),
                            designer.getUserId(), new EvlaRiaFutureListener(activity));
                    designer.setHasAttention(false);
                    holder.followedLayout.setVisibility(View.GONE);
                    holder.unfollowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return convertView;
    }
}
