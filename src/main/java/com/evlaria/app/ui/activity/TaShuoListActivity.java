package com.evlaria.app.ui.activity;

import android.content.Intent;

import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseIndFragmentActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.base.OnTabChangeListener;
import com.evlaria.app.ui.fragment.DiscoveryFragment;
import com.evlaria.app.ui.fragment.TaShuoMyFragment;

/**
 * The TA说 tab of the home: the recommended posts (DiscoveryFragment) and the posts of the
 * authors the user follows (TaShuoMyFragment), which load when their tab is first shown. The top
 * bar searches posts and starts a new one.
 */
public class TaShuoListActivity extends BaseIndFragmentActivity {

    private static final int TAB_DISCOVERY = 0;
    private static final int TAB_MY = 1;

    /**
     * The request code the list rows open a post with (IntentManager.goTAshuoDetailActivity).
     */
    private static final int REQUEST_POST = 1;

    private DiscoveryFragment mDiscoveryFragment;
    private TaShuoMyFragment mTaShuoMyFragment;

    @Override
    public void initTop() {
        showTitle(R.string.main_tab_tashuo);
        showRightDrawable(R.drawable.common_search_ic);
        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                IntentManager.goTaShuoSearchActivity(TaShuoListActivity.this);
            }
        });
        showRightII(R.drawable.topic_new_icon);
        setOnRightIIListener(new OnRightIIListener() {
            @Override
            public void onRightII() {
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(TaShuoListActivity.this);
                } else {
                    IntentManager.goFastNewTaShuoActivity(TaShuoListActivity.this, null);
                }
            }
        });
    }

    @Override
    public void initTabs() {
        mDiscoveryFragment = new DiscoveryFragment();
        mTaShuoMyFragment = new TaShuoMyFragment();
        addTab(getString(R.string.tashuo_tab_discovery), mDiscoveryFragment);
        addTab(getString(R.string.tashuo_tab_my), mTaShuoMyFragment);
        setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int position) {
                if (position == TAB_MY) {
                    mTaShuoMyFragment.refreshTaShuoData();
                }
            }
        });
    }

    @Override
    public void initDefaultTab() {
        setDefaultTab(TAB_DISCOVERY);
    }

    /**
     * Leaves the followed posts for the recommended ones.
     */
    public void hideTaShuoMyFragment() {
        setDefaultTab(TAB_DISCOVERY);
    }

    /**
     * A post opened from a list and deleted there comes back with its id; both lists drop it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String id = data == null ? null : data.getStringExtra("id");
        if (requestCode == REQUEST_POST && resultCode == RESULT_OK && id != null) {
            mDiscoveryFragment.taShuoAdapter.removeItem(id);
            if (mTaShuoMyFragment.myAdapter != null && mTaShuoMyFragment.myAdapter.getCount() > 0) {
                mTaShuoMyFragment.myAdapter.removeById(id);
            }
        }
    }
}
