package com.milanor.launchpad.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;

import java.util.List;

/**
 * Pager with one fragment per history entry. Off-screen fragments are destroyed and only their
 * state is kept.
 */
public class HistoryAdapter extends FragmentStatePagerAdapter {

    private List<History> historyList;

    public HistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HistoryFragment.newInstance(historyList.get(position));
    }

    @Override
    public int getCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // An object missing from the list is reported as removed, so the pager rebuilds that page.
        // Anything else keeps its page.
        return historyList != null && historyList.indexOf(object) < 0 ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    public void removeItem(History history) {
        // Requires setHistoryList to have been called first.
        historyList.remove(history);
        notifyDataSetChanged();
    }
}
