/*
 * Binds PollFragment's question text and option list from a view source, and clears them again.
 * inject must run before the fragment uses either field, and reset nulls both.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milanor.launchpad.R;

public class PollFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milanor.launchpad.ui.fragments.classes.PollFragment target, Object source) {
    View view;
    // findRequiredView fails, naming this field, if the id is missing from the source.
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.milanor.launchpad.ui.fragments.classes.PollFragment target) {
    // Dropping these references lets the old view hierarchy be garbage-collected.
    target.question = null;
    target.recyclerView = null;
  }
}
