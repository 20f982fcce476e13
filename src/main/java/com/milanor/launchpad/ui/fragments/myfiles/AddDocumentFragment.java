package com.milanor.launchpad.ui.fragments.myfiles;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.fragments.base.CreateFileFragment;

/**
 * A Fragment for adding a document
 * <p>
 * The fragment is responsible for returning the file name and the file content for the document to be added.
 */
public class AddDocumentFragment extends CreateFileFragment {

    /**
     * The key used to store the name of the document into the resulting Intent
     */
    public static final String KEY_NAME = "name";
    /**
     * The key used to store the content of the document into the resulting Intent
     */
    public static final String KEY_CONTENT = "content";

    private static final String TXT = ".txt";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.done_menu:
                Intent result = new Intent();
                // The ".txt" suffix is always appended to the typed title, so "notes" is returned
                // as "notes.txt" and an empty title as ".txt".
                result.putExtra(KEY_NAME, title.getText().toString() + TXT);
                // The content travels as a byte array encoded with the platform default charset,
                // not as a String.
                result.putExtra(KEY_CONTENT, content.getText().toString().getBytes());
                finishWithResult(Activity.RESULT_OK, result);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
