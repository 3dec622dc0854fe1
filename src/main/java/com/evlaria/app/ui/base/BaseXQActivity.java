/*
 * Gives every subclass activity a fixed set of app-wide local broadcasts, each turned into an
 * empty hook method the subclass can override. init registers twelve receivers with
 * LocalBroadcastManager, registerAction adds one extra receiver per further action, and
 * attachDestroyFutures collects AgnettyFuture tasks. onDestroy undoes all three: it unregisters
 * every receiver and cancels the futures. Two receivers call no hook; instead they share the
 * static EvlaRiaApplication.mIsShowLogin flag with every other live activity, so that a need-login
 * broadcast opens the login screen once. Each resume and pause is reported to EASM and written to
 * the debug log.
 */
package com.evlaria.app.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torbeno.android.sdk.base.activity.BaseActivity;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EASM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseXQActivity extends BaseActivity {

	/**
	 * Each receiver field stays null until init creates and registers it, which is why onDestroy
	 * checks every one before unregistering.
	 */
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
	private Map<String, XQActivityReceiver> mActionReceivers;
	/**
	 * Futures handed to attachDestroyFutures; onDestroy cancels them.
	 */
	private List<AgnettyFuture> mDestroyFutures;

	/**
	 * Runs after super.init(); each receiver gets its own filter holding a single action, so a
	 * receiver sees only its action and a subclass only needs to override the matching hook.
	 */
	@Override
	protected void init() {
		super.init();

		// IntentManager sends every broadcast through LocalBroadcastManager, so the receivers
		// are registered there.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);

		mLoginedReceiver = new LoginedReceiver();
		IntentFilter loginedIntentFilter = new IntentFilter();
		loginedIntentFilter.addAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		lbm.registerReceiver(mLoginedReceiver, loginedIntentFilter);

		mUnLoginedReceiver = new UnLoginedReceiver();
		IntentFilter unloginIntentFilter = new IntentFilter();
		unloginIntentFilter.addAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
		lbm.registerReceiver(mUnLoginedReceiver, unloginIntentFilter);

		mAddFollowReceiver = new AddFollowReceiver();
		IntentFilter addFollowFilter = new IntentFilter();
		addFollowFilter.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		lbm.registerReceiver(mAddFollowReceiver, addFollowFilter);

		mDelFollowReceiver = new DelFollowReceiver();
		IntentFilter delFollowFilter = new IntentFilter();
		delFollowFilter.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		lbm.registerReceiver(mDelFollowReceiver, delFollowFilter);

		mAddFaverReceiver = new AddFaverReceiver();
		IntentFilter addFaverFilter = new IntentFilter();
		addFaverFilter.addAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		lbm.registerReceiver(mAddFaverReceiver, addFaverFilter);

		mDelFaverReceiver = new DelFaverReceiver();
		IntentFilter delFaverFilter = new IntentFilter();
		delFaverFilter.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		lbm.registerReceiver(mDelFaverReceiver, delFaverFilter);

		mMessageReceiver = new MessageReceiver();
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
		lbm.registerReceiver(mMessageReceiver, messageFilter);

		mDelMessageReceiver = new DelMessageReceiver();
		IntentFilter delMessageFilter = new IntentFilter();
		delMessageFilter.addAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
		lbm.registerReceiver(mDelMessageReceiver, delMessageFilter);

		mOrderStatusReceiver = new OrderStatusReceiver();
		IntentFilter orderStatusFilter = new IntentFilter();
		orderStatusFilter.addAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
		lbm.registerReceiver(mOrderStatusReceiver, orderStatusFilter);
		
		// Action strings must match the sender's exactly; this one and the next use the
		// BROADCAST_ACTION_ prefix rather than BROADCAST_ACTION. with a dot.
		mNeedLoginReceiver = new NeedLoginReceiver();
		IntentFilter needLoginFilter = new IntentFilter();
		needLoginFilter.addAction("com.evlaria.app.BROADCAST_ACTION_NEED_LOGIN_ACTION");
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
	 * EASM is told after the superclass call, both here and in onPause; getClass() is the runtime
	 * class, so the log names the concrete subclass.
	 */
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
		// super.onDestroy() runs first; unregistering afterwards still works because
		// LocalBroadcastManager.getInstance returns the one process-wide instance.
		super.onDestroy();

		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		if (null != mLoginedReceiver) {
			lbm.unregisterReceiver(mLoginedReceiver);
		}
		if (null != mUnLoginedReceiver) {
			lbm.unregisterReceiver(mUnLoginedReceiver);
		}
		if (null != mAddFollowReceiver) {
			lbm.unregisterReceiver(mAddFollowReceiver);
		}
		if (null != mDelFollowReceiver) {
			lbm.unregisterReceiver(mDelFollowReceiver);
		}
		if (null != mAddFaverReceiver) {
			lbm.unregisterReceiver(mAddFaverReceiver);
		}
		if (null != mDelFaverReceiver) {
			lbm.unregisterReceiver(mDelFaverReceiver);
		}
		if (null != mMessageReceiver) {
			lbm.unregisterReceiver(mMessageReceiver);
		}
		if (null != mDelMessageReceiver) {
			lbm.unregisterReceiver(mDelMessageReceiver);
		}
		if (null != mOrderStatusReceiver) {
			lbm.unregisterReceiver(mOrderStatusReceiver);
		}
		if (null != mNeedLoginReceiver) {
			lbm.unregisterReceiver(mNeedLoginReceiver);
		}
		if (null != mLoginActivityChangeStateReceiver) {
			lbm.unregisterReceiver(mLoginActivityChangeStateReceiver);
		}
		if (null != mUpdateShopCartNumReceiver) {
			lbm.unregisterReceiver(mUpdateShopCartNumReceiver);
		}
		// Receivers from registerAction are unregistered, then the map is cleared so none of them
		// is unregistered a second time.
		if (null != mActionReceivers) {
			for (XQActivityReceiver receiver : mActionReceivers.values()) {
				lbm.unregisterReceiver(receiver);
			}
			mActionReceivers.clear();
		}
		// attachDestroyFutures may have stored null entries, so each one is checked before
		// cancel(); clearing the list then drops the references to the cancelled futures.
		if (null != mDestroyFutures) {
			for (AgnettyFuture future : mDestroyFutures) {
				if (null != future) {
					future.cancel();
				}
			}
			mDestroyFutures.clear();
		}
	}

	/**
	 * Delivers each broadcast of the action to onReceive until the activity is destroyed. Blank
	 * actions are ignored and each action is registered once.
	 */
	protected void registerAction(String action) {
		if (StringUtil.isBlank(action)) {
			return;
		}
		// The map is created on first use, so an activity that never calls registerAction keeps it
		// null and onDestroy skips it.
		if (null == mActionReceivers) {
			mActionReceivers = new HashMap<String, XQActivityReceiver>();
		}
		// Example: registerAction("x") twice; the first call registers a receiver and stores it
		// under "x", the second finds the key and does nothing, so onReceive runs once per
		// broadcast rather than twice.
		if (!mActionReceivers.containsKey(action)) {
			XQActivityReceiver receiver = new XQActivityReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
			mActionReceivers.put(action, receiver);
		}
	}

	/**
	 * Called with each broadcast of an action given to registerAction.
	 */
	protected void onReceive(Intent intent) {
	}

	/**
	 * The futures are cancelled when the activity is destroyed; null entries are skipped.
	 */
	public void attachDestroyFutures(AgnettyFuture... futures) {
		// The list is created on the first call and each call appends, so futures from several
		// calls are all cancelled together in onDestroy; entries are added as given, nulls
		// included.
		if (null == mDestroyFutures) {
			mDestroyFutures = new ArrayList<AgnettyFuture>();
		}
		for (AgnettyFuture future : futures) {
			mDestroyFutures.add(future);
		}
	}

	/**
	 * Hooks run on the main thread when their broadcast arrives, since LocalBroadcastManager
	 * delivers there; the defaults do nothing, and the two login hooks get no Intent.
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

	/**
	 * Thin wrapper over Log.d, public so code outside the activity can log with a tag of its
	 * choice.
	 */
	public void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * The receivers are inner, non-static classes, so each calls the hook of the activity instance
	 * that registered it; getClass() in the log line is the receiver's own class, not the
	 * activity's.
	 */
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
	
	/**
	 * Only the first live activity to handle the broadcast opens login: delivery is sequential on
	 * the main thread, so once one receiver sets the shared flag to true, the receivers of other
	 * activities see it and skip. The login-state broadcast below is what clears it again.
	 */
	private class NeedLoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(null != context){
				if(!EvlaRiaApplication.mIsShowLogin){
					IntentManager.goLoginActivity(BaseXQActivity.this);
					EvlaRiaApplication.mIsShowLogin = true;
				}
			}
		}
	}
	
	/**
	 * Copies the "is_alive" extra into the shared flag; a broadcast without that extra counts as
	 * false, which lets the next need-login broadcast open the login screen again.
	 */
	private class LoginActivityChangeStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(null != context){
				EvlaRiaApplication.mIsShowLogin = intent.getBooleanExtra("is_alive", false);
			}
		}
	}
	
	/**
	 * Unlike the other hook receivers, this one logs nothing before calling its hook.
	 */
	private class UpdateShopCartNumReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			onUpdateShopCartNum();
		}
		
	}
}
