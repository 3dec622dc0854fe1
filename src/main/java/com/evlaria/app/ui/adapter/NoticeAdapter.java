/*
 * Builds the rows of a notice list from a list of NoticeItem. getView reads each item's numeric
 * type and hands it to one of several create methods. Each create method inflates a fresh layout,
 * fills avatar, title or nick, content, an optional side image and a time label, then attaches a
 * click listener from this package. Those listeners read the package-private mActivity to start
 * screens and call reportItemClick to log the clicked position. The item list is shared with the
 * caller: setItems swaps it, and appendItems adds to it in place.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    /**
     * Built once from the activity in the constructor and reused for every row inflation.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list object itself, not a copy, so appendItems adds to that same list.
     */
    private List<NoticeItem> mItems;
    /**
     * Package-private so the click listeners can start screens from this activity.
     */
    Activity mActivity;

    public NoticeAdapter(Activity activity, List<NoticeItem> items) {
        mItems = items;
        mLayoutInflater = LayoutInflater.from(activity);
        mActivity = activity;
    }

    /**
     * Row for type 216. Unlike the other create methods it has no null check, so a null item
     * throws on the first getter.
     */
    private View createProductManageView(final NoticeItem item) {
        // Inflated with no parent, so each call builds a fresh view tree and the layout root's own
        // layout parameters are not applied.
        View mView = mLayoutInflater.inflate(R.layout.layout_sysmsg_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.sys_msg_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.sys_msg_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.sys_msg_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.sys_msg_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.sys_msg_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.sys_msg_id_other_img);
        // isNotEmpty rather than isNotBlank, so a whitespace-only image string still shows the
        // image view and is passed to the loader.
        if (StringUtil.isNotEmpty(item.getImage())){
        	otherImage.setVisibility(View.VISIBLE);
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getImage(), otherImage, EvlaRiaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(mActivity));
        }else{
        	otherImage.setVisibility(View.GONE);
        }
        EvlaRiaApplication.mImageLoader.displayImage(
                item.getAvatarPath(), avatar, EvlaRiaApplication.mImageSystemDefaultOptions,
                new XQImageLoadingListener(mActivity));
        username.setText(item.getTitle());
        content.setText(item.getContent());
        // Both timestamps go through the same day-level format, so a notice from earlier today
        // shows hour and minute and one from any other day shows month and day. createTime is read
        // as epoch milliseconds, like System.currentTimeMillis.
        if (DateUtil.formatDate(System.currentTimeMillis(),
                "yyyy-MM-dd").equals(
                DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                        "yyyy-MM-dd"))) {
            createTime.setText(DateUtil.formatDate(
                    Long.valueOf(item.getCreateTime()), "HH:mm"));
        } else {
            createTime.setText(DateUtil.formatDate(
                    Long.valueOf(item.getCreateTime()), "MM-dd"));
        }
      // The listener gets only the adapter, so every such row opens the same screen whatever the
      // item holds.
      root.setOnClickListener(new ProductManageClickListener(this));
        return mView;
    }

    /**
     * Row for types 2, 3 and 5. A null item returns the bare inflated layout with no listener and
     * no data.
     */
    private View createReplyView(final NoticeItem item, final int position) {
        View mView = mLayoutInflater.inflate(R.layout.layout_reply_item, null);
        RelativeLayout root = (RelativeLayout) mView.findViewById(R.id.reply_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.reply_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.reply_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.reply_id_create_time);
        TextView quote =(TextView) mView.findViewById(R.id.reply_id_quote);
        TextView hint = (TextView) mView.findViewById(R.id.reply_id_hint);
        TextView content =(TextView) mView.findViewById(R.id.reply_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.reply_id_other_img);
        if (item != null) {
            root.setOnClickListener(new ReplyClickListener(this,item,position));
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getAvatarPath(), avatar, EvlaRiaApplication.mImageAvatarDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            // Types 2 and 3 show the nick and type 5 shows the title. Any other type keeps the
            // layout's own username text.
            if (item.getType() == 2 ) {
                username.setText(item.getNick());
            }
            if (item.getType() == 3) {
                username.setText(item.getNick());
            }
            if (item.getType() == 5) {
                username.setText(item.getTitle());
            }

            if (DateUtil.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd").equals(
                    DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                            "yyyy-MM-dd"))) {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "HH:mm"));
            } else {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "MM-dd"));
            }

            // With no quote, only the hint line carries the content, and the image divider is
            // shown instead of the quote divider. With a quote, the hint takes a fixed text, the
            // content moves to its own view, and the quote gets a prefix.
            if (StringUtil.isBlank(item.getQuote())) {
            	content.setVisibility(View.GONE);
            	quote.setVisibility(View.GONE);
            	hint.setText(item.getContent());
                mView.findViewById(R.id.reply_id_quote_line).setVisibility(View.GONE);
                mView.findViewById(R.id.reply_id_img_line).setVisibility(View.VISIBLE);
            }else{
            	hint.setText("回复了你的评论");
            	content.setVisibility(View.VISIBLE);
            	quote.setVisibility(View.VISIBLE);
            	content.setText(item.getContent());
                quote.setText("|我的: " + item.getQuote());
                mView.findViewById(R.id.reply_id_quote_line).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.reply_id_img_line).setVisibility(View.GONE);
            }

            // Loaded without a blank check and without a visibility change, so an empty image
            // leaves the view as the layout defines it.
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getImage(), otherImage, EvlaRiaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(mActivity));
        }
        return mView;
    }
   /**
    * Called by the click listeners before they start a screen. The zero-based row position is
    * logged one-based, so position 0 is recorded as 1.
    */
   void reportItemClick(int position){
	   HeatMap.getInstance().recordHotSpotAt("dynamic_notice_item", "default", position+1);
    }
    /**
     * Row for type 212. A click opens the order screen for the item's order id.
     */
    private View createOrderView(final NoticeItem item) {
        View mView = mLayoutInflater.inflate(R.layout.layout_sysmsg_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.sys_msg_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.sys_msg_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.sys_msg_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.sys_msg_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.sys_msg_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.sys_msg_id_other_img);
        if (item != null) {
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getAvatarPath(), avatar, EvlaRiaApplication.mImageSystemDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            username.setText(item.getTitle());
            content.setText(item.getContent());
            // Made visible first so that only a blank image hides it, whatever the layout's
            // default visibility is.
            otherImage.setVisibility(View.VISIBLE);
            String image = item.getImage();
            if (StringUtil.isNotBlank(image)) {
                EvlaRiaApplication.mImageLoader.displayImage(
                        image, otherImage, EvlaRiaApplication.mImageSystemDefaultOptions,
                        new XQImageLoadingListener(mActivity));
            } else {
                otherImage.setVisibility(View.GONE);
            }
            if (DateUtil.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd").equals(
                    DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                            "yyyy-MM-dd"))) {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "HH:mm"));
            } else {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "MM-dd"));
            }
            // The listener is attached only when the item is non-null, like the data binding
            // above.
            root.setOnClickListener(new OrderClickListener(this,item));
        }
        return mView;
    }

    /**
     * Row for types 4 and 6. The click uses the notice constructor of LikeClickListener, which
     * picks the target screen by type.
     */
    private View createLikeView(final NoticeItem item, final int position) {
        View mView = mLayoutInflater.inflate(R.layout.layout_like_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.like_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.like_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.like_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.like_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.like_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.like_id_other_img);
        if (item != null) {
           root.setOnClickListener(new LikeClickListener(this,item,position));
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getAvatarPath(), avatar, EvlaRiaApplication.mImageAvatarDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            username.setText(item.getNick());
            if (DateUtil.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd").equals(
                    DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                            "yyyy-MM-dd"))) {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "HH:mm"));
            } else {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "MM-dd"));
            }
            content.setText(item.getContent());
            // As in the reply row, the side image is loaded with no blank check and no visibility
            // change.
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getImage(), otherImage, EvlaRiaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(mActivity));
        }
        return mView;
    }

    /**
     * Same binding as createOrderView, but the click opens the seller order screen instead of the
     * buyer one.
     */
    private View createSellerOrderView(final NoticeItem item) {
        View mView = mLayoutInflater.inflate(R.layout.layout_sysmsg_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.sys_msg_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.sys_msg_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.sys_msg_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.sys_msg_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.sys_msg_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.sys_msg_id_other_img);
        if (item != null) {
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getAvatarPath(), avatar, EvlaRiaApplication.mImageSystemDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            username.setText(item.getTitle());
            content.setText(item.getContent());
            otherImage.setVisibility(View.VISIBLE);
            String image = item.getImage();
            if (StringUtil.isNotBlank(image)) {
                EvlaRiaApplication.mImageLoader.displayImage(
                        image, otherImage, EvlaRiaApplication.mImageSystemDefaultOptions,
                        new XQImageLoadingListener(mActivity));
            } else {
                otherImage.setVisibility(View.GONE);
            }
            if (DateUtil.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd").equals(
                    DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                            "yyyy-MM-dd"))) {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "HH:mm"));
            } else {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "MM-dd"));
            }
            root.setOnClickListener(new SellerOrderClickListener(this,item));
        }
        return mView;
    }

    /**
     * Used for types 7, 8 and 9 and for every type getView does not list. The first branch shows
     * the nick and adds a second listener on the avatar. Every other type shows the title, and the
     * whole row goes to GenericClickListener with its position.
     */
    private View createGenericView(final NoticeItem item, final int position) {
        View mView = mLayoutInflater.inflate(R.layout.layout_sysmsg_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.sys_msg_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.sys_msg_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.sys_msg_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.sys_msg_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.sys_msg_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.sys_msg_id_other_img);
        if (item != null) {
        	if(item.getType() == 7 || item.getType() == 8 || item.getType() == 9){
        		 EvlaRiaApplication.mImageLoader.displayImage(
                         item.getAvatarPath(), avatar, EvlaRiaApplication.mImageSystemDefaultOptions,
                         new XQImageLoadingListener(mActivity));
                 username.setText(item.getNick());
                 content.setText(item.getContent());
                 otherImage.setVisibility(View.VISIBLE);
                 String image = item.getImage();
                 // isNotEmpty here, where the order, web and url rows use isNotBlank, so
                 // whitespace-only image strings count as present.
                 if (StringUtil.isNotEmpty(image)) {
                     EvlaRiaApplication.mImageLoader.displayImage(
                             image, otherImage, EvlaRiaApplication.mImageSystemDefaultOptions,
                             new XQImageLoadingListener(mActivity));
                 } else {
                     otherImage.setVisibility(View.GONE);
                 }
                 if (DateUtil.formatDate(System.currentTimeMillis(),
                         "yyyy-MM-dd").equals(
                         DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                                 "yyyy-MM-dd"))) {
                     createTime.setText(DateUtil.formatDate(
                             Long.valueOf(item.getCreateTime()), "HH:mm"));
                 } else {
                     createTime.setText(DateUtil.formatDate(
                             Long.valueOf(item.getCreateTime()), "MM-dd"));
                 }
                 // Only these three types get two click targets: the row opens the item detail and
                 // the avatar opens the user profile.
                 root.setOnClickListener(new AshuoClickListener(this,item));
                 avatar.setOnClickListener(new AvatarClickListener(this,item));
        	}else{ 
                // Which screen opens depends on whether the item carries a url or an order id; see
                // GenericClickListener.
                root.setOnClickListener(new GenericClickListener(this,item,position));
                if (StringUtil.isNotEmpty(item.getImage())){
                	otherImage.setVisibility(View.VISIBLE);
                    EvlaRiaApplication.mImageLoader.displayImage(
                            item.getImage(), otherImage, EvlaRiaApplication.mImageDefaultOptions,
                            new XQImageLoadingListener(mActivity));
                }else{
                	otherImage.setVisibility(View.GONE);
                }
                EvlaRiaApplication.mImageLoader.displayImage(
                        item.getAvatarPath(), avatar, EvlaRiaApplication.mImageSystemDefaultOptions,
                        new XQImageLoadingListener(mActivity));
                username.setText(item.getTitle());
                content.setText(item.getContent());
                if (DateUtil.formatDate(System.currentTimeMillis(),
                        "yyyy-MM-dd").equals(
                        DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                                "yyyy-MM-dd"))) {
                    createTime.setText(DateUtil.formatDate(
                            Long.valueOf(item.getCreateTime()), "HH:mm"));
                } else {
                    createTime.setText(DateUtil.formatDate(
                            Long.valueOf(item.getCreateTime()), "MM-dd"));
                }
        	}
        }
        return mView;
    }

    /**
     * Row for type 214. The binding is the same as the order row, and the click opens the item's
     * url in the web screen.
     */
    private View createWebView(final NoticeItem item) {
        View mView = mLayoutInflater.inflate(R.layout.layout_sysmsg_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.sys_msg_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.sys_msg_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.sys_msg_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.sys_msg_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.sys_msg_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.sys_msg_id_other_img);
        if (item != null) {
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getAvatarPath(), avatar,EvlaRiaApplication.mImageSystemDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            username.setText(item.getTitle());
            content.setText(item.getContent());
            otherImage.setVisibility(View.VISIBLE);
            String image = item.getImage();
            if (StringUtil.isNotBlank(image)) {
                EvlaRiaApplication.mImageLoader.displayImage(
                        image, otherImage,EvlaRiaApplication.mImageSystemDefaultOptions,
                        new XQImageLoadingListener(mActivity));
            } else {
                otherImage.setVisibility(View.GONE);
            }
            if (DateUtil.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd").equals(
                    DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                            "yyyy-MM-dd"))) {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "HH:mm"));
            } else {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "MM-dd"));
            }
            // WebClickListener and UrlClickListener (below) both open the item url with an empty
            // third argument.
            root.setOnClickListener(new WebClickListener(this,item));
        }
        return mView;
    }

    /**
     * Row for type 215. It has the same binding and click target as createWebView, with a separate
     * listener class.
     */
    private View createUrlView(final NoticeItem item) {
        View mView = mLayoutInflater.inflate(R.layout.layout_sysmsg_item, null);
        RelativeLayout root = (RelativeLayout) mView
                .findViewById(R.id.sys_msg_id_root);
        RoundImageView avatar = (RoundImageView) mView
                .findViewById(R.id.sys_msg_id_avatar);
        TextView username = (TextView) mView
                .findViewById(R.id.sys_msg_id_username);
        TextView createTime = (TextView) mView
                .findViewById(R.id.sys_msg_id_create_time);
        TextView content = (TextView) mView
                .findViewById(R.id.sys_msg_id_content);
        ImageView otherImage = (ImageView) mView
                .findViewById(R.id.sys_msg_id_other_img);
        if (item != null) {
            EvlaRiaApplication.mImageLoader.displayImage(
                    item.getAvatarPath(), avatar,EvlaRiaApplication.mImageSystemDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            username.setText(item.getTitle());
            content.setText(item.getContent());
            otherImage.setVisibility(View.VISIBLE);
            String image = item.getImage();
            if (StringUtil.isNotBlank(image)) {
                EvlaRiaApplication.mImageLoader.displayImage(
                        image, otherImage, EvlaRiaApplication.mImageSystemDefaultOptions,
                        new XQImageLoadingListener(mActivity));
            } else {
                otherImage.setVisibility(View.GONE);
            }
            if (DateUtil.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd").equals(
                    DateUtil.formatDate(Long.valueOf(item.getCreateTime()),
                            "yyyy-MM-dd"))) {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "HH:mm"));
            } else {
                createTime.setText(DateUtil.formatDate(
                        Long.valueOf(item.getCreateTime()), "MM-dd"));
            }
            root.setOnClickListener(new UrlClickListener(this,item));
        }
        return mView;
    }

    /**
     * Replaces the held list reference and refreshes. Passing null or an empty list gives zero
     * rows, because getCount delegates to ListUtil.
     */
    public void setItems(List<NoticeItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Adds in place to the list already held, which is also the caller's list.
     */
    public void appendItems(List<NoticeItem> list) {
        // Appends only when the current list is non-empty. Otherwise the new items are not added
        // and no refresh happens, so setItems is needed to load the first page.
        if (ListUtil.isNotEmpty(mItems)) {
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Delegates the null and empty handling to ListUtil rather than calling size directly.
        return ListUtil.getCount(mItems);
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so a position outside 0 to size-1 throws.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setItems or appendItems.
        return position;
    }

    /**
     * Inflates a new row on every call and never reuses convertView. The returned view carries its
     * own listeners bound to this item and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = null;
        if (ListUtil.isEmpty(mItems)) {
            result = null;
        } else {
            // The position is passed on so that listeners which log clicks can report it through
            // reportItemClick.
            final NoticeItem item = mItems.get(position);

            // Each notice type picks its own row layout and click target
            if (item.getType() == 2) {
                result = createReplyView(item,position);
            } else if (item.getType() == 3) {
                result = createReplyView(item,position);
            } else if (item.getType() == 4) {
                result = createLikeView(item,position);
            } else if (item.getType() == 5) {
                result = createReplyView(item,position);
            } else if (item.getType() == 6) {
                result = createLikeView(item,position);
            } else if (item.getType() == 7){
            	result = createGenericView(item,position);
            } else if (item.getType() == 8){
            	result = createGenericView(item,position);
            } else if (item.getType() == 9){
            	result = createGenericView(item,position);
            } else if (item.getType() == 216) {
                result = createProductManageView(item);
            } else if (item.getType() == 212) {
                result = createOrderView(item);
            } else if (item.getType() == 213) {
                result = createSellerOrderView(item);
            } else if (item.getType() == 214) {
                result = createWebView(item);
            } else if (item.getType() == 215) {
                result = createUrlView(item);
            } else {
                result = createGenericView(item,position);
            }
        }
        return result;
    }
}
