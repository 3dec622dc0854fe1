/*
 * Drives the lower part of a product detail screen: two tabs, one with an image-and-text
 * description and one with a short comment preview and a reply box. initProductSlideImgInfo must
 * run first, since it binds every view and the owning ProductDetailActivityA that all later calls
 * use. getProductImgInfo and getCommentList start asynchronous requests. Their listeners store
 * results in the activity's mProductImgInfos and mComments fields, then render them through
 * fillProductImgInfo and fillCommentData. Tapping a comment row sets mTowardComment as the reply
 * target, which sendComment reads when posting and clears after a successful send.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Comment;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.data.bean.base.ProductImgInfo;
import com.torbeno.android.evlaria.data.bean.req.GetProductCommentsReq;
import com.torbeno.android.evlaria.data.bean.resp.AddProductCommentResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.activity.ProductDetailActivityA;
import com.torbeno.android.evlaria.ui.adapter.ProductImgInfoAdapter;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the one click listener for both tab titles, the send button and the more-comments row;
 * comment rows and image thumbnails get their own listeners.
 */
public class ProductSlideImgInfo implements View.OnClickListener {

    /**
     * Holds one inflated row per ProductImgInfo; its tag is set once the rows are added, so they
     * are built only once.
     */
    private LinearLayout mLlImgInfoContainer;
    /**
     * Shows at most two comment rows; its tag becomes true after the comment request completes.
     */
    private LinearLayout mLlComments;
    private LinearLayout mLlCommentContainer;
    private ProductDetailActivityA mAct;
    private TextView mTvImgTitle;
    private TextView mTvCommentTitle;
    private TextView mTvDefaultImg;
    private ProgressBar mPbImgInfo;
    private ProductDetail mProductDetail;
    private LinearLayout mLlMoreCommentContainer;
    /**
     * Target image width in pixels: device width minus 16 density-scaled units, e.g. 1080 - 3 × 16
     * = 1032 on a 1080-wide screen of density 3.
     */
    private float mImgWidth;
    private ProductImgInfoAdapter mProductImgInfoAdapter;
    private MyListView mMlvImgInfos;
    private TextView mTvNoCommentTitle;
    private EditText mEtComment;
    private Button mBtnSendComment;
    /**
     * Comment being replied to; null means a top-level comment. It is set by tapping a comment row
     * and cleared after a successful send.
     */
    private Comment mTowardComment;
    private TextView mTvCommentTotalNum;

    /**
     * Every request started here is appended; nothing in this class removes entries.
     */
    private List<AgnettyFuture> mFutures = new ArrayList<AgnettyFuture>();

    private void addFuture(AgnettyFuture future) {
        mFutures.add(future);
    }

    /**
     * Returns the live list itself, so the owner also sees futures added after the call.
     */
    public List<AgnettyFuture> getFutures() {
        return mFutures;
    }

