/*
 * Hosts the screen for one class as a ViewPager with three tabs: applications, discussions and
 * notebook. The class and its details are read from arguments in onCreate, used as the title in
 * onActivityCreated, and handed to the pager adapter in onViewCreated. The adapter maps each
 * position to a Page constant and builds a new page fragment with the same class and details, and
 * it uses the same mapping to pick the tab title.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

public class ClassFragment extends BaseFragment {

    public static final String KEY_CLASS = "class";
    public static final String KEY_CLASS_DETAILS = "class_details";

    private Class aClass;
    private ClassDetails classDetails;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aClass = getArguments().getParcelable(KEY_CLASS);
        classDetails = getArguments().getParcelable(KEY_CLASS_DETAILS);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // aClass is already set by onCreate, which runs before this.
        setTitle(aClass.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_class, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = view.findViewById(R.id.view_pager);

        // A limit of count minus one keeps every tab alive. With three pages the limit is 2, so no
        // page is destroyed or rebuilt while swiping. It is set before the adapter: set after it, it
        // fills the pager at once, before the pages kept from the back stack are restored.
        viewPager.setOffscreenPageLimit(Page.values().length - 1);
        // The child fragment manager ties the pages to this fragment, so they are restored and
        // removed along with it.
        viewPager.setAdapter(new ClassPageAdapter(getChildFragmentManager(), aClass));
    }

    /**
     * Being an inner class, it reads the outer classDetails field directly, while the class is
     * passed in and kept in its own field.
     */
    private class ClassPageAdapter extends FragmentStatePagerAdapter {

        private Class aClass;

        ClassPageAdapter(FragmentManager fm, Class aClass) {
            super(fm);

            this.aClass = aClass;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // Position is the constant's ordinal: 0 is APPLICATIONS, 1 DISCUSSIONS, 2 NOTEBOOK.
            // Each constant has a case, so any position below getCount gets a fragment.
            Page page = Page.fromOrdinal(position);
            switch (page) {
                case APPLICATIONS:
                    fragment = ClassAppsFragment.newInstance(aClass, classDetails);
                    break;
                case NOTEBOOK:
                    fragment = NotebookFragment.newInstance(aClass, classDetails);
                    break;
                case DISCUSSIONS:
                    fragment = DiscussionsFragment.newInstance(aClass, classDetails);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows the enum, so a new constant adds a tab; getItem and
            // getPageTitle then return null for it unless they get a matching case.
            return Page.values().length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            Page page = Page.fromOrdinal(position);
            switch (page) {
                case APPLICATIONS:
                    title = getString(R.string.applications);
                    break;
                case NOTEBOOK:
                    title = getString(R.string.notebook);
                    break;
                case DISCUSSIONS:
                    title = getString(R.string.discussions);
                    break;
                default:
                    break;
            }
            return title;
        }
    }

    // Tab order of the pager follows the constant order
    private enum Page {

        APPLICATIONS,
        DISCUSSIONS,
        NOTEBOOK;

        public static Page fromOrdinal(int ordinal) {
            // An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return values()[ordinal];
        }
    }
}
