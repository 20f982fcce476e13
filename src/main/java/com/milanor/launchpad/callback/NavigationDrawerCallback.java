/*
 * Reports which NavigationDrawerFragment.NavigationType item was selected in the navigation
 * drawer.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;

public interface NavigationDrawerCallback {
    void onNavigationItemSelected(NavigationDrawerFragment.NavigationType navigationType);
}