    /**
     * Must run before any other method, since it binds all views and casts the activity to
     * ProductDetailActivityA, which throws ClassCastException for any other Activity. It also
     * starts the tabs with the underline under the description title and the transparent line
     * under the comment title.
     */
    public void initProductSlideImgInfo(Activity activity, View container) {
        this.mAct = (ProductDetailActivityA) activity;
        mTvImgTitle = (TextView) container
                .findViewById(R.id.product_detail_id_desc_title);
        mTvCommentTitle = (TextView) container
                .findViewById(R.id.product_detail_id_comment_title);
        mLlImgInfoContainer = (LinearLayout) container
                .findViewById(R.id.product_detail_id_img_info_container);
        mLlCommentContainer = (LinearLayout) container
                .findViewById(R.id.product_detail_id_comment_container);
        mTvDefaultImg = (TextView) container
                .findViewById(R.id.product_detail_id_default_img_info);
        mPbImgInfo = (ProgressBar) container
                .findViewById(R.id.product_detail_id_img_info_progress);
        mLlMoreCommentContainer = (LinearLayout) container
                .findViewById(R.id.product_detail_id_comment_more_ll);
        mLlComments = (LinearLayout) container
                .findViewById(R.id.product_detail_id_comments);
        mTvNoCommentTitle = (TextView) container
                .findViewById(R.id.product_detail_id_no_comments);
        mEtComment = (EditText) container
                .findViewById(R.id.product_detail_comment_add);
        mBtnSendComment = (Button) container
                .findViewById(R.id.product_detail_commend_send_btn);
        mTvCommentTotalNum = (TextView) container
                .findViewById(R.id.product_detail_id_comment_total);
        mMlvImgInfos = (MyListView) container
                .findViewById(R.id.product_detail_id_img_info_list);
        // The adapter starts with no data.
        mProductImgInfoAdapter = new ProductImgInfoAdapter(mAct, null);
        mMlvImgInfos.setAdapter(mProductImgInfoAdapter);
        mImgWidth = DeviceUtil.getDevice(mAct).getWidth()
                - DeviceUtil.getDevice(mAct).getDensity() * 16;
        mTvImgTitle.setOnClickListener(this);
        mTvCommentTitle.setOnClickListener(this);
        mBtnSendComment.setOnClickListener(this);
        mLlMoreCommentContainer.setOnClickListener(this);
        mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                R.drawable.user_tab_line);
        mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                R.drawable.user_tab_trans_line);
    }

    /**
     * True whenever the activity's list is non-null, which includes an empty list.
     */
    public boolean hasProductImgInfo() {
        return mAct.mProductImgInfos != null;
    }

    @Override
    public void onClick(View v) {

        // Tab switching swaps the underline drawable between the two titles and shows exactly one
        // of the two containers.
        switch (v.getId()) {
            case R.id.product_detail_commend_send_btn:
                // 发表评论
                sendComment();
                break;
            case R.id.product_detail_id_desc_title:
                mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.user_tab_line);
                mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, R.drawable.user_tab_trans_line);
                mLlImgInfoContainer.setVisibility(View.VISIBLE);
                mLlCommentContainer.setVisibility(View.GONE);
                break;
            case R.id.product_detail_id_comment_title:
                mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.user_tab_trans_line);
                mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, R.drawable.user_tab_line);
                mLlImgInfoContainer.setVisibility(View.GONE);
                mLlCommentContainer.setVisibility(View.VISIBLE);
                break;
            // Needs mProductDetail to have been set by getCommentList, getProductImgInfo or
            // fillCommentData with a non-null product.
            case R.id.product_detail_id_comment_more_ll:
                IntentManager.goProductCommentListActivity(mAct,
                        mProductDetail.getProductId());
                break;
            default:
                break;
        }

    }

    /**
     * description: 获取商品留言
     * @param productDetail
     */
    public void getCommentList(final ProductDetail productDetail) {
        // Stored so the more-comments row and sendComment know which product to use.
        mProductDetail = productDetail;
        // Only page 1 with size 2 is fetched, which matches the two rows that fillCommentData
        // displays at most.
        GetProductCommentsReq req = new GetProductCommentsReq();
        req.setObjectId(productDetail.getProductId());
        req.setType(0);
        req.setPage(1);
        req.setSize(2);
        req.setTotal(0);
        AgnettyFuture future = AustriaApplication.mAustriaFuture
                .getProductComments(req, new AustriaFutureListener(mAct) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The tag is set before the null check, so it marks that a response
                        // arrived even when that response carried no comments.
                        mLlComments.setTag(true);
                        if (result != null && result.getAttach() != null) {
                            // Kept on the activity because sendComment later prepends new comments
                            // to this same list.
                            mAct.mComments = (List<Comment>) result
                                    .getAttach();
                            fillCommentData(productDetail, mAct.mComments);
                        }
                    }
                });
        addFuture(future);
    }

    /**
     * description: 发表评论
     */
    private void sendComment() {
        // Blank text only produces a toast and moves focus to the box; no request is made.
        final String comment = mEtComment.getText().toString();
        if (StringUtil.isBlank(comment)) {
            mEtComment.requestFocus();
            AustriaUtil.toast(mAct,
                    mAct.getString(R.string.product_detail_comment_not_null));
        } else {
            // Without a logged-in user the login screen opens and the typed text stays in the box.
            if (AustriaApplication.mUser == null) {
                IntentManager.goLoginActivity(mAct);
            } else {
                // The defaults describe a top-level comment: towardId 0 and a null user id and
                // nick. With a reply target, its id is sent, and its user id and nick are sent
                // only when they are not blank.
                int towardId = 0;
                String commentedUserId = null;
                String commentedUserNick = null;
                if (mTowardComment != null) {
                    towardId = mTowardComment.getId();
                    if (!StringUtil.isBlank(mTowardComment.getUserId())) {
                        commentedUserId = mTowardComment.getUserId();
                    }
                    if (StringUtil.isNotBlank(mTowardComment.getNick())) {
                        commentedUserNick = mTowardComment.getNick();
                    }
                } else {
                    mTowardComment = null;
                }

                // Sends the current user's id and nick together with the product id, the text and
                // the reply fields above.
                AgnettyFuture future = AustriaApplication.mAustriaFuture
                        .addProductComment(AustriaApplication.mUser.getUserId(),
                                AustriaApplication.mUser.getNick(),
                                mProductDetail.getProductId(), comment, towardId,
                                commentedUserId, commentedUserNick,
                                new AustriaFutureListener(mAct) {
                                    @Override
                                    public void onStart(AgnettyResult result) {
                                        super.onStart(result);
                                        // Disabling the input stops the text from being changed
                                        // while the request is in flight; the three end callbacks
                                        // below each re-enable it.
                                        mEtComment.setEnabled(false);
                                    }

                                    @Override
                                    public void onComplete(AgnettyResult result) {
                                        super.onComplete(result);
                                        // The text, hint and reply target are cleared only when
                                        // the send succeeded.
                                        mEtComment.setEnabled(true);
                                        AddProductCommentResp resp = (AddProductCommentResp) result
                                                .getAttach();
                                        if (resp != null
                                                && resp.getCode() == 200) {
                                            // On code 200 the count and list are updated locally
                                            // instead of reloading. Any other code, or no
                                            // response, only re-enables the input.
                                            mProductDetail
                                                    .setCommentNum(mProductDetail
                                                            .getCommentNum() + 1);
                                            // The list can be null when the earlier comment load
                                            // returned nothing.
                                            if (mAct.mComments == null) {
                                                mAct.mComments = new ArrayList<Comment>();
                                            }
                                            // Built locally from the current user and the typed
                                            // text instead of being fetched from the server; the
                                            // time is a fixed resource string, not a server
                                            // timestamp.
                                            Comment newComment = new Comment();
                                            newComment.setAvaPath(AustriaApplication.mUser.getAvaPath());
                                            newComment.setContent(comment);
                                            newComment.setNick(AustriaApplication.mUser.getNick());
                                            newComment.setTime(mAct.getString(R.string.send_letter_send_time));
                                            newComment.setUserId(AustriaApplication.mUser.getUserId());
                                            // Reply fields are copied only for a positive target
                                            // id and a non-blank nick, the same test
                                            // newCommentView uses to show the reply prefix.
                                            if(mTowardComment != null) {
                                                if(mTowardComment.getId() > 0) {
                                                    newComment.setTowardId(mTowardComment.getId());
                                                }
                                                if(StringUtil.isNotBlank(mTowardComment.getNick())) {
                                                    newComment.setTowardNick(mTowardComment.getNick());
                                                }
                                            }
                                            // Inserted at index 0 so it appears as the first of
                                            // the two shown rows. With the incremented count,
                                            // going for example from 2 to 3, fillCommentData now
                                            // also shows the more-comments row.
                                            mAct.mComments.add(0, newComment);
                                            fillCommentData(
                                                    mProductDetail,
                                                    mAct.mComments);
                                            mEtComment.setText(null);
                                            mEtComment.setHint(null);
                                            mTowardComment = null;
                                        }
                                    }

                                    @Override
                                    public void onException(AgnettyResult result) {
                                        super.onException(result);
                                        mEtComment.setEnabled(true);
                                    }

                                    @Override
                                    public void onNetUnavaiable(
                                            AgnettyResult result) {
                                        super.onNetUnavaiable(result);
                                        mEtComment.setEnabled(true);
                                    }
                                });
                addFuture(future);
            }
        }
    }

    /**
     * Loading state: the progress bar is shown and the placeholder text hidden.
     */
    private void showLoading() {
        mTvDefaultImg.setVisibility(View.GONE);
        mPbImgInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Both are hidden once content is ready to show.
     */
    private void hideLoading() {
        mTvDefaultImg.setVisibility(View.GONE);
        mPbImgInfo.setVisibility(View.GONE);
    }

    /**
     * The placeholder text is shown when there is nothing to display or the request failed.
     */
    private void showNoImg() {
        mTvDefaultImg.setVisibility(View.VISIBLE);
        mPbImgInfo.setVisibility(View.GONE);
    }

    public void getProductImgInfo(final ProductDetail productDetail) {
        mProductDetail = productDetail;
        // The product id is passed as a string here.
        AgnettyFuture future = AustriaApplication.mAustriaFuture
                .getProductImgInfo("" + productDetail.getProductId(),
                        new AustriaFutureListener(mAct) {

                            @Override
                            public void onStart(AgnettyResult result) {
                                super.onStart(result);
                                // The progress bar stays up until one of the end callbacks below
                                // replaces it.
                                showLoading();
                            }

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                hideLoading();
                                // The attachment is stored on the activity even when null or
                                // empty, and that stored value decides hasProductImgInfo.
                                mAct.mProductImgInfos = (List<ProductImgInfo>) result
                                        .getAttach();
                                if (ListUtil
                                        .isNotEmpty(mAct.mProductImgInfos)) {
                                    fillProductImgInfo(mAct.mProductImgInfos);
                                } else {
                                    showNoImg();
                                }
                            }

                            // Network loss and exceptions both end in the no-image placeholder, so
                            // the spinner does not stay visible.
                            @Override
                            public void onNetUnavaiable(AgnettyResult result) {
                                super.onNetUnavaiable(result);
                                showNoImg();
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                showNoImg();
                            }
                        });
        addFuture(future);
    }

    /**
     * Public so that a list already held by the activity can be rendered without a new request.
     */
    public void fillProductImgInfo(
            final List<ProductImgInfo> mProductImgInfos) {
        if (ListUtil.isEmpty(mProductImgInfos)) {
            showNoImg();
        } else {
            hideLoading();
        }
        // The tag guard makes this run once. A second call only updates the placeholder state and
        // adds no duplicate rows.
        if (mLlImgInfoContainer.getTag() == null) {
            for (ProductImgInfo imgInfo : mProductImgInfos) {
                mLlImgInfoContainer.addView(newImgInfoView(imgInfo));
            }
            mLlImgInfoContainer.setTag(true);
        }
    }

    /**
     * Each row shows either an image or a text paragraph, chosen by isImg.
     */
    private View newImgInfoView(ProductImgInfo imgInfo) {
        View view = LayoutInflater.from(mAct).inflate(
                R.layout.layout_product_img_info, null);
        ImageView mIvProductImg = (ImageView) view
                .findViewById(R.id.product_img_info_id_img);
        // The image starts as a square with side mImgWidth until the bitmap arrives.
        mIvProductImg.getLayoutParams().height = (int) mImgWidth;
        TextView mTvImgDesc = (TextView) view
                .findViewById(R.id.product_img_info_id_desc);
        if (imgInfo.isImg()) {
            mTvImgDesc.setVisibility(View.GONE);
            mIvProductImg.setVisibility(View.VISIBLE);
            // Only a successful load is handled. Start, failure and cancel are ignored, so an
            // image that fails to load keeps the square height.
            AustriaApplication.mImageLoader.displayImage(imgInfo.getContent(),
                    mIvProductImg, AustriaApplication.mImageDefaultOptions,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            if (view instanceof ImageView) {
                                if (loadedImage != null) {
                                    ImageView mIvImg = (ImageView) view;
                                    // The height scales to keep the bitmap's aspect ratio at the
                                    // fixed width, e.g. an 800×600 bitmap with mImgWidth 1032
                                    // gives 600 × 1032 / 800 = 774 pixels.
                                    mIvImg.getLayoutParams().height = (int) (loadedImage
                                            .getHeight() * mImgWidth / loadedImage
                                            .getWidth());
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        } else {
            mTvImgDesc.setVisibility(View.VISIBLE);
            mIvProductImg.setVisibility(View.GONE);
            mTvImgDesc.setText(imgInfo.getContent());
        }
        return view;

    }

    /**
     * Nothing happens when productDetail is null. The comment count picks the state: above 2 shows
     * the more-comments row with the total, 0 shows the no-comments text, and 1 or 2 shows only
     * the rows.
     */
    public void fillCommentData(ProductDetail productDetail,
                                final List<Comment> comments) {
        if (productDetail != null) {
            mProductDetail = productDetail;
            if (productDetail.getCommentNum() > 2) {
                mLlMoreCommentContainer.setVisibility(View.VISIBLE);
                mTvCommentTotalNum.setText(mAct.getString(
                        R.string.product_detail_more_comments,
                        mProductDetail.getCommentNum()));
                mLlComments.setVisibility(View.VISIBLE);
                mTvNoCommentTitle.setVisibility(View.GONE);
            } else if (productDetail.getCommentNum() == 0) {
                mLlMoreCommentContainer.setVisibility(View.GONE);
                mLlComments.setVisibility(View.GONE);
                mTvNoCommentTitle.setVisibility(View.VISIBLE);
            } else {
                mLlMoreCommentContainer.setVisibility(View.GONE);
                mLlComments.setVisibility(View.VISIBLE);
                mTvNoCommentTitle.setVisibility(View.GONE);
            }

            // The actual list can override the count: an empty or null list hides the rows and the
            // more-comments link and shows the no-comments text. For example, a count of 5 with
            // three comments shows the more row with 5 and renders the first two comments.
            if (ListUtil.isNotEmpty(comments)) {
                // Old rows are removed first, so repeated calls such as the one after sending do
                // not stack rows.
                mLlComments.removeAllViews();
                if (ListUtil.getCount(comments) >= 2) {
                    mLlComments.addView(newCommentView(comments.get(0)));
                    mLlComments.addView(newCommentView(comments.get(1)));
                } else {
                    mLlComments.addView(newCommentView(comments.get(0)));
                }
            } else {
                mLlMoreCommentContainer.setVisibility(View.GONE);
                mLlComments.setVisibility(View.GONE);
                mTvNoCommentTitle.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Builds one comment row; tapping the row makes that comment the reply target for the next
     * send.
     */
    private View newCommentView(final Comment comment) {
        View view = LayoutInflater.from(mAct).inflate(
                R.layout.layout_product_comment_view, null);
        TextView content = (TextView) view.findViewById(R.id.comment_content);
        TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
        TextView username = (TextView) view.findViewById(R.id.user_name);
        ImageView headImage = (RoundImageView) view.findViewById(R.id.head_image);
        LinearLayout commentImages = (LinearLayout) view.findViewById(R.id.product_comment_images_ll);
        // The reply prefix appears only when the comment points to a positive target id with a
        // non-blank nick. The formatted resource string is parsed as HTML and the plain content is
        // appended after it.
        if (comment.getTowardId() > 0 && !StringUtil.isBlank(comment.getTowardNick())) {
            String replyText = mAct.getString(R.string.replay_comment_at_01, comment.getTowardNick());
            content.setText(Html.fromHtml(replyText));
            content.append(comment.getContent());
        } else {
            content.setText(comment.getContent());
        }
        commentTime.setText(comment.getTime());
        username.setText(comment.getNick());
        AustriaApplication.mImageLoader.displayImage(comment.getAvaPath(),
                headImage, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mAct));
        // Only the hint changes, and typed text is kept, so switching the reply target does not
        // lose what was written.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTowardComment = comment;
                String hit = mAct.getString(R.string.replay_comment_at, mTowardComment.getNick());
                mEtComment.setHint(hit);
                mEtComment.requestFocus();
            }
        });
        // Each attached image becomes a square thumbnail of 50 density-scaled units; its padding
        // is in raw pixels.
        if(ListUtil.isNotEmpty(comment.getImages())) {
            for(String img : comment.getImages()) {
                ImageView image = new ImageView(mAct);
                int width = (int) (DeviceUtil.getDevice(mAct).getDensity() * 50);
                image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                image.setPadding(0, 5, 10, 5);
                // The url kept in the tag is read both by the click handler and by the load
                // listener below.
                image.setTag(img);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view.getTag() != null) {
                            String url = (String) view.getTag();
                            if(StringUtil.isNotBlank(url)) {
                                IntentManager.goImageActivity(mAct, url);
                            }
                        }
                    }
                });
                AustriaApplication.mImageLoader.displayImage(img, image, AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if(view != null) {
                            if(view instanceof ImageView) {
                                ImageView iv = (ImageView) view;
                                // The scale type switches from FIT_XY to FIT_CENTER once the image
                                // has loaded.
                                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                if(iv.getTag() != null) {
                                    String url = (String) iv.getTag();
                                    // Only set the bitmap if the view still belongs to this url
                                    if(StringUtil.isNotBlank(url) && url.equals(imageUri)) {
                                        iv.setImageBitmap(loadedImage);
                                    }
                                }
                            }
                        }
                    }
                });
                // Thumbnails are added in list order to the row's image strip.
                commentImages.addView(image);
            }
        }

        return view;
    }

}
