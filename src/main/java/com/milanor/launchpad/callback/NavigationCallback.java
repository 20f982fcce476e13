/*
 * Asks the host to navigate to a section given by a NavigationDrawerFragment.NavigationType.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;

public interface NavigationCallback {
    void navigateToSection(NavigationDrawerFragment.NavigationType navigationType);
}
