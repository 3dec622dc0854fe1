/*
 * Shows the about screen: the BaseTopActivity hooks set up a top bar with a back arrow and title
 * and inflate the layout. They then fill in the version text from the shared app info and
 * underline a link that opens the web activity when tapped.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.evlaria.app.R;

public class SettingAboutActivity extends BaseTopActivity
{
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void initTop()
    {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.setting_about);
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews()
    {
        TextView tvAppVersion = (TextView) findViewById(R.id.about_id_app_version);
        TextView tvUrl = (TextView) findViewById(R.id.about_id_url);
        // setFlags replaces every flag the paint already had with the underline flag alone, rather
        // than adding it to them.
        tvUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The version name is passed as the format argument of the about_app_version string
        // resource.
        tvAppVersion.setText(getString(R.string.about_app_version, AustriaApplication.mAppInfo.getVersionName()));
        tvUrl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentManager.goWebActivity(SettingAboutActivity.this, "http://www.shopsite.example",
                        SettingAboutActivity.this.getString(R.string.common_app_name));
            }
        });

    }

}
