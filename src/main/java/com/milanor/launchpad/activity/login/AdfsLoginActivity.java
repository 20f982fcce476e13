package com.milanor.launchpad.activity.login;

import android.os.Bundle;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.login.AdfsLoginFragment;

/**
 * Hosts the ADFS sign-in page. The fragment finishes it with RESULT_OK once the login completes.
 */
public class AdfsLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AdfsLoginFragment())
                    .commit();
        }
    }
}
