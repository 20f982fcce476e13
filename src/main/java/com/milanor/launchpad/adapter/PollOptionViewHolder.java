/*
 * Shows one poll option as a checkbox. Its checked state is read from a set of checked option ids
 * that the creator of the holder passes in, and clicks are reported to a callback that decides the
 * new selection.
 */
package com.milanor.launchpad.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.classes.PollOption;

import java.util.Set;

class PollOptionViewHolder extends BaseViewHolder<PollOption> {
    private CheckBox checkBox;
    private Set<Long> checkedOptionIds;
    private PollCallback callback;

    PollOptionViewHolder(View itemView, Set<Long> checkedOptionIds, PollCallback callback) {
        super(itemView);
        this.checkedOptionIds = checkedOptionIds;
        this.callback = callback;
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    @Override
    protected void bindData(PollOption pollOption) {
        checkBox.setText(pollOption.getOption());
        // State comes from the passed-in set, not from the checkbox, so a recycled view shows the
        // correct state whenever the set changes and the row is rebound.
        checkBox.setChecked(checkedOptionIds.contains(pollOption.getId()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the option is reported; the checkbox's own toggled state is not stored
                // here.
                callback.onOptionSelected(pollOption);
            }
        });
    }
}
