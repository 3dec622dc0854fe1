/*
 * Backs a list of posts within one topic by turning each TopicPost into a row with avatar, author
 * name, date, image, description, like and comment counts, and like, comment, share and report
 * buttons. Callers fill the list with update, which appends, or with add, which replaces
 * everything; both then refresh the list. Row views are recycled through a Holder kept in the view
 * tag, and each click handler reads its post, id or position back from a view tag. Liking goes
 * through one shared listener that calls like or unLike, whose network callbacks change the post
 * in place and redraw through replaceData.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPost;
import com.torbeno.android.evlaria.data.bean.req.TopicPostDelLikeReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostLikeReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailListAdapter extends BaseAdapter {

    /**
     * Activity used to inflate rows, load strings and start screens, and passed as context to the
     * image and network listeners.
     */
    private Activity mContext;

    /**
     * Posts in display order. The field is final, so the same list object is kept while update,
     * add and replaceData change its contents.
     */
    private final List<TopicPost> mDatas = new ArrayList<TopicPost>();
    /**
     * Post ids whose slide-up animation has finished. An id is added only in onAnimationEnd, so a
     * row recycled before its animation ends will play it again.
     */
    private List<String> mPlayedAnimList = new ArrayList<String>();

    /**
     * Used in the share text and as the share title when a post has no description.
     */
    private String mTopicTitle;
    /**
     * Sent with every like and unlike request and passed to the comment screen.
     */
    private String mTopicId;

    /**
     * Square size for the image view when a post has no image: screen width minus 24 dp. For
     * example, 1080 px at density 3 gives 1080 - 72 = 1008.
     */
    private int mImageWidth;
    /**
     * Full screen width in pixels, used for both sides of the image view when the post has an
     * image.
     */
    private int mWidth;

    public TopicDetailListAdapter(Activity context, String topicId, String topicTitle){
        mContext = context;
        mTopicId = topicId;
        mTopicTitle = topicTitle;
        // Both sizes must be set before the first getView, because every new row uses mImageWidth.
        initImageViewWidth();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TopicPost getItem(int pos) {
        // Out-of-range positions, including any index into an empty list, give null instead of an
        // exception; the like and share handlers depend on this.
        TopicPost tp = null;
        try {
            tp = mDatas.get(pos);
        } catch (Exception e) {
        }
        return tp;
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated once and its child views are cached in a Holder stored as the view
        // tag; a recycled row fetches that Holder instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_topic_detail_list_item, null);
            holder = new Holder();
            holder.mItemTopSender = (RoundImageView) convertView
                    .findViewById(R.id.topic_detail_list_item_top_owner_iv);
            holder.mItemTopSenderTalnet = (ImageView)convertView
                    .findViewById(R.id.topic_detail_list_item_top_owner_talnet_iv);
            holder.mItemTopMore = (ImageButton) convertView
                    .findViewById(R.id.topic_detail_list_item_top_more_btn);

            holder.mItemImg = (ImageView) convertView
                    .findViewById(R.id.topic_detail_list_item_img_iv);

            // Starts the image view as an mImageWidth square with padding; each bind below resizes
            // it again for its own post.
            ViewGroup.LayoutParams params = holder.mItemImg.getLayoutParams();
            params.height = mImageWidth;
            params.width = mImageWidth;
            holder.mItemImg.setLayoutParams(params);
            holder.mItemImg.setPadding(8, 16, 8, 16);
            holder.mItemImg.setScaleType(ImageView.ScaleType.FIT_XY);

            holder.mItemTitle = (TextView) convertView
                    .findViewById(R.id.topic_detail_list_item_title_tv);
            holder.mItemLikes = (TextView) convertView
                    .findViewById(R.id.topic_detail_list_item_likes_tv);
            holder.mItemComments = (TextView) convertView
                    .findViewById(R.id.topic_detail_list_item_comments_tv);
            holder.mItemLikeBtn = (Button) convertView
                    .findViewById(R.id.topic_detail_list_item_like_btn);
            holder.mItemOwner = (TextView) convertView
                    .findViewById(R.id.topic_detail_list_item_top_sender_tv);
            holder.mItemSendTime = (TextView) convertView
                    .findViewById(R.id.topic_detail_list_item_top_sender_time_tv);
            holder.mItemShareBtn = (Button) convertView
                    .findViewById(R.id.topic_detail_list_item_share_btn);
            holder.mItemCommentBtn = (Button) convertView
                    .findViewById(R.id.topic_detail_list_item_comment_btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled row may still have CENTER_CROP from the image listener of its previous
            // post, so the scale type is put back before rebinding.
            holder.mItemImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Unlike getItem, this indexes the list directly, so position must be inside mDatas. A
        // null post returns the row without rebinding, so it keeps whatever it showed last.
        final TopicPost value = mDatas.get(position);
        if (value == null) {
            return convertView;
        }

        String sLike = mContext.getString(R.string.topic_detail_list_like, value.getLikeNum());
        holder.mItemLikes.setText(sLike);

        // The count text opens the list of likers only when there is at least one like. With zero
        // likes the tag and listener are cleared, so a recycled row cannot open the previous
        // post's likers.
        if (value.getLikeNum() > 0) {
            if (value.isLike()) {
                holder.mItemLikes.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
            } else {
                holder.mItemLikes.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
            }

            holder.mItemLikes.setTag(value);
            holder.mItemLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        TopicPost temp = (TopicPost)v.getTag();
                        if (temp != null) {
                            IntentManager.goTopicPostLikeActivity(mContext,
                                    temp.getPostId());
                        }
                    }
                }
            });
        } else {
            holder.mItemLikes.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
            holder.mItemLikes.setTag(null);
            holder.mItemLikes.setOnClickListener(null);
        }

        // User type 1 shows the badge; otherwise INVISIBLE hides it but keeps its space in the
        // layout.
        if (value.getUserType() == 1) {
            holder.mItemTopSenderTalnet.setVisibility(View.VISIBLE);
        } else {
            holder.mItemTopSenderTalnet.setVisibility(View.INVISIBLE);
        }

        if (value.isLike()) {
            holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
        } else {
            holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
        }

        String sComment = mContext.getString(R.string.topic_item_detail_comments_tip,
                value.getCommentNum());
        holder.mItemComments.setText(sComment);

        // The report button reads the post id from this tag. When the id is blank, the tag keeps
        // whatever value it held before.
        if (StringUtil.isNotBlank(value.getPostId())) {
            holder.mItemTopMore.setTag(value.getPostId());
        }

        if (StringUtil.isNotBlank(value.getNickName())) {
            holder.mItemOwner.setText(value.getNickName());
        } else {
            holder.mItemOwner.setText("-");
        }

        // The avatar and the name both carry the user id in their tags, and the avatar listener
        // set further down reads it. A blank id clears both tags, so clicks on either do nothing.
        if (StringUtil.isNotBlank(value.getUserId())) {
            holder.mItemTopSender.setTag(value.getUserId());
            holder.mItemOwner.setTag(value.getUserId());
            holder.mItemOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        String uid = (String) v.getTag();
                        if (StringUtil.isNotBlank(uid)) {
                            IntentManager.goNormalUserActivity(mContext, uid);
                        }
                    }
                }
            });
        } else {
            holder.mItemTopSender.setTag(null);
            holder.mItemOwner.setTag(null);
            holder.mItemOwner.setOnClickListener(null);
        }

        // The image click handler reads the whole post back from this tag.
        holder.mItemImg.setTag(value);

        // With an image, the view becomes a full-width square with no padding or margin. Without
        // one, it goes back to an mImageWidth square with padding and a background drawable. Both
        // branches set the size because a recycled row may come from either case.
        if (StringUtil.isNotBlank(value.getImgPath())) {
            String imgPath = value.getImgPath();

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(mWidth, mWidth);

            params.setMargins(0, 0, 0, 0);
            holder.mItemImg.setLayoutParams(params);
            holder.mItemImg.setPadding(0, 0, 0, 0);

            AustriaApplication.mImageLoader.displayImage(
                    imgPath,
                    holder.mItemImg,
                    AustriaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(mContext) {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            // Runs once the bitmap is ready. For example, a 1200x600 image gives
                            // 1200 % 600 = 0 and is stretched, while 1200x900 leaves 300 and is
                            // cropped.
                            if (view != null && view instanceof ImageView && loadedImage != null) {
                                int w = loadedImage.getWidth();
                                int h = loadedImage.getHeight();
                                // stretch only when the width is a whole multiple of the height, otherwise crop
                                if ((w % h) == 0) {
                                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                                } else {
                                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            }
                        }
                    }
            );
        } else {
            // Clears any bitmap left from a recycled row before the placeholder background is
            // shown.
            holder.mItemImg.setImageResource(-1);
            holder.mItemImg.setBackgroundResource(R.drawable.default_img_bg);
            ViewGroup.LayoutParams params = holder.mItemImg.getLayoutParams();
            params.height = mImageWidth;
            params.width = mImageWidth;
            holder.mItemImg.setLayoutParams(params);
            holder.mItemImg.setPadding(8, 16, 8, 16);
        }

        // The avatar is loaded for every row, using the avatar default options instead of the post
        // image options.
        AustriaApplication.mImageLoader.displayImage(
                value.getAvaPath(),
                holder.mItemTopSender,
                AustriaApplication.mImageAvatarDefaultOptions,
                new XQImageLoadingListener(mContext)
        );

        // The post time is formatted through AustriaUtil with the pattern yy-M-d.
        holder.mItemSendTime.setText(
                AustriaUtil.getXQFormatDate(
                        mContext,
                        value.getTime(),
                        "yy-M-d"
                )
        );

        // A blank description uses GONE, so the title takes no space in the row.
        if (StringUtil.isNotBlank(value.getDesc())) {
            holder.mItemTitle.setVisibility(View.VISIBLE);
            holder.mItemTitle.setText(value.getDesc());
        } else {
            holder.mItemTitle.setVisibility(View.GONE);
        }

        // The post is looked up again by position at click time, so the handler shares whatever
        // sits at that index then. It does nothing if the index is now out of range.
        holder.mItemShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (value != null) {
                    final TopicPost tp = getItem(position);
                    if (tp != null) {
                        String weiboContent = Html.fromHtml(
                                mContext.getString(R.string.topic_share_sina_weibo_post_content,
                                        mTopicTitle, tp.getPostUrl())).toString();

                        // The text is cut to its first 137 characters; for example, a
                        // 150-character string keeps characters 0 through 136.
                        if (weiboContent.length() > 137) {
                            weiboContent = weiboContent.substring(0, 137);
                        }

                        // This text includes the like count when the count is positive, and uses a
                        // separate fixed string otherwise.
                        String wxContent = null;
                        if (tp.getLikeNum() > 0) {
                            wxContent = String.format(
                                    mContext.getString(R.string.topic_share_wx_post_content),
                                    String.valueOf(tp.getLikeNum()));
                        } else {
                            wxContent = mContext.getString(R.string.topic_share_wx_post_no_like);
                        }

                        // Falls back to the topic title when the post has no description.
                        String title = tp.getDesc();
                        if (StringUtil.isBlank(title)) {
                            title = mTopicTitle;
                        }

                        String url = tp.getPostUrl();
                        String imgUrl = tp.getImgPath();

                        // The arguments are, in order: a fixed header string, the title, the two
                        // share texts, then the image and post URLs, with two slots passed as
                        // null.
                        IntentManager.goShareActivity(
                                mContext,
                                mContext.getString(R.string.topic_share_post_title),
                                title,
                                weiboContent,
                                wxContent,
                                null,
                                imgUrl,
                                url,
                                null
                        );
                    }
                }
            }
        });

        // Reads the user id stored in the avatar's tag above; a missing or blank id does nothing.
        holder.mItemTopSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    String uid = (String) v.getTag();
                    if (StringUtil.isNotBlank(uid)) {
                        IntentManager.goNormalUserActivity(mContext, uid);
                    }
                }
            }
        });

        holder.mItemCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position, topic id and post id to the comment screen, together
                // with the fixed value 514.
                IntentManager.goTopicPostCommentActivity(mContext, position,
                        mTopicId, value.getPostId(), 514);
            }
        });

        // Opens the report screen only when a post id was stored in the tag.
        holder.mItemTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    String pid = (String) v.getTag();
                    IntentManager.goTopicPostReportActivity(mContext, pid);
                }
            }
        });

        holder.mItemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    TopicPost tp = (TopicPost) v.getTag();
                    if (tp != null) {
                        if (StringUtil.isNotBlank(tp.getOpURL()) && (tp.getOpURL().startsWith("http://") ||
                                tp.getOpURL().startsWith("https://"))) {

                            String uid = null;
                            if (AustriaApplication.mUser != null && StringUtil.isNotBlank(AustriaApplication.mUser.getUserId())) {
                                uid = AustriaApplication.mUser.getUserId();
                            }

                            AustriaApplication.mAustriaFuture.shareLog(uid,tp.getPostId());
                            Uri uri = Uri.parse(tp.getOpURL());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(it);
                        } else {
                            IntentManager.goTopicItemDetailActivity(mContext, tp.getPostId());
                        }
                    }
                }
            }
        });

        // One shared listener serves every like button; the position in the tag tells it which
        // post was tapped.
        holder.mItemLikeBtn.setOnClickListener(mLikeListener);
        holder.mItemLikeBtn.setTag(Integer.valueOf(position));

        // This runs after the earlier icon choice for the same button, so it decides the icon that
        // is shown; the unliked state here uses topic_detail_like_icon.
        if (value.isLike()) {
            holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
        } else {
            holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_detail_like_icon, 0, 0, 0);
        }

        // the slide-up animation is played only once per post
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.topic_detail_list_item_slide_up);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayedAnimList.add(value.getPostId());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation is loaded for every row but started only for posts that are not yet
        // recorded as played.
        if (!mPlayedAnimList.contains(value.getPostId())) {
            convertView.startAnimation(anim);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class Holder {
        RoundImageView mItemTopSender;
        ImageView mItemTopSenderTalnet;
        TextView mItemOwner;
        TextView mItemSendTime;
        ImageButton mItemTopMore;
        ImageView mItemImg;
        TextView mItemTitle;
        TextView mItemLikes;
        TextView mItemComments;
        Button mItemLikeBtn;
        Button mItemShareBtn;
        Button mItemCommentBtn;
    }

    /**
     * With no signed-in user, the tap opens login instead. Otherwise the button is disabled before
     * the request so repeated taps cannot send a second one, and like or unLike enables it again
     * in each of its callbacks. The tag is the row position from getView, which getItem turns into
     * a post or null.
     */
    private View.OnClickListener mLikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                if (AustriaApplication.mUser == null) {
                    IntentManager.goLoginActivity(mContext);
                    return;
                }

                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    TopicPost value = getItem(pos);
                    if (value != null) {
                        Button mBtnLike = (Button) v;
                        mBtnLike.setEnabled(false);
                        if (value.isLike()) {
                            unLike(mBtnLike, value, pos);
                        } else {
                            like(mBtnLike, value, pos);
                        }
                    }
                }
            }
        }
    };

    /**
     * Appends to the posts already shown; null or empty input only refreshes the list.
     */
    public void update(final List<TopicPost> list){
        if (!ListUtil.isEmpty(list)) {
            mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces all posts with the given list; null or empty input leaves the list empty.
     */
    public void add(final List<TopicPost> list){
        mDatas.clear();
        if (!ListUtil.isEmpty(list)) {
            mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Skips a negative position, which indexOf returns when the post is no longer in the list, and
     * a null post; otherwise it stores the post and redraws all rows.
     */
    private void replaceData (int pos, TopicPost value) {
        if (pos >= 0 && value != null) {
            mDatas.set(pos, value);
            notifyDataSetChanged();
        }
    }

    public String getTopicTitle() {
        return mTopicTitle;
    }

    public void setTopicTitle(String mTopicTitle) {
        this.mTopicTitle = mTopicTitle;
    }

    private void initImageViewWidth() {
        DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
        int screenWidth = dev.getWidth();
        // The 24 is multiplied by density, so the margin is in dp and not raw pixels.
        mImageWidth = (int) (screenWidth - 24 * dev.getDensity());

        mWidth = dev.getWidth();
    }

    /**
     * Relies on mUser being non-null, which the shared listener checks before calling. The post is
     * found again with indexOf when the reply arrives, because the list may have changed since the
     * tap.
     */
    private void like(final Button mBtnLike, final TopicPost value, final int pos) {
        TopicPostLikeReq req = new TopicPostLikeReq();
        req.setPostId(value.getPostId());
        req.setUserId(AustriaApplication.mUser.getUserId());
        req.setTopicId(mTopicId);

        AustriaApplication.mAustriaFuture.topicPostLike(
                req, new AustriaFutureListener(mContext) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The attachment is cast to Boolean and unboxed; only true adds one to the
                        // count, marks the post liked and switches the icon.
                        Boolean b = (Boolean) result.getAttach();
                        if (b) {
                            mBtnLike.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
                            int likeNum = value.getLikeNum() + 1;
                            value.setLike(true);
                            value.setLikeNum(likeNum);
                            replaceData(mDatas.indexOf(value), value);
                        }

                        // The button is enabled again on success, on failure and when the network
                        // is unavailable alike.
                        mBtnLike.setEnabled(true);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        mBtnLike.setEnabled(true);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        mBtnLike.setEnabled(true);
                    }
                }
        );
    }

    /**
     * Mirrors like: a true result subtracts one from the count, clears the liked flag and shows
     * the dark icon. Each of the three callbacks ends in onFinish, which enables the button again.
     */
    private void unLike(final Button mBtnLike, final TopicPost value, final int pos) {
        TopicPostDelLikeReq req = new TopicPostDelLikeReq();
        req.setPostId(value.getPostId());
        req.setUserId(AustriaApplication.mUser.getUserId());
        req.setTopicId(mTopicId);

        AustriaApplication.mAustriaFuture.topicPostDelLike(
                req,
                new AustriaFutureListener(mContext) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        Boolean b = (Boolean) result.getAttach();
                        if (b) {
                            mBtnLike.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
                            int likeNum = value.getLikeNum() - 1;
                            value.setLike(false);
                            value.setLikeNum(likeNum);
                            replaceData(mDatas.indexOf(value), value);
                        }
                        onFinish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        onFinish();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        onFinish();
                    }

                    void onFinish() {
                        mBtnLike.setEnabled(true);
                    }
                }
        );
    }
}
