/*
 * A pager adapter backed by a BaseIndFragmentActivity's mTabTitles, mFragments and
 * fragmentsUpdateFlag. The page count and titles come from the titles list. Since getItemPosition
 * always returns POSITION_NONE, notifyDataSetChanged rebuilds every page. When a page's flag is
 * set, instantiateItem replaces the fragment the manager returned with the list's current
 * fragment, keeps the same tag, and clears the flag.
 */
package com.evlaria.app.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.torbeno.android.sdk.utils.ListUtil;

public class TopFragmentPagerAdapter extends FragmentPagerAdapter{
	final BaseIndFragmentActivity activity;
	private FragmentManager fragmentManager;
	public TopFragmentPagerAdapter(BaseIndFragmentActivity activity,FragmentManager fm) {
		super(fm);
		this.activity=activity;
		fragmentManager=fm;
	}

	@Override
	public int getCount() {   
		return ListUtil.getCount(activity.mTabTitles);
	}

	@Override  
    public int getItemPosition(Object object) {   
		// 刷新页面
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		Log.d("aaa", "getItem--pos:"+position);
		// The position is taken modulo the list size: with 3 fragments, position 5 maps to index
		// 2. An empty or null list returns null.
		return ListUtil.getCount(activity.mFragments)==0?null:activity.mFragments.get(position%activity.mFragments.size());
	}
	
	@Override
    public CharSequence getPageTitle(int position){
		return ListUtil.getCount(activity.mTabTitles)>0? activity.mTabTitles.get(position):null;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment)super.instantiateItem(container,position);
		
		String tag = fragment.getTag();
        // The flag array is indexed modulo its own length, independently of the fragment list.
        if (activity.fragmentsUpdateFlag[position % activity.fragmentsUpdateFlag.length]) {
            // 如果这个Fragment需要更新
        	FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = activity.mFragments.get(position % activity.mFragments.size());
            ft.add(container.getId(), fragment, tag);
            // The transaction is committed even if the activity has already saved its state.
            ft.commitAllowingStateLoss();
            activity.fragmentsUpdateFlag[position % activity.fragmentsUpdateFlag.length] = false;
        }
        return fragment;
		
	}
	
}//end class TopFragmentPagerAdapter
