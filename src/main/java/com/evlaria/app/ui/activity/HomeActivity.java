package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.data.enums.EOsType;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.dialog.AppUpdateDialog;
import com.evlaria.app.ui.dialog.NewUserCouponDialog;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The hub of the app: five tabs, each an activity of its own, hosted the way TabActivity hosts
 * them, so their getParent() is this activity. The "index" extra (0 to 4) picks the tab, also when
 * the hub is brought back by a later goHomeActivity. It also checks for a new version, offers the
 * new-user coupons after a login, and tells the designer tab when its button is tapped again.
 */
public class HomeActivity extends TabActivity implements TabHost.OnTabChangeListener {

    public static final int TAB_TOPIC = 0;
    public static final int TAB_TASHUO = 1;
    public static final int TAB_DESIGNER = 2;
    public static final int TAB_STROLL = 3;
    public static final int TAB_MINE = 4;

    /**
     * Tab tags, in index order.
     */
    static final String[] TAB_TAGS = {"topic", "tashuo", "designer", "stroll", "mine"};

    private TabHost mTabHost;
    private AgnettyFuture mUpgradeFuture;
    private AgnettyFuture mNewUserFuture;
    private BroadcastReceiver mLoginedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mTabHost = getTabHost();
        addTab(TAB_TOPIC, R.string.main_tab_topic, TopicActivity.class);
        addTab(TAB_TASHUO, R.string.main_tab_tashuo, TaShuoListActivity.class);
        View designerTab = addTab(TAB_DESIGNER, R.string.main_tab_designer, DesignerNewActivity.class);
        addTab(TAB_STROLL, R.string.main_tab_stroll, CategoryProductListActivity.class);
        addTab(TAB_MINE, R.string.main_tab_mine, UserHomeActivity.class);

        // A tap on the designer tab while it shows asks the designer page to reload.
        designerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabHost.getCurrentTab() == TAB_DESIGNER) {
                    IntentManager.sendDesignerTouchBroadcast(HomeActivity.this);
                } else {
                    mTabHost.setCurrentTab(TAB_DESIGNER);
                }
            }
        });
        mTabHost.setOnTabChangedListener(this);
        showTab(getIntent());

        mLoginedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNewUser();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginedReceiver,
                new IntentFilter("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION"));

        checkUpgrade();
        if (EvlaRiaApplication.mUser != null || getIntent().getBooleanExtra("is_first_login", false)) {
            checkNewUser();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
        if (intent.getBooleanExtra("is_first_login", false)) {
            checkNewUser();
        }
    }

    /**
     * The tab is the "index" extra; without one the topic tab opens.
     */
    private void showTab(Intent intent) {
        mTabHost.setCurrentTab(intent.getIntExtra("index", TAB_TOPIC));
    }

    /**
     * Adds the tab of the given index with its label; returns the tab's button.
     */
    private View addTab(int index, int labelId, Class<? extends Activity> content) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.layout_home_tab, null);
        ((TextView) indicator.findViewById(R.id.home_tab_id_text)).setText(labelId);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_TAGS[index])
                .setIndicator(indicator)
                .setContent(new Intent(this, content)));
        return indicator;
    }

    @Override
    public void onTabChanged(String tabId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tab", tabId);
        EASM.onEvent(this, EStatEvent.STAT_EVENT_HOME_TAB.getEvtId(), EStatEvent.STAT_EVENT_HOME_TAB.getEvtName(), map);
        if (TAB_TAGS[TAB_TOPIC].equals(tabId)) {
            HeatMap.getInstance().recordHotSpot("home_TopicTab", "default");
        } else if (TAB_TAGS[TAB_MINE].equals(tabId)) {
            HeatMap.getInstance().recordHotSpot("home_UserTab", "default");
        }
    }

    /**
     * The me tab opens its picture pickers from this activity (see UserBgSettingDialog), so their
     * results come here and are handed to that tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity current = getCurrentActivity();
        if (current instanceof UserHomeActivity) {
            ((UserHomeActivity) current).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers the update dialog when the server has a newer version; a failed check says nothing.
     */
    private void checkUpgrade() {
        mUpgradeFuture = EvlaRiaApplication.mEvlaRiaFuture.checkUpgrade(EvlaRiaUtil.getVersionCode(this),
                EOsType.ANDROID.toString(), EvlaRiaApplication.mAppInfo.getAppChannel(),
                new EvlaRiaFutureListener(this) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        UpdateInfo info = (UpdateInfo) result.getAttach();
                        if (info != null && !isFinishing()) {
                            new AppUpdateDialog(HomeActivity.this, info, R.style.common_dialog_style).show();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                    }
                });
    }

    /**
     * The server answers 200 only for a signed-in user who is still new; that user is shown the
     * new-user coupons. Any other answer says nothing.
     */
    void checkNewUser() {
        if (mNewUserFuture != null) {
            mNewUserFuture.cancel();
        }
        mNewUserFuture = EvlaRiaApplication.mEvlaRiaFuture.isNewUser(new EvlaRiaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (Boolean.TRUE.equals(result.getAttach()) && !isFinishing()) {
                    new NewUserCouponDialog(HomeActivity.this, R.style.common_dialog_style).show();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginedReceiver);
        if (mUpgradeFuture != null) {
            mUpgradeFuture.cancel();
        }
        if (mNewUserFuture != null) {
            mNewUserFuture.cancel();
        }
    }
}
