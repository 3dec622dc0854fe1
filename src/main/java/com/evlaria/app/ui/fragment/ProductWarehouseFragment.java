/*
 * Shows a seller's warehouse products in two tabs, items ready to go on sale and items awaiting
 * review, in one pull-to-refresh list backed by a single SellerProductAdapter. Each tab keeps its
 * own cached item list and next-page counter, and switching tabs only changes which cache the
 * adapter shows, loading page 0 when that cache is empty. The first load chains two requests,
 * ready items and then awaiting items, and shows the content only after both succeed. A
 * product-status broadcast moves items between the caches and the visible list. A batch mode lets
 * the seller put selected items on sale now or at a time chosen in a day/hour/minute picker.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsList;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.enums.ESellerProductStatus;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ProductManageActivity;
import com.evlaria.app.ui.adapter.SellerProductAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.ui.widget.timepicker.CharacterPickerWindow;
import com.evlaria.app.ui.widget.timepicker.OptionsWindowHelper;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the tab headers, the publish and batch buttons, the two sell
 * actions and the select-all icon, dispatching on view id in onClick.
 */
public class ProductWarehouseFragment extends BaseStatusFragment implements
		View.OnClickListener {

	private TextView canSellCountView;
	private TextView waitCheckCountView;
	PullToRefreshListView productListView;

	private TextView publishProductButton;
	private TextView batchShangjiaButton;
	private RelativeLayout topLayout;
	private LinearLayout bottomLayout;

	SellerProductAdapter adapter;
	/**
	 * Next page index to request for each tab. A counter is set back to 0 on pull-down or retry
	 * and goes up by one after each non-empty page, so after the initial chained load both are 1
	 * and the next pull-up asks for page 1.
	 */
	int canSellPage = 0;
	int waitCheckPage = 0;
	/**
	 * 0 means the ready-to-sell tab and 1 the awaiting-review tab; it decides which cache and
	 * which status the pull, broadcast and batch handlers use.
	 */
	int currentTab = 0;
	private TextView sellNowView;
	private TextView sellOntimeView;
	private LinearLayout batchLayout;
	private ImageView checkIcon;
	/**
	 * Screen density, read once in initView and used by setCountText to turn 12 and 10 into pixel
	 * sizes.
	 */
	private float density;
	/**
	 * Per-tab caches. Whichever is handed to the adapter is the list shown, so appending to the
	 * shown cache also extends the visible list on the next setItems.
	 */
	List<GoodsListItem> canSellItems;
	List<GoodsListItem> waitCheckItems;

	/**
	 * Loads one page for the given status and merges it into that status's cache. Page 0 replaces
	 * the cache, and a later page appends to it, or becomes the cache if it is empty. The page
	 * counter for that status rises only when the page has items. An empty or null reply clears
	 * the adapter on page 0 and leaves it alone on later pages. The request is handed to
	 * addFuture.
	 */
	final void loadSellerProducts(final int status, final int category,
			final int brand, final String cloudId, final int pageIndex,
			final int pageSize) {
		addFuture(EvlaRiaApplication.mEvlaRiaFuture
				.getSellerProducts(status, category, brand, null, pageIndex, pageSize, 
						new EvlaRiaFutureListener(getActivity()) {

							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
							}

							@SuppressWarnings("unchecked")
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								GoodsList goodsList = (GoodsList) result
										.getAttach();
								// The result is shown in the adapter whatever tab is current when
								// the reply arrives; status alone picks which cache is written.
								if (goodsList != null) {
									if (ListUtil.isNotEmpty(goodsList.getContent())) {
										if (pageIndex == 0) {
											if (ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
													.getStatusInt() == status) {
												canSellItems = goodsList.getContent();
												adapter.setItems(canSellItems);
											} else {
												waitCheckItems = goodsList.getContent();
												adapter.setItems(waitCheckItems);
											}
										} else {
											if (ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
													.getStatusInt() == status) {
												if (ListUtil.isNotEmpty(canSellItems)) {
													canSellItems.addAll(goodsList.getContent());
													adapter.setItems(canSellItems);
												} else {
													canSellItems = goodsList.getContent();
													adapter.setItems(canSellItems);
												}
												
											} else {
												if (ListUtil.isNotEmpty(waitCheckItems)) {
													waitCheckItems.addAll(goodsList.getContent());
													adapter.setItems(waitCheckItems);
												} else {
													waitCheckItems = goodsList.getContent();
													adapter.setItems(waitCheckItems);
												}
											}
										}

										if (ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
												.getStatusInt() == status) {
											canSellPage++;
										} else {
											waitCheckPage++;
										}
									} else {
										if (pageIndex == 0) {
											adapter.setItems((List<GoodsListItem>) null);
										} 
									}
								} else {
									if (pageIndex == 0) {
										adapter.setItems((List<GoodsListItem>) null);
									} 
								}

								// Ends the pull indicator in every outcome: success here, and
								// exception or no network below. Without it the list would stay in
								// its refreshing state.
								productListView.onRefreshComplete();
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								productListView.onRefreshComplete();
								if (result.getException() instanceof AgnettyException) {
									AgnettyException e = (AgnettyException) result
											.getException();
									// For codes 200, 700 to 799, 4001 or 999 no toast is shown and
									// the base listener's handling stands. Any other code, or an
									// exception that is not an AgnettyException, shows the
									// fetch-failed toast.
									if (e.getCode() == 200
											|| (e.getCode() >= 700
													&& e.getCode() <= 799
													|| e.getCode() == 4001 || e
														.getCode() == 999)) {
									} else {
										EvlaRiaUtil.toast(mContext, "获取商品失败");
									}
								} else {
									EvlaRiaUtil.toast(mContext, "获取商品失败");
								}
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								productListView.onRefreshComplete();
							}

						}));
	}

	/**
	 * Restyles the two headers so the chosen one is filled and the other outlined. It then shows
	 * that tab's cache, or requests page 0 for its status with a page size of 0 when the cache is
	 * empty. Any tab value other than 0 is treated as tab 1.
	 */
	private void switchTab(int tab) {
		currentTab = tab;
		if (currentTab == 0) {
			currentTab = 0;
			canSellCountView.setTextColor(getResources().getColor(
					R.color.common_white));
			canSellCountView.setBackground(getResources().getDrawable(
					R.drawable.pm_blue_left_border));

			waitCheckCountView.setTextColor(getResources().getColor(
					R.color.pm_blue));
			waitCheckCountView.setBackground(getResources().getDrawable(
					R.drawable.pm_empty_right_border));
			if (ListUtil.isEmpty(canSellItems)) {
				loadSellerProducts(ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
						.getStatusInt(), -1, -1, null, 0, 0);
			} else {
				adapter.setItems(canSellItems);
			}
		} else {
			currentTab = 1;

			waitCheckCountView.setTextColor(getResources().getColor(
					R.color.common_white));
			waitCheckCountView.setBackground(getResources().getDrawable(
					R.drawable.pm_blue_right_border));

			canSellCountView.setTextColor(getResources().getColor(
					R.color.pm_blue));
			canSellCountView.setBackground(getResources().getDrawable(
					R.drawable.pm_empty_left_border));
			if (ListUtil.isEmpty(waitCheckItems)) {
				loadSellerProducts(ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK
						.getStatusInt(), -1, -1, null, 0, 0);
			} else {
				adapter.setItems(waitCheckItems);
			}

		}

	}

	/**
	 * Initial and retry load. It fetches page 0 of ready items with a progress view, and only when
	 * that completes fetches page 0 of awaiting items. After the second succeeds it shows the
	 * content, puts the current tab's cache into the adapter and increments both page counters. A
	 * cache is replaced only by a non-empty reply, so an empty reply keeps whatever it held. A
	 * failure or lost network at either step shows the retry view, whose listener resets both
	 * counters and calls this again.
	 */
	final void loadCanSellProducts() {
		EvlaRiaApplication.mEvlaRiaFuture
				.getSellerProducts(
						ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
								.getStatusInt(),
						-1,
						-1,
						null,
						0,
						0,						
						new EvlaRiaFutureListener(getActivity()) {

							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								showProgress();
							}

							@SuppressWarnings("unchecked")
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								GoodsList getSellerProduct = (GoodsList) result
										.getAttach();
								if (getSellerProduct != null) {
									if (ListUtil.isNotEmpty(getSellerProduct.getContent())) {
										canSellItems = getSellerProduct.getContent();
									}
								} 
								
								EvlaRiaApplication.mEvlaRiaFuture
										.getSellerProducts(
												ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK
														.getStatusInt(),
												-1,
												-1,
												null,
												0,
												0,												
												new EvlaRiaFutureListener(
														getActivity()) {

													@SuppressWarnings("unchecked")
													@Override
													public void onComplete(
															AgnettyResult result) {
														super.onComplete(result);
														showContent();
														GoodsList getSellerProduct = (GoodsList) result
																.getAttach();
														if (getSellerProduct != null) {
															if (ListUtil.isNotEmpty(getSellerProduct.getContent())) {
																waitCheckItems = getSellerProduct.getContent();
															}
														} 
														
														if (currentTab == 0) {
															adapter.setItems(canSellItems);
														} else {
															adapter.setItems(waitCheckItems);
														}

														// Both counters move to the next page even when a
														// reply was empty, because page 0 of both statuses
														// has now been requested.
														waitCheckPage++;
														canSellPage++;
													}

													@Override
													public void onException(
															AgnettyResult result) {
														super.onException(result);
														showRetry();
														if (result.getException() instanceof AgnettyException) {
															AgnettyException e = (AgnettyException) result
																	.getException();
															if (e.getCode() == 200
																	|| (e.getCode() >= 700
																			&& e.getCode() <= 799
																			|| e.getCode() == 4001 || e
																				.getCode() == 999)) {
															} else {
																EvlaRiaUtil
																		.toast(mContext,
																				"获取商品失败");
															}
														} else {
															EvlaRiaUtil
																	.toast(
																			mContext,
																			"获取商品失败");
														}
													}

													@Override
													public void onNetUnavaiable(
															AgnettyResult result) {
														super.onNetUnavaiable(result);
														showRetry();
													}

												});
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								showRetry();
								if (result.getException() instanceof AgnettyException) {
									AgnettyException e = (AgnettyException) result
											.getException();
									if (e.getCode() == 200
											|| (e.getCode() >= 700
													&& e.getCode() <= 799
													|| e.getCode() == 4001 || e
														.getCode() == 999)) {
									} else {
										EvlaRiaUtil.toast(mContext, "获取商品失败");
									}
								} else {
									EvlaRiaUtil.toast(mContext, "获取商品失败");
								}
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								showRetry();
							}

						});

	}

	/**
	 * Binds views, sets up the adapter and listeners, starts the initial chained load, and
	 * subscribes to the product-status action that onReceiveBroadcast checks for.
	 */
	@Override
	public void initView(View view) {
		canSellCountView = (TextView) view
				.findViewById(R.id.product_warehouse_id_can_shangjia);
		waitCheckCountView = (TextView) view
				.findViewById(R.id.product_warehouse_id_waitfor_check);
		productListView = (PullToRefreshListView) view
				.findViewById(R.id.product_warehouse_id_list);
		publishProductButton = (TextView) view
				.findViewById(R.id.product_warehouse_id_publish_product);
		batchShangjiaButton = (TextView) view
				.findViewById(R.id.product_warehouse_id_batch_shangjia);
		topLayout = (RelativeLayout) view
				.findViewById(R.id.product_warehouse_id_top);
		bottomLayout = (LinearLayout) view
				.findViewById(R.id.product_warehouse_id_bottom);
		sellNowView = (TextView) view.findViewById(R.id.pm_sell_now_tv);
		sellOntimeView = (TextView) view.findViewById(R.id.pm_sell_ontime_tv);
		batchLayout = (LinearLayout) view.findViewById(R.id.pm_bottom_batch_layout);
		checkIcon = (ImageView) view.findViewById(R.id.pm_check_iv);
		
		
		// BOTH enables pull-down to reload page 0 and pull-up to fetch the next page of the
		// current tab.
		productListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter starts with no items; loadCanSellProducts fills it once both requests
		// finish.
		adapter = new SellerProductAdapter(getActivity(), null, null);

		productListView.setAdapter(adapter);

		setRetryListener(new OnReloadListener() {

			@Override
			public void onReload() {
				canSellPage = 0;
				waitCheckPage = 0;
				loadCanSellProducts();
			}
		});

		density = DeviceUtil.getDevice(getActivity()).getDensity();

		productListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down resets only the current tab's counter and reloads its page 0,
						// which replaces that cache.
						if (currentTab == 0) {
							canSellPage = 0;
							loadSellerProducts(
									ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
											.getStatusInt(), -1, -1, null,
									canSellPage, 0);
						} else {
							waitCheckPage = 0;
							loadSellerProducts(
									ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK
											.getStatusInt(), -1, -1, null,
									waitCheckPage, 0);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up requests the page at the current counter without resetting it,
						// so the reply is appended to the cache.
						if (currentTab == 0) {
							loadSellerProducts(
									ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
											.getStatusInt(), -1, -1, null,
									canSellPage, 0);
						} else {
							loadSellerProducts(
									ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK
											.getStatusInt(), -1, -1, null,
									waitCheckPage, 0);
						}

					}
				});

		loadCanSellProducts();

		canSellCountView.setOnClickListener(this);
		publishProductButton.setOnClickListener(this);
		waitCheckCountView.setOnClickListener(this);
		batchShangjiaButton.setOnClickListener(this);
		sellNowView.setOnClickListener(this);
		sellOntimeView.setOnClickListener(this);
		checkIcon.setOnClickListener(this);
		registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION");
	}

	/**
	 * Splits a header label at its first digit and sizes each part. Example: "Ready 12" with
	 * density 2 has its first digit at index 6, so characters 0 to 5 get 24 px and "12" gets 20
	 * px. When the text has no digit, or starts with one, the split index stays 0 and the view's
	 * text is left unchanged.
	 */
	public void setCountText(TextView view, String str) {
		str = str.trim();
		int count = 0;
		if (StringUtil.isNotBlank(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
					count = i;
					break;
				}
			}
		}
		if (count > 0) {
			SpannableString span = new SpannableString(str);
			AbsoluteSizeSpan countSpan = new AbsoluteSizeSpan(
					(int) (12 * density));
			span.setSpan(countSpan, 0, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(
					(int) (10 * density));
			span.setSpan(textSpan, count, str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			view.setText(span);
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// Supplies the warehouse layout as the base fragment's content.
		addContentLayout(R.layout.layout_pm_warehouse);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.product_warehouse_id_can_shangjia: {
			switchTab(0);

		}
			break;
		case R.id.product_warehouse_id_publish_product: {
			// Opens the release screen with the product kept in preferences as the one currently
			// being edited, and 0 as the last argument.
			SellerGetProduct sellerGetProduct = EvlaRiaApplication.mPreferences.getCurrentEditProduct();
			IntentManager.goReleaseProductActivity(getActivity(), sellerGetProduct, 0);
		}
			break;
		case R.id.product_warehouse_id_waitfor_check: {
			switchTab(1);
		}
			break;
		case R.id.product_warehouse_id_batch_shangjia: {
			// Batch mode is offered only on the ready-to-sell tab; on the awaiting tab a toast
			// asks for items that can go on sale.
			if (currentTab == 1) {
				EvlaRiaUtil.toast(getActivity(), "请选择可上架的商品");
			} else {
				enterBatchMode();
			}
		}
			break;
		case R.id.pm_sell_now_tv:
				if (ListUtil.isNotEmpty(adapter.getSelectedIds())) {
					// A null time asks the adapter to put the selected ids on sale at once; the
					// picker path passes a timestamp string.
					adapter.scheduleOnSale(adapter.getSelectedIds(), null);
				} else {
					EvlaRiaUtil.toast(getActivity(), "请选择上架商品！");
				}
			break;
		case R.id.pm_sell_ontime_tv:
				if (ListUtil.isNotEmpty(adapter.getSelectedIds())) {
					showTimePicker();
				} else {
					EvlaRiaUtil.toast(getActivity(), "请选择定时上架商品！");
				}
			break;
		case R.id.pm_check_iv:
			// The icon's tag holds the select-all state as a Boolean. A missing tag counts as
			// unselected, so the first tap selects everything.
			if (checkIcon.getTag() != null && (Boolean)checkIcon.getTag()) {
				adapter.selectAll(false);
				checkIcon.setTag(false);
				checkIcon.setImageResource(R.drawable.pm_uncheck_img);
			} else {
				adapter.selectAll(true);
				checkIcon.setTag(true);
				checkIcon.setImageResource(R.drawable.pm_check_img);
			}
			
			
			break;
		}

	}

	/** 上架时间 年月日 时分 **/
	private void showTimePicker() {

		// Builds three parallel picker levels: 14 day labels starting today, one hour list per
		// day, and one minute list per hour of each day. The indexes chosen at the three levels
		// are read back through these same lists.
		final List<String> dates = new ArrayList<String>();

		/** 时间 **/
		final List<List<String>> pickerValues = new ArrayList<List<String>>();
		final List<List<List<String>>> pickerValues2 = new ArrayList<List<List<String>>>();

		/**
		 * 时分
		 */
		List<String> pickerValues21 = new ArrayList<String>();
		List<String> pickerValues22 = new ArrayList<String>();

		// Each label is today plus i whole days, formatted as month, day and weekday, with the
		// weekday prefix shortened so the labels stay compact.
		for (int i = 0; i < 14; i++) {
			String tmpDate = DateUtil.formatDate(System.currentTimeMillis()
					+ i * 1000 * 60 * 60 * 24, "MM月dd日EEEE");
			dates.add(tmpDate.replace("星期", "周"));
		}

		/** 时 start**/
		for (int i = 0; i < 24; i++) {
			pickerValues21.add(String.valueOf(i));
		}
		List<String> pickerValues21New = new ArrayList<String>();
		int startHour = Integer.valueOf(DateUtil.formatDate(
				System.currentTimeMillis(), "HH"));
		// Today offers only hours from the current hour on. At 15:20, for example, today lists 15
		// to 23 while the other 13 days list 0 to 23, and these two list objects are shared rather
		// than copied per day.
		for (int i = startHour; i < 24; i++) {
			pickerValues21New.add(String.valueOf(i));
		}
		for (String date : dates) {
			String today = DateUtil.formatDate(System.currentTimeMillis(),
					"MM月dd日EEEE").replace("星期", "周");
			if (today.equals(date)) {
				pickerValues.add(pickerValues21New);
			} else {
				pickerValues.add(pickerValues21);
			}
		}
		/**时 end **/

		/** 分start**/

		for (int j = 0; j < 60;) {
			j += 5;
			pickerValues22.add(String.valueOf(j));
		}
		List<String> pickerValues22New = new ArrayList<String>();
		int startMin = Integer.valueOf(DateUtil.formatDate(
				System.currentTimeMillis(), "mm")) ;
		String all = DateUtil.formatDate(System.currentTimeMillis(), "MM月dd日EEEE HH:mm:ss").replace("星期", "周");
		// Minute list for the current hour, counting in steps of 5 from the current minute. At
		// minute 50 it holds 55 and 60.
		for (int j = startMin; j < 60;) {
			j += 5;
			pickerValues22New.add(String.valueOf(j));
		}

		/**分end**/
		// one minute list per hour for each day
		for (int j = 0; j < 14; j++) {
			List<List<String>> lis2 = new ArrayList<List<String>>();
			for (int h = 0; h < pickerValues.get(j).size(); h++) {
				// Only the hour entry equal to the current day and hour gets the trimmed minute
				// list. The "H" pattern has no leading zero, which matches the String.valueOf hour
				// entries; for example hour 9 is "9", not "09".
				if (DateUtil
						.formatDate(System.currentTimeMillis(), "MM月dd日EEEE H")
						.replace("星期", "周")
						.equals(dates.get(j) + " " + pickerValues.get(j).get(h))) {
					lis2.add(pickerValues22New);
				} else {
					lis2.add(pickerValues22);
				}
			}
			pickerValues2.add(lis2);
		}

		final CharacterPickerWindow pickerWindow = new CharacterPickerWindow(
				getActivity());
		OptionsWindowHelper.setPickerData(pickerWindow.getPickerView());
		pickerWindow.setSelectOptions(0, 0, 0);

		pickerWindow
				.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int option3) {
						// Maps the three chosen indexes back to a day label, an hour and a minute,
						// then builds a full date string and parses it to epoch milliseconds for
						// scheduleOnSale.
						String time1 = dates.get(options1);
						String time2 = pickerValues.get(options1).get(option2);
						String time3 = pickerValues2.get(options1)
								.get(option2).get(option3);
						
						
						// Single-digit hours and minutes are zero-padded for the HH:mm fields, so
						// "9" becomes "09".
						if (time2.length() < 2) {
							time2 = "0" + time2;
						}

						if (time3.length() < 2) {
							time3 = "0" + time3;
						}
						// Day labels carry no year, so the current year, plus one when the label's
						// month is before this month (January picked in December), is prefixed to
						// form a full "yyyy年MM月dd日EEEE HH:mm:ss" string.
						int year = Integer.valueOf(DateUtil.formatDate(System.currentTimeMillis(), "yyyy"));
						if (time1.substring(0, 2).compareTo(DateUtil.formatDate(System.currentTimeMillis(), "MM")) < 0) {
							year++;
						}
						String time1Str = year + "年";
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日EEEE HH:mm:ss");
						
						// The weekday prefix is restored to its long form so the EEEE field in the
						// parse pattern can read it.
						time1Str = time1Str + time1.replace("周", "星期");
						time1Str = time1Str + " " +  time2 + ":" + time3 + ":00";

						// If parsing throws, the timestamp stays 0 and "0" is passed as the sale
						// time.
						long timestamp = 0;
						try {
							Date date =  sdf.parse(time1Str);
							timestamp = date.getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						adapter.scheduleOnSale(
								adapter.getSelectedIds(),
								String.valueOf(timestamp));

					}
				});

		pickerWindow.setPicker(dates, pickerValues, pickerValues2);
		pickerWindow.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Turns on the adapter's batch mode and hides the tab headers only when batch mode is not
	 * already on, so repeated calls cause no extra redraw.
	 */
	private void enterSelectMode() {
		if (!adapter.getBatchMode()) {
			adapter.setBatchMode(true);
			adapter.notifyDataSetChanged();
			topLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the two header labels from string resources with the given counts and styles them
	 * through setCountText.
	 */
	public void updateTabCounts(int canSellCount, int waitCheckCount) {

		setCountText(
				canSellCountView,
				getString(R.string.product_manage_warehouse_can_shangjai,
						canSellCount));
		setCountText(
				waitCheckCountView,
				getString(R.string.product_manage_warehouse_wait_check,
						waitCheckCount));

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent != null
				&& "com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION".equals(intent
						.getAction())) {

			ArrayList<GoodsListItem> items = (ArrayList<GoodsListItem>) intent
					.getSerializableExtra("seller_get_product");
			if (ListUtil.isNotEmpty(items)) {
				for (GoodsListItem item : items) {
					// 正在售
					if (currentTab == 0) {
						if (ESellerProductStatus.ON_WAREHOUSE_CAN_SELL
								.getStatusInt() == item.getStatus()) {

							if (adapter.containsItem(item)) {
								adapter.updateItem(item);
							} else {
								List<GoodsListItem> insertItems = new ArrayList<GoodsListItem>();
								insertItems.add(item);
								adapter.insertItems(insertItems, 0);
								productListView.getRefreshableView().setSelection(0);
							}

						} else {
							if (ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK
									.getStatusInt() == item.getStatus()) {
								// The awaiting cache may still be null if no awaiting items have
								// loaded yet, so it is created before prepending.
								if (waitCheckItems == null) {
									waitCheckItems = new ArrayList<GoodsListItem>();
								}
								
								waitCheckItems.add(0, item);
								// The item has left the ready-to-sell status, so it is taken out
								// of the visible ready list.
								if (adapter.containsItem(item)) {
									adapter.removeItem(item);
								}
							} else {
								if (adapter.containsItem(item)) {
									adapter.removeItem(item);
								}
							}
						}
					} // 正在售处理结束

					// 待审核 处理开始
					if (currentTab == 1) {
						if (ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK
								.getStatusInt() == item.getStatus()) {
							if (adapter.containsItem(item)) {
								adapter.updateItem(item);
							} else {
								List<GoodsListItem> insertItems = new ArrayList<GoodsListItem>();
								insertItems.add(item);
								adapter.insertItems(insertItems, 0);
								productListView.getRefreshableView().setSelection(0);
							}
						} else {
							if (ESellerProductStatus.ON_WAREHOUSE_CAN_SELL.getStatusInt() == item.getStatus()) {
								if (canSellItems == null) {
									canSellItems = new ArrayList<GoodsListItem>();
								}
								
								// On the awaiting tab a newly sellable item only joins the ready
								// cache; the visible list is not changed for it.
								canSellItems.add(0, item);
							} else {
								if (adapter.containsItem(item)) {
									adapter.removeItem(item);
								}
							}
						}
					} // 待审核处理结束
				}

			}
		}
	}

	/**
	 * Leaves batch mode: restores the bottom bar, hides the batch bar, asks the host activity to
	 * hide its finish title, resets the select-all icon to unchecked and clears the adapter
	 * selection. It casts the host activity to ProductManageActivity.
	 */
	public void exitBatchMode() {
		bottomLayout.setVisibility(View.VISIBLE);
		batchLayout.setVisibility(View.INVISIBLE);
		
		((ProductManageActivity) getActivity()).hideFinishTitle();
		
		checkIcon.setTag(false);
		checkIcon.setImageResource(R.drawable.pm_uncheck_img);
		clearSelection();
		
	}

	/**
	 * Mirror of exitBatchMode: swaps the bottom bar for the batch bar, shows the host's finish
	 * title, and puts the adapter into select mode.
	 */
	public void enterBatchMode() {
		bottomLayout.setVisibility(View.INVISIBLE);
		batchLayout.setVisibility(View.VISIBLE);
		((ProductManageActivity) getActivity()).showFinishTitle();
		enterSelectMode();
	}

	/**
	 * Turns off batch mode, deselects every item, redraws the list and shows the tab headers
	 * again.
	 */
	public void clearSelection() {
		if (adapter.getBatchMode()) {
			adapter.setBatchMode(false);
			adapter.selectAll(false);
			adapter.notifyDataSetChanged();
		}

		if (adapter.getBatchMode()) {
			adapter.setBatchMode(false);
			for (GoodsListItem item : adapter.getItems()) {
				item.setSelect(false);
			}
			adapter.notifyDataSetChanged();
		}
		topLayout.setVisibility(View.VISIBLE);
	}
}
