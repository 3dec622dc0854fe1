/*
 * A support-library base fragment that holds two kinds of resources and releases both in
 * onDestroy. AgnettyFuture tasks stored through addFuture are cancelled. The local broadcast
 * receivers that registerAction created, one per action, are unregistered. Each receiver forwards
 * incoming intents to onReceiveBroadcast, which is empty here. Both collections are created on
 * first use.
 */
package com.evlaria.app.ui.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTopFragment extends Fragment {

	/**
	 * Null until the first addFuture. Null entries are accepted and skipped when the tasks are
	 * cancelled.
	 */
	private List<AgnettyFuture> futures;
	/**
	 * Maps each action to its receiver, so registering the same action twice does nothing the
	 * second time.
	 */
	private Map<String,FragmentReceiver> receivers;
	public void addFuture(AgnettyFuture future) {
		if (futures == null) {
			futures = new ArrayList<AgnettyFuture>();
		}
		futures.add(future);
	}

	/**
	 * Blank actions are ignored and each action gets at most one receiver. The host must be a
	 * BaseIndFragmentActivity, since registration uses getBaseActivity().
	 */
	public void registerAction(String action) {
		if (StringUtil.isBlank(action)) {
			return;
		}
		if(receivers==null){
			receivers = new HashMap<String,FragmentReceiver>();
		}
		if(!receivers.containsKey(action)){
			FragmentReceiver receiver = new FragmentReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			LocalBroadcastManager.getInstance(getBaseActivity()).registerReceiver(receiver,intentFilter);
			receivers.put(action, receiver);
		}
	}

	/**
	 * Cancels every non-null future and then empties the list; a null or empty list is left alone.
	 */
	public void cancelAllFutures() {
		if (ListUtil.isNotEmpty(futures)) {
			for (AgnettyFuture future : futures) {
				if (future != null) {
					future.cancel();
				}
			}
			futures.clear();
		}
	}

	/**
	 * 当接收到广播执行
	 * 
	 * @param intent
	 *            intent
	 */
	protected void onReceiveBroadcast(Intent intent) {
	}

	/**
	 * Returns null when the host is not a BaseIndFragmentActivity.
	 */
	public BaseIndFragmentActivity getBaseActivity(){
		FragmentActivity activity = getActivity();
		if(activity instanceof BaseIndFragmentActivity){
			return (BaseIndFragmentActivity)activity;
		}else{
			return null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pending futures are cancelled first; then every receiver is unregistered.
		cancelAllFutures();
		if(receivers!=null){
			List<String> actions = new ArrayList<String>(receivers.keySet());
			for(String action:actions){
				LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(receivers.get(action));
			}//end for
			// Clearing the map makes a repeated onDestroy a no-op and lets registerAction register
			// an action again.
			receivers.clear();
		}
	}

}
