/*
 * Runs the splash screen: a 2500 ms fallback timer and a fetch for an optional promotional image
 * start together when the views are set up. If image info arrives, the image is shown over the
 * splash background. A tap on it opens the screen encoded in its detail URL, and the fallback
 * timer is replaced by one sized from the image's ms value and the time the fetch took. Whichever
 * path ends first records a heat-map hotspot, cancels every pending future and fetches remote
 * config, whose result picks the home tab before the splash finishes. Pausing cancels everything,
 * and the next resume skips the waiting and goes straight to the config fetch.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActivityImgInfo;
import com.evlaria.app.data.bean.base.ConfigData;
import com.evlaria.app.data.bean.base.TransferInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseXQActivity;

import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseXQActivity {

	/**
	 * Minimum splash time in milliseconds, used both for the fallback timer and for working out
	 * the time left after the image fetch.
	 */
	private static final int DELAY = 2500;

	/**
	 * Each future is kept so cancelAllFutures can cancel it and clear the field.
	 */
	private AgnettyFuture mGetActivityImgInfoFuture, mConfigFuture;
	AgnettyFuture mDelayFuture, mOtherDelayFuture;

	ImageView mIvActivityImg;
	TextView mTvTxt;

	/**
	 * Wall-clock time when the image fetch started; the fetch's completion subtracts it to learn
	 * how long the request took.
	 */
	long startTime = 0;

	/**
	 * Set by onPause, which cancels the pending timers and fetches; onResume then goes on to home.
	 */
	boolean mPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mPaused starts false, so the first resume after creation leaves the timers started in
		// initViews running; only a resume after a pause jumps to the config fetch.
		if (mPaused) {
			mPaused = false;
			getConfigBeforeGoHome();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A page opened by tapping the image is not covered by home when a timer fires later.
		mPaused = true;
		// This also cancels a config fetch already in flight, which is why onResume starts a new
		// one rather than waiting.
		cancelAllFutures();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any timer or request still pending when the activity is torn down.
		cancelAllFutures();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initViews() {
		mIvActivityImg = (ImageView) findViewById(R.id.splash_id_img);
		mTvTxt = (TextView) findViewById(R.id.splash_id_txt);

		// Fallback: if no image info replaces it, home is reached after DELAY ms.
		mDelayFuture = EvlaRiaApplication.mEvlaRiaFuture.delaySplash(DELAY,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						HeatMap.getInstance().recordHotSpot("home_TopicTab", "default");
						// The order matters: cancelAllFutures also cancels mConfigFuture, so
						// calling it after getConfigBeforeGoHome would cancel the config request
						// just started.
						cancelAllFutures();
						getConfigBeforeGoHome();
					}
				});

		mGetActivityImgInfoFuture = EvlaRiaApplication.mEvlaRiaFuture
				.getActivityImgInfo(new EvlaRiaFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);

						startTime = System.currentTimeMillis();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						// For a fetch started at 10000 ms and finished at 10800 ms, time is 800.
						long time = System.currentTimeMillis() - startTime;

						final ActivityImgInfo attach = (ActivityImgInfo) result
								.getAttach();
						if (attach != null) {

							// The listener is set before the image loads, so a tap on the
							// placeholder still dispatches.
							mIvActivityImg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dispatchActivity(attach.getDetailUrl());
								}
							});
							// splash_bg doubles as the placeholder and the failure image, so a
							// failed load leaves the default background visible.
							EvlaRiaApplication.mImageLoader.displayImage(
									attach.getImgUrl(),
									mIvActivityImg,
									createDefaultOption(R.drawable.splash_bg),
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											// The text view is hidden only after a real bitmap
											// arrives; on failure or cancel it stays.
											mTvTxt.setVisibility(View.GONE);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
										}
									});

							// With time 800: ms "4000" gives a new timer of 3200 ms and ms "1000"
							// gives 200 ms, so the value can shorten the splash as well as
							// lengthen it. ms "500" is below time, so the else path waits out the
							// rest of DELAY, 1700 ms.
							if (DELAY - time >= 0) {
								// 已有闪屏数据，取消之前的延时任务
								if (mDelayFuture != null) {
									// The fallback timer is dropped because the timer computed
									// below takes its place.
									mDelayFuture.cancel();
									mDelayFuture = null;
								}

								// 判断延长时间与闪屏时间比较
								if (Integer.valueOf(attach.getMs()) - time >= 0) {
									// 获取延时任务
									mOtherDelayFuture = EvlaRiaApplication.mEvlaRiaFuture
											.delaySplash((int) (Integer
															.valueOf(attach.getMs()) - time),
													new EvlaRiaFutureListener(
															SplashActivity.this) {

														@Override
														public void onComplete(
																AgnettyResult result) {
															HeatMap.getInstance()
																	.recordHotSpot(
																			"home_TopicTab",
																			"default");
															cancelAllFutures();
															getConfigBeforeGoHome();
														}
													});
								} else {
									// 按剩余的默认闪屏时间延时
									mOtherDelayFuture = EvlaRiaApplication.mEvlaRiaFuture
											.delaySplash((int) (DELAY - time),
													new EvlaRiaFutureListener(
															SplashActivity.this) {

														@Override
														public void onComplete(
																AgnettyResult result) {
															HeatMap.getInstance()
																	.recordHotSpot(
																			"home_TopicTab",
																			"default");
															cancelAllFutures();
															getConfigBeforeGoHome();
														}
													});
								}
							} else {
								// The fetch alone took longer than DELAY, so there is nothing left
								// to wait for.
								HeatMap.getInstance().recordHotSpot("home_TopicTab", "default");
								cancelAllFutures();
								getConfigBeforeGoHome();
							}
						} else {
							// 拿不到闪屏数据，判断上一个延时任务时间
							if (DELAY - time >= 0) {
								// 上一个延时任务未结束
								mOtherDelayFuture = EvlaRiaApplication.mEvlaRiaFuture
										.delaySplash((int) (DELAY - time),
												new EvlaRiaFutureListener(
														SplashActivity.this) {

													// mDelayFuture is still pending beside this timer;
													// whichever completes first cancels the other
													// through cancelAllFutures.
													@Override
													public void onComplete(
															AgnettyResult result) {
														HeatMap.getInstance()
																.recordHotSpot(
																		"home_TopicTab",
																		"default");
														cancelAllFutures();
														getConfigBeforeGoHome();
													}
												});
							} else {
								HeatMap.getInstance().recordHotSpot("home_TopicTab", "default");
								cancelAllFutures();
								getConfigBeforeGoHome();
							}
						}
					}
				});
	}

	final void cancelAllFutures() {
		// Each field is nulled after its cancel, so the several callbacks that call this never
		// cancel the same future twice.
		if (mDelayFuture != null) {
			mDelayFuture.cancel();
			mDelayFuture = null;
		}
		if (mGetActivityImgInfoFuture != null) {
			mGetActivityImgInfoFuture.cancel();
			mGetActivityImgInfoFuture = null;
		}
		if (mOtherDelayFuture != null) {
			mOtherDelayFuture.cancel();
			mOtherDelayFuture = null;
		}
		if (mConfigFuture != null) {
			mConfigFuture.cancel();
			mConfigFuture = null;
		}
	}

	/**
	 * resId is shown while loading, on failure and for an empty URI. Images are cached in memory
	 * and on disk, subsampled by an integer factor, faded in over 1000 ms, and posted through a
	 * Handler bound to the calling thread's looper.
	 */
	final DisplayImageOptions createDefaultOption(int resId) {
		return new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnFail(resId)
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(1000))
				.handler(new Handler())
				.build();
	}

	/**
	 * detailUrl's fragment (after '#') holds TransferInfo JSON. Its destinationPage code picks the
	 * screen. A blank URL, or one without a fragment, does nothing.
	 */
	final void dispatchActivity(String detailUrl) {
		if (StringUtil.isBlank(detailUrl))
			return;

		TransferInfo mTransferInfo = new Gson().fromJson(Uri
				.parse(detailUrl).getFragment(), TransferInfo.class);
		if (mTransferInfo == null)
			return;

		mTransferInfo.getIsInApp();
		String mDestinationPage = mTransferInfo.getDestinationPage();

		final Map<String, String> mPamars = mTransferInfo.getParam();
		String rootPageTabIndex = mTransferInfo.getRootPageTabIndex();

		// A blank code, or one with no case such as 17 or any value above 22, opens nothing.
		if (StringUtil.isNotBlank(mDestinationPage)) {
			switch (Integer.parseInt(mDestinationPage)) {
			case 0:
				Intent intentOfHome = new Intent(this,
						HomeActivity.class);
				if (StringUtil.isNotBlank(rootPageTabIndex)) {
					// index holds the home tab to show; without it home uses its default.
					intentOfHome.putExtra("index",
							Integer.parseInt(rootPageTabIndex));
				}
				startActivity(intentOfHome);
				break;
			// Cases that need a parameter open nothing when its key is absent from the param map.
			case 1:
				if (mPamars.containsKey("productId")) {
					Intent productDetail = new Intent(this,
							ProductDetailActivityA.class);
					productDetail.putExtra("productId",
							mPamars.get("productId"));
					productDetail.putExtra("type", "evlaria");
					startActivity(productDetail);
				}
				break;
			case 2:
				if (mPamars.containsKey("userId")) {
					Intent intentOfUserShow = new Intent(this,
							UserShowActivity.class);
					intentOfUserShow.putExtra("id",
							mPamars.get("userId"));
					if (mPamars.containsKey("type")) {
						// The optional type parameter is passed as an int under index.
						intentOfUserShow.putExtra("index",
								Integer.parseInt(mPamars.get("type")));
					}
					startActivity(intentOfUserShow);
				}
				break;
			case 3:
				if (mPamars.containsKey("keyWord")) {
					Intent intentOfTopicMore = new Intent(this,
							TopicMoreActivity.class);
					// The param key keyWord travels under the extra keyword, and itemTitle under
					// tagName.
					intentOfTopicMore.putExtra("keyword",
							mPamars.get("keyWord"));
					if (mPamars.containsKey("itemTitle")) {
						intentOfTopicMore.putExtra("tagName",
								mPamars.get("itemTitle"));
					}
					startActivity(intentOfTopicMore);
				}
				break;
			case 4:
				Intent intentOfOrderAll = new Intent(this,
						OrderActivity.class);
				startActivity(intentOfOrderAll);
				break;
			case 5:
				if (mPamars.containsKey("orderId")) {
					Intent intentOfOrderDetail = new Intent(this,
							OrderDetailActivity.class);
					intentOfOrderDetail.putExtra("orderId",
							mPamars.get("orderId"));
					startActivity(intentOfOrderDetail);
				}
				break;
			case 6:
				Intent intentOfCoupon = new Intent(this,
						CouponActivity.class);
				startActivity(intentOfCoupon);
				break;
			case 7:
				Intent intentOfInvite = new Intent(this,
						InviteActivity.class);
				startActivity(intentOfInvite);
				break;
			case 8:
				Intent intentOfAddrList = new Intent(this,
						SelectAddressActivity.class);
				// No address id is passed, and addrFrom marks the request as coming from userInfo.
				intentOfAddrList.putExtra(
						"addrId", (String) null);
				intentOfAddrList.putExtra(
						"addrFrom",
						"userInfo");
				startActivity(intentOfAddrList);
				break;
			case 9:
				Intent intentOfJoinXqda = new Intent(
						this, ApplyInXqActivity.class);
				startActivity(intentOfJoinXqda);
				break;
			case 10:
				Intent intentOfBindPhone = new Intent(this,
						BindPhone1Activity.class);
				// The bind-phone screen is told that skipping is not allowed.
				intentOfBindPhone.putExtra("is_allow_skip",
						false);
				startActivity(intentOfBindPhone);
				break;
			case 11:
				Intent intentOfCart = new Intent(this,
						ShoppingCartActivity.class);
				startActivity(intentOfCart);
				break;
			case 12:
				Intent intentOfUserInfoSet = new Intent(this,
						UserEditActivity.class);
				startActivity(intentOfUserInfoSet);
				break;
			case 13:
				if (mPamars.containsKey("toUserId")) {
					Intent intentOfChat = new Intent(this,
							ChatActivity.class);
					intentOfChat.putExtra("userId",
							mPamars.get("toUserId"));
					// Only the target user id is known here, so nickname and product detail go as
					// null.
					intentOfChat.putExtra("nickName", (String) null);
					intentOfChat.putExtra("productDetail", (String) null);
					startActivity(intentOfChat);
				}
				break;
			case 14:
				Intent intentOfNotificationCenter = new Intent(
						this, TalksActivity.class);
				startActivity(intentOfNotificationCenter);
				break;
			case 15:
				if (mPamars.containsKey("topicId")) {
					Intent intentOfTopic = new Intent(this,
							TopicDetailListActivity.class);
					intentOfTopic.putExtra("id",
							mPamars.get("topicId"));
					startActivity(intentOfTopic);
				}
				break;
			case 16:
				if (mPamars.containsKey("postId")) {
					Intent intentOfTopicDetail = new Intent(
							this, TopicItemDetailActivity.class);
					intentOfTopicDetail.putExtra("id",
							mPamars.get("postId"));
					startActivity(intentOfTopicDetail);
				}
				break;
			case 18:
				if (mPamars.containsKey("themeId")) {
					Intent intentOfTopicDetailImg = new Intent(
							this, TopicDetailImageActivity.class);
					intentOfTopicDetailImg.putExtra("id",
							mPamars.get("themeId"));
					startActivity(intentOfTopicDetailImg);
				}
				break;
			case 19:
				String tashuoId = mPamars.get("tashuoId");
				String isRecomment = mPamars.get("isRecomment");
				if (StringUtil.isNotBlank(tashuoId)
						&& StringUtil.isNotBlank(isRecomment)) {
					// Boolean.valueOf yields true only for "true" in any letter case, so a value
					// such as "1" becomes false.
					IntentManager.goTAshuoDetailActivity(this,
							tashuoId, Boolean.valueOf(isRecomment));
				}
				break;
			case 20:
				String designerId = mPamars.get("designerId");
				if (StringUtil.isNotBlank(designerId)) {
					IntentManager.goDesignerDetailActivity(this,
							designerId);
				}
				break;
			case 21:
				String shopId = mPamars.get("shopId");
				String shopName = mPamars.get("shopName");
				// shopName may be absent and is then passed on as null.
				if (StringUtil.isNotBlank(shopId)) {
					IntentManager.goSellerStoreActivity(this, shopId,
									shopName, null);
				}
				break;
			case 22:
				IntentManager.goFastLoginActivity(this);
				break;
			}
		}

	}

	/**
	 * Fetches remote config and opens home on the tab named by index_tab (the default tab without
	 * one), then finishes this activity.
	 */
	final void getConfigBeforeGoHome() {
		// Kept in mConfigFuture so a pause or another cancelAllFutures call can stop it.
		mConfigFuture = EvlaRiaApplication.mEvlaRiaFuture.getConfig(new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				List<ConfigData> listData = (List<ConfigData>) result.getAttach();
				boolean goneHome = false;
				// Null entries are skipped and the first index_tab entry wins. For [null,
				// {index_tab, "3"}] home opens on TAB_DESIGNER, while "1" or any unknown value
				// gives the default tab.
				for (ConfigData config : listData) {
					if (config != null) {
						if ("index_tab".equals(config.getKey())) {
							if ("1".equals(config.getValue())) {
								IntentManager.goHomeActivity(mContext);
							} else if ("2".equals(config.getValue())) {
								IntentManager.goHomeActivity(mContext, HomeActivity.TAB_TASHUO);
							} else if ("3".equals(config.getValue())) {
								IntentManager.goHomeActivity(mContext, HomeActivity.TAB_DESIGNER);
							} else if ("4".equals(config.getValue())) {
								IntentManager.goHomeActivity(mContext, HomeActivity.TAB_STROLL);
							} else if ("5".equals(config.getValue())) {
								IntentManager.goHomeActivity(mContext, HomeActivity.TAB_MINE);
							} else {
								IntentManager.goHomeActivity(mContext);
							}
							goneHome = true;
							break;
						}
					}
				}
				// Without an index_tab entry home opens on the default tab.
				if (!goneHome) {
					IntentManager.goHomeActivity(mContext);
				}
				// Finishing removes the splash, so going back from home does not return here.
				finish();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);

				// On a failed request, home still opens on its default tab, as it does when the
				// network is unavailable.
				IntentManager.goHomeActivity(SplashActivity.this);
				finish();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);

				IntentManager.goHomeActivity(SplashActivity.this);
				finish();
			}
			
		});
	}

	/**
	 * view alpha动画
	 *
	 * @param view
	 * @param duration
	 */
	private void animate(View view, int duration) {
		if (view != null) {
			// Fades from transparent to opaque over duration ms, slowing toward the end; a null
			// view is ignored.
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(duration);
			anim.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(anim);
		}
	}
}
