package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JazzyViewPager library: a ViewPager (without the page transition effects) that
 * keeps the page object of each position, as its adapters register them, so a page's view can be
 * found by position.
 */
public class JazzyViewPager extends ViewPager {

	private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The view of the page registered for the position (the object itself when it is a view, else
	 * the child the adapter matches to it), or null when none is.
	 */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(Integer.valueOf(position));
		if (obj == null) {
			return null;
		}
		if (obj instanceof View) {
			return (View) obj;
		}
		PagerAdapter adapter = getAdapter();
		if (adapter != null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (adapter.isViewFromObject(child, obj)) {
					return child;
				}
			}
		}
		return null;
	}

	public void removeViewInObjMapByPosition(int position) {
		mObjs.remove(Integer.valueOf(position));
	}

}
