package com.evlaria.plugin;

import android.support.v4.app.DialogFragment;

/**
 * Abstract DialogFragment base that has no members of its own.
 */
public abstract class StubFragmentDialog extends DialogFragment
{
}
