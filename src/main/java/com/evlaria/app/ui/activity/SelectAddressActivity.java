/*
 * Shows the current user's receive addresses, lets the user pick one and hands the picked address
 * back to the caller when leaving. The list is loaded by getAddress() at start, on retry and after
 * a login broadcast, and reloaded by refreshAddrList() after the address editor returns RESULT_OK.
 * Each row offers edit, set-default and delete, both through a swipe menu and through a long-press
 * dialog. Each network request is registered through addFuture() so that onDestroy() can cancel
 * whatever is still outstanding.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.AddressAdapter;
import com.evlaria.app.ui.base.BaseListDialog;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.swipemenulistview.SwipeMenu;
import com.evlaria.app.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.evlaria.app.ui.widget.swipemenulistview.SwipeMenuItem;
import com.evlaria.app.ui.widget.swipemenulistview.SwipeMenuListView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseTopActivity {

	SwipeMenuListView mListView;

	AddressAdapter mAdapter;
	/**
	 * Null until the first successful load; the swipe-menu, long-press and tap handlers index into
	 * it by row position, so they rely on it holding the list the adapter is showing.
	 */
	List<Address> mAddressList;

	/**
	 * Id taken from the "addrId" extra; a loaded address whose id equals it starts out selected,
	 * and a null id selects nothing because equals(null) is false.
	 */
	String mAddrId;
	/**
	 * Taken from the "addrFrom" extra and passed to the adapter; the value "submitOrder" also
	 * makes an empty first load open the address editor straight away.
	 */
	String mAddrFrom;

	View mViewAddrEmpty;

	/**
	 * Shared by the add and edit launches; onActivityResult() checks for it before reloading.
	 */
	int RECEIVEADDRESS_REQUEST_CODE = 1001;

	/**
	 * future list;
	 */
	private List<AgnettyFuture> mFutures;

	/**
	 * Creates the list lazily on first use; each request method calls this so destoryFutures() can
	 * reach every request this activity starts.
	 */
	private void addFuture(AgnettyFuture future) {
		if (mFutures == null) {
			mFutures = new ArrayList<AgnettyFuture>();
		}

		mFutures.add(future);
	}

	/**
	 * 删除地址
	 */
	final void deleteAddress(final String addressId) {
		// A new dialog per call: onStart shows it, and each of the complete, exception and
		// no-network callbacks closes it.
		final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.deleteAddr(addressId,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						// The attached Boolean is the server's success flag; on false only a
						// failure toast is shown and the list stays as it is.
						if ((Boolean) result.getAttach()) {
							List<Address> deleteArr = mAdapter.getAddresses();
							if (ListUtil.isNotEmpty(deleteArr)) {
								for (Address address : deleteArr) {
									if (addressId.equals(address.getId())) {
										// The break right after remove is needed: going on with
										// the for-each after a structural removal would throw
										// ConcurrentModificationException on the next iteration.
										deleteArr.remove(address);
										break;
									}
								}
							}
							// The empty view replaces the list once the last address is deleted.
							if(ListUtil.isNotEmpty(deleteArr)){
								mListView.setVisibility(View.VISIBLE);
								mViewAddrEmpty.setVisibility(View.GONE);
							}else{
								mListView.setVisibility(View.GONE);
								mViewAddrEmpty.setVisibility(View.VISIBLE);
							}
							mAdapter.setAddresses(deleteArr, mAddrFrom);
							EvlaRiaUtil.toast(SelectAddressActivity.this, R.string.delete_address_success);
						} else {
							EvlaRiaUtil.toast(SelectAddressActivity.this, R.string.delete_address_failure);
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException ae = (AgnettyException) result.getException();
							// Toasts only for codes outside the quiet set 200, 700 to 799, 4001
							// and 999; for example 500 shows the message, while 750 or 4001 shows
							// nothing here. It uses the same get_address_failure text as the
							// loading calls.
							if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
									&& ae.getCode() != 4001 && ae.getCode() != 999) {
								EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						// Without a network this class only closes the dialog and adds no toast of
						// its own.
						super.onNetUnavaiable(result);
						dialog.cancel();
					}
				});

		addFuture(future);
	}

	/**
	 * 设为默认地址
	 */
	final void setDefaultAddress(final String addressId) {
		final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.setDefaultReceiveAddr(addressId,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						// On success exactly one row ends up default: the one whose id matches,
						// while every other row is cleared.
						if ((Boolean) result.getAttach()) {
							List<Address> settedArr = mAdapter.getAddresses();
							for (Address address : settedArr) {
								if (address.getId().equals(addressId)) {
									address.setDefault(true);
								} else {
									address.setDefault(false);
								}
							}

							// The Address objects were changed in place, so a plain notify redraws
							// them without handing the adapter a new list.
							mAdapter.notifyDataSetChanged();
							EvlaRiaUtil.toast(SelectAddressActivity.this, R.string.set_address_success);
						} else {
							EvlaRiaUtil.toast(SelectAddressActivity.this, R.string.set_address_failure);
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException ae = (AgnettyException) result.getException();
							if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
									&& ae.getCode() != 4001 && ae.getCode() != 999) {
								EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						dialog.cancel();
					}
				});

		addFuture(future);
	}

	final void getAddress() {
		// userId is null when no user is stored, and it is passed on to the request unchanged.
		final String userId = EvlaRiaApplication.mUser == null ? null : EvlaRiaApplication.mUser.getUserId();
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getAddressList(userId, new EvlaRiaFutureListener(
				SelectAddressActivity.this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The first load uses the base activity's loading view instead of a WaitingDialog,
				// and a failure switches that view to retry through showRetry().
				showLoading();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				List<Address> list = (List<Address>) result.getAttach();

				if (ListUtil.isNotEmpty(list)) {

					mListView.setVisibility(View.VISIBLE);
					mViewAddrEmpty.setVisibility(View.GONE);
					mAddressList = list;
					// Marks only the address matching mAddrId; for example with mAddrId "12" and
					// ids "10" and "12", only the second row is selected.
					for (Address address : mAddressList) {
						if (address.getId().equals(mAddrId)) {
							address.setIsSeleted(true);
						} else {
							address.setIsSeleted(false);
						}
					}

					mAdapter.setAddresses(mAddressList, mAddrFrom);
				} else {
					// When the caller is order submission and no address exists, the editor opens
					// in add mode; the user's result comes back through onActivityResult().
					if ("submitOrder".equals(mAddrFrom)) {
						IntentManager.goReceiveAddressActivity(SelectAddressActivity.this, true, null,
								RECEIVEADDRESS_REQUEST_CODE);
					} else {
						mListView.setVisibility(View.GONE);
						mViewAddrEmpty.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Shows the retry state before any toast; the retry listener set in initViews()
				// calls getAddress() again.
				showRetry();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException ae = (AgnettyException) result.getException();
					if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799) && ae.getCode() != 4001
							&& ae.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}
		});
		addFuture(future);
	}

	/**
	 * Reloads after the editor returns. It differs from getAddress() in three ways: it shows a
	 * dialog instead of the loading view, it forces selection when only one address exists, and it
	 * never redirects to the editor when the list is empty.
	 */
	private void refreshAddrList() {

		final WaitingDialog dialog = new WaitingDialog(SelectAddressActivity.this,
				getString(R.string.common_loading_tip));
		final String userId = EvlaRiaApplication.mUser == null ? null : EvlaRiaApplication.mUser.getUserId();
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getAddressList(userId, new EvlaRiaFutureListener(
				SelectAddressActivity.this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				List<Address> list = (List<Address>) result.getAttach();

				if (ListUtil.isNotEmpty(list)) {
					mListView.setVisibility(View.VISIBLE);
					mViewAddrEmpty.setVisibility(View.GONE);
					mAddressList = list;
					for (Address address : mAddressList) {
						if (address.getId().equals(mAddrId)) {
							address.setIsSeleted(true);
						} else {
							address.setIsSeleted(false);
						}
					}
					// A single address is always selected, even when mAddrId does not match it;
					// for example the first address the user just added becomes the choice.
					if (ListUtil.getCount(list) == 1) {
						mAddressList.get(0).setIsSeleted(true);
					}

					mAdapter.setAddresses(mAddressList, mAddrFrom);
				} else {
					mListView.setVisibility(View.GONE);
					mViewAddrEmpty.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException ae = (AgnettyException) result.getException();
					if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799) && ae.getCode() != 4001
							&& ae.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.get_address_failure);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
			}
		});
		addFuture(future);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_address_list);
	}

	@Override
	protected void initTop() {

		showTitle(R.string.address_seleted_top);
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.add_address);

		// Opens the editor in add mode (true with no address); a RESULT_OK comes back through
		// RECEIVEADDRESS_REQUEST_CODE.
		setOnRightListener(new OnRightSwipeListener() {

			@Override
			public void onRight() {
				IntentManager.goReceiveAddressActivity(SelectAddressActivity.this, true, null,
						RECEIVEADDRESS_REQUEST_CODE);
			}
		});

		setOnLeftListener(new OnLeftClickListener() {

			@Override
			public void onLeft() {
				// The back arrow returns RESULT_OK with whatever the adapter reports as selected,
				// the same as onBackPressed().
				Intent intent = new Intent();
				intent.putExtra("address", mAdapter.getSelectedAddress());
				SelectAddressActivity.this.setResult(Activity.RESULT_OK, intent);
				SelectAddressActivity.this.finish();
			}
		});
	}

	@Override
	protected void initViews() {
		// Both extras must be read before the adapter is built, because the adapter takes
		// mAddrFrom at construction.
		mAddrId = getIntent().getStringExtra("addrId");
		mAddrFrom = getIntent().getStringExtra("addrFrom");
		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		// mAddressList is still null here; rows arrive later through setAddresses().
		mAdapter = new AddressAdapter(this, mAddressList, mAddrFrom);
		mListView.setAdapter(mAdapter);

		mViewAddrEmpty = findViewById(R.id.xlv_id_data_empty);
		// In Android, setting even a null click listener makes the view clickable, so taps on the
		// empty view are consumed.
		mViewAddrEmpty.setOnClickListener(null);
		TextView tvTip = (TextView) mViewAddrEmpty.findViewById(R.id.text_empty_id_tip);
		tvTip.setText(R.string.address_null_tips);
		tvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.address_null_icon, 0, 0);
		mViewAddrEmpty.setVisibility(View.GONE);

		getAddress();

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds five items in a fixed order: edit (70dp), separator (1dp), set default
			// (130dp), separator (1dp) and delete (70dp). Their positions 0 to 4 are the indices
			// the click listener below switches on.
			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				editItem.setBackground(R.color.common_bg_gray);
				// set item width
				editItem.setWidth(EvlaRiaUtil.dip2px(SelectAddressActivity.this, 70));
				// set item title
				editItem.setTitle("编辑");
				// set item title fontsize
				editItem.setTitleSize(14);
				// set item title font color
				editItem.setTitleColor(R.color.common_topbar_color);
				// add to menu
				menu.addMenuItem(editItem);

				// create "line" item
				SwipeMenuItem lineItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				lineItem.setBackground(R.color.common_bg_gray);
				// set item width
				lineItem.setWidth(EvlaRiaUtil.dip2px(SelectAddressActivity.this, 1));
				// set item title
				lineItem.setTitle("|");
				// set item title fontsize
				lineItem.setTitleSize(18);
				// set item title font color
				lineItem.setTitleColor(R.color.common_topbar_color);
				// add to menu
				menu.addMenuItem(lineItem);

				// create "default" item
				SwipeMenuItem defaultItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				defaultItem.setBackground(R.color.common_bg_gray);
				// set item width
				defaultItem.setWidth(EvlaRiaUtil.dip2px(SelectAddressActivity.this, 130));
				// set item title
				defaultItem.setTitle("设为默认地址");
				// set item title fontsize
				defaultItem.setTitleSize(14);
				// set item title font color
				defaultItem.setTitleColor(R.color.common_topbar_color);
				// add to menu
				menu.addMenuItem(defaultItem);

				// create "line" item
				SwipeMenuItem lineItem2 = new SwipeMenuItem(getApplicationContext());
				// set item background
				lineItem2.setBackground(R.color.common_bg_gray);
				// set item width
				lineItem2.setWidth(EvlaRiaUtil.dip2px(SelectAddressActivity.this, 1));
				// set item title
				lineItem2.setTitle("|");
				// set item title fontsize
				lineItem2.setTitleSize(18);
				// set item title font color
				lineItem2.setTitleColor(R.color.common_topbar_color);
				// add to menu
				menu.addMenuItem(lineItem2);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.common_bg_gray);
				// set item width
				deleteItem.setWidth(EvlaRiaUtil.dip2px(SelectAddressActivity.this, 70));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(R.color.common_topbar_color);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Indices 1 and 3 are the separator items and match no case, so tapping them does
				// nothing.
				switch (index) {
				case 0:
					// edit
					IntentManager.goReceiveAddressActivity(SelectAddressActivity.this, false,
							mAddressList.get(position), RECEIVEADDRESS_REQUEST_CODE);
					break;
				case 2:
					// default
					setDefaultAddress(mAddressList.get(position).getId());
					break;
				case 4:
					// delete
					deleteAddress(mAddressList.get(position).getId());
					break;
				}
			}
		});

		// Keeps a single selection: every flag is cleared, then only the tapped row is set, and
		// setAddresses() makes the adapter redraw.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (Address address : mAddressList) {
					address.setIsSeleted(false);
				}
				mAddressList.get(position).setIsSeleted(true);
				mAdapter.setAddresses(mAddressList, mAddrFrom);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Dialog positions 0, 1 and 2 map to edit, set default and delete; these differ
				// from the swipe-menu indices, which skip the separators.
				List<String> list = new ArrayList<String>();
				list.add("编辑该地址");
				list.add("设为默认地址");
				list.add("删除该地址");
				(new BaseListDialog(SelectAddressActivity.this, list, R.style.common_dialog_style) {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
						switch (index) {
						case 0:
							// edit
							IntentManager.goReceiveAddressActivity(SelectAddressActivity.this, false,
									mAddressList.get(position), RECEIVEADDRESS_REQUEST_CODE);
							// Each option closes the dialog after starting its action.
							cancel();
							break;
						case 1:
							// default
							setDefaultAddress(mAddressList.get(position).getId());
							cancel();
							break;
						case 2:
							// delete
							deleteAddress(mAddressList.get(position).getId());
							cancel();
							break;
						}
					}
				}).show();

				// Returning true consumes the long press, so the tap handler does not also change
				// the selection.
				return true;

			}
		});

		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				getAddress();
			}
		});

		// Subscribes to the login broadcast that onReceive() handles.
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result on this request code, from either add or edit, logs the add-address event
		// and reloads the list.
		if (requestCode == RECEIVEADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// android统计
			EASM.onEvent(this, EStatEvent.STAT_EVENT_ADD_ADDRESS.getEvtId(),
					EStatEvent.STAT_EVENT_ADD_ADDRESS.getEvtName());
			refreshAddrList();
		}

		// Runs on every result, using the adapter's current list; when a reload is pending, its
		// callback sets the visibility again once it completes.
		if (ListUtil.isNotEmpty(mAdapter.getAddresses())) {
			mListView.setVisibility(View.VISIBLE);
			mViewAddrEmpty.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mViewAddrEmpty.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("address", mAdapter.getSelectedAddress());
		SelectAddressActivity.this.setResult(Activity.RESULT_OK, intent);
		SelectAddressActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the outstanding requests after the base class has run its own teardown.
		destoryFutures();
	}

	private void destoryFutures() {
		// The list is never cleared, so every future registered since creation, finished or not,
		// gets cancel() called on it; null entries are skipped.
		if (ListUtil.isNotEmpty(mFutures)) {
			for (AgnettyFuture future : mFutures) {
				if (null != future) {
					future.cancel();
				}
			}
		}
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Intents that are null or have a blank action are ignored.
		if (null == intent || !StringUtil.isNotBlank(intent.getAction())) {
			return;
		}

		// After a login the list is loaded again, now with the newly stored user id.
		if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
			// refresh address list
			getAddress();
		}
	}
}
