/*
 * Renders a list of users as rows with avatar, nickname, follow and fan counts, and a follow
 * toggle button. The caller's list is held by reference, and refresh swaps in a new one before
 * redrawing. getView reuses rows through Holder tags and rebinds every listener on each call, so
 * the listeners capture the user at the current position. The toggle flips that user's hasFollow
 * flag and the button text locally, then calls addFollow or delFollow on the shared application
 * object. With no logged-in user, it opens the login screen instead.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.NormalUser;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.List;

public class SelfFansAdapter extends BaseAdapter {
    
    private Activity mContext;
    /**
     * Held by reference, not copied; the caller's later changes show after a notify.
     */
    private List<NormalUser> mNormalUsers;
    private LayoutInflater mInflater;
    
    public SelfFansAdapter(Activity context, List<NormalUser> normalUser) {
        mContext = context;
        mNormalUsers = normalUser;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mNormalUsers);
    }

    @Override
    public NormalUser getItem(int position) {
        // Returns null for any position at or past the end, and for a null or empty list.
        if (mNormalUsers != null && mNormalUsers.size() > 0 && position <= mNormalUsers.size() - 1) {
            return mNormalUsers.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        Holder holder = null;
        
        if (convertView == null) {
            
            convertView = mInflater.inflate(R.layout.layout_fans_item, null);
            
            holder = new Holder();
            holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.fans_id_root);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.fans_id_avatar);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.fans_id_nums);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.fans_id_desc);
            holder.mBtnOper = (Button) convertView.findViewById(R.id.fans_id_oper);
            
            convertView.setTag(holder);
            
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Read straight from the list, relying on the list view passing only positions below
        // getCount.
        final NormalUser value = mNormalUsers.get(position);

        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        
        // The avatar loads asynchronously with the shared default avatar options; the listener is
        // given the activity.
        AustriaApplication.mImageLoader.displayImage(value.getAvaPath(), holder.mIvAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
        
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The click opens the profile of the user this row was last bound to, since the
                // listener is replaced on every bind.
                IntentManager.goNormalUserActivity(mContext, value.getUserId());
            }
        });
        
        holder.mTvDesc.setText(value.getNickName());
        // The format string receives the follow count first, then the fan count.
        holder.mTvNum.setText(mContext.getString(R.string.common_follow_fans_num, value.getFollowNum(), value.getFansNum())); 
        
        // Button text is set on every bind, because a recycled row still shows the previous user's
        // state.
        if (value.isHasFollow()) {
            holder.mBtnOper.setText(R.string.common_cancel_follow);
        } else {
            holder.mBtnOper.setText(R.string.common_add_follow);
        }
        
        // 关注
        final Holder holder1 = holder;
        holder.mBtnOper.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Login is checked at click time, not bind time, so logging in after the list is
                // drawn takes effect without a rebind.
                if(null == AustriaApplication.mUser){
                    IntentManager.goLoginActivity(mContext);
                }else{
                    // The flag and text change before the request is sent, so the row shows the
                    // new state at once and the next click reverses it.
                    if (!value.isHasFollow()) { // 未关注自动加入
                        value.setHasFollow(true);
                        holder1.mBtnOper.setText(R.string.common_cancel_follow);
                        AustriaApplication.mAustriaFuture.addFollow(AustriaApplication.mUser.getUserId(), value.getUserId(), value.getNickName(), null);
                    }else{
                        value.setHasFollow(false);
                        holder1.mBtnOper.setText(R.string.common_add_follow);
                        AustriaApplication.mAustriaFuture.delFollow(AustriaApplication.mUser.getUserId(), value.getUserId(), null);
                    }
                }
            }
        });

        return convertView;
    }
    
    public void refresh(List<NormalUser> result) {
        // Replaces the reference, so getCount and getView read the new list from the next layout
        // pass.
        mNormalUsers = result;
        notifyDataSetChanged();
    }

    class Holder {
        public LinearLayout mLlRoot;
        public ImageView mIvAvatar;
        public TextView mTvNum;
        public TextView mTvDesc;
        public Button mBtnOper;
    }

}
