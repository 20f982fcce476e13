/*
 * Fills a drive card. Background, name and icon come from resource ids on the drive, while the
 * total and used sizes are asked from the callback on each bind. When the total is positive, a
 * progress bar and a status line show the used share as a whole percent with the formatted total.
 * Otherwise both are hidden but keep their space. A click on the card passes the drive to the
 * callback.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnDriveInteractionCallback;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.utils.Utils;

class DriveViewHolder extends BaseViewHolder<Drive> {

    private OnDriveInteractionCallback onDriveInteractionCallback;

    private View container;

    private TextView name;

    private ImageView icon;

    private ProgressBar progress;

    private TextView status;

    DriveViewHolder(View itemView, OnDriveInteractionCallback onDriveInteractionCallback) {
        super(itemView);

        this.onDriveInteractionCallback = onDriveInteractionCallback;

        // Views are looked up once per holder, so each bind only sets values.
        this.container = itemView.findViewById(R.id.container);
        this.name = (TextView) itemView.findViewById(R.id.name);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        this.progress = (ProgressBar) itemView.findViewById(R.id.progress);
        this.status = (TextView) itemView.findViewById(R.id.status);
    }

    @Override
    protected void bindData(final Drive drive) {
        Context context = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDriveInteractionCallback.onDriveClicked(drive);
            }
        });

        container.setBackgroundColor(ContextCompat.getColor(context, drive.getBackgroundResId()));
        name.setText(drive.getNameResId());
        icon.setImageResource(drive.getFlatIconResId());

        long size = onDriveInteractionCallback.getDriveSize(drive);
        long usedSize = onDriveInteractionCallback.getDriveUsedSize(drive);

        // A total of zero or less hides the usage views; this also keeps the percent below from
        // dividing by zero.
        if (size > 0) {
            progress.setVisibility(View.VISIBLE);
            status.setVisibility(View.VISIBLE);

            // The 100f makes the division floating point, so a partial use of long sizes is not
            // cut to 0. For example, 1 of 3 gives 33.33, which rounds to 33, and 3000 of 4000
            // gives 75.
            int progressValue = Math.round(usedSize * 100f / size);

            progress.setProgress(progressValue);
            status.setText(context.getString(R.string.drive_ussage, progressValue, Utils.formatFileSize(size)));
        } else {
            // INVISIBLE rather than GONE keeps every card the same height whether or not its size
            // is known.
            progress.setVisibility(View.INVISIBLE);
            status.setVisibility(View.INVISIBLE);
        }
    }
}
