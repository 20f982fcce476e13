package com.milanor.launchpad.activity.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.classes.PollFragment;

/**
 * Hosts a poll to answer, or its results when "show_results" is true; extras "class" and "poll".
 */
public class PollActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            // The extras become the fragment's arguments under the same keys.
            Fragment fragment = new PollFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
