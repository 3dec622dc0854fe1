/*
 * Binds a list of TopFanUser entries to list rows, reusing each inflated row through a Holder kept
 * in the row's tag. Each row shows the avatar through the app-wide image loader, the nickname, the
 * description and a follow button whose label follows isHasFaver. Tapping the avatar opens that
 * user's page. Tapping the button opens login when no user is signed in; otherwise it flips the
 * follow flag, relabels the button, calls addFollow or delFollow, and writes the entry back into
 * the list at the position stored in the button tag. refresh swaps in a new list and redraws.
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
import com.evlaria.app.data.bean.base.TopFanUser;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class TopFanAdapter extends BaseAdapter {

    private Activity mContext;
    private List<TopFanUser> mFanUsers;
    private LayoutInflater mInflater;

    public TopFanAdapter(Activity context, List<TopFanUser> data){
        this.mContext = context;
        this.mFanUsers = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mFanUsers);
    }

    @Override
    public TopFanUser getItem(int position) {
        // Returns null rather than throwing when the list is null or empty, or the position is
        // past the last index; with size 3, position 3 gives null.
        return (null != mFanUsers)
                && (mFanUsers.size() > 0)
                && (position <= mFanUsers.size() - 1) ? mFanUsers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id names a slot, not a user.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {

        Holder holder;
        // Only a new row is inflated and its children looked up; a recycled row reuses the Holder
        // from its tag, so every child below is set again on each call so it does not keep another
        // user's data.
        if(null == view){
            view = mInflater.inflate(R.layout.layout_follow_item, null);
            holder = new Holder();
            holder.mLlRoot = (LinearLayout)view.findViewById(R.id.follow_id_root);
            holder.mIvAvatar = (ImageView)view.findViewById(R.id.follow_id_avatar);
            holder.mTvNum = (TextView)view.findViewById(R.id.follow_id_nums);
            holder.mTvDesc = (TextView)view.findViewById(R.id.follow_id_desc);
            holder.mBtnOper = (Button)view.findViewById(R.id.follow_id_oper);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        // Captured as final so the listeners set below act on the user bound to this row now; each
        // bind replaces the previous listeners.
        final TopFanUser value = mFanUsers.get(position);
        final Holder finalHolder = holder;
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        EvlaRiaApplication.mImageLoader.displayImage(value.getAvatarPath(),holder.mIvAvatar, EvlaRiaApplication.mImageDefaultOptions,
                new XQImageLoadingListener(mContext));
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goUserShowActivity(mContext, value.getUserId(), 1);
            }
        });
        holder.mTvDesc.setText(value.getNickName());
        holder.mTvNum.setText(value.getUserDescription());
        // The label shows the action available: a followed user gets the cancel text.
        if(value.isHasFaver()){
            holder.mBtnOper.setText(R.string.common_cancel_follow);
        }else{
            holder.mBtnOper.setText(R.string.common_add_follow);
        }
        // Stores the row position on the button so the click handler knows which list slot to
        // write back to.
        holder.mBtnOper.setTag(Integer.valueOf(position));
        holder.mBtnOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no signed-in user nothing is changed and the login screen opens.
                if(null == EvlaRiaApplication.mUser){
                    IntentManager.goLoginActivity(mContext);
                }else{
                    // The flag and label change at once, before the follow request; the callback
                    // is null, so the row does not wait for or react to the server result.
                    value.setHasFaver(!value.isHasFaver());
                    if(value.isHasFaver()){
                        finalHolder.mBtnOper.setText(R.string.common_cancel_follow);
                        EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(),
                                value.getUserId(), value.getNickName(), null);
                    }else{
                        finalHolder.mBtnOper.setText(R.string.common_add_follow);
                        EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(),
                                value.getUserId(), null);
                    }

                    Object obj = v.getTag();
                    if(null != obj){
                        Integer currentPosition = (Integer) obj;
                        TopFanAdapter.this.mFanUsers.set(currentPosition,value);
                    }
                }

            }
        });
        return view;
    }

    public void refresh(List<TopFanUser> data){
        // Keeps the caller's list reference; notifyDataSetChanged makes the list call getView
        // again.
        this.mFanUsers = data;
        this.notifyDataSetChanged();
    }

    public List<TopFanUser> getDatas(){
        return mFanUsers;
    }

    class Holder{
        public LinearLayout mLlRoot;
        public ImageView mIvAvatar;
        public TextView mTvNum;
        public TextView mTvDesc;
        public Button mBtnOper;
    }

}
