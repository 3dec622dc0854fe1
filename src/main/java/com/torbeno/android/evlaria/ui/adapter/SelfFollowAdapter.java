/*
 * Renders the users being followed, each row with avatar, nickname, follow and fan counts, and a
 * follow toggle button. The adapter holds the caller's list by reference, and refresh replaces it
 * and redraws. getView reuses rows via Holder tags and rebinds listeners each time so they capture
 * the current row's user. Tapping a row opens that user's page. The toggle flips the user's
 * hasFollow flag and the button label locally and sends addFollow or delFollow, or opens login
 * when no user is signed in.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.NormalUser;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.evlaria.app.R;

import java.util.List;

public class SelfFollowAdapter extends BaseAdapter {
    
    private Activity mContext;
    /**
     * Not copied: edits the caller makes to this list appear after the next notify.
     */
    private List<NormalUser> mNormalUsers;
    private LayoutInflater mInflater;
    
    public SelfFollowAdapter(Activity context, List<NormalUser> normalUser) {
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
        // Positions at or beyond the end, or a null or empty list, yield null instead of throwing.
        if (mNormalUsers != null && mNormalUsers.size() > 0 && position <= mNormalUsers.size() - 1) {
            return mNormalUsers.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        Holder holder = null;
        
        if (convertView == null) {
            
            convertView = mInflater.inflate(R.layout.layout_follow_item, null);
            
            holder = new Holder();
            holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.follow_id_root);
            // The avatar view in this layout is cast to RoundImageView, so the layout must declare
            // that widget type under this id.
            holder.mIvAvatar = (RoundImageView) convertView.findViewById(R.id.follow_id_avatar);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.follow_id_nums);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.follow_id_desc);
            holder.mBtnOper = (Button) convertView.findViewById(R.id.follow_id_oper);
            
            convertView.setTag(holder);
            
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Indexed directly, so the list view must pass only positions below getCount.
        final NormalUser value = mNormalUsers.get(position);
        
        // Unlike the fans list, the whole row, not only the avatar, opens the user's page.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentManager.goNormalUserActivity(mContext, value.getUserId());
            }
        });
        
        AustriaApplication.mImageLoader.displayImage(value.getAvaPath(), holder.mIvAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
        
        holder.mTvDesc.setText(value.getNickName());
        holder.mTvNum.setText(mContext.getString(R.string.common_follow_fans_num, value.getFollowNum(), value.getFansNum())); 
        
        // Both branches set text so a recycled row never keeps another user's label.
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
                
                // The signed-in user is read on each click, so signing in later is picked up
                // without rebinding.
                if(null == AustriaApplication.mUser){
                    IntentManager.goLoginActivity(mContext);
                }else{
                    // The local flag is flipped before the request, so the button updates
                    // immediately and a second tap sends the opposite call.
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
        // Swaps the backing list; the old one is no longer referenced by the adapter.
        mNormalUsers = result;
        notifyDataSetChanged();
    }

    class Holder {
        public LinearLayout mLlRoot;
        public RoundImageView mIvAvatar;
        public TextView mTvNum;
        public TextView mTvDesc;
        public Button mBtnOper;
    }

}
