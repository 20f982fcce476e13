/*
 * Shows one poll option's vote count, with its share of the poll's total votes as a progress bar.
 */
package com.milanor.launchpad.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.PollOption;

class PollResultViewHolder extends BaseViewHolder<PollOption> {
    private TextView option;
    private TextView count;
    private ProgressBar progressBar;
    private Poll poll;

    PollResultViewHolder(View itemView, Poll poll) {
        super(itemView);
        this.poll = poll;
        progressBar = itemView.findViewById(R.id.progress);
        option = itemView.findViewById(R.id.option);
        count = itemView.findViewById(R.id.count);
    }

    @Override
    protected void bindData(PollOption pollOption) {
        // The integer percentage rounds down, and multiplying before dividing keeps precision: 3
        // of 8 votes gives 300 / 8 = 37. When there are no votes the result is 0, which avoids
        // dividing by zero.
        int curPercent = poll.getTotalVotes() > 0 ? pollOption.getResult() * 100 / poll.getTotalVotes() : 0;
        progressBar.setProgress(curPercent);
        option.setText(pollOption.getOption());
        count.setText(String.valueOf(pollOption.getResult()));
    }
}
