package com.milanor.launchpad.activity.myfiles;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.myfiles.DrivesFragment;

/**
 * Copies the file in the "copy_file" extra: the user picks a drive, then a folder of it to paste
 * into. The copy finishes this screen.
 */
public class CopyFileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            // The extras become the fragment's arguments under the same keys.
            Fragment fragment = new DrivesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
