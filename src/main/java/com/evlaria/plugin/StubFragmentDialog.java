package com.evlaria.plugin;

import android.support.v4.app.FragmentActivity;

/**
 * Abstract FragmentActivity base that has no members of its own.
 */
public abstract class StubFragmentDialog extends FragmentActivity
{
}
