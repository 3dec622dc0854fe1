/*
 * Adds a three-state screen to BaseTopFragment: a content frame, a progress bar and a retry text,
 * all inside one base layout. Each of showProgress, showContent and showRetry makes exactly one of
 * the three visible and hides the other two. onCreate captures the activity. The first
 * onCreateView inflates the layout, sends retry clicks to the OnReloadListener, and then runs
 * initData, initListener and initView in that order. Later calls detach the cached root view and
 * return it again.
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

public abstract class BaseStatusFragment extends BaseTopFragment {

	/**
	 * 根视图
	 */
	private View rootView;
	/**
	 * 主内容区域
	 */
	private FrameLayout contentLayout;
	/**
	 * 数据请求进度
	 */
	private ProgressBar progressBar;
	/**
	 * 重新加载
	 */
	private TextView retryView;
	/**
	 * 内容视图
	 */
	private View contentView;
	/**
	 * 重新加载监听器
	 */
	OnReloadListener listener;
	/**
	 * Captured in onCreate, which runs before onCreateView, so addContentLayout has a context for
	 * inflation.
	 */
	private Activity activity;
	


	public BaseStatusFragment() {
		super();
	}

	public abstract void initData();

	public abstract void initListener();

	public abstract void initView(View contentView);

	/**
	 * Returns null until addContentLayout has succeeded with a nonzero id.
	 */
	public View getContentView() {
		return contentView;
	}

	/**
	 * 添加内容布局
	 * 
	 * @param resourceId
	 *            资源xml 的id
	 */
	public void addContentLayout(int resourceId) {
		// A resource id of 0 is skipped.
		if (resourceId != 0) {
			// Each call adds one more child to the frame. contentView keeps only the view from the
			// latest call, so after two calls both views stay in the frame.
			contentView = LayoutInflater.from(activity).inflate(resourceId, null);
			contentLayout.addView(contentView);
		}
	}

	/**
	 * 重新加载监听器
	 * 
	 * @param listener
	 */
	public void setRetryListener(OnReloadListener listener) {
		// The listener is read on every click, and null turns retry clicks off.
		this.listener = listener;
	}

	/**
	 * 显示进度
	 */
	public void showProgress() {
		// The three show methods use views that exist only after the first onCreateView; before
		// that they throw NullPointerException.
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
	}

	/**
	 * 显示数据内容
	 */
	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
	}

	/**
	 * 显示重新加载
	 */
	public void showRetry() {
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		retryView.setVisibility(View.VISIBLE);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and the three init hooks run only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_base, container, false);
			contentLayout = (FrameLayout) rootView.findViewById(R.id.base_fragment_id_content);
			progressBar = (ProgressBar) rootView.findViewById(R.id.base_fragment_id_progress);
			retryView = (TextView) rootView.findViewById(R.id.base_fragment_id_retry);
			retryView.setOnClickListener(new RetryClickListener(this));

			// 初始化
			initData();
			initListener();
			// contentView is null here unless initData or initListener added a layout.
			initView(contentView);
		} else {
			// The reused root is detached from its old container before it is returned, because a
			// view with a parent cannot be added to another one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	static class RetryClickListener implements View.OnClickListener {
		RetryClickListener(BaseStatusFragment owner) {
			super();
			this.owner = owner;
		}
		final BaseStatusFragment owner;

		@Override
		public void onClick(View v) {
			// No listener means the click is ignored.
			if (owner.listener != null) {
				owner.listener.onReload();
			}
		}
	}

}
