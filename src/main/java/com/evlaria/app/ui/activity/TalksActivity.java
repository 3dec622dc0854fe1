/*
 * Topic screen with two tabs, the user's own topics at index 0 and hot topics at index 1, plus a
 * search icon and a bottom button that open other screens. initTop reads an optional type query
 * parameter from the launching URI, and onResume uses it to pick the starting tab for a logged-in
 * user. Tab switches and top actions are logged through EASM events and HeatMap hot-spot keys.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseIndFragmentActivity;
import com.evlaria.app.ui.base.OnLeftSwipeListener;
import com.evlaria.app.ui.base.OnRightTapListener;
import com.evlaria.app.ui.base.OnTabChangeListener;
import com.evlaria.app.ui.fragment.HotTopicFragment;
import com.evlaria.app.ui.fragment.MyTopicFragment;
import com.evlaria.app.utils.EASM;

/**
 * 话题主界面 使用tab切换我的话题跟发现话题界面
 *
 */
public class TalksActivity extends BaseIndFragmentActivity implements OnTabChangeListener
{

    /**
     * Hot-spot keys passed to HeatMap.recordHotSpot with the value "default": the TOP pair for the
     * search and create actions, and the TAB pair below for tab changes.
     */
    private static final String TALKS_TOP_SEARCH = "talks_top_search";
    private static final String TALKS_TOP_CREATE = "talks_top_create";

    private static final String TALKS_TAB_MINE = "talks_tab_mine";
    private static final String TALKS_TAB_DISCOVER = "talks_tab_discover";

    /**
     * Value of the URI type parameter. It stays 0 when the parameter is absent or not an integer,
     * and only 1 changes the tab chosen in onResume.
     */
    private int                 type;

    /**
     * Shared by the back arrow and the back key, so both just finish the screen.
     */
    final void onFinish()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDefaultTab()
    {

    }

    @Override
    public void initTabs()
    {
        MyTopicFragment myTopicFragment = new MyTopicFragment();
        HotTopicFragment hotTalkFragment = new HotTopicFragment();
        // Tab order fixes the indices used in onResume and onTabChange: mine is 0, hot is 1.
        addTab(getString(R.string.topic_talking_mine_title), myTopicFragment);
        addTab(getString(R.string.topic_talking_hot_title), hotTalkFragment);
        // Indicator width of 27 dp converted to pixels, e.g. 54 px at density 2.0.
        setIndicatorWidth((int) (27 * DeviceUtil.getDevice(this).getDensity()));
        setIndicatorHeight(5);
        setUnderLineHeight(1);
        setTextSize(28);
        setOnTabChangeListener(this);
    }

    @Override
    public void initTop()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                String typeStr = uri.getQueryParameter("type");
                if (StringUtil.isNotBlank(typeStr))
                {
                    try
                    {
                        // A non-numeric value is ignored, leaving type at its current value.
                        type = Integer.parseInt(typeStr);
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
            }
        }

        showLeftDrawable(R.drawable.common_back_arrow);
        showTitle(getString(R.string.topic_detail_list_title));
        showRightDrawable(R.drawable.common_search_ic);
        setOnLeftListener(new OnLeftSwipeListener()
        {

            @Override
            public void onLeft()
            {
                onFinish();
            }
        });
        setOnRightListener(new OnRightTapListener()
        {

            @Override
            public void onRight()
            {
                HeatMap.getInstance().recordHotSpot(TALKS_TOP_SEARCH, "default");
                IntentManager.goSearchTalksActivity(TalksActivity.this);
            }
        });

        // The bottom bar is shown here, and its button opens topic creation.
        mBottomToos.setVisibility(View.VISIBLE);
        mBottomButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HeatMap.getInstance().recordHotSpot(TALKS_TOP_CREATE, "default");
                IntentManager.goCreateTopicActivity(TalksActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        onFinish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Tab choice: when logged out, tab 1. When logged in and a tab other than 0 is already
        // current (and not -1), tab 1. Otherwise tab 1 only when type is 1, else tab 0.
        if (EvlaRiaApplication.mUser == null) {
            setDefaultTab(1);
        } else {
            if (getCurrentTab() != 0 && getCurrentTab() != -1) {
                setDefaultTab(1);
            } else {
                if (type == 1) {
                    setDefaultTab(1);
                } else {
                    setDefaultTab(0);
                }
            }
        }
    }

    @Override
    public void onTabChange(int selection)
    {
        switch (selection)
        {
            case 0:
                // Opening the login screen does not stop the tab-0 event from being recorded
                // below.
                if (EvlaRiaApplication.mUser == null)
                {
                    IntentManager.goLoginActivity(this);
                }
                EASM.onEvent(this, EStatEvent.STAT_EVENT_ONMYTALKS.getEvtId(),
                        EStatEvent.STAT_EVENT_ONMYTALKS.getEvtName());
                HeatMap.getInstance().recordHotSpot(TALKS_TAB_MINE, "default");
                break;
            case 1:
                EASM.onEvent(this, EStatEvent.STAT_EVENT_ONDISCOVERTALKS.getEvtId(),
                        EStatEvent.STAT_EVENT_ONDISCOVERTALKS.getEvtName());
                HeatMap.getInstance().recordHotSpot(TALKS_TAB_DISCOVER, "default");
                break;
        }
    }
}
