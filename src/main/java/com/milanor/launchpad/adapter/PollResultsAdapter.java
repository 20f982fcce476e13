/*
 * Lists a poll's options as result rows. Every holder gets the same poll, so it can compare its
 * option's count with the poll's total vote count.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.PollOption;

public class PollResultsAdapter extends BaseAdapter<PollOption, PollResultViewHolder> {
    private Context context;
    private Poll poll;

    public PollResultsAdapter(Context context, @NonNull Poll poll) {
        this.context = context;
        this.poll = poll;
        setItems(poll.getOptions());
    }

    @Override
    public PollResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder keeps the poll reference and reads the totals from it at bind time.
        return new PollResultViewHolder(LayoutInflater.from(context).inflate(R.layout.poll_result_item, parent, false), poll);
    }
}
