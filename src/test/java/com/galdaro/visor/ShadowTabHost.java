package com.galdaro.visor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost as a device has it. Robolectric's own shadow looks the tab bar up in the activity's content,
 * so a TabHost in a dialog has none; with these shadows the framework's TabHost does all its own work.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    /** The framework's tab spec, which the framework's TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
