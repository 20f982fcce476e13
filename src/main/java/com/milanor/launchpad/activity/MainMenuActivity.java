/*
 * Hosts the navigation drawer and swaps the chosen section into the container. onCreate binds
 * main_screen, makes its toolbar the action bar and links the drawer to an ActionBarDrawerToggle.
 * The toggle's indicator is kept in step through onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected. Both the drawer's item callback and the NavigationCallback route end in
 * navigateToSection, which clears the back stack and replaces the container. A view rather than a
 * layout id is set as content, so BaseActivity has no root binding here: its loading bar calls do
 * nothing and its title editing is not available.
 */
package com.milanor.launchpad.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.callback.NavigationCallback;
import com.milanor.launchpad.callback.NavigationDrawerCallback;
import com.milanor.launchpad.databinding.MainScreenBinding;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.ui.fragments.classes.MyClassesFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myfiles.DrivesFragment;
import com.milanor.launchpad.ui.fragments.myfiles.ManageServicesFragment;

/**
 * The main screen: a navigation drawer with the user and the sections, and the selected section
 * in the container. It opens on the user's apps.
 */
public class MainMenuActivity extends BaseActivity implements NavigationDrawerCallback, NavigationCallback {

    private MainScreenBinding binding;

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // main_screen brings its own toolbar, so it is set as a view and not wrapped in the root
        // layout.
        binding = MainScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // The toggle is also a drawer listener so that its indicator follows the drawer as it
        // slides open or shut.
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawer, binding.toolbar,
                R.string.open_drawer, R.string.close_drawer);
        binding.drawer.addDrawerListener(drawerToggle);

        // On recreation the fragment manager restores the drawer fragment and the current section
        // itself, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.navigation_drawer, new NavigationDrawerFragment())
                    .commit();
            navigateToSection(NavigationDrawerFragment.NavigationType.MY_APPS);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the drawer has restored its open or closed state, so the indicator matches
        // it.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes a tap on the home indicator by opening or closing the drawer; any
        // other item falls through to the base class.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNavigationItemSelected(NavigationDrawerFragment.NavigationType navigationType) {
        binding.drawer.closeDrawer(GravityCompat.START);
        navigateToSection(navigationType);
    }

    /**
     * Shows the section on its own: whatever was opened inside the previous section is dropped.
     */
    @Override
    public void navigateToSection(NavigationDrawerFragment.NavigationType navigationType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry. The pop is queued ahead of the replace committed next, so
        // it runs first. The replace itself adds no back-stack entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, createSection(navigationType))
                .commit();
    }

    private Fragment createSection(NavigationDrawerFragment.NavigationType navigationType) {
        // MY_APPS and any type not listed here yield MyAppsFragment.
        switch (navigationType) {
            case MY_CLASSES:
                return new MyClassesFragment();
            case MY_FILES:
                return new DrivesFragment();
            case MANAGE_SERVICES:
                return new ManageServicesFragment();
            case MY_APPS:
            default:
                return new MyAppsFragment();
        }
    }
}
