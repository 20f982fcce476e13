package com.milanor.launchpad.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;

import java.util.List;

/**
 * Pager with one fragment per history entry. Off-screen fragments are destroyed and only their
 * state is kept.
 */
public class HistoryAdapter extends FragmentStatePagerAdapter {

    private List<History> historyList;

    private FragmentManager fragmentManager;

    public HistoryAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * The base class keeps its pages by position, so after a close the slot of a page that moved
     * down can still hold that page; this position then gets a page of its own history.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HistoryFragment page = (HistoryFragment) super.instantiateItem(container, position);
        if (page.getHistory().getId() != historyList.get(position).getId()) {
            page = HistoryFragment.newInstance(historyList.get(position));
            fragmentManager.beginTransaction().add(container.getId(), page).commitNowAllowingStateLoss();
        }
        return page;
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
        // A page whose history is missing from the list is reported as removed, so the pager drops
        // that page. Any other page is kept, at the position of its history.
        if (historyList == null) {
            return POSITION_UNCHANGED;
        }
        int position = historyList.indexOf(((HistoryFragment) object).getHistory());
        return position < 0 ? POSITION_NONE : position;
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
