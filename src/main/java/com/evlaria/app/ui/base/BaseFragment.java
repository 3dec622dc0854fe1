/*
 * Wraps subclass content in a frame with a loading spinner, a retry text and a login view, and
 * turns app-wide local broadcasts into overridable hooks. onCreate registers one receiver per
 * fixed action. onDestroy unregisters those receivers along with any added through registerAction,
 * so receivers live for the whole fragment instance, not just its view. onCreateView inflates the
 * frame once, runs preInit, initLayout and initView, and hands back the same cached view on later
 * calls. Subclasses switch between loading, retry and content with showLoading, showRetry and
 * hideLoading.
 */
package com.evlaria.app.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

	private Activity mAct;
	private View mContentView;
	private FrameLayout mFlContent;

	private ProgressBar mPbLoading;
	private TextView mTvRetry;

	private View mLoginView;

	private OnRetryListener mRetryListener;

	private LoginedReceiver mLoginedReceiver;
	private UnLoginedReceiver mUnLoginedReceiver;
	private AddFollowReceiver mAddFollowReceiver;
	private DelFollowReceiver mDelFollowReceiver;
	private AddFaverReceiver mAddFaverReceiver;
	private DelFaverReceiver mDelFaverReceiver;
	private MessageReceiver mMessageReceiver;
	private DelMessageReceiver mDelMessageReceiver;
	private OrderStatusReceiver mOrderStatusReceiver;
	private NeedLoginReceiver mNeedLoginReceiver;
	private LoginActivityChangeStateReceiver mLoginActivityChangeStateReceiver;
	private UpdateShopCartNumReceiver mUpdateShopCartNumReceiver;

	/**
	 * Receivers added through registerAction, one per action; onDestroy unregisters them.
	 */
	private Map<String, BroadcastReceiver> mActionReceivers;

	/**
	 * Set on the first onCreateView and kept for the fragment's life, so later view creations
	 * return this same view with its child fields still bound.
	 */
	private View viewCache;

	public abstract void preInit();

	public abstract void initLayout();

	public abstract void initView(View content);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept so that destroyBroadCast can reach the same LocalBroadcastManager
		// used to register the receivers.
		mAct = getActivity();
		initBroadCasts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyBroadCast();
	}

	private void destroyBroadCast() {
		// Unregisters against the same manager used in initBroadCasts; the action map is emptied
		// afterwards.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mAct);
		if (mLoginedReceiver != null) {
			lbm.unregisterReceiver(mLoginedReceiver);
		}
		if (mUnLoginedReceiver != null) {
			lbm.unregisterReceiver(mUnLoginedReceiver);
		}
		if (mAddFollowReceiver != null) {
			lbm.unregisterReceiver(mAddFollowReceiver);
		}
		if (mDelFollowReceiver != null) {
			lbm.unregisterReceiver(mDelFollowReceiver);
		}
		if (mAddFaverReceiver != null) {
			lbm.unregisterReceiver(mAddFaverReceiver);
		}
		if (mDelFaverReceiver != null) {
			lbm.unregisterReceiver(mDelFaverReceiver);
		}
		if (mMessageReceiver != null) {
			lbm.unregisterReceiver(mMessageReceiver);
		}
		if (mDelMessageReceiver != null) {
			lbm.unregisterReceiver(mDelMessageReceiver);
		}
		if (mOrderStatusReceiver != null) {
			lbm.unregisterReceiver(mOrderStatusReceiver);
		}
		if (mNeedLoginReceiver != null) {
			lbm.unregisterReceiver(mNeedLoginReceiver);
		}
		if (mLoginActivityChangeStateReceiver != null) {
			lbm.unregisterReceiver(mLoginActivityChangeStateReceiver);
		}
		if (mUpdateShopCartNumReceiver != null) {
			lbm.unregisterReceiver(mUpdateShopCartNumReceiver);
		}
		if (mActionReceivers != null) {
			for (BroadcastReceiver receiver : mActionReceivers.values()) {
				lbm.unregisterReceiver(receiver);
			}
			mActionReceivers.clear();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First call only: later calls reuse the view and skip the init hooks, so subclass setup
		// in them runs once per fragment instance.
		if (viewCache == null) {
			viewCache = inflater.inflate(R.layout.fragment_base, container,
					false);
			mFlContent = (FrameLayout) viewCache
					.findViewById(R.id.base_fragment_id_content);
			mPbLoading = (ProgressBar) viewCache
					.findViewById(R.id.base_fragment_id_progress);
			mTvRetry = (TextView) viewCache
					.findViewById(R.id.base_fragment_id_retry);
			mLoginView = viewCache
					.findViewById(R.id.base_fragment_id_login_view);
			mTvRetry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRetryListener != null) {
						mRetryListener.onRetry();
					}
				}
			});
			// initLayout is where a subclass is expected to call setContentView; if it does not,
			// initView receives null.
			preInit();
			initLayout();
			initView(mContentView);
		} else {
			// the cached view may still be attached to its previous parent
			ViewGroup group = (ViewGroup) viewCache.getParent();
			// A view that still has a parent cannot be added again, and the framework throws
			// IllegalStateException when it tries.
			if (group != null) {
				group.removeView(viewCache);
			}
		}
		return viewCache;
	}

	private void initBroadCasts() {
		// IntentManager sends every broadcast through LocalBroadcastManager, so the receivers
		// are registered there.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mAct);
		// Each action gets its own receiver and filter so that destroyBroadCast can unregister
		// them one by one.
		mLoginedReceiver = new LoginedReceiver();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		lbm.registerReceiver(mLoginedReceiver, loginFilter);

		mUnLoginedReceiver = new UnLoginedReceiver();
		IntentFilter unloginFilter = new IntentFilter();
		unloginFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
		lbm.registerReceiver(mUnLoginedReceiver, unloginFilter);

		mAddFollowReceiver = new AddFollowReceiver();
		IntentFilter addFollowFilter = new IntentFilter();
		addFollowFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		lbm.registerReceiver(mAddFollowReceiver, addFollowFilter);

		mDelFollowReceiver = new DelFollowReceiver();
		IntentFilter delFollowFilter = new IntentFilter();
		delFollowFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		lbm.registerReceiver(mDelFollowReceiver, delFollowFilter);

		mAddFaverReceiver = new AddFaverReceiver();
		IntentFilter addFaverFilter = new IntentFilter();
		addFaverFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		lbm.registerReceiver(mAddFaverReceiver, addFaverFilter);

		mDelFaverReceiver = new DelFaverReceiver();
		IntentFilter delFaverFilter = new IntentFilter();
		delFaverFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		lbm.registerReceiver(mDelFaverReceiver, delFaverFilter);

		mMessageReceiver = new MessageReceiver();
		IntentFilter messageFilter = new IntentFilter();
		messageFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
		lbm.registerReceiver(mMessageReceiver, messageFilter);

		mDelMessageReceiver = new DelMessageReceiver();
		IntentFilter delMessageFilter = new IntentFilter();
		delMessageFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
		lbm.registerReceiver(mDelMessageReceiver, delMessageFilter);

		mOrderStatusReceiver = new OrderStatusReceiver();
		IntentFilter orderStatusFilter = new IntentFilter();
		orderStatusFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
		lbm.registerReceiver(mOrderStatusReceiver, orderStatusFilter);
		
		// This action string and the next two lack the dot after BROADCAST_ACTION that the others
		// use, so senders must match these exact strings.
		mNeedLoginReceiver = new NeedLoginReceiver();
		IntentFilter needLoginFilter = new IntentFilter();
		needLoginFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION_NEED_LOGIN_ACTION");
		lbm.registerReceiver(mNeedLoginReceiver, needLoginFilter);
		
		mLoginActivityChangeStateReceiver = new LoginActivityChangeStateReceiver();
		IntentFilter loginActivityChangeStateFilter = new IntentFilter();
		loginActivityChangeStateFilter.addAction("com.evlaria.app.BROADCAST_ACTION_LOGIN_ACTIVITY_STATE_CHANGE_ACTION");
		lbm.registerReceiver(mLoginActivityChangeStateReceiver, loginActivityChangeStateFilter);
		
		mUpdateShopCartNumReceiver = new UpdateShopCartNumReceiver();
		IntentFilter updateShopCartNumFilter = new IntentFilter();
		updateShopCartNumFilter.addAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
		lbm.registerReceiver(mUpdateShopCartNumReceiver, updateShopCartNumFilter);
	}

	/**
	 * Delivers each broadcast of the action to onReceive until the fragment is destroyed. Blank
	 * actions are ignored and each action is registered once.
	 */
	protected void registerAction(String action) {
		if (StringUtil.isBlank(action)) {
			return;
		}
		if (mActionReceivers == null) {
			mActionReceivers = new HashMap<String, BroadcastReceiver>();
		}
		// The containsKey check keeps one receiver per action; a second registration would deliver
		// each broadcast twice to onReceive.
		if (!mActionReceivers.containsKey(action)) {
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						// Logs the fragment's class name and the action before forwarding to the
						// overridable onReceive.
						LogUtil.d(BaseFragment.this.getClass().getSimpleName() + " action:" + intent.getAction());
						BaseFragment.this.onReceive(intent);
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			LocalBroadcastManager.getInstance(mAct).registerReceiver(receiver, filter);
			mActionReceivers.put(action, receiver);
		}
	}

	/**
	 * Called with each broadcast of an action given to registerAction.
	 */
	protected void onReceive(Intent intent) {
	}

	/**
	 * Each call adds another child to the frame, and mContentView remembers only the last one.
	 * mFlContent is null until onCreateView inflates the frame.
	 */
	public void setContentView(View contentView) {
		if (contentView != null) {
			mContentView = contentView;
			mFlContent.addView(mContentView);
		}
	}

	public View getContentView() {
		return mContentView;
	}

	public void setContentView(int layoutId) {
		if (layoutId != 0) {
			// Inflating with a null parent drops the layout_ attributes on the layout's root view.
			mContentView = LayoutInflater.from(mAct).inflate(layoutId, null);
			mFlContent.addView(mContentView);
		}
	}

	/**
	 * showLoading, hideLoading and showRetry each show exactly one of the content frame, the
	 * spinner and the retry text.
	 */
	public void showLoading() {
		mFlContent.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
	}

	public void hideLoading() {
		mFlContent.setVisibility(View.VISIBLE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.GONE);
	}

	public void showRetry() {
		mFlContent.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.VISIBLE);
	}

	/**
	 * With no listener set, tapping the retry text does nothing.
	 */
	public void setOnRetryListener(OnRetryListener retryListener) {
		mRetryListener = retryListener;
	}

	public interface OnRetryListener {
		void onRetry();
	}

	public void hideLoginView() {
		mFlContent.setVisibility(View.VISIBLE);
		mLoginView.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	private class NeedLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The static flag is shared by every fragment instance, each with its own receiver, so
			// one broadcast opens the login screen once rather than once per fragment. The flag
			// stays true until a state-change broadcast resets it.
			if (context != null && !EvlaRiaApplication.mIsShowLogin) {
				IntentManager.goLoginActivity(mAct);
				EvlaRiaApplication.mIsShowLogin = true;
			}
		}
	}
	
	@SuppressWarnings("unused")
	private class LoginActivityChangeStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null) {
				// A missing is_alive extra counts as false, which lets the next need-login
				// broadcast open the login screen again.
				EvlaRiaApplication.mIsShowLogin = intent.getBooleanExtra("is_alive", false);
			}
		}
	}
	
	private class UpdateShopCartNumReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's content is ignored; subclasses only learn that the count changed.
			onUpdateShopCartNum();
		}
	}

	private class OrderStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
			onOrder(intent);
		}
	}

	private class DelMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
			onDelMessage(intent);
		}
	}

	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
			onMessage(intent);
		}
	}

	private class DelFaverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
			onDelFaver(intent);
		}
	}

	private class AddFaverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
			onAddFaver(intent);
		}
	}

	private class DelFollowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
			onDelFollow(intent);
		}
	}

	private class AddFollowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
			onAddFollow(intent);
		}
	}

	private class UnLoginedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
			onUnLogined();
		}
	}

	private class LoginedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName()
					+ " action:com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
			onLogined();
		}
	}

	/**
	 * Each fixed receiver above calls one of these hooks. They are empty, so a subclass reacts
	 * only to the broadcasts whose hooks it overrides.
	 */
	protected void onLogined() {
	}

	protected void onUnLogined() {
	}

	protected void onAddFollow(Intent intent) {
	}

	protected void onDelFollow(Intent intent) {
	}

	protected void onAddFaver(Intent intent) {
	}

	protected void onDelFaver(Intent intent) {
	}

	protected void onMessage(Intent intent) {
	}

	protected void onDelMessage(Intent intent) {
	}

	protected void onOrder(Intent intent) {
	}

	protected void onUpdateShopCartNum(){
	}
}
