/*
 * Builds a vertical form in code: a single-line title field on top and a content field that takes
 * all remaining height, plus the done menu item inflated into the options menu.
 */
package com.milanor.launchpad.ui.fragments.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milanor.launchpad.R;

/**
 * A title and a content field with a done menu; subclasses handle R.id.done_menu.
 */
public class CreateFileFragment extends BaseFragment {

    protected EditText title;

    protected EditText content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the done item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        title = new EditText(getContext());
        title.setHint(R.string.file_title_hint);
        title.setSingleLine(true);
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        content = new EditText(getContext());
        content.setHint(R.string.file_content_hint);
        // Text starts at the top-left, or top-right in right-to-left layouts, instead of centred
        // vertically.
        content.setGravity(Gravity.TOP | Gravity.START);
        // Height 0 with weight 1 lets the content field fill whatever height the title leaves.
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
