/*
 * Drives the lower part of a product detail screen: two tabs switching between a description list
 * of images and text and a short comment preview, plus a box for posting or replying to comments.
 * Nothing loads until the scroll container reports a top height of zero or less. The first such
 * report loads image info and comments, or reuses lists cached on the hosting activity, and asks
 * the recommended-products helper to load. Each network call returns a future kept in a list the
 * activity can collect through getFutures. initProductDetailImgInfo must run first, since every
 * other method uses the views and helper it binds.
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
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its tabs and buttons and as the scroll container's callback, so
 * one instance serves the whole lower page.
 */
public class ProductDetailImgInfo implements View.OnClickListener,
		ScrollViewContainer.OnShowProductImgInfoListener {

	private Button mBtnSendComment;

	private EditText mEtComment;
	private TextView mTvImgTitle;
	private TextView mTvCommentTitle;
	private TextView mTvDefaultImg;
	private TextView mTvCommentTotalNum;
	private TextView mTvNoCommentTitle;
	private LinearLayout mLlImgInfoContainer;
	private LinearLayout mLlCommentContainer;
	private LinearLayout mLlComments;
	private LinearLayout mLlMoreCommentContainer;

	private MyListView mMlvImgInfos;

	private ScrollViewContainer mScrollViewContainer;

	private ImageView mIvMoveTop;

	private ProgressBar mPbImgInfo;

	private ProductImgInfoAdapter mProductImgInfoAdapter;
	private ProductDetailActivityA mAct;
	private ProductDetailRecomPros mProductDetailRecomPros;

	/**
	 * Content width in pixels: screen width minus 16 density-scaled units. For example, a
	 * 1080-pixel-wide screen at density 3 gives 1080 - 48 = 1032.
	 */
	private float mImgWidth;

	private ProductDetail mProductDetail;

	/**
	 * The comment being replied to. A tap on a comment row sets it, and every completed send
	 * clears it.
	 */
	private Comment mTowardComment;

	/**
	 * Set once the comment preview is drawn, so later fills are skipped. A successful post clears
	 * it to force a redraw.
	 */
	private boolean mIsFillCommentFlag = false;
	/**
	 * Makes sure the first qualifying scroll callback is the only one that starts loading.
	 */
	private boolean mIsFillShowImgInfo = false;

	/**
	 * Every future started here, gathered so the owner can act on all pending requests.
	 */
	private List<AgnettyFuture> mFutures = new ArrayList<AgnettyFuture>();

	private void addFuture(AgnettyFuture future) {
		mFutures.add(future);
	}

	/**
	 * Appends the helper's futures to this list and returns the same list object, so each call
	 * adds the helper's futures again.
	 */
	public List<AgnettyFuture> getFutures() {
		mFutures.addAll(mProductDetailRecomPros.getFutures());
		return mFutures;
	}

	/**
	 * The cast means the host must be a ProductDetailActivityA. The scroll container and
	 * move-to-top button are looked up in the activity, and all other views in contentView.
	 */
	public void initProductDetailImgInfo(Activity activity, View contentView) {
		mAct = (ProductDetailActivityA) activity;
		mScrollViewContainer = (ScrollViewContainer) activity
				.findViewById(R.id.product_detail_id_container);
		mIvMoveTop = (ImageView) activity
				.findViewById(R.id.product_detail_id_move_top);
		mTvImgTitle = (TextView) contentView
				.findViewById(R.id.product_detail_id_desc_title);
		mTvCommentTitle = (TextView) contentView
				.findViewById(R.id.product_detail_id_comment_title);
		mLlImgInfoContainer = (LinearLayout) contentView
				.findViewById(R.id.product_detail_id_img_info_container);
		mLlCommentContainer = (LinearLayout) contentView
				.findViewById(R.id.product_detail_id_comment_container);
		mTvDefaultImg = (TextView) contentView
				.findViewById(R.id.product_detail_id_default_img_info);
		mPbImgInfo = (ProgressBar) contentView
				.findViewById(R.id.product_detail_id_img_info_progress);
		mLlMoreCommentContainer = (LinearLayout) contentView
				.findViewById(R.id.product_detail_id_comment_more_ll);
		mLlComments = (LinearLayout) contentView
				.findViewById(R.id.product_detail_id_comments);
		mTvNoCommentTitle = (TextView) contentView
				.findViewById(R.id.product_detail_id_no_comments);

		mEtComment = (EditText) contentView
				.findViewById(R.id.product_detail_comment_add);
		mBtnSendComment = (Button) contentView
				.findViewById(R.id.product_detail_commend_send_btn);
		mTvCommentTotalNum = (TextView) contentView
				.findViewById(R.id.product_detail_id_comment_total);

		// The helper is created and bound here, but it only fetches when OnShowProductImgInfo
		// calls getRecommendProducts.
		mProductDetailRecomPros = new ProductDetailRecomPros();
		mProductDetailRecomPros.initRecomProducts(mAct, null);

		mMlvImgInfos = (MyListView) contentView
				.findViewById(R.id.product_detail_id_img_info_list);
		// The adapter starts with no data; description rows are added straight into
		// mLlImgInfoContainer instead.
		mProductImgInfoAdapter = new ProductImgInfoAdapter(mAct, null);
		mMlvImgInfos.setAdapter(mProductImgInfoAdapter);

		// Used as the starting height of every description image and as the target width when its
		// real aspect ratio is applied.
		mImgWidth = DeviceUtil.getDevice(mAct).getWidth()
				- 16 * DeviceUtil.getDevice(mAct).getDensity();
		mTvImgTitle.setOnClickListener(this);
		mTvCommentTitle.setOnClickListener(this);
		mBtnSendComment.setOnClickListener(this);
		mIvMoveTop.setOnClickListener(this);
		mLlMoreCommentContainer.setOnClickListener(this);
		// Registering here is what makes OnShowProductImgInfo, and therefore all loading, run.
		mScrollViewContainer.setOnShowProductImgInfoListener(this);
		// The underline starts on the description tab and a transparent line on the comment tab,
		// matching the first tab case in onClick.
		mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
				R.drawable.user_tab_line);
		mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
				R.drawable.user_tab_trans_line);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, because one listener serves all five clickable views.
		switch (v.getId()) {
		case R.id.product_detail_id_move_top:
			// Hides the button first, since the scroll callback only shows it again while the top
			// height stays at zero or less.
			mIvMoveTop.setVisibility(View.GONE);
			mScrollViewContainer.moveToTop();
			break;
		case R.id.product_detail_commend_send_btn:
			HeatMap.getInstance().put("detail_add_comment", "default");
			sendComment();
			break;
		// Tab switch: moves the underline drawable and swaps which container is visible. No data
		// is reloaded.
		case R.id.product_detail_id_desc_title:
			mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.user_tab_line);
			mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.user_tab_trans_line);
			mLlImgInfoContainer.setVisibility(View.VISIBLE);
			mLlCommentContainer.setVisibility(View.GONE);
			break;
		case R.id.product_detail_id_comment_title:
			mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.user_tab_trans_line);
			mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.user_tab_line);
			mLlImgInfoContainer.setVisibility(View.GONE);
			mLlCommentContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.product_detail_id_comment_more_ll:
			// Relies on mProductDetail already being set by one of the load or fill methods.
			IntentManager.goProductCommentListActivity(mAct,
					mProductDetail.getProductId());
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects blank input with a toast and focuses the field. A logged-out user is sent to login
	 * instead. Otherwise it posts the text, with reply details taken from mTowardComment.
	 */
	private void sendComment() {
		String comment = mEtComment.getText().toString();
		if (StringUtil.isBlank(comment)) {
			mEtComment.requestFocus();
			AustriaUtil.toast(
					mAct,
					mAct.getString(R.string.product_detail_comment_not_null));
			return;
		}
		if (null != AustriaApplication.mUser) {
			// A toward id of 0 and null user id and nick are what get sent when the comment is not
			// a reply.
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
			AgnettyFuture future = AustriaApplication.mAustriaFuture
					.addProductComment(AustriaApplication.mUser.getUserId(),
							AustriaApplication.mUser.getNick(),
							mProductDetail.getProductId(), comment, towardId,
							commentedUserId, commentedUserNick,
							new AustriaFutureListener(mAct) {
								@Override
								public void onStart(AgnettyResult result) {
									super.onStart(result);
									// Disabling the field while the request runs stops edits to
									// text that has already been sent.
									mEtComment.setEnabled(false);
								}

								@Override
								public void onComplete(AgnettyResult result) {
									super.onComplete(result);
									mEtComment.setEnabled(true);
									// The hint is cleared too, because a reply tap left an "@nick"
									// hint there.
									mEtComment.setText(null);
									mEtComment.setHint(null);
									AddProductCommentResp resp = (AddProductCommentResp) result
											.getAttach();
									// Only code 200 counts as success. The list is then updated
									// locally with a built comment instead of being fetched again.
									if (null != resp && resp.getCode() == 200) {
										mProductDetail.setCommentNum(mProductDetail.getCommentNum() + 1);
										if (null == mAct.mComments) {
											mAct.mComments = new ArrayList<Comment>();
										}
										Comment newComment = new Comment();
										newComment.setAvaPath(AustriaApplication.mUser
												.getAvaPath());
										newComment.setContent(comment);
										newComment
												.setNick(AustriaApplication.mUser
														.getNick());
										newComment
												.setTime(mAct
														.getString(R.string.send_letter_send_time));
										newComment
												.setUserId(AustriaApplication.mUser.getUserId());

										if (mTowardComment != null) {
											if (mTowardComment.getId() > 0) {
												newComment
														.setTowardId(mTowardComment
																.getId());
											}
											if (StringUtil
													.isNotBlank(mTowardComment
															.getNick())) {
												newComment
														.setTowardNick(mTowardComment
																.getNick());
											}
										}

										// Inserting at index 0 puts the new comment in the first
										// preview row. Clearing the flag lets fillCommentData run
										// again. For example, a count of 2 becomes 3 and the "more
										// comments" row appears.
										mAct.mComments.add(0, newComment);
										mIsFillCommentFlag = false;
										fillCommentData(mProductDetail,
												mAct.mComments);
									}
									// The reply target is dropped whether or not the server
									// accepted the post, so the next send is a plain comment
									// unless a row is tapped again.
									mTowardComment = null;
								}

								@Override
								public void onException(AgnettyResult result) {
									super.onException(result);
									// Only re-enables the field. The text stays so the user can
									// resend.
									mEtComment.setEnabled(true);
								}

								@Override
								public void onNetUnavaiable(AgnettyResult result) {
									super.onNetUnavaiable(result);
									mEtComment.setEnabled(true);
								}
							});
			addFuture(future);
		} else {
			IntentManager.goLoginActivity(mAct);
		}
	}

	@Override
	public void OnShowProductImgInfo(int topHeight) {
		if (topHeight <= 0) {
			mIvMoveTop.setVisibility(View.VISIBLE);
			if (!mIsFillShowImgInfo) {
				mIsFillShowImgInfo = true;

				// A null cache means nothing was fetched yet. A non-null list, even an empty one,
				// is drawn without a request.
				if (null == mAct.mProductImgInfos) {
					getProductImgInfo(mAct.mProductDetail);
				} else {
					fillProductImgInfo(mAct.mProductImgInfos);
				}

				if (null == mAct.mComments) {
					getCommentList(mAct.mProductDetail);
				} else {
					fillCommentData(mAct.mProductDetail, mAct.mComments);
				}

				mProductDetailRecomPros.getRecommendProducts();
			}
		} else {
			mIvMoveTop.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks only for page 1 with size 2, which is all the preview shows. The result is cached on
	 * the activity. If the attach is null, nothing is drawn and the cache stays null.
	 */
	private void getCommentList(final ProductDetail productDetail) {
		mProductDetail = productDetail;
		GetProductCommentsReq req = new GetProductCommentsReq();
		req.setObjectId(productDetail.getProductId());
		req.setType(0);
		req.setPage(1);
		// Size 2 matches the two rows fillCommentData draws at most.
		req.setSize(2);
		req.setTotal(0);
		AgnettyFuture future = AustriaApplication.mAustriaFuture
				.getProductComments(req, new AustriaFutureListener(mAct) {
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						if (null != result && null != result.getAttach()) {
							mAct.mComments = (List<Comment>) result.getAttach();
							fillCommentData(productDetail, mAct.mComments);
						}
					}
				});
		addFuture(future);
	}

	/**
	 * Chooses the layout from the product's comment count, then draws at most the first two
	 * comments.
	 */
	private void fillCommentData(ProductDetail productDetail,
			List<Comment> comments) {
		if (!mIsFillCommentFlag) {
			mIsFillCommentFlag = true;

			mProductDetail = productDetail;
			// Count above 2 shows the "more" link with the total. Count 0 shows the empty label. A
			// count of 1 or 2 shows rows only. For example, a count of 5 with two comments loaded
			// gives the link reading 5 and two rows.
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
			// An empty or null list switches to the empty state even when the count is nonzero.
			if (ListUtil.isNotEmpty(comments)) {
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
	 * These three helpers set the spinner and the "no description" label to loading, done, or
	 * empty.
	 */
	private void showLoading() {
		mTvDefaultImg.setVisibility(View.GONE);
		mPbImgInfo.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		mTvDefaultImg.setVisibility(View.GONE);
		mPbImgInfo.setVisibility(View.GONE);
	}

	private void showNoImg() {
		mTvDefaultImg.setVisibility(View.VISIBLE);
		mPbImgInfo.setVisibility(View.GONE);
	}

	/**
	 * Shows the spinner while fetching. On completion it caches the result on the activity, even
	 * when empty, then either draws rows or shows the empty label. A network or other failure also
	 * shows the empty label.
	 */
	public void getProductImgInfo(final ProductDetail productDetail) {
		HeatMap.getInstance().put("detail_image_info", "default");
		mProductDetail = productDetail;
		AgnettyFuture future = AustriaApplication.mAustriaFuture
				.getProductImgInfo("" + mProductDetail.getProductId(),
						new AustriaFutureListener(mAct) {
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								showLoading();
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								hideLoading();
								mAct.mProductImgInfos = (List<ProductImgInfo>) result
										.getAttach();
								if (ListUtil.isNotEmpty(mAct.mProductImgInfos)) {
									fillProductImgInfo(mAct.mProductImgInfos);
								} else {
									showNoImg();
								}
							}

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
	 * The container's tag marks that rows were already added, so a second call with the same data
	 * does not duplicate them. The tag is set even when the list adds nothing.
	 */
	public void fillProductImgInfo(List<ProductImgInfo> mProductImgInfos) {
		if (ListUtil.isEmpty(mProductImgInfos)) {
			showNoImg();
		} else {
			hideLoading();
		}
		if (null == mLlImgInfoContainer.getTag()) {
			for (ProductImgInfo imgInfo : mProductImgInfos) {
				mLlImgInfoContainer.addView(newImgInfoView(imgInfo));
			}
			mLlImgInfoContainer.setTag(true);
		}
	}

	/**
	 * An entry is drawn as an image when it is flagged as an image and its content is not blank;
	 * its content is then the image URL. Any other entry shows its content as text.
	 */
	private View newImgInfoView(final ProductImgInfo imgInfo) {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.layout_product_img_info, null);
		ImageView mIvProductImg = (ImageView) view
				.findViewById(R.id.product_img_info_id_img);
		// Square at first, then resized to the bitmap's aspect ratio once loaded.
		mIvProductImg.getLayoutParams().height = (int) mImgWidth;

		TextView mTvImgDesc = (TextView) view
				.findViewById(R.id.product_img_info_id_desc);

		if (imgInfo.isImg() && StringUtil.isNotBlank(imgInfo.getContent())) {
			mTvImgDesc.setVisibility(View.GONE);
			mIvProductImg.setVisibility(View.VISIBLE);

			mIvProductImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping opens the full-screen image view with the same URL.
					IntentManager.goImageActivity(mAct, imgInfo.getContent());
				}
			});

			AustriaApplication.mImageLoader.displayImage(imgInfo.getContent(),
					mIvProductImg, AustriaApplication.mImageDefaultOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (view instanceof ImageView
									&& null != loadedImage) {
								ImageView mIvImg = (ImageView) view;
								// Height is the bitmap height times the content width divided by
								// the bitmap width. For example, an 800x1200 bitmap with a width
								// of 1032 gives a height of 1548.
								mIvImg.getLayoutParams().height = (int) (loadedImage
										.getHeight() * mImgWidth / loadedImage
										.getWidth());
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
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
	 * 生成一条评论的视图
	 * 
	 * @param comment
	 * @return
	 */
	private View newCommentView(final Comment comment) {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.layout_product_comment_view, null);
		TextView content = (TextView) view.findViewById(R.id.comment_content);
		TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
		TextView username = (TextView) view.findViewById(R.id.user_name);
		ImageView headImage = (ImageView) view.findViewById(R.id.head_image);
		LinearLayout commentImages = (LinearLayout) view
				.findViewById(R.id.product_comment_images_ll);

		// The reply prefix needs both a positive toward id and a non-blank nick. The formatted
		// resource is parsed as HTML, and the plain content is appended after it.
		if (comment.getTowardId() > 0
				&& !StringUtil.isBlank(comment.getTowardNick())) {
			String replyText = mAct.getString(R.string.replay_comment_at_01,
					comment.getTowardNick());
			content.setText(Html.fromHtml(replyText));
			content.append(comment.getContent());
		} else {
			content.setText(comment.getContent());
		}
		commentTime.setText(comment.getTime());
		username.setText(comment.getNick());
		// The avatar loads through the shared loader with the avatar placeholder options.
		AustriaApplication.mImageLoader.displayImage(comment.getAvaPath(),
				headImage, AustriaApplication.mImageAvatarDefaultOptions,
				new XQImageLoadingListener(mAct));

		// Tapping a row makes its comment the reply target and shows an "@nick" hint, so the next
		// send goes out as a reply to it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTowardComment = comment;
				String hit = mAct.getString(R.string.replay_comment_at,
						mTowardComment.getNick());
				mEtComment.setHint(hit);
				mEtComment.requestFocus();
			}
		});

		if (ListUtil.isNotEmpty(comment.getImages())) {
			for (final String img : comment.getImages()) {
				ImageView image = new ImageView(mAct);
				// Square thumbnail 50 density units wide. For example, density 2 gives 100 pixels.
				int width = (int) (50 * DeviceUtil.getDevice(mAct).getDensity());
				image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				image.setPadding(0, 5, 10, 5);
				// The tag keeps the URL for both the click handler and the load callback.
				image.setTag(img);
				// FIT_XY while the placeholder shows. Switched to FIT_CENTER when the real image
				// arrives.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != v.getTag()) {
							String url = (String) v.getTag();
							if (StringUtil.isNotBlank(url)) {
								IntentManager.goImageActivity(mAct, url);
							}
						}
					}
				});

				AustriaApplication.mImageLoader.displayImage(img, image,
						AustriaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(mAct) {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								if (null != view && view instanceof ImageView) {
									ImageView iv = (ImageView) view;
									iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
									if (null != iv.getTag()) {
										String url = (String) iv.getTag();
										// The bitmap is set only when the view's tag still equals
										// the loaded URI, so a view is never given another URL's
										// image.
										if (StringUtil.isNotBlank(url)
												&& url.equals(imageUri)) {
											iv.setImageBitmap(loadedImage);
										}
									}
								}
							}
						});
				commentImages.addView(image);
			}
		}
		return view;
	}
}
