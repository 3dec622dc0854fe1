package com.torbeno.android.sdk.base.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments.
 */
public abstract class AbsFragment extends Fragment {

}
