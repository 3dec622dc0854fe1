/*
 * Shows the activity_mongolia layout in a full-screen base activity and closes with finish() when
 * the mongolia_main_layout view is tapped.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseFullActvity;

public class MongoliaActivity extends BaseFullActvity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mongolia);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.mongolia_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
