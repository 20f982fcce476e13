/*
 * Shows drives as cards. Each holder is inflated from the drive card layout and gets the same
 * interaction callback. The items are stored through the base adapter's setItems.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.callback.OnDriveInteractionCallback;
import com.milanor.launchpad.model.drive.Drive;

import java.util.List;

public class DrivesAdapter extends BaseAdapter<Drive, DriveViewHolder> {

    private Context context;

    private OnDriveInteractionCallback onDriveInteractionCallback;

    public DrivesAdapter(Context context, List<Drive> items, OnDriveInteractionCallback onDriveInteractionCallback) {
        this.context = context;
        this.onDriveInteractionCallback = onDriveInteractionCallback;
        setItems(items);
    }

    @Override
    public DriveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent
        // still supplies the layout params.
        return new DriveViewHolder(LayoutInflater.from(context).inflate(R.layout.drive_card, parent, false),
                onDriveInteractionCallback);
    }
}
