/*
 * Hosts a two-tab talks screen (mine and discover) inside the tabbed base activity, with a back
 * arrow, a search icon and a bottom create bar. initTop reads an optional numeric type hint from
 * the launching URI, and onResume combines it with the login state to choose the tab. initTabs
 * registers both fragments and builds a touch listener that slides the bottom bar out on an upward
 * swipe and back in on a downward one. That listener shares mHide and mAnimation so only one slide
 * runs at a time. Tab changes and header taps are reported to EASM and HeatMap.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseFragmentActivity;
import com.torbeno.android.evlaria.ui.fragment.TalksDiscoverFragment;
import com.torbeno.android.evlaria.ui.fragment.TalksMineFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

public class TalksActivity extends BaseFragmentActivity implements BaseFragmentActivity.OnTabChangeListener {
    
    /**
     * Keys recorded with HeatMap when the create bar, the search icon or each tab is used.
     */
    private static final String TALKS_TOP_CREATE = "talks_top_create";
    private static final String TALKS_TOP_SEARCH = "talks_top_search";
    private static final String TALKS_TAB_MINE = "talks_tab_mine";
    private static final String TALKS_TAB_DISCOVER= "talks_tab_discover";
    
    /**
     * These belong to this instance, so each new instance starts with its bar shown and no
     * animation running.
     */
    private boolean mHide = false;
    private boolean mAnimation = false;
    
    /**
     * Tab hint from the launch URI's type parameter. It stays 0 when the parameter is absent,
     * blank or not an integer, and onResume treats only the value 1 specially.
     */
    private int type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // 非登录 显示发现标签
        if (AustriaApplication.mUser == null) {
            setDefaultTab(1);
        } else {
            // 已登录
            // 当前为我的标签或无标签时 按 type 选择标签
            if (getCurrentTab() == 0 || getCurrentTab() == -1) {
                // For a logged-in user on the mine tab, or with no tab selected, type 1 opens
                // discover (index 1). Any other value, including the default 0, opens mine (index
                // 0).
                if (type == 1) {
                    setDefaultTab(1);
                } else {
                    setDefaultTab(0);
                }
            } else {
                // 保持之前标签不变
                setDefaultTab(1);
            }
        }
    }
    
    @Override
    public void initTop() {
        
        // Parse the optional type hint: a URI ending in ?type=1 sets type to 1, while ?type=abc
        // throws NumberFormatException, which is swallowed so type keeps its previous value.
        Intent intent = getIntent();
        if(null != intent){
            Uri data = intent.getData();
            if (data != null) {
                String t = data.getQueryParameter("type");
                if (StringUtil.isNotBlank(t)) {
                    try {
                        type = Integer.parseInt(t);
                    } catch (NumberFormatException e) {}
                }
            }
        }

        showLeftDrawable(R.drawable.common_back_arrow);
        showTitle(getString(R.string.topic_detail_list_title));
        showRightDrawable(R.drawable.common_search_ic);
        
        // The back arrow and the hardware back key both go through onFinish, which only closes
        // this screen.
        setOnLeftListener(new OnLeftListener() {
            @Override
            public void onLeft() {
                onFinish();
            }
        });
        
        setOnRightListener(new OnRightListener() {
            @Override
            public void onRight() {
                HeatMap.getInstance().put(TALKS_TOP_SEARCH, "default");
                IntentManager.goSearchTalksActivity(TalksActivity.this);
            }
        });
        
        // The bottom bar is made visible here, and the touch listener built in initTabs animates
        // this same view.
        mBottomToos.setVisibility(View.VISIBLE);
        mBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeatMap.getInstance().put(TALKS_TOP_CREATE, "default");
                IntentManager.goCreateTopicActivity(TalksActivity.this);
            }
        });
    }
    
    @Override
    public void initTabs() {
        final TalksMineFragment mTalksMineFragment = new TalksMineFragment();
        final TalksDiscoverFragment mTalksDiscoverFragment = new TalksDiscoverFragment();

        // Swipe detector state: mx/my hold the reference point, nx/ny the latest point, and the
        // two AnimationSets are built lazily on first use and then reused for every hide or show.
        XListView.OnTouchListener onTouchListener = new XListView.OnTouchListener() {
			float mx;
			float my;
			float nx;
			float ny;
			int state;
			AnimationSet animationSet = null;
			AnimationSet animationSetShow = null;
			float minLenth = 60;  //最小有效滑动距离
			
			@Override
			public void onTouchEvent(MotionEvent ev) {

				switch (ev.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                 mx = ev.getRawX();
	                 my = ev.getRawY();
	                 break;
	            case MotionEvent.ACTION_UP:
	                 // Reset on release; the next ACTION_DOWN sets a fresh reference point.
	                 mx = 0;
	                 my = 0;
	                 break;
	            case MotionEvent.ACTION_MOVE:
	                 nx = ev.getRawX();
	                 ny = ev.getRawY();
	                 Log.d("touch", "x:y:" + getString(R.string.log,nx,ny));
	                 float tx = Math.abs(nx-mx);
	                 float ty = Math.abs(ny-my);
	                 Log.d("scroll","x:"+tx+"y:"+ty+"ny-my:"+(ny-my));
	                 // The reference point only advances once vertical movement reaches 60 px, so
	                 // slow drags accumulate. Example: down at y=500, then a move to y=430 with x
	                 // changing by 5. dy=-70 passes the threshold, is more vertical than
	                 // horizontal and is below -10, so onHide runs and the reference moves to
	                 // y=430.
	                 if (Math.abs(ny - my) < minLenth) {
						// 不满足 最小滚动距离 
				          	// 不做任何处理
					}else{
	                 if (Math.abs(nx - mx) < Math.abs(ny - my)) {
	                	
	                	 	// 纵向滑动距离大于横向滑动距离
	                	 	Log.d("touch", "x:" + (ny - my));
	                	 	if (ny - my < -10) {
	                	 		// 向上滑动
	                	 		onHide();
							} else if(ny - my > 10 ){
								// 向下滑动
								onShow();
							}
	                 }
	                 mx = nx;
	                 my = ny;
					}
	                 break;
				}
			}
			
			// 创建动画
			private AnimationSet create(boolean up) {
				AnimationSet temp = new AnimationSet(true);
				TranslateAnimation tem;
				if (up) {
					// Show animation: starts one full bar height below its place (Y delta 1
					// relative to self) and slides up to 0.
					tem = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 1f,
							Animation.RELATIVE_TO_SELF,0f);
				}else {
					// Hide animation: slides from 0 down by one bar height.
					tem = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF,1f);
				}
				temp.setDuration(1000);
				// fillAfter keeps the bar at its end position after the 1000 ms run, so a hidden
				// bar stays off-screen until the show animation runs.
				temp.setFillAfter(true);
				temp.setFillBefore(false);
				temp.setFillEnabled(true);
				
				temp.addAnimation(tem);
				temp.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// onHide and onShow check mAnimation, so swipes during the one-second
						// slide are ignored.
						mAnimation = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mAnimation = false;
					}
				});
				return temp;
			}

			private void onHide() {
				// mHide flips as soon as the hide starts, so repeated upward swipes trigger only
				// one hide until a show resets it.
				if (!mHide&&!mAnimation) {
					// 未隐藏且没有动画正在播放
					if (animationSet == null) {
						animationSet = create(false);
					}
					mBottomToos.startAnimation(animationSet);
					mHide = true;
				}
				
			}

			private void onShow() {
				if (mHide&&!mAnimation) {
					// 如果 仍处于隐藏
					if (animationSetShow == null) {
						animationSetShow = create(true);
					}
					mBottomToos.startAnimation(animationSetShow);
					mHide = false;
				}
			}
		};
        addTab(getString(R.string.topic_talking_mine_title), mTalksMineFragment);
        addTab(getString(R.string.topic_talking_hot_title), mTalksDiscoverFragment);
        
        // Indicator width is 27 dp converted to pixels, e.g. 54 px at density 2.0. Height,
        // underline and text size are passed as plain numbers.
        setIndicatorWidth((int) (27 * DeviceUtil.getDevice(this).getDensity()));
        setIndicatorHeight(5);
        setUnderLineHeight(1);
        setTextSize(28);
        setOnTabChangeListener(this);
    }
    
    @Override
    public void initDefaultTab() {
        
    }
    
    @Override
    public void onTabChange(int position) {
        switch (position) {
        case 0:
            
            // A guest tapping the mine tab is sent to login; the tab event is still recorded
            // afterwards.
            if (AustriaApplication.mUser == null) {
                IntentManager.goLoginActivity(TalksActivity.this);
            }
            
            EASM.onEvent(TalksActivity.this, EStatEvent.STAT_EVENT_ONMYTALKS.getEvtId(), EStatEvent.STAT_EVENT_ONMYTALKS.getEvtName());
            HeatMap.getInstance().put(TALKS_TAB_MINE, "default");
            break;
        case 1:
            EASM.onEvent(TalksActivity.this, EStatEvent.STAT_EVENT_ONDISCOVERTALKS.getEvtId(), EStatEvent.STAT_EVENT_ONDISCOVERTALKS.getEvtName());
            HeatMap.getInstance().put(TALKS_TAB_DISCOVER, "default");
            break;
        default:
            
            break;
        }
    }
    
    private void onFinish() {
        
        TalksActivity.this.finish();
    }
    
    @Override
    public void onBackPressed() {
        onFinish();
    }
    
}
