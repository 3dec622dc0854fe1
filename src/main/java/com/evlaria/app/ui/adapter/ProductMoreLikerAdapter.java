/*
 * Lists the users who liked a product, one row per ProductLiker, each showing an avatar, a
 * nickname, follow and fan counts, and a follow button. Tapping a row opens that user's profile.
 * Tapping the button sends a visitor who is not logged in to the login screen; otherwise it flips
 * the follow state locally and sends an add or remove request with no result listener. refresh
 * replaces the list and addData appends to it, and each then triggers a redraw.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class ProductMoreLikerAdapter extends BaseAdapter {

    private Activity mContext;
    private List<ProductLiker> likers;
    private LayoutInflater mInflater;

    public ProductMoreLikerAdapter(Activity ctx, List<ProductLiker> normalUsers) {
        this.mContext = ctx;
        this.likers = normalUsers;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(likers);
    }

    @Override
    public ProductLiker getItem(int position) {
        // Returns null for a null or empty list, or for a position past the end.
        return likers != null
                && likers.size() > 0
                && position <= likers.size() - 1 ? likers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View res, ViewGroup parent) {
        // Only new rows inflate the layout and look up child views; recycled rows reuse the Holder
        // kept in their tag.
        if (res == null) {
            res = mInflater.inflate(R.layout.layout_follow_item, null);
            Holder mHolder = new Holder();
            mHolder.mLlRoot = (LinearLayout) res.findViewById(R.id.follow_id_root);
            mHolder.mIvAvatar = (ImageView) res.findViewById(R.id.follow_id_avatar);
            mHolder.mTvNum = (TextView) res.findViewById(R.id.follow_id_nums);
            mHolder.mTvDesc = (TextView) res.findViewById(R.id.follow_id_desc);
            mHolder.mBtnOper = (Button) res.findViewById(R.id.follow_id_oper);

            res.setTag(mHolder);
        }

        Holder holder = (Holder) res.getTag();

        // The listeners are set again on every bind so that they act on the liker now shown in a
        // recycled row.
        final ProductLiker value = likers.get(position);

        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goUserShowActivity(mContext, value.getUserId() + "", 1);
            }
        });

        EvlaRiaApplication.mImageLoader.displayImage(value.getAvaPath(),
                holder.mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions,
                new XQImageLoadingListener(mContext));
        holder.mTvDesc.setText(value.getNickName());
        // The follow count and fan count fill the two placeholders of the formatted string, in
        // that order.
        holder.mTvNum.setText(mContext.getString(R.string.common_follow_fans_num,
                value.getFollowNum(), value.getFansNum()));

        if (value.isHasFollow()) {
            holder.mBtnOper.setText(R.string.common_cancel_follow);
        } else {
            holder.mBtnOper.setText(R.string.common_add_follow);
        }

        // A final copy, so the anonymous listener below can reach the holder.
        final Holder holder1 = holder;
        holder.mBtnOper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(mContext);
                } else {

                    // 状态判断
                    if (!value.isHasFollow()) {
                        // The state and button text change immediately, before the request
                        // finishes; setHasFollow takes the new state in string form.
                        value.setHasFollow("true");
                        holder1.mBtnOper.setText(R.string.common_cancel_follow);

                        EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser
                                .getUserId(), value.getUserId() + "", value.getNickName(), null);
                    } else {
                        value.setHasFollow("false");
                        holder1.mBtnOper.setText(R.string.common_add_follow);

                        EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser
                                .getUserId(), value.getUserId() + "", null);
                    }
                }
            }
        });

        return res;
    }

    class Holder {
        public LinearLayout mLlRoot;
        public ImageView mIvAvatar;
        public TextView mTvNum;
        public TextView mTvDesc;
        public Button mBtnOper;
    }

    public void refresh(List<ProductLiker> users) {
        this.likers = users;
        notifyDataSetChanged();
    }

    /**
     * If no list exists yet, the given list becomes the backing list through refresh; otherwise
     * its items are appended to the current list.
     */
    public void addData(List<ProductLiker> users) {
        if (likers != null) {
            likers.addAll(users);
            notifyDataSetChanged();
        } else {
            refresh(users);
        }
    }

}
