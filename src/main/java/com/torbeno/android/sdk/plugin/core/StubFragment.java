package com.torbeno.android.sdk.plugin.core;

import com.torbeno.android.sdk.base.ui.AbsFragment;

/**
 * 桩Fragment类
 */
public abstract class StubFragment extends AbsFragment {

}
