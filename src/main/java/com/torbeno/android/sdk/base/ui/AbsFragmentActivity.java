package com.torbeno.android.sdk.base.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's fragment activities.
 */
public abstract class AbsFragmentActivity extends FragmentActivity {

}
