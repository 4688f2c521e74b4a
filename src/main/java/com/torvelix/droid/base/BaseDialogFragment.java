package com.torvelix.droid.base;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
