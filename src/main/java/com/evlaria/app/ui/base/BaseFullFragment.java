/*
 * Gives full-screen fragments a shared shell with a content frame, a progress bar and a retry
 * label; showLoading, hideLoading and showRetry each make exactly one of them visible. The shell
 * is inflated once per fragment instance and then reused. The first onCreateView wires the retry
 * click to the registered OnRetryListener and calls preInit, initLayout and initView in that
 * order. Subclasses fill the frame through either setContentView overload.
 */
package com.evlaria.app.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlaria.app.R;

public abstract class BaseFullFragment extends BaseFragment {
	private Activity mAct;
	private View viewCache;
	private ProgressBar mPbLoading;
	private TextView mTvRetry;
	private FrameLayout mFlContent;
	private View mContentView;
	private OnRetryListener mRetryListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that setContentView(int) can inflate with the host activity.
		mAct = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// viewCache outlives view destruction, so the subclass hooks run only on the first
		// creation.
		if(viewCache ==null){
			viewCache = inflater.inflate(R.layout.fragment_base,container,
					false);
			mFlContent = (FrameLayout)viewCache.findViewById(R.id.base_fragment_id_content);
			mPbLoading = (ProgressBar)viewCache.findViewById(R.id.base_fragment_id_progress);
			mTvRetry = (TextView)viewCache.findViewById(R.id.base_fragment_id_retry);
			mTvRetry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mRetryListener != null){
						mRetryListener.onRetry();
					}
				}
			});
			preInit();
			initLayout();
			// initView receives whatever setContentView stored during preInit or initLayout. If
			// neither of them called it, contentView is null.
			initView(mContentView);
		}else{
			// A reused view may still be attached to the previous container. Android rejects
			// adding a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup)viewCache.getParent();
			if(parent != null){
				parent.removeView(viewCache);
			}
		}
		return viewCache;
	}
	
	public abstract void preInit();
	
	public abstract void initLayout();
	
	public abstract void initView(View contentView);
	
	/**
	 * @param 内容布局
	 */
	public void setContentView(View contentView){
		// A null view is ignored and leaves mContentView unchanged. This must run after
		// onCreateView, where mFlContent is set, and each call adds another child to the frame.
		if(contentView != null){
			mContentView  = contentView;
			mFlContent.addView(mContentView);
		}
	}
	
	public View getContentView(){
		return mContentView;
	}
	
	/**
	 * @param 内容布局id
	 */
	public void setContentView(int contentViewId){
		// Id 0 is ignored. Inflating needs mAct, which is set in onCreate.
		if(contentViewId != 0){
			mContentView = LayoutInflater.from(mAct).inflate(contentViewId, null);
			mFlContent.addView(mContentView);
		}
	}
	
	/**
	 * @param 显示,loading界面
	 */
	public void showLoading(){
		mFlContent.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
	}
	
	/**
	 *@param 显示内容界面
	 */
	public void hideLoading(){
		mFlContent.setVisibility(View.VISIBLE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.GONE);
	}
	
	/**
	 *@param 显示重试界面
	 */
	public void showRetry(){
		mFlContent.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);
		mTvRetry.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @param 点击重试按钮的回调
	 */
	public void setOnRetryListener(OnRetryListener listener){
		this.mRetryListener = listener;
	}
	
	/**
	 *点击重试的接口
	 */
	public interface OnRetryListener{
		public void onRetry();
	}
}
