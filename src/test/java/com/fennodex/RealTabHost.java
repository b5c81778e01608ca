/*
 * Empty shadows whose @Implements registrations, with no overridden methods, let TabHost and its
 * TabSpec run their real Android code.
 */
package com.fennodex;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting for the tests (robolectric.properties): Robolectric's own TabHost shadow adds tab
 * views to the TabHost, not to its TabWidget, so the tab screens run the real TabHost instead.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
