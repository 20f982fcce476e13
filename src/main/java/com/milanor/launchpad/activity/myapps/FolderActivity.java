package com.milanor.launchpad.activity.myapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;

/**
 * Hosts a folder of the user's apps; extra "nu.application.key" (the folder). Its toolbar title
 * can be edited to rename the folder.
 */
public class FolderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            // The extras become the fragment's arguments under the same keys.
            Fragment fragment = new FolderFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
