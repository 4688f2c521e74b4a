// Stand-in for Robolectric's own TabHost shadow: a pass-through with no methods of its own, so the
// framework's TabHost and TabHost.TabSpec run their real code (indicators in the TabWidget, a tap
// on one switches the tab) instead of the default shadow, which adds indicators to the host itself.
package com.torvelix.droid.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
