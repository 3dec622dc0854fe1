package com.torbeno.android.evlaria.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.torbeno.android.sdk.base.activity.BaseActivity;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.EASM;

public abstract class BaseXQActivity extends BaseActivity {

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

	@Override
	protected void init() {
		super.init();

		mLoginedReceiver = new LoginedReceiver();
		IntentFilter loginedIntentFilter = new IntentFilter();
		loginedIntentFilter.addAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		this.registerReceiver(mLoginedReceiver, loginedIntentFilter);

		mUnLoginedReceiver = new UnLoginedReceiver();
		IntentFilter unloginIntentFilter = new IntentFilter();
		unloginIntentFilter.addAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
		this.registerReceiver(mUnLoginedReceiver, unloginIntentFilter);

		mAddFollowReceiver = new AddFollowReceiver();
		IntentFilter addFollowFilter = new IntentFilter();
		addFollowFilter.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		this.registerReceiver(mAddFollowReceiver, addFollowFilter);

		mDelFollowReceiver = new DelFollowReceiver();
		IntentFilter delFollowFilter = new IntentFilter();
		delFollowFilter.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		this.registerReceiver(mDelFollowReceiver, delFollowFilter);

		mAddFaverReceiver = new AddFaverReceiver();
		IntentFilter addFaverFilter = new IntentFilter();
		addFaverFilter.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		this.registerReceiver(mAddFaverReceiver, addFaverFilter);

		mDelFaverReceiver = new DelFaverReceiver();
		IntentFilter delFaverFilter = new IntentFilter();
		delFaverFilter.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		this.registerReceiver(mDelFaverReceiver, delFaverFilter);

		mMessageReceiver = new MessageReceiver();
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
		this.registerReceiver(mMessageReceiver, messageFilter);

		mDelMessageReceiver = new DelMessageReceiver();
		IntentFilter delMessageFilter = new IntentFilter();
		delMessageFilter.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
		this.registerReceiver(mDelMessageReceiver, delMessageFilter);

		mOrderStatusReceiver = new OrderStatusReceiver();
		IntentFilter orderStatusFilter = new IntentFilter();
		orderStatusFilter.addAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
		this.registerReceiver(mOrderStatusReceiver, orderStatusFilter);
		
		mNeedLoginReceiver = new NeedLoginReceiver();
		IntentFilter needLoginFilter = new IntentFilter();
		needLoginFilter.addAction("com.evlaria.app.BROADCAST_ACTION_NEED_LOGIN_ACTION");
		this.registerReceiver(mNeedLoginReceiver, needLoginFilter);

		mLoginActivityChangeStateReceiver = new LoginActivityChangeStateReceiver();
		IntentFilter loginActivityChangeStateFilter = new IntentFilter();
		loginActivityChangeStateFilter.addAction("com.evlaria.app.BROADCAST_ACTION_LOGIN_ACTIVITY_STATE_CHANGE_ACTION");
		this.registerReceiver(mLoginActivityChangeStateReceiver, loginActivityChangeStateFilter);
		
		mUpdateShopCartNumReceiver = new UpdateShopCartNumReceiver();
		IntentFilter updateShopCartNumFilter = new IntentFilter();
		updateShopCartNumFilter.addAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
		this.registerReceiver(mUpdateShopCartNumReceiver, updateShopCartNumFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EASM.onResume(this);
		Log.d("activity", "resume :" + getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		EASM.onPause(this);
		Log.d("activity", "pause :" + getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != mLoginedReceiver) {
			unregisterReceiver(mLoginedReceiver);
		}
		if (null != mUnLoginedReceiver) {
			unregisterReceiver(mUnLoginedReceiver);
		}
		if (null != mAddFollowReceiver) {
			unregisterReceiver(mAddFollowReceiver);
		}
		if (null != mDelFollowReceiver) {
			unregisterReceiver(mDelFollowReceiver);
		}
		if (null != mAddFaverReceiver) {
			unregisterReceiver(mAddFaverReceiver);
		}
		if (null != mDelFaverReceiver) {
			unregisterReceiver(mDelFaverReceiver);
		}
		if (null != mMessageReceiver) {
			unregisterReceiver(mMessageReceiver);
		}
		if (null != mDelMessageReceiver) {
			unregisterReceiver(mDelMessageReceiver);
		}
		if (null != mOrderStatusReceiver) {
			unregisterReceiver(mOrderStatusReceiver);
		}
		if (null != mNeedLoginReceiver) {
			unregisterReceiver(mNeedLoginReceiver);
		}
		if (null != mLoginActivityChangeStateReceiver) {
			unregisterReceiver(mLoginActivityChangeStateReceiver);
		}
		if (null != mUpdateShopCartNumReceiver) {
			unregisterReceiver(mUpdateShopCartNumReceiver);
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

	public void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	private class LoginedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
			onLogined();
		}

	}

	private class UnLoginedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
			onUnLogined();
		}

	}

	private class AddFollowReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
			onAddFollow(intent);
		}
	}

	private class DelFollowReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
			onDelFollow(intent);
		}

	}

	private class AddFaverReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
			onAddFaver(intent);
		}

	}

	private class DelFaverReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
			onDelFaver(intent);
		}

	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
			onMessage(intent);
		}

	}

	private class DelMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
			onDelMessage(intent);
		}
	}

	private class OrderStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(getClass().getSimpleName() + " action:com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
			onOrder(intent);
		}
	}
	
	private class NeedLoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(null != context){
				if(!AustriaApplication.mIsLoginActivityAlive){
					IntentManager.goLoginActivity(context);
					AustriaApplication.mIsLoginActivityAlive = true;
				}
			}
		}
	}
	
	private class LoginActivityChangeStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(null != context){
				AustriaApplication.mIsLoginActivityAlive = intent.getBooleanExtra("is_alive", false);
			}
		}
	}
	
	private class UpdateShopCartNumReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			onUpdateShopCartNum();
		}
		
	}
}
