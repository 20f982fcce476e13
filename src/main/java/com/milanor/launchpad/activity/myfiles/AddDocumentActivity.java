package com.milanor.launchpad.activity.myfiles;

import android.os.Bundle;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.myfiles.AddDocumentFragment;

/**
 * Hosts the new document form. The fragment returns the document's name and content as the
 * result.
 */
public class AddDocumentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setTitle(getString(R.string.menu_title_create_document));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AddDocumentFragment())
                    .commit();
        }
    }
}
