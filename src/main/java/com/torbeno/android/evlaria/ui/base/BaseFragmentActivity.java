/*
 * Builds a screen with a top action bar, a sliding tab strip and a fragment ViewPager. onCreate
 * fixes the order: the layout and views are found, then the subclass's initTop, then initTabs,
 * which is expected to call addTab. Only after that are the update flags sized and the adapter
 * created. initDefaultTab runs once the pager has its adapter. Clicks on the bar go to the
 * matching listener, and the side buttons finish the activity when none is set. updateViewPager
 * swaps a tab's fragment through the flags, which the adapter's instantiateItem reads.
 */
package com.torbeno.android.evlaria.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.ui.widget.CustomViewPager;
import com.torbeno.android.evlaria.ui.widget.PagerSlidingTabStrip;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends BaseXQFragmentActivity implements View.OnClickListener {

    /* 内容ViewPager的标题数据 */
    private List<String>                     mTabTitles;
    
    /* 内容ViewPager中内容 */
    private List<Fragment>                   mFragments;
    
    /* ViewPager的加载器 */
    private BasePagerAdapter                 mPagerAdapter;
    
    /**
     * Stays -1 until setDefaultTab runs or a page is selected.
     */
    private int                              currentTab = -1;
    
    private TextView                         mTvTitle;
    
    private Button                           mBtnRight;
    
    private TextView                         mTvLeft;
    
    private ImageView                        mIvLeft,mIvRight;
    
    private View                             mTopView;
    
    protected LinearLayout                   mBottomToos;       //底部工具栏
    
    protected Button                         mBottomButton;
    
    protected ImageButton                    mBtnRightII;
    
    private PagerSlidingTabStrip             mPstsTab;
    
    private CustomViewPager                  mVpPager;
    
    // ACTION的左边部分
    private OnLeftListener                   mLeftListener;
    
    // ACTION的中间标题
    private OnTitleListener                  mTitleListener;
    
    // ACTION的右边I部分
    private OnRightListener                  mRightListener;
    
    // ACTION的右边II部分
    private OnRightIIListener                mRightIIListener;
    
    // Tabchange监听
    private OnTabChangeListener              mTabChangeListener;
    
    //更新标记
    private boolean                          fragmentsUpdateFlag[];
                                                                    
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base_top);
        
        mTabTitles = new ArrayList<String>();
        mFragments = new ArrayList<Fragment>();
        
        mTopView = findViewById(R.id.base_frag_id_top);
        
        mIvLeft = (ImageView) findViewById(R.id.base_top_id_left);
        mTvLeft = (TextView) findViewById(R.id.base_top_id_left_II);
        mTvTitle = (TextView) findViewById(R.id.base_top_id_middle);
        mBtnRight = (Button) findViewById(R.id.base_top_id_right);
        mIvRight = (ImageView) findViewById(R.id.base_top_id_right_icon);
        mBtnRightII = (ImageButton) findViewById(R.id.base_top_id_right_ii);
        mBottomToos = (LinearLayout) findViewById(R.id.tools_all);
        mBottomButton = (Button)findViewById(R.id.bottom_tools_button);
        initTop();
        
        mPstsTab = (PagerSlidingTabStrip) findViewById(R.id.base_frag_id_tabs);
        mVpPager = (CustomViewPager) findViewById(R.id.base_frag_id_viewpager);
        initTabs();
        // Sized after initTabs, so tabs added later get no flag slot; each tab starts with no
        // pending replacement.
        fragmentsUpdateFlag = new boolean[mFragments.size()];
        for (int i=0; i<mFragments.size(); i++){  
            fragmentsUpdateFlag[i] = false;  
        } 
        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mVpPager.setAdapter(mPagerAdapter);
        
        mPstsTab.setViewPager(mVpPager);
        mPstsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            // Records the selected page before notifying the listener, so getCurrentTab is current
            // inside onTabChange.
            public void onPageSelected(int arg0) {
                currentTab = arg0;
                if (mTabChangeListener != null) {
                    mTabChangeListener.onTabChange(arg0);
                }
            }
            
            public void onPageScrollStateChanged(int arg0) {
            
            }
        });
        // Runs after the pager has its adapter, so setDefaultTab can move to a real page.
        initDefaultTab();
        
        mIvLeft.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mBtnRightII.setOnClickListener(this);
    }
    
    /**
     * Only acts once onCreate has built the adapter. For example, with pos 1, the list entry is
     * replaced and flag[1] is set. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged makes the pager re-instantiate the page. instantiateItem then swaps the
     * cached fragment for the new one and clears flag[1].
     */
    public void updateViewPager(int pos, Fragment frag){
        if(mPagerAdapter != null){
            mFragments.remove(pos);
            mFragments.add(pos, frag);
            fragmentsUpdateFlag[pos] = true;
            mPagerAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Titles and fragments are parallel lists; the page count comes from titles, so add both
     * together, before onCreate sizes the flags.
     */
    public void addTab(String title, Fragment fragment) {
        mTabTitles.add(title);
        mFragments.add(fragment);
    }
    
    public void setDividerPadding(int dividerPadding) {
        mPstsTab.setDividerPadding(dividerPadding);
    }
    
    public void setDividerColor(int dividerColor) {
        mPstsTab.setDividerColor(dividerColor);
    }
    
    public void setDividerFlag(boolean isDrawDivider){
        mPstsTab.setDividerFlag(isDrawDivider);
    }
    
    public void setDividerColorResourse(int id) {
        mPstsTab.setDividerColorResource(id);
    }
    
    public void setIndicatorWidth(int widthPx) {
        mPstsTab.setIndicatorWidth(widthPx);
    }
    
    public void setIndicatorHeight(int heightPx) {
        mPstsTab.setIndicatorHeight(heightPx);
    }
    
    public void setUnderLineHeight(int heightPx) {
        mPstsTab.setUnderlineHeight(heightPx);
    }
    
    public void setUnderLineColor(int color) {
        mPstsTab.setUnderlineColor(color);
    }
    
    public void setUnderLineColorResourse(int id) {
        mPstsTab.setUnderlineColorResource(id);
    }
    
    public void setTextSize(int textPx) {
        mPstsTab.setTextSize(textPx);
    }
    
    public void setTextColor(int color){
        mPstsTab.setTextColor(color);
    }
    
    public void setTextColorResource(int id){
        mPstsTab.setTextColorResource(id);
    }
    
    /**
     * Indexes at or beyond the title count are ignored. currentTab is set directly rather than
     * waiting for the page callback.
     */
    public void setDefaultTab(int which) {
        if (which < mTabTitles.size()) {
            currentTab = which;
            mVpPager.setCurrentItem(which, true);
        }
    }
    
    /**
     * Applies to the pager and the tab strip together, so neither can be swiped while the other is
     * locked.
     */
    public void setEnableSliding(boolean enable) {
        mVpPager.setEnableSliding(enable);
        mPstsTab.setEnableSliding(enable);
    }
    
    public void showMsgIcon(boolean show,int which) {
        mPstsTab.showMsgIcon(show, which);
    }
    
    public int getCurrentTab() {
        return currentTab;
    }
    
    public void setTabClickListener(PagerSlidingTabStrip.TabClickListener listener) {
        mPstsTab.setTabClickListener(listener);
    }
    
    public abstract void initTabs();
    
    public abstract void initDefaultTab();
    
    public abstract void initTop();
    
    protected void showTop() {
        if (mTopView.getVisibility() != View.VISIBLE) {
            mTopView.setVisibility(View.VISIBLE);
        }
    }
    
    public void showRightII(int resid) {
        mBtnRightII.setVisibility(View.VISIBLE);
        mBtnRightII.setImageResource(resid);
    }
    
    public void hiddenRightII() {
        mBtnRightII.setVisibility(View.GONE);
    }
    
    protected void hiddenTop() {
        if (mTopView.getVisibility() != View.GONE) {
            mTopView.setVisibility(View.GONE);
        }
    }
    
    public void showTitle(String title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }
    
    /**
     * Resource ids of zero or below are ignored, and the title keeps its current text.
     */
    public void showTitle(int resid) {
        if (resid > 0) {
            showTitle(getString(resid));
        }
    }
    
    public void hideTitle() {
        mTvTitle.setVisibility(View.GONE);
    }
    
    public void setOnTitleListener(OnTitleListener titleListener) {
        this.mTitleListener = titleListener;
    }
    
    /**
     * The left icon and left text are exclusive; showing the icon hides the text.
     */
    public void showLeftDrawable(int resid) {
        mIvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mIvLeft.setImageResource(resid);
    }
    
    public void hideLeft() {
        mTvLeft.setVisibility(View.GONE);
        mIvLeft.setVisibility(View.GONE);
    }
    
    public void setOnLeftListener(OnLeftListener leftListener) {
        this.mLeftListener = leftListener;
    }
    
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mTabChangeListener = listener;
    }
    
    public void setOnRightIIListener(OnRightIIListener listener) {
        mRightIIListener = listener;
    }
    
    /**
     * The right text button and right icon are exclusive; each show method hides the other.
     */
    public void showRight(int resid) {
        mIvRight.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(resid);
    }
    
    public void showRightBackground(int resid) {
        mIvRight.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setBackgroundResource(resid);
    }

    public void hideRight() {
        mBtnRight.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
    }
    
    public void showRightDrawable(int resid) {
        mIvRight.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.GONE);
        mIvRight.setImageResource(resid);
    }
    
    public void setOnRightListener(OnRightListener rightListener) {
        this.mRightListener = rightListener;
    }
    
    /**
     * Left icon and left text share one action, and so do the right icon and right button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_id_middle: {
                title();
                break;
            }
            case R.id.base_top_id_left: {
                navLeft();
                break;
            }
            case R.id.base_top_id_left_II: {
                navLeft();
                break;
            }
            case R.id.base_top_id_right_icon: {
                navRight();
                break;
            }
            case R.id.base_top_id_right: {
                navRight();
                break;
            }
            case R.id.base_top_id_right_ii: {
                navRightII();
                break;
            }
            default:
                break;
        }
    }
    
    /** navi right ii **/
    private void navRightII() {
        // Without a listener, the side buttons close the activity as a back action.
        if (mRightIIListener != null) {
            mRightIIListener.onRightII();
        } else {
            this.finish();
        }
    }
    
    /** navi left **/
    private void navLeft() {
        if (mLeftListener != null) {
            mLeftListener.onLeft();
        } else {
            this.finish();
        }
    }
    
    /** navi right i **/
    private void navRight() {
        if (mRightListener != null) {
            mRightListener.onRight();
        } else {
            this.finish();
        }
    }
    
    /**
     * Unlike the side buttons, a title tap with no listener does nothing.
     */
    private void title() {
        if (mTitleListener != null) {
            mTitleListener.onTitle();
        }
    }
    
    /**
     * ACTION左边被点击监听
     */
    public static interface OnLeftListener {
        void onLeft();
    }
    
    /**
     * 向子类声明ACTION标题被点击监听
     */
    public static interface OnTitleListener {
        void onTitle();
    }
    
    /**
     * ACTION右边ITEM被点击监听
     */
    public static interface OnRightListener {
        void onRight();
    }
    
    public static interface OnRightIIListener {
        void onRightII();
    }
    
    public static interface OnTabChangeListener {
        void onTabChange(int which);
    }
    
    public interface OnRetryListener {
        public void onRetry();
    }
    
    /**
     * Inner class so it reads the activity's tab and fragment lists and the update flags directly.
     */
    public class BasePagerAdapter extends FragmentPagerAdapter {
        
        private FragmentManager fm;
        
        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null only when there are no titles; otherwise position must be within the
            // title list.
            return ListUtil.getCount(mTabTitles) > 0 ? mTabTitles.get(position) : null;
        }
        
        @Override
        public int getCount() {
            return ListUtil.getCount(mTabTitles);
        }
        
        @Override
        public Fragment getItem(int position) {
            Log.d("aaa","getItem--pos:"+position);
            // Wraps the index by the fragment count: with 3 fragments, position 5 maps to index 2.
            // Returns null when there are none.
            return ListUtil.getCount(mFragments) == 0 ? null : mFragments.get(position
                                                                              % mFragments
                                                                                      .size());
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the manager under this page's
            // tag, and only calls getItem when none exists. That is why a replaced list entry
            // needs the swap below.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            
            // The same modulo wrapping as getItem keeps the index within the flag array.
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {  
                FragmentTransaction ft = fm.beginTransaction();  
                ft.remove(fragment);  
                fragment = mFragments.get(position % mFragments.size());  
                // Reuses the old tag so later lookups for this page find the new fragment.
                ft.add(container.getId(), fragment, fragmentTag);  
                // Allows the commit even after state is saved, at the cost of losing it if the
                // activity is restored.
                ft.commitAllowingStateLoss();  
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false; 
            } 
            return fragment;
        }
        
        // 重写
        @Override
        public int getItemPosition(Object object)   
        {   
            // Makes every page count as changed, so notifyDataSetChanged re-instantiates each one
            // and instantiateItem can swap flagged fragments.
            return POSITION_NONE;
        }
    }
    
    /**
     * Exposes the bar's widgets so subclasses can style them beyond the show and hide methods.
     */
    public ImageView getIvRight() {
        return mIvRight;
    }
    
    public Button getBtnRight() {
        return mBtnRight;
    }
    
    public ImageButton getBtnRightII() {
        return mBtnRightII;
    }
}
