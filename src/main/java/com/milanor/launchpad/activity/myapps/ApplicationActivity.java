/*
 * Hosts BaseApplicationFragment for one app and closes when that fragment asks through
 * ApplicationWebViewCallback. On a fresh start it reads the app, history and SSO extension extras
 * and passes them to BaseApplicationFragment.newInstance. On recreation the restored fragment is
 * kept and the extras are not read again.
 */
package com.milanor.launchpad.activity.myapps;

import android.os.Bundle;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.callback.ApplicationWebViewCallback;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment;

/**
 * Hosts the app screen. Extras: the app, and optionally its saved history or its SSO extension.
 */
public class ApplicationActivity extends BaseActivity implements ApplicationWebViewCallback {

    /**
     * The keys equal the fragment's own, so whoever builds the intent and the fragment that reads
     * the values agree on them.
     */
    public static final String KEY_APP = BaseApplicationFragment.KEY_APP;
    public static final String KEY_HISTORY = BaseApplicationFragment.KEY_HISTORY;
    public static final String KEY_SSO_EXTENSION = BaseApplicationFragment.KEY_SSO_EXTENSION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            AppModel app = getIntent().getParcelableExtra(KEY_APP);
            History history = getIntent().getParcelableExtra(KEY_HISTORY);
            // Extras that are absent come back as null and are passed on to newInstance as null.
            SsoExtension ssoExtension = getIntent().getParcelableExtra(KEY_SSO_EXTENSION);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BaseApplicationFragment.newInstance(app, history, ssoExtension))
                    .commit();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
