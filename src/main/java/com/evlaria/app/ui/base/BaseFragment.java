package com.torbeno.android.evlaria.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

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

	private boolean mIsShareLogin = true;
	private final static int REQUEST_CODE_WEIBO = 100;
	private final static int REQUEST_CODE_XQ = 101;

	private View viewCache;

	public abstract void preInit();

	public abstract void initLayout();

	public abstract void initView(View content);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = getActivity();
		initBroadCasts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyBroadCast();
	}

	private void destroyBroadCast() {
		if (mLoginedReceiver != null) {
			mAct.unregisterReceiver(mLoginedReceiver);
		}
		if (mUnLoginedReceiver != null) {
			mAct.unregisterReceiver(mUnLoginedReceiver);
		}
		if (mAddFollowReceiver != null) {
			mAct.unregisterReceiver(mAddFollowReceiver);
		}
		if (mDelFollowReceiver != null) {
			mAct.unregisterReceiver(mDelFollowReceiver);
		}
		if (mAddFaverReceiver != null) {
			mAct.unregisterReceiver(mAddFaverReceiver);
		}
		if (mDelFaverReceiver != null) {
			mAct.unregisterReceiver(mDelFaverReceiver);
		}
		if (mMessageReceiver != null) {
			mAct.unregisterReceiver(mMessageReceiver);
		}
		if (mDelMessageReceiver != null) {
			mAct.unregisterReceiver(mDelMessageReceiver);
		}
		if (mOrderStatusReceiver != null) {
			mAct.unregisterReceiver(mOrderStatusReceiver);
		}
		if (mNeedLoginReceiver != null) {
			mAct.unregisterReceiver(mNeedLoginReceiver);
		}
		if (mLoginActivityChangeStateReceiver != null) {
			mAct.unregisterReceiver(mLoginActivityChangeStateReceiver);
		}
		if (mUpdateShopCartNumReceiver != null) {
			mAct.unregisterReceiver(mUpdateShopCartNumReceiver);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
			preInit();
			initLayout();
			initView(mContentView);
		} else {
			// the cached view is still attached to its previous parent
			ViewGroup group = (ViewGroup) viewCache.getParent();
			group.removeView(viewCache);
		}
		return viewCache;
	}

	private void initBroadCasts() {
		mLoginedReceiver = new LoginedReceiver();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		mAct.registerReceiver(mLoginedReceiver, loginFilter);

		mUnLoginedReceiver = new UnLoginedReceiver();
		IntentFilter unloginFilter = new IntentFilter();
		unloginFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
		mAct.registerReceiver(mUnLoginedReceiver, unloginFilter);

		mAddFollowReceiver = new AddFollowReceiver();
		IntentFilter addFollowFilter = new IntentFilter();
		addFollowFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		mAct.registerReceiver(mAddFollowReceiver, addFollowFilter);

		mDelFollowReceiver = new DelFollowReceiver();
		IntentFilter delFollowFilter = new IntentFilter();
		delFollowFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		mAct.registerReceiver(mDelFollowReceiver, delFollowFilter);

		mAddFaverReceiver = new AddFaverReceiver();
		IntentFilter addFaverFilter = new IntentFilter();
		addFaverFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		mAct.registerReceiver(mAddFaverReceiver, addFaverFilter);

		mDelFaverReceiver = new DelFaverReceiver();
		IntentFilter delFaverFilter = new IntentFilter();
		delFaverFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		mAct.registerReceiver(mDelFaverReceiver, delFaverFilter);

		mMessageReceiver = new MessageReceiver();
		IntentFilter messageFilter = new IntentFilter();
		messageFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
		mAct.registerReceiver(mMessageReceiver, messageFilter);

		mDelMessageReceiver = new DelMessageReceiver();
		IntentFilter delMessageFilter = new IntentFilter();
		delMessageFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
		mAct.registerReceiver(mDelMessageReceiver, delMessageFilter);

		mOrderStatusReceiver = new OrderStatusReceiver();
		IntentFilter orderStatusFilter = new IntentFilter();
		orderStatusFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
		mAct.registerReceiver(mOrderStatusReceiver, orderStatusFilter);
		
		mNeedLoginReceiver = new NeedLoginReceiver();
		IntentFilter needLoginFilter = new IntentFilter();
		needLoginFilter
				.addAction("com.evlaria.app.BROADCAST_ACTION_NEED_LOGIN_ACTION");
		mAct.registerReceiver(mNeedLoginReceiver, needLoginFilter);
		
		mLoginActivityChangeStateReceiver = new LoginActivityChangeStateReceiver();
		IntentFilter loginActivityChangeStateFilter = new IntentFilter();
		loginActivityChangeStateFilter.addAction("com.evlaria.app.BROADCAST_ACTION_LOGIN_ACTIVITY_STATE_CHANGE_ACTION");
		mAct.registerReceiver(mLoginActivityChangeStateReceiver, loginActivityChangeStateFilter);
		
		mUpdateShopCartNumReceiver = new UpdateShopCartNumReceiver();
		IntentFilter updateShopCartNumFilter = new IntentFilter();
		updateShopCartNumFilter.addAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
		mAct.registerReceiver(mUpdateShopCartNumReceiver, updateShopCartNumFilter);
	}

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
			mContentView = LayoutInflater.from(mAct).inflate(layoutId, null);
			mFlContent.addView(mContentView);
		}
	}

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

	public void showLoginView() {
		mFlContent.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.GONE);

		mLoginView.setVisibility(View.VISIBLE);
		((View) mLoginView.findViewById(R.id.login_id_weibo_root))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goWeiboLoginActivity(mAct, mIsShareLogin,
								REQUEST_CODE_WEIBO);
					}
				});
		((View) mLoginView.findViewById(R.id.login_id_xq_root))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goXQLoginActivity(mAct, REQUEST_CODE_XQ);
					}
				});

		final TextView mTvShareLogin = (TextView) mLoginView
				.findViewById(R.id.login_id_weibo_share);
		mTvShareLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsShareLogin = !mIsShareLogin;
				if (mIsShareLogin) {
					mTvShareLogin.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_checkbox_selected, 0, 0, 0);
				} else {
					mTvShareLogin.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.common_checkbox_unselected, 0, 0, 0);
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private class NeedLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && !AustriaApplication.mIsLoginActivityAlive) {
				IntentManager.goLoginActivity(context);
				AustriaApplication.mIsLoginActivityAlive = true;
			}
		}
	}
	
	@SuppressWarnings("unused")
	private class LoginActivityChangeStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null) {
				AustriaApplication.mIsLoginActivityAlive = intent.getBooleanExtra("is_alive", false);
			}
		}
	}
	
	private class UpdateShopCartNumReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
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
