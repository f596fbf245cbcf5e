package com.landeza.pokerclock;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own TabHost shadow puts the tab indicators outside the TabWidget, where
 * Quick looks for them; these empty shadows, named in robolectric.properties, let the real TabHost and
 * TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * QuickClockTest reads each tab's background from the TabWidget children, which these shadows
	 * keep in place.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
