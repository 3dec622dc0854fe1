/*
 * Binds post items into feed rows, each showing an author header, a bold title, text or image
 * content blocks, at most two comments, like state and counts, and a time. Child views are looked
 * up once per inflated row and cached in the row's tag. Every field and listener is then re-bound
 * on each getView, because rows are reused for other items. The removal methods build new lists,
 * while the like methods edit matching items in place; each then refreshes the list. Tapping a
 * like icon sends a request with flag 0 or 1 but does not change the item itself.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class TaShuoListAdapter2 extends BaseAdapter {

    /**
     * Used to inflate views, to start other screens, and to build the image and request listeners.
     */
    Activity activity;

    private List<TaShuoItem> items;
    private LayoutInflater inflater;
    /**
     * Holds 24dp in pixels; for example, at density 3 this is 72 px. It is subtracted from the
     * screen width when sizing content images.
     */
    private float margin = 0;
    private float screenWidth = 0;

    public TaShuoListAdapter2(Activity activity, List<TaShuoItem> items) {
    	this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        margin = DisplayHelper.getInstance(activity).getDensity() * 24f;
        screenWidth = DisplayHelper.getInstance(activity).getScreenWidth();
    }

    public TaShuoItem getItemAt(int position) {
        return items.get(position);
    }
    
    //删除作者为authorId的帖子
    public void removeByAuthor(String authorId) {
        // The adapter builds a new list rather than removing in place, so the list passed to the
        // constructor or setItems is left unchanged. A null or empty list leaves the adapter with
        // an empty one. Each item must have a non-null author id, because equals is called on it.
        List<TaShuoItem> newList = new ArrayList<TaShuoItem>();
        if(ListUtil.isNotEmpty(items)) {
        	for(TaShuoItem item : items) {
        		if(!item.getAuthorId().equals(authorId)) {
        			newList.add(item);
        		}
        	}
        }
        items = newList;
        notifyDataSetChanged();
    }
    
    public void setItems(List<TaShuoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    /**
     * Unlike removeByAuthor, this iterates this.items with no emptiness check, so items must not
     * be null here.
     */
    public void removeById(String id) {
        List<TaShuoItem> list = new ArrayList<TaShuoItem>();
        for(TaShuoItem item : this.items) {
            if(!item.getId().equals(id)) {
                list.add(item);
            }
        }
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Every item with this id is marked as liked. Its count string is parsed and incremented, so
     * "12" becomes "13". If the count does not parse as a number, the exception is swallowed, the
     * count stays as it was, and the flag is still set.
     */
    public void addFavor(String id) {
        for(TaShuoItem item : this.items) {
            if(item.getId().equals(id)) {
                item.setHasFavor(true);
                try {
                    int favorNum = Integer.valueOf(item.getFavorNum());
                    favorNum ++;
                    item.setFavorNum(favorNum + "");
                } catch (Exception e) {
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This mirrors addFavor by clearing the flag and decrementing the count, so "5" becomes "4".
     * The count is not held at zero.
     */
    public void removeFavor(String id) {
        for(TaShuoItem item : this.items) {
            if(item.getId().equals(id)) {
                item.setHasFavor(false);
                try {
                    int favorNum = Integer.valueOf(item.getFavorNum());
                    favorNum --;
                    item.setFavorNum(favorNum + "");
                } catch (Exception e) {
                }
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return ListUtil.getCount(this.items);
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The item is final so that the anonymous click listeners below can capture the item for
        // this position.
        final TaShuoItem item = this.items.get(position);

        TaShuoViewHolder3 viewholder = null;

        // The holder is created only when a new row is inflated. The follow and unfollow views are
        // hidden once here and never shown again by this adapter.
        if(view == null) {
            view = this.inflater.inflate(R.layout.layout_ta_shuo_item, null);

            viewholder = new TaShuoViewHolder3();
            //初始化header
            viewholder.avatarView = (RoundImageView) view.findViewById(R.id.ta_shuo_item_avatar_img);
            viewholder.nameView = (TextView) view.findViewById(R.id.ta_shuo_item_name);
            viewholder.tagView = (TextView) view.findViewById(R.id.ta_shuo_item_person_tag);
            view.findViewById(R.id.ta_shuo_followed).setVisibility(View.GONE);
            view.findViewById(R.id.ta_shuo_unfollow).setVisibility(View.GONE);

            //init content
            viewholder.titleView = (TextView) view.findViewById(R.id.ta_shuo_content_title);
            viewholder.contentLayout = (LinearLayout) view.findViewById(R.id.ta_shuo_content_text_img);

            //初始化comment
            viewholder.commentList = (NoScrollListView) view.findViewById(R.id.ta_shuo_list_item_comment);

            viewholder.unlikeIcon = (ImageView) view.findViewById(R.id.unlike_img);
            viewholder.likedIcon = (ImageView) view.findViewById(R.id.liked_img);
            viewholder.likeNumView = (TextView) view.findViewById(R.id.like_num);
            viewholder.commentNumView = (TextView) view.findViewById(R.id.comment_num);

            viewholder.timeView = (TextView) view.findViewById(R.id.ta_shuo_item_time);

            view.setTag(viewholder);
        } else {
            viewholder = (TaShuoViewHolder3) view.getTag();
        }

        // Listeners are set on every bind, not only at inflate, because a reused row would
        // otherwise open the item it showed before.
        viewholder.titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
            }
        });
        viewholder.contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
            }
        });
        // Comment taps pass true, as do the comment button and the comment count, while the title
        // and content taps pass false.
        viewholder.commentList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
            }
        });
        view.findViewById(R.id.comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
            }
        });
        view.findViewById(R.id.comment_num).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
            }
        });

        //显示头像
        if (StringUtil2.isNotEmpty(item.getAuthorAvatarURL())) {
            EvlaRiaApplication.mImageLoader.displayImage(item.getAuthorAvatarURL(),
                    viewholder.avatarView, EvlaRiaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(activity));
        } else {
            EvlaRiaApplication.mImageLoader.displayImage(null, viewholder.avatarView, EvlaRiaApplication.mImageDefaultOptions);
        }
        viewholder.avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goUserShowActivity(activity, item.getAuthorId(), 1);
            }
        });

        //------------------------name--------------------------------
        if(StringUtil2.isNotEmpty(item.getAuthorName())) {
            viewholder.nameView.setText(item.getAuthorName());
        } else {
            // Fields are reset to empty text rather than skipped, so a reused row shows nothing
            // instead of the previous item's values.
            viewholder.nameView.setText("");
        }

        //------------------------tag--------------------------------
        if(StringUtil2.isNotEmpty(item.getAuthorTag())) {
            viewholder.tagView.setVisibility(View.VISIBLE);
            viewholder.tagView.setText(item.getAuthorTag());
        } else {
            viewholder.tagView.setVisibility(View.GONE);
        }
        if(StringUtil2.isNotEmpty(item.getPostTitle())) {
            viewholder.titleView.setText(item.getPostTitle());
            // Fake bold is set on the title's paint and is not cleared in the empty branch, so it
            // stays on for a reused row.
            TextPaint tp = viewholder.titleView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            viewholder.titleView.setText("");
        }
        //将contents添加到linearlayout中
        viewholder.contentLayout.removeAllViews();
        for(TaShuoListContent sc : item.getContents()) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_ta_shuo_list_content, null);
            TextView tv = (TextView) layout.findViewById(R.id.text);
            tv.setMaxLines(2);
            ImageView img = (ImageView) layout.findViewById(R.id.img);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            // Images span the screen width minus the margin, at a 4:3 ratio. For example, 1080 px
            // wide at density 3 gives 1008 x 756 px.
            lp.width = (int) (screenWidth - margin);
            lp.height = (int) ((screenWidth - margin) * 0.75);
            img.setLayoutParams(lp);
            // Type 1 shows only the image and type 2 shows only the text. Any other type leaves
            // both views at their layout defaults.
            if(sc.getType() == 1) {
                tv.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);

                EvlaRiaApplication.mImageLoader.displayImage(sc.getContent(), img,
                        EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity) {

                });
            }else if(sc.getType() == 2) {
                tv.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv.setText(sc.getContent());
            }
            viewholder.contentLayout.addView(layout);
        }

        //(*)comment
        if(ListUtil.isNotEmpty(item.getComments())) {
            viewholder.commentList.setVisibility(View.VISIBLE);
            List list = new ArrayList();
            for(int i = 0; i < item.getComments().size(); i++) {
                if(i < 2) {
                    list.add(item.getComments().get(i));
                }
            }
            viewholder.commentAdapter = new CommentAdapter(activity, list);
            viewholder.commentList.setAdapter(viewholder.commentAdapter);
        } else {
            viewholder.commentList.setVisibility(View.GONE);
        }


        // Exactly one of the two icons is visible, so the tap listener that runs decides whether a
        // like or an unlike is sent.
        if(item.isHasFavor()) {
            viewholder.unlikeIcon.setVisibility(View.GONE);
            viewholder.likedIcon.setVisibility(View.VISIBLE);
        } else {
            viewholder.likedIcon.setVisibility(View.GONE);
            viewholder.unlikeIcon.setVisibility(View.VISIBLE);
        }
        viewholder.likeNumView.setText("" + item.getFavorNum());

        //点赞
        viewholder.unlikeIcon.setOnClickListener(new OnClickListener() {
            @Override
    		public void onClick(View v) {
                // A user who is not logged in is sent to the login screen and no request is made.
                if(EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(activity);
                } else {
                    // Flag 0 is sent from the unlike icon and flag 1 from the liked icon. The
                    // item's flag and count are not changed by this listener.
                    EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(
                    		item.getId(), 0,
                            new EvlaRiaFutureListener(activity));
                }
    		}
        });
        //取消点赞
        viewholder.likedIcon.setOnClickListener(new OnClickListener() {
            @Override
    		public void onClick(View v) {
                if(EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(activity);
                } else {
                    EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(
                    		item.getId(), 1,
                            new EvlaRiaFutureListener(activity));
                }
    		}
        });

        viewholder.commentNumView.setText("" + item.getCommentNum());

        // The update time is preferred over the creation time. If both are empty, the text is left
        // as it was, which on a reused row is the previous item's time.
        if(StringUtil2.isNotEmpty(item.getUpdateAt())) {
            viewholder.timeView.setText(item.getUpdateAt());
        } else if(StringUtil2.isNotEmpty(item.getCreateAt())) {
            viewholder.timeView.setText(item.getCreateAt());
        }

        return view;
    }
}
