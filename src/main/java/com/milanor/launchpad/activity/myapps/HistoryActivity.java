/*
 * Shows each saved history as one page of a ViewPager and lets the user discard them one by one.
 * showTitle names the current page after the app stored in AppDb, and falls back to the name kept
 * with the history. Closing a page deletes its database row and any saved bundle file, then
 * removes the page. The screen finishes once the adapter is empty.
 */
package com.milanor.launchpad.activity.myapps;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.adapter.HistoryAdapter;
import com.milanor.launchpad.callback.HistoryCallback;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Pages through the saved app histories. Closing one deletes it; the screen closes with the last
 * one. The title names the app of the page shown.
 */
public class HistoryActivity extends BaseActivity implements HistoryCallback {

    @Inject
    HistoryDb historyDb;

    @Inject
    AppDb appDb;

    private HistoryAdapter adapter;

    private List<History> histories;

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getApplication()).getInjector().inject(this);
        setContentView(R.layout.activity_history);

        histories = historyDb.getListHistories();
        adapter = new HistoryAdapter(getSupportFragmentManager());
        adapter.setHistoryList(histories);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // The page listener fires only on changes, so the first page's title has to be set here.
        showTitle(pager.getCurrentItem());
    }

    @Override
    public void onCloseHistoryClicked(History history) {
        // A bundle file that is already gone only makes File.delete return false, without
        // throwing.
        historyDb.deleteHistory(history);
        if (history.getBundlePath() != null) {
            new File(history.getBundlePath()).delete();
        }
        adapter.removeItem(history);

        if (adapter.getCount() == 0) {
            finish();
        } else {
            showTitle(pager.getCurrentItem());
        }
    }

    private void showTitle(int position) {
        // Positions past the end of histories are skipped, and the title is left as it was.
        if (position < histories.size()) {
            History history = histories.get(position);
            AppModel app = appDb.getAppById(history.getId());
            // The name from AppDb wins. An unknown app falls back to the name saved with the
            // history, and a missing name gives an empty title.
            String title = app != null ? app.getName() : history.getAppName();
            setTitle(title != null ? title : "");
        }
    }
}
