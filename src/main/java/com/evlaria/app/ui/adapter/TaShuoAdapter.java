/*
 * Builds the post feed. Each row shows the author's avatar, name and tag, a follow state, a bold
 * title, the post's text and image blocks, up to two comments, the like state and count, the
 * comment count and a time. The adapter holds the item list and edits it in place when follow,
 * favor or delete results arrive through its public methods, each ending with notifyDataSetChanged
 * so visible rows rebind. Taps start detail, profile or login screens through IntentManager, or
 * send follow and favor requests through the application's shared future object. Image size comes
 * from screen width and density measured once in the constructor.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.DisplayHelper;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TaShuoAdapter extends BaseAdapter {

    Activity activity;
    private List<TaShuoItem> items;
    private LayoutInflater inflater;
    private float imageSpacing = 0.0f; // 图片左右留白的总宽度
    private float screenWidth = 0.0f;

    public TaShuoAdapter(Activity activity, List<TaShuoItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);

        // Converts 24 density-independent pixels of horizontal padding to pixels; at density 3.0
        // this is 72 px. The value is later subtracted from the screen width to size post images.
        imageSpacing = 24.0f * DisplayHelper.getInstance(activity).getDensity();
        screenWidth = DisplayHelper.getInstance(activity).getScreenWidth();
    }

    /**
     * Reads straight from the list, and getItem delegates here, so positions must lie within the
     * list.
     */
    public TaShuoItem getItemAt(int position) {
        return items.get(position);
    }
    
    /**
     * 取消关注用户
     * @param userId
     */
    public void unfollowAuthor(String userId) {
        // Every post by that author is updated, since the follow state belongs to the author and
        // one author can have several posts in the feed.
        for(TaShuoItem item : items) {
            if(item.getAuthorId().equals(userId)) {
                item.setHasAttention(false);
            }
        }
        // notifyDataSetChanged makes visible rows run getView again, which redraws the follow
        // layouts from the updated flags.
        this.notifyDataSetChanged();
    }
    /**
     * 关注用户
     * @param userId
     */
    public void followAuthor(String userId) {
        for(TaShuoItem item : items) {
            if(item.getAuthorId().equals(userId)) {
                item.setHasAttention(true);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 喜欢Ta说
     * @param tashuoId
     */
    public void addFavor(String tashuoId) {
        // The favor flag is set even when the count text cannot be parsed; in that case the
        // exception is swallowed and the count stays unchanged. For a count of "7" the new text is
        // "8".
        for(TaShuoItem item : items) {
            if(item.getId().equals(tashuoId)) {
                item.setHasFavor(true);
                try {
                    int favorNum = Integer.valueOf(item.getFavorNum());
                    item.setFavorNum("" + (favorNum + 1));
                } catch (Exception e) {
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 取消喜欢Ta说
     * @param tashuoId
     */
    public void removeFavor(String tashuoId) {
        // Mirror of addFavor: a count of "8" becomes "7", and counts that cannot be parsed are
        // left as they are.
        for(TaShuoItem item : items) {
            if(item.getId().equals(tashuoId)) {
                item.setHasFavor(false);
                try {
                    int favorNum = Integer.valueOf(item.getFavorNum());
                    item.setFavorNum("" + (favorNum - 1));
                } catch (Exception e) {
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 将用户发送的Ta说删除
     * @param tashuoId
     */
    public void removeItem(String tashuoId) {
        // Builds a new list of all items whose id differs, so every entry with that id is dropped.
        // The list passed in by the caller is left untouched, and the adapter then holds the new
        // list.
        List<TaShuoItem> tmpItems = new ArrayList<TaShuoItem>();
        for(TaShuoItem item : items) {
            if(!item.getId().equals(tashuoId)) {
                tmpItems.add(item);
            }
        }
        this.items = tmpItems;
        this.notifyDataSetChanged();
    }
    /**
     * 更新TaShuoAdapter中的items
     * @param items
     */
    public void setItems(List<TaShuoItem> items) {
        // Swaps the whole list reference, so later in-place edits by the follow and favor methods
        // apply to this list.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is final, so the listeners created below capture the post shown in this row at
        // bind time.
        final TaShuoItem item = items.get(position);
        TaShuoViewHolder2 holder;
        // Widgets are looked up only for newly inflated rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_ta_shuo_item, null);
            holder = new TaShuoViewHolder2(this);
            holder.avatarImg = (RoundImageView) convertView.findViewById(R.id.ta_shuo_item_avatar_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.ta_shuo_item_name);
            holder.personTagText = (TextView) convertView.findViewById(R.id.ta_shuo_item_person_tag);

            // 关注按钮的排版
            holder.followedLayout = (LinearLayout) convertView.findViewById(R.id.ta_shuo_followed);
            holder.unfollowLayout = (LinearLayout) convertView.findViewById(R.id.ta_shuo_unfollow);

            holder.titleText = (TextView) convertView.findViewById(R.id.ta_shuo_content_title);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ta_shuo_content_text_img);

            holder.commentList = (NoScrollListView) convertView.findViewById(R.id.ta_shuo_list_item_comment);
            holder.unlikeImg = (ImageView) convertView.findViewById(R.id.unlike_img);
            holder.likedImg = (ImageView) convertView.findViewById(R.id.liked_img);
            holder.likeNumText = (TextView) convertView.findViewById(R.id.like_num);
            holder.commentNumText = (TextView) convertView.findViewById(R.id.comment_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.ta_shuo_item_time);
            convertView.setTag(holder);
        } else {
            holder = (TaShuoViewHolder2) convertView.getTag();
        }
        // All click listeners are set on every bind, since a recycled row may now show another
        // post. Title and body taps open the detail screen with false, while comment-related taps
        // pass true.
        holder.titleText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
            }
        });

        holder.contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
            }
        });
        holder.commentList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
            }
        });
        
        convertView.findViewById(R.id.comment).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
            }
        });

        convertView.findViewById(R.id.comment_num).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
            }
        });

        // Without an avatar URL, a null URI is still passed, so the loader binds this view with
        // the default options rather than leaving a previous row's avatar.
        if (StringUtil2.isNotBlank(item.getAuthorAvatarURL()))
            EvlaRiaApplication.mImageLoader.displayImage(item.getAuthorAvatarURL(), holder.avatarImg,
                    EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity));
        else
            EvlaRiaApplication.mImageLoader.displayImage(null, holder.avatarImg, EvlaRiaApplication.mImageDefaultOptions);
        holder.avatarImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IntentManager.goUserShowActivity(activity, item.getAuthorId(), 1);
            }
        });
        if (StringUtil2.isNotBlank(item.getAuthorName())) {
            holder.nameText.setText(item.getAuthorName());
        } else {
            holder.nameText.setText("");
        }
        if (StringUtil2.isNotBlank(item.getAuthorTag())) {
            holder.personTagText.setVisibility(View.VISIBLE);
            holder.personTagText.setText(item.getAuthorTag());
        } else {
            holder.personTagText.setVisibility(View.GONE);
        }
        
        // Follow buttons are hidden on the viewer's own posts. Otherwise exactly one of the
        // followed and unfollow layouts is visible, according to the item's attention flag.
        if(EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(item.getAuthorId())) { //是发布人自己
             holder.unfollowLayout.setVisibility(View.GONE);
             holder.followedLayout.setVisibility(View.GONE);
        } else if(item.isHasAttention()) {
            holder.unfollowLayout.setVisibility(View.GONE);
            holder.followedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.followedLayout.setVisibility(View.GONE);
            holder.unfollowLayout.setVisibility(View.VISIBLE);
        }
        holder.unfollowLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Nothing here changes the list; the follow state shown changes only when
                // followAuthor or unfollowAuthor is later called on this adapter.
                if(EvlaRiaApplication.mUser == null) { //没有登录过的用户，先跳入登录界面
                    IntentManager.goLoginActivity(activity);
                } else { //已经登录过，直接添加关注
                    EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), item.getAuthorId(), item.getAuthorName(), new EvlaRiaFutureListener(activity));
                }
            }
        });
        holder.followedLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(EvlaRiaApplication.mUser == null) { //没有登录过的用户，先跳入登录界面
                    IntentManager.goLoginActivity(activity);
                } else { //已经登录过，直接取消关注
                    EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), item.getAuthorId(), new EvlaRiaFutureListener(activity));
                }
            }
        });

        if (StringUtil2.isNotBlank(item.getPostTitle())) {
            holder.titleText.setText(item.getPostTitle());
            // Fake bold draws the title bold through the paint, without needing a bold typeface.
            holder.titleText.getPaint().setFakeBoldText(true);
        } else {
            holder.titleText.setText("");
        }

        // Recycled rows still hold the previous post's blocks, so the container is emptied before
        // each content block is inflated and added.
        holder.contentLayout.removeAllViews();
        LinearLayout tmpLayout;
        for (TaShuoListContent content : item.getContents()) {
            tmpLayout = (LinearLayout) inflater.inflate(R.layout.layout_ta_shuo_list_content, null);
            TextView text = (TextView) tmpLayout.findViewById(R.id.text);
            text.setMaxLines(2);
            ImageView img = (ImageView) tmpLayout.findViewById(R.id.img);
            LayoutParams layoutParams = img.getLayoutParams();
            // Images span the screen width minus the padding, at a 4:3 ratio. With a 1080 px
            // screen and 72 px padding, the image is 1008 by 756 px.
            layoutParams.width = (int) (screenWidth - imageSpacing);
            layoutParams.height = (int) ((screenWidth - imageSpacing) * 0.75);
            img.setLayoutParams(layoutParams);
            // Type 1 blocks show an image loaded from the content string; type 2 blocks show the
            // content as text.
            if (content.getType() == 1) {
                text.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                EvlaRiaApplication.mImageLoader.displayImage(content.getContent(), img,
                        EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity) {
                        });
            } else if (content.getType() == 2) {
                text.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                text.setText(content.getContent());
            }
            holder.contentLayout.addView(tmpLayout);
        }

        if (ListUtil.isNotEmpty(item.getComments())) {
            holder.commentList.setVisibility(View.VISIBLE);
            // 最多显示前两条评论
            List commentItems = new ArrayList();
            // Only indexes 0 and 1 are copied, so at most two comments appear. A fresh
            // CommentAdapter is set on each bind that has comments.
            for (int i = 0; i < item.getComments().size(); i++) {
                if (i < 2) {
                    commentItems.add(item.getComments().get(i));
                }
            }
            holder.commentAdapter = new CommentAdapter(activity, commentItems);
            holder.commentList.setAdapter(holder.commentAdapter);
        } else {
            holder.commentList.setVisibility(View.GONE);
        }

        // Exactly one of the like images is visible. Tapping the unliked one sends 0 and the liked
        // one sends 1 to favorTaShuo, leaving the flag and count to addFavor or removeFavor.
        if (item.isHasFavor()) {
            holder.unlikeImg.setVisibility(View.GONE);
            holder.likedImg.setVisibility(View.VISIBLE);
        } else {
            holder.likedImg.setVisibility(View.GONE);
            holder.unlikeImg.setVisibility(View.VISIBLE);
        }

        holder.likeNumText.setText("" + item.getFavorNum());
        holder.unlikeImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(EvlaRiaApplication.mUser == null) { 
                    IntentManager.goLoginActivity(activity);
                } else { 
                    EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(item.getId(), 0, new EvlaRiaFutureListener(activity));
                }
            }
        });
        holder.likedImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(EvlaRiaApplication.mUser == null) { 
                    IntentManager.goLoginActivity(activity);
                } else { 
                    EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(item.getId(), 1, new EvlaRiaFutureListener(activity));
                }
            }
        });
        
        holder.commentNumText.setText("" + item.getCommentNum());

        // The update time is preferred; the creation time is shown only when the update time is
        // blank.
        if (StringUtil2.isNotBlank(item.getUpdateAt())) {
            holder.timeText.setText(item.getUpdateAt());
        } else if (StringUtil2.isNotBlank(item.getCreateAt())) {
            holder.timeText.setText(item.getCreateAt());
        }
        return convertView;
    }

}
