/*
 * Builds this fragment's screen once and reuses it afterwards. On the first onCreateView it
 * inflates a base layout that holds a content frame, a progress text and a retry text, then calls
 * initData and initView. Later calls return the same cached root. A click on the retry text goes
 * to the RetryCallback in listener. listener is package-private and has no setter here, so code in
 * this package assigns it directly.
 */
package com.evlaria.app.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlaria.app.R;

public abstract class BaseLayoutFragment extends Fragment {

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
	private TextView progressView;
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
	RetryCallback listener;
	/**
	 * Set only on the first onCreateView, so addContentLayout cannot inflate before that call has
	 * run.
	 */
	private Activity activity;
	
	public BaseLayoutFragment() {
		super();
	}

	public abstract void initData();

	public abstract void initView(View contentView);


	/**
	 * 添加内容布局
	 * 
	 * @param resourceId
	 *            资源xml 的id
	 */
	public void addContentLayout(int resourceId) {
		// A resource id of 0 is ignored and leaves contentView unchanged.
		if (resourceId != 0) {
			// The layout is inflated with no parent, so its root gets no layout params from the
			// XML. addView then gives it the frame's default params.
			contentView = LayoutInflater.from(activity).inflate(resourceId, null);
			contentLayout.addView(contentView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is null only on the first call. Every later call skips inflation and the init
		// hooks.
		if (rootView == null) {
			activity = getActivity();
			rootView = inflater.inflate(R.layout.fragment_layout_base, container, false);
			contentLayout = (FrameLayout) rootView.findViewById(R.id.base_layout_fragment_id_content);
			progressView = (TextView) rootView.findViewById(R.id.base_layout_fragment_id_progress);
			retryView = (TextView) rootView.findViewById(R.id.base_layout_fragment_id_retry);
			retryView.setOnClickListener(new RetryClickListener(this));

			// 初始化
			initData();
			// contentView is still null here unless initData called addContentLayout with a
			// nonzero id.
			initView(contentView);
		} else {
			// The cached view may still be attached to the previous container. A view that already
			// has a parent cannot be added again, so it is detached before it is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * listener is read at click time, so a callback assigned after the view was built is still
	 * used.
	 */
	static class RetryClickListener implements View.OnClickListener {
		RetryClickListener(BaseLayoutFragment owner) {
			super();
			this.owner = owner;
		}
		final BaseLayoutFragment owner;

		@Override
		public void onClick(View v) {
			// With no listener assigned, a retry click does nothing.
			if (owner.listener != null) {
				owner.listener.onRetry();
			}
		}
	}

}
