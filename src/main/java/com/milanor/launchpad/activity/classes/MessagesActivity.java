package com.milanor.launchpad.activity.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.classes.MessagesFragment;

/**
 * Hosts a discussion thread; extras "class", "class_details" and "message".
 */
public class MessagesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            // The extras become the fragment's arguments under the same keys.
            Fragment fragment = new MessagesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
