/*
 * First registration step. A titled fragment activity sets the register title and left button,
 * then places a PhoneFragment created with TYPE into the base_title_fragment container.
 * initFragment calls the base implementation before inits adds the fragment.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PhoneFragment;

public class Register1Activity extends BaseTitleFragmentActivity {

    /**
     * Passed to PhoneFragment.newInstance; public so other code can compare against it.
     */
    public static final int TYPE = 1;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        inits();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        showTile(R.string.register_text_register);
        showLeft();
    }

    /**
     * replace, rather than add, leaves a single fragment in the container under the
     * "PhoneFragment" tag.
     */
    private void inits() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PhoneFragment phoneFg = PhoneFragment.newInstance(TYPE);
        ft.replace(R.id.base_title_fragment, phoneFg, "PhoneFragment");
        ft.commit();
    }
}
