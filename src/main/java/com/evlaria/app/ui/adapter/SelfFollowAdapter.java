/*
 * Binds NormalUser entries to rows of followed users, with a round avatar, nickname, follow and
 * fan counts, and a follow button. It works like the fan list, except that the whole row opens the
 * user's page and the row for the signed-in user gets its own label and ignores button taps. Row
 * views are recycled through a Holder held in the view tag, and the follow state lives on each
 * NormalUser, so a redraw keeps a label flipped by a tap.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NormalUser;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

/**
 * 订阅-适配器
 * 
 */
public class SelfFollowAdapter extends BaseAdapter {

    /**
     * Typed as Activity because the login navigation below takes it directly.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**用户集合*/
    private List<NormalUser> mNormalUsers;
    
    public SelfFollowAdapter(Activity context ,  List<NormalUser> normalUsers){
        mContext = context;
        mNormalUsers = normalUsers;
        mInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return ListUtil.getCount(mNormalUsers);
    }

    @Override
    public NormalUser getItem(int position) {
        // Null rather than an exception past the end: with 4 users, position 4 gives null.
        return (mNormalUsers!=null&&mNormalUsers.size()>0&&position<=mNormalUsers.size()-1)?mNormalUsers.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when refresh replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row is inflated and its views cached in a Holder; a recycled row reuses the
        // Holder from its tag.
        if( convertView == null ){
            convertView = mInflater.inflate(R.layout.layout_follow_item, null);
            holder = new Holder();
            holder.mLlRoot = (LinearLayout)convertView.findViewById(R.id.follow_id_root);
            // The avatar is cast to RoundImageView, matching the Holder field's type.
            holder.mIvAvatar = (RoundImageView)convertView.findViewById(R.id.follow_id_avatar);
            holder.mTvNum = (TextView)convertView.findViewById(R.id.follow_id_nums);
            holder.mTvDesc = (TextView)convertView.findViewById(R.id.follow_id_desc);
            holder.mBtnOper = (Button)convertView.findViewById(R.id.follow_id_oper);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        
        // Read directly from the list, so the position must be in range.
        final NormalUser value = mNormalUsers.get(position);
        // A tap anywhere on the row opens this user's page with the mode value 1.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goUserShowActivity(mContext,value.getUserId(), 1);
            }
        });
        // The avatar loads through the shared loader with the avatar display options.
        EvlaRiaApplication.mImageLoader.displayImage( value.getAvaPath() , holder.mIvAvatar , EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
        holder.mTvDesc.setText(value.getNickName());
        // Filled with the follow count first, then the fan count.
        holder.mTvNum.setText(mContext.getString(R.string.common_follow_fans_num, value.getFollowNum(),value.getFansNum()));
        // The signed-in user's own row shows the fans_myself label instead of a follow action,
        // checked before the follow flag since both set the same button. With nobody signed in,
        // every row gets a follow or unfollow label.
        if( EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(value.getUserId())){
            holder.mBtnOper.setText(R.string.fans_myself);
        }else{
            if( value.isHasFollow() ){
                holder.mBtnOper.setText(R.string.common_cancel_follow);
            }else{
                holder.mBtnOper.setText(R.string.common_add_follow);
            }
        }
        
        final Holder viewHolder = holder;
        // With no signed-in user, the tap only opens login. Otherwise the flag and label flip
        // first on another user's row (the own row does nothing), and the follow or unfollow
        // request goes out with a null listener. Nothing here
        // reacts to its result.
        holder.mBtnOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( EvlaRiaApplication.mUser == null ){
                    IntentManager.goLoginActivity(mContext);
                }else if( !EvlaRiaApplication.mUser.getUserId().equals(value.getUserId()) ){
                    if( !value.isHasFollow() ){
                        value.setHasFollow(true);
                        viewHolder.mBtnOper.setText(R.string.common_cancel_follow);
                        EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), value.getUserId(), value.getNickName() , null );
                    }else{
                        value.setHasFollow(false);
                        viewHolder.mBtnOper.setText(R.string.common_add_follow);
                        EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), value.getUserId(), null );
                    }
                }
            }
        });
        
        return convertView;
    }

    /**
     * Replaces the held list reference and triggers a full redraw.
     */
    public void refresh(List<NormalUser> normalUsers ){
        mNormalUsers = normalUsers;
        notifyDataSetChanged();
    }
    
    /**
     * Caches the row's child views; the avatar is kept as a RoundImageView.
     */
    class Holder{
        public LinearLayout mLlRoot;
        public RoundImageView mIvAvatar;
        public TextView mTvNum;
        public TextView mTvDesc;
        public Button mBtnOper;
    }
}
