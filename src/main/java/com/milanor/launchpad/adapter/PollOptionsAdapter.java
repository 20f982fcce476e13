/*
 * Lists a poll's options as checkable rows and owns the set of checked option ids. The same set is
 * handed to every view holder it creates and returned to callers. Clicks come back through
 * onOptionSelected, which updates the set and asks the list to rebind the affected rows.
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

import java.util.HashSet;
import java.util.Set;

public class PollOptionsAdapter extends BaseAdapter<PollOption, PollOptionViewHolder> implements PollCallback {
    private Context context;
    private Poll poll;
    private Set<Long> checkedOptionIds = new HashSet<>();

    public PollOptionsAdapter(Context context, @NonNull Poll poll) {
        this.context = context;
        this.poll = poll;
        setItems(poll.getOptions());
    }

    @Override
    public PollOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PollOptionViewHolder(LayoutInflater.from(context).inflate(R.layout.poll_option_item, parent, false),
                checkedOptionIds, this);
    }

    @Override
    public void onOptionSelected(PollOption pollOption) {
        // A click on a checked option unchecks it. A click on an unchecked option checks it, and
        // in a single-answer poll any earlier choice is dropped first: with {5} checked, clicking
        // option 7 leaves {7}.
        boolean isChecked = checkedOptionIds.contains(pollOption.getId());
        if (isChecked) {
            checkedOptionIds.remove(pollOption.getId());
        } else {
            if (!poll.hasMultipleAnswer()) {
                if (checkedOptionIds.size() != 0) {
                    checkedOptionIds.clear();
                    // Refreshes every row, because the position of the previously checked row is
                    // not tracked here.
                    notifyDataSetChanged();
                }
            }
            checkedOptionIds.add(pollOption.getId());
        }

        // Rebinds the clicked row so its checkbox matches the updated set.
        notifyItemChanged(getItemPosition(pollOption));
    }

    /**
     * Returns the live set, not a copy, so changes to it alter what rows show on their next bind.
     */
    public Set<Long> getCheckedOptionIds() {
        return checkedOptionIds;
    }
}
