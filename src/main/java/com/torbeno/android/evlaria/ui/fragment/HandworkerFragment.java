/*
 * Shows a pull-to-refresh list of designers with two tabs, new (SEQUENSE_TYPE 1) and hot
 * (SEQUENSE_TYPE 2). Each tab has its own stored list and page counter. initView builds the list
 * and a header holding the tab buttons and a featured-designer card, then showHandWorker paints
 * any cached data and requests page 1 of the new tab. getDesignerNew and getDesignerHot fetch
 * pages through the shared future: page 1 replaces the data and later pages append, and a failed
 * load-more rolls its counter back. Loaded first pages feed addHeaderView, and tab clicks and
 * login changes swap which stored list the adapter shows.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.DesignerAppVO;
import com.torbeno.android.evlaria.data.bean.base.DesignerProductVO;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.HandWorkAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class HandworkerFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private XListView mXlvHandWorker;
	private HandWorkAdapter mHandWorkAdapter;
	/**
	 * Next page to request for the new tab. It is reset to 1 by refresh and login changes,
	 * incremented by load-more, and decremented when that page's request fails.
	 */
	private int mHandWorkNewPageNum = 1;
	/**
	 * Next page to request for the hot tab, kept by the same rules as mHandWorkNewPageNum but
	 * independent of it.
	 */
	private int mHandWorkHotPageNum = 1;
	private Activity mAct;

	private View mHeaderView;
	/**
	 * Stored rows of the new tab. Page-1 results replace it and later pages extend it, so a tab
	 * switch can refill the adapter without a request.
	 */
	private List<DesignerAppVO> mNewDesigners;
	private List<DesignerAppVO> mHotDesigners;
	/**
	 * Selected tab: 1 for new, 2 for hot. Only onClick sets it, and async callbacks read it to
	 * decide whether their result may repaint the visible list.
	 */
	private int SEQUENSE_TYPE = 1;
	/**
	 * HeatMap event keys. The RECOMMEND_ keys are logged by the featured card that addHeaderView
	 * builds.
	 */
	public static final String RECOMMEND_PRODUCT = "handworker_recommend_product";
	public static final String RECOMMEND_FOLLOW = "handworker_recommend_follow";
	public static final String RECOMMEND_DEFOLOW = "handworker_recommend_defolow";
	public static final String NEW_PRODUCT="handworker_new_product";
	public static final String NEW_FOLLOW="handworker_new_follow";
	public static final String NEW_DEFOLOW="handworker_new_defolow";
	public static final String HEAT_PRODUCT="handworker_heat_product";
	public static final String HEAT_FOLLOW="handworker_heat_follow";
	public static final String HEAT_DEFOLOW="handworker_heat_defolow";
	public static final String RECOMMEND_AVATAR="handworker_recommend_avatar";
	public static final String NEW_AVATAR="handworker_new_avatar";
	public static final String HEAT_AVATAR="handworker_heat_avatar";
	private boolean isCreate=true;

	@Override
	public void preInit() {

	}

	/**
	 * Re-requests page 1 of both tabs. Each callback stores its list, but it repaints the header
	 * and adapter only if its tab is still selected, so the other tab's data waits for a tab
	 * switch. These callbacks do not stop the list indicators or change load-more.
	 */
	@Override
	protected void onLogined() {
		super.onLogined();
		mHandWorkNewPageNum = 1;

		AustriaApplication.mAustriaFuture.getDesignerDetail(
				mHandWorkNewPageNum, 2, 1, new AustriaFutureListener(
						mAct) {
					@Override
					public void onComplete(AgnettyResult result) {

						super.onComplete(result);

						// Stored even when the other tab is showing, so switching tabs later
						// reuses it.
						mNewDesigners = (List<DesignerAppVO>) result
								.getAttach();
						if (SEQUENSE_TYPE == 1) {
							addHeaderView(mNewDesigners);
							mHandWorkAdapter.refresh(mNewDesigners);
						}
					}

				});

		mHandWorkHotPageNum = 1;

		AustriaApplication.mAustriaFuture.getDesignerDetail(
				mHandWorkHotPageNum, 2, 2, new AustriaFutureListener(
						mAct) {
					@Override
					public void onComplete(AgnettyResult result) {

						super.onComplete(result);

						mHotDesigners = (List<DesignerAppVO>) result
								.getAttach();
						if (SEQUENSE_TYPE == 2) {
							addHeaderView(mHotDesigners);
							mHandWorkAdapter.refresh(mHotDesigners);
						}
					}

				});

	}

	/**
	 * Runs the same pair of page-1 reloads as onLogined when the user becomes logged out.
	 */
	@Override
	protected void onUnLogined() {
		super.onUnLogined();
		mHandWorkNewPageNum = 1;

		AustriaApplication.mAustriaFuture.getDesignerDetail(
				mHandWorkNewPageNum, 2, 1, new AustriaFutureListener(
						mAct) {
					@Override
					public void onComplete(AgnettyResult result) {

						super.onComplete(result);

						mNewDesigners = (List<DesignerAppVO>) result
								.getAttach();
						if (SEQUENSE_TYPE == 1) {
							addHeaderView(mNewDesigners);
							mHandWorkAdapter.refresh(mNewDesigners);
						}
					}

				});

		mHandWorkHotPageNum = 1;

		AustriaApplication.mAustriaFuture.getDesignerDetail(
				mHandWorkHotPageNum, 2, 2, new AustriaFutureListener(
						mAct) {
					@Override
					public void onComplete(AgnettyResult result) {

						super.onComplete(result);

						mHotDesigners = (List<DesignerAppVO>) result
								.getAttach();
						if (SEQUENSE_TYPE == 2) {
							addHeaderView(mHotDesigners);
							mHandWorkAdapter.refresh(mHotDesigners);
						}
					}

				});
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_common_xlvlist_designer);
	}

	/**
	 * The adapter has to exist before showHandWorker runs, because that method and every loader
	 * callback refresh it.
	 */
	@Override
	public void initView(View view) {
		mAct = getActivity();
		// Start empty rather than null, so the ListUtil checks and tab switches work before any
		// response arrives.
		mNewDesigners = new ArrayList<DesignerAppVO>();
		mHotDesigners = new ArrayList<DesignerAppVO>();

		mXlvHandWorker = (XListView) view.findViewById(R.id.xlv_id_data_list);
		Log.d("kkkd", "header count:" + mXlvHandWorker.getHeaderViewsCount());

		mHeaderView = LayoutInflater.from(mAct).inflate(
				R.layout.layout_designer_header, null);
		// The header scrolls with the list. Its new and hot buttons are routed to this fragment's
		// onClick.
		mXlvHandWorker.addHeaderView(mHeaderView);
		mHeaderView.findViewById(R.id.designer_new).setOnClickListener(this);
		mHeaderView.findViewById(R.id.designer_hot).setOnClickListener(this);
		mXlvHandWorker.setHeaderViewContentColor(mAct.getResources().getColor(
				R.color.common_bg_gray));
		mXlvHandWorker.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// the first refresh on creation is not tracked
				if(isCreate){
				isCreate=false;
				}else{
					HeatMap.getInstance().put(
							"designer_refresh_indiedesigner", "default");
				}
				// Refresh restarts only the selected tab from page 1; the other tab keeps its
				// pages.
				if (SEQUENSE_TYPE == 1) {
					mHandWorkNewPageNum = 1;
					getDesignerNew(mHandWorkNewPageNum);
				} else {
					mHandWorkHotPageNum = 1;
					getDesignerHot(mHandWorkHotPageNum);
				}
			}

			@Override
			public void onLoadMore() {
				// Unlike onRefresh, every load-more is logged.
				HeatMap.getInstance().put("designer_refresh_indiedesigner",
						"default");
				if (SEQUENSE_TYPE == 1) {
					// The counter is advanced before the request, and the loader's failure path
					// undoes it if this page fails.
					mHandWorkNewPageNum++;
					getDesignerNew(mHandWorkNewPageNum);
				} else {
					mHandWorkHotPageNum++;
					getDesignerHot(mHandWorkHotPageNum);
				}

			}
		});

		// The adapter starts with no items. Data arrives from showHandWorker or a loader.
		mHandWorkAdapter = new HandWorkAdapter(mAct, null, true);
		mXlvHandWorker.setAdapter(mHandWorkAdapter);

		// Retry runs the whole cache-then-network path again.
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				showHandWorker();

			}
		});
		showHandWorker();
	}

	/**
	 * 显示作者
	 */
	private void showHandWorker() {
		// Reads a list from the cache returned by getNewDesignerCache, keyed by the
		// designer-detail API name. The Gson TypeToken supplies the generic list type so the cache
		// can rebuild DesignerAppVO items.
		List<DesignerAppVO> mDesigners = (List<DesignerAppVO>) AustriaApplication.mCacheFactory
				.getNewDesignerCache().get(
						AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL + "21",
						new TypeToken<List<DesignerAppVO>>() {
						}.getType());

		// A cache hit fills the screen at once; otherwise the loading view stays until
		// getDesignerNew answers.
		if (ListUtil.isNotEmpty(mDesigners)) {
			addHeaderView(mDesigners);
			if (SEQUENSE_TYPE == 1) {
				mHandWorkAdapter.setIsNew(true);
			} else {
				mHandWorkAdapter.setIsNew(false);
			}
			mHandWorkAdapter.refresh(mDesigners);
		} else {
			showLoading();
		}
		// The network request is sent whether or not the cache hit, always for the new tab at the
		// current mHandWorkNewPageNum.
		getDesignerNew(mHandWorkNewPageNum);
	}

	/**
	 * Fetches one page of the hot tab. A WaitingDialog appears only while mHotDesigners is empty,
	 * so only the first load shows it. An empty page 1 and an empty later page give different
	 * toasts, and both turn load-more off.
	 */
	private void getDesignerHot(final int page) {
		final WaitingDialog dialog = new WaitingDialog(mAct,
				R.string.common_loading_tip, R.style.common_dialog_style);
		AustriaApplication.mAustriaFuture.getDesignerDetail(page, 2, 2,
				new AustriaFutureListener(mAct) {
					@Override
					public void onStart(AgnettyResult result) {

						super.onStart(result);
						if (ListUtil.isEmpty(mHotDesigners)) {
							dialog.show();
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						// Checked before mHotDesigners is assigned below, so the same empty state
						// that opened the dialog in onStart cancels it here.
						if (ListUtil.isEmpty(mHotDesigners)) {
							dialog.cancel();
						}

						// Both indicators are stopped whatever the outcome, because this page may
						// come from refresh or load-more.
						mXlvHandWorker.stopRefresh();
						mXlvHandWorker.stopLoadMore();

						List<DesignerAppVO> datas = (List<DesignerAppVO>) result
								.getAttach();
						if (ListUtil.isNotEmpty(datas)) {
							if (page == 1) {
								mHotDesigners = datas;
								addHeaderView(datas);
								mHandWorkAdapter.refresh(datas);
								mHandWorkAdapter.setIsNew(false);
							} else {
								// Later pages are appended to both the stored list and the
								// adapter.
								mHotDesigners.addAll(datas);
								mHandWorkAdapter.addItems(datas);
							}
							// Load-more stays on as long as pages keep coming back non-empty.
							mXlvHandWorker.setPullLoadEnable(true);
						} else {
							if (page == 1) {
								AustriaUtil.toast(mAct,
										R.string.indie_designer_failure);
							} else {
								AustriaUtil.toast(mAct,
										R.string.designer_is_out);
							}
							// An empty page counts as the end of data. Load-more stays off until a
							// later non-empty result turns it back on.
							mXlvHandWorker.setPullLoadEnable(false);
							mXlvHandWorker.stopLoadMore();
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						// Rolls back only a load-more page that is still the latest. For example,
						// with the counter at 3, a failed page 3 sets it to 2, so the next
						// load-more asks for 3 again. If a refresh has meanwhile reset the counter
						// to 1, page 3 no longer matches and nothing changes.
						if (page > 1 && page == mHandWorkHotPageNum) {
							mHandWorkHotPageNum--;
						}
						if (ListUtil.isEmpty(mHotDesigners)) {
							dialog.cancel();
						}
						mXlvHandWorker.stopRefresh();
						mXlvHandWorker.stopLoadMore();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						if (page > 1 && page == mHandWorkHotPageNum) {
							mHandWorkHotPageNum--;
						}
						if (ListUtil.isEmpty(mHotDesigners)) {
							dialog.cancel();
						}
						mXlvHandWorker.stopRefresh();
						mXlvHandWorker.stopLoadMore();
						// A Boolean true attachment means the exception's own message is toasted
						// instead of the generic failure text.
						if (result != null && result.getAttach() != null
								&& result.getAttach() instanceof Boolean) {
							boolean flag = (Boolean) result.getAttach();
							if (flag) {
								AustriaUtil.toast(getActivity(),
										result.getException().getMessage());
								return;
							}
						}
						AustriaUtil.toast(mAct, R.string.indie_designer_failure);
					}

				});
	}

	/**
	 * Fetches one page of the new tab, following the same flow as getDesignerHot. The empty state
	 * uses the fragment's loading and retry views instead of a dialog, and it is keyed on the
	 * adapter count.
	 */
	private void getDesignerNew(final int page) {
		AustriaApplication.mAustriaFuture.getDesignerDetail(page, 2, 1,
				new AustriaFutureListener(mAct) {
					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						// The adapter count, not mNewDesigners, decides this, so a cached list
						// already shown by showHandWorker suppresses the loading view.
						if (mHandWorkAdapter.getCount() == 0) {
							showLoading();
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						if (mHandWorkAdapter.getCount() == 0) {
							hideLoading();
						}

						mXlvHandWorker.stopRefresh();
						mXlvHandWorker.stopLoadMore();

						List<DesignerAppVO> datas = (List<DesignerAppVO>) result
								.getAttach();
						if (ListUtil.isNotEmpty(datas)) {
							if (page == 1) {
								mNewDesigners = datas;
								addHeaderView(datas);
								mHandWorkAdapter.refresh(datas);
								mHandWorkAdapter.setIsNew(true);
							} else {
								mNewDesigners.addAll(datas);
								mHandWorkAdapter.addItems(datas);
							}
							mXlvHandWorker.setPullLoadEnable(true);
						} else {
							if (page == 1) {
								AustriaUtil.toast(mAct,
										R.string.indie_designer_failure);
							} else {
								AustriaUtil.toast(mAct,
										R.string.designer_is_out);
							}
							mXlvHandWorker.setPullLoadEnable(false);
							mXlvHandWorker.stopLoadMore();
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						// Same latest-page rollback as in getDesignerHot, applied to the new-tab
						// counter.
						if (page > 1 && page == mHandWorkNewPageNum) {
							mHandWorkNewPageNum--;
						}
						// With nothing on screen, a failure switches to the retry view, whose
						// listener calls showHandWorker.
						if (mHandWorkAdapter == null
								|| mHandWorkAdapter.getCount() == 0) {
							showRetry();
						}
						mXlvHandWorker.stopRefresh();
						mXlvHandWorker.stopLoadMore();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						if (page > 1 && page == mHandWorkNewPageNum) {
							mHandWorkNewPageNum--;
						}
						if (mHandWorkAdapter == null
								|| mHandWorkAdapter.getCount() == 0) {
							showRetry();
						}
						mXlvHandWorker.stopRefresh();
						mXlvHandWorker.stopLoadMore();
						if (result != null && result.getAttach() != null
								&& result.getAttach() instanceof Boolean) {
							boolean flag = (Boolean) result.getAttach();
							if (flag) {
								AustriaUtil.toast(getActivity(),
										result.getException().getMessage());
								return;
							}
						}
						AustriaUtil.toast(mAct, R.string.indie_designer_failure);
					}

				});
	}

	// Fills the header with the first recommended designer of the list
	private void addHeaderView(List<DesignerAppVO> list) {
		// Card width is the screen width less 24 dp, and each of three thumbnails gets a third of
		// that after 48 dp more. For example, on a 1080 px screen where dip2px gives 72 and 144
		// px, mWidth is 1008 and mProWidth is (1008−144)/3 = 288. The box is then 228 dp plus 288
		// px tall.
		int mWidth = DeviceUtil.getDevice(mAct).getWidth()
				- AustriaUtil.dip2px(mAct, 24.0F);
		final int mProWidth = (mWidth - AustriaUtil.dip2px(mAct, 48.0F)) / 3;
		RelativeLayout mRelativeLayout = (RelativeLayout) mHeaderView
				.findViewById(R.id.layout_designer_rela);
		mRelativeLayout.getLayoutParams().height = AustriaUtil.dip2px(mAct,
				228.0F) + mProWidth;
		final ImageView mUnfollowImage = (ImageView) mHeaderView
				.findViewById(R.id.designer_unfollow);
		final ImageView mFollowedImage = (ImageView) mHeaderView
				.findViewById(R.id.designer_followed);
		RoundImageView mDesignerAvatar = (RoundImageView) mHeaderView
				.findViewById(R.id.designer_avatar);
		TextView mDesignerName = (TextView) mHeaderView
				.findViewById(R.id.designer_name_tv);
		TextView mDesignerTag = (TextView) mHeaderView
				.findViewById(R.id.designer_tag_tv);
		final TextView mNum = (TextView) mHeaderView
				.findViewById(R.id.designer_products_fans_num);
		LinearLayout mProductLL = (LinearLayout) mHeaderView
				.findViewById(R.id.designer_header_product_LL);
		// Only the first item whose isRecommend is "1" is used. If none matches, the card keeps
		// its previous visibility and contents.
		DesignerAppVO mHeaderDesignerAppVO = null;
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).getIsRecommend())) {
				mHeaderDesignerAppVO = list.get(i);
				mRelativeLayout.setVisibility(View.VISIBLE);
				break;
			}
		}

		if (mHeaderDesignerAppVO != null) {
			if ("1".equals(mHeaderDesignerAppVO.getHasAttention())) {
				mUnfollowImage.setVisibility(View.GONE);
				mFollowedImage.setVisibility(View.VISIBLE);
			} else {
				mUnfollowImage.setVisibility(View.VISIBLE);
				mFollowedImage.setVisibility(View.GONE);
			}
			// A final reference so the listeners can capture it. They edit this same object, so
			// fan-count changes carry into the stored tab list.
			final DesignerAppVO mFollowDesigner = mHeaderDesignerAppVO;
			// Listeners are replaced on each call, so the buttons act on the designer currently
			// shown.
			mUnfollowImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A logged-out user is sent to login, and nothing else changes.
					if (AustriaApplication.mUser == null) {
						IntentManager.goLoginActivity(mAct);
					} else {
						HeatMap.getInstance().put(
								HandworkerFragment.RECOMMEND_FOLLOW, "default");
						// Icons and fan count change before addFollow is sent. No listener is
						// passed, so its outcome is not observed here.
						mUnfollowImage.setVisibility(View.GONE);
						mFollowedImage.setVisibility(View.VISIBLE);
						mFollowDesigner.setFansNum(mFollowDesigner
								.getFansNum() + 1);
						mNum.setText(getString(
								R.string.designer_product_fans_title,
								mFollowDesigner.getProductNum(),
								mFollowDesigner.getFansNum()));
						AustriaApplication.mAustriaFuture.addFollow(
								AustriaApplication.mUser.getUserId(),
								mFollowDesigner.getDesignerID(),
								mFollowDesigner.getDesignerName(), null);
					}
				}
			});

			mFollowedImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					HeatMap.getInstance().put(
							HandworkerFragment.RECOMMEND_DEFOLOW, "default");
					mUnfollowImage.setVisibility(View.VISIBLE);
					mFollowedImage.setVisibility(View.GONE);
					// Mirrors the follow path: swaps the icons, lowers the fan count by one, then
					// sends delFollow with no listener.
					mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() - 1);
					mNum.setText(getString(
							R.string.designer_product_fans_title,
							mFollowDesigner.getProductNum(),
							mFollowDesigner.getFansNum()));
					AustriaApplication.mAustriaFuture.delFollow(
							AustriaApplication.mUser.getUserId(),
							mFollowDesigner.getDesignerID(), null);
				}
			});
			mDesignerName.setText(mHeaderDesignerAppVO.getDesignerName());
			mNum.setText(mAct.getString(R.string.designer_product_fans_title,
					mHeaderDesignerAppVO.getProductNum(),
					mHeaderDesignerAppVO.getFansNum()));
			mDesignerTag.setText(mHeaderDesignerAppVO.getDesignerTag());
			AustriaApplication.mImageLoader.displayImage(
					mHeaderDesignerAppVO.getHeadPortrait(), mDesignerAvatar,
					AustriaApplication.mImageAvatarDefaultOptions,
					new XQImageLoadingListener(mAct));
			final String designerID = mHeaderDesignerAppVO.getDesignerID();
			mDesignerAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					HeatMap.getInstance().put(HandworkerFragment.RECOMMEND_AVATAR, "default");
					IntentManager.goNormalUserActivity(mAct, designerID, 1);

				}
			});
			// Old thumbnails are removed only when there are products to show; each new one is
			// added in list order.
			if (ListUtil.isNotEmpty(mHeaderDesignerAppVO.getDesignerProducts())) {
				mProductLL.removeAllViews();
				for (DesignerProductVO product : mHeaderDesignerAppVO
						.getDesignerProducts()) {
					View btnLayout = LayoutInflater.from(mAct).inflate(
							R.layout.layout_image_spec_item, null);
					ImageView mProductPic = (ImageView) btnLayout
							.findViewById(R.id.designer_product_image);
					// Thumbnails are square, mProWidth on each side, matching the extra height
					// given to the card above.
					mProductPic.getLayoutParams().width = mProWidth;
					mProductPic.getLayoutParams().height = mProWidth;

					AustriaApplication.mImageLoader.displayImage(
							product.getImage(), mProductPic,
							AustriaApplication.mImageDefaultOptions,
							new XQImageLoadingListener(mAct));
					final String productID = product.getProductId();
					mProductPic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							HeatMap.getInstance().put(
									HandworkerFragment.RECOMMEND_PRODUCT,
									"default");
							IntentManager.goProductDetailActivityA(mAct,
									productID, "evlaria");
						}
					});
					mProductLL.addView(btnLayout);
				}
			}
		}
	}

	/**
	 * Handles the two header tab buttons. It recolors the chosen tab, shows its underline, sets
	 * SEQUENSE_TYPE and shows that tab's stored list. Choosing new never sends a request; choosing
	 * hot fetches page 1 only when nothing is stored yet.
	 */
	@Override
	public void onClick(View v) {
		TextView mDesignerNew = (TextView) mHeaderView
				.findViewById(R.id.designer_new);

		View mDesignerNewView = mHeaderView
				.findViewById(R.id.designer_split_view_new);

		TextView mDesignerHot = (TextView) mHeaderView
				.findViewById(R.id.designer_hot);

		View mDesignerHotView = mHeaderView
				.findViewById(R.id.designer_split_view_hot);

		switch (v.getId()) {
		case R.id.designer_new:
			mDesignerNew.setTextColor(Color.parseColor("#ffd6a41d"));
			mDesignerNewView.setVisibility(View.VISIBLE);
			mDesignerHot.setTextColor(Color.parseColor("#ff616265"));
			mDesignerHotView.setVisibility(View.GONE);

			SEQUENSE_TYPE = 1;
			if (ListUtil.isNotEmpty(mNewDesigners)) {
				addHeaderView(mNewDesigners);
			}
			mHandWorkAdapter.setIsNew(true);
			// Called even when mNewDesigners is empty, so the adapter then shows no rows.
			mHandWorkAdapter.refresh(mNewDesigners);
			break;
		case R.id.designer_hot:
			mDesignerHot.setTextColor(Color.parseColor("#ffd6a41d"));
			mDesignerHotView.setVisibility(View.VISIBLE);
			mDesignerNew.setTextColor(Color.parseColor("#ff616265"));
			mDesignerNewView.setVisibility(View.GONE);

			SEQUENSE_TYPE = 2;
			if (ListUtil.isEmpty(mHotDesigners)) {
				// On the first visit to hot, the adapter keeps showing the new list until
				// getDesignerHot repaints the header and adapter on success.
				getDesignerHot(1);
			} else {
				addHeaderView(mHotDesigners);
				mHandWorkAdapter.setIsNew(false);
				mHandWorkAdapter.refresh(mHotDesigners);
			}
			break;
		default:
			break;
		}
	}

}
