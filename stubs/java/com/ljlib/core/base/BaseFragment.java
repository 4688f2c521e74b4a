// Stands in for the private library com.ljlib.core: the support Fragment that the app's base fragments extend.
package com.ljlib.core.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
