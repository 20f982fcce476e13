/*
 * Lists drives in an ArrayAdapter, each row with an on/off switch. On each getView the enabled
 * state is asked from the callback. When the switch is toggled, the row is updated and the drive,
 * new state and position go to the callback. handleSwitchAction keeps the switch, the status text
 * and the enabled look of the icon, title and status in step.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.ManageServicesCallback;
import com.milanor.launchpad.model.drive.Drive;

public class ManageServicesAdapter extends ArrayAdapter<Drive> {

    private ManageServicesCallback servicesCallback;

    public ManageServicesAdapter(Context context, Drive[] items, @NonNull ManageServicesCallback callback) {
        super(context, R.layout.manage_services_item, items);
        this.servicesCallback = callback;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when there is none.
        if(null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.manage_services_item, parent, false);
        }

        final Drive item = getItem(position);
        final ImageView driveIcon = (ImageView) convertView.findViewById(R.id.drive_icon);
        final TextView driveTitle = (TextView) convertView.findViewById(R.id.drive_name);
        final TextView connectionStatus = (TextView) convertView.findViewById(R.id.connection_status);
        final Switch onOfSwitch = (Switch) convertView.findViewById(R.id.on_of_switch);

        // The old listener must go first, because handleSwitchAction calls setChecked. On a
        // recycled row the previous listener would then fire and report the earlier row's drive
        // with this row's state.
        onOfSwitch.setOnCheckedChangeListener(null);
        driveIcon.setImageResource(item.getSelectorIconResId());
        driveTitle.setText(item.getNameResId());
        // The state is read from the callback on every bind, so a recycled row shows the current
        // value and not the switch position it had before.
        handleSwitchAction(servicesCallback.isDriveEnabled(item, position), onOfSwitch, driveTitle, connectionStatus, driveIcon);

        onOfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // setChecked with the state the switch already has does not fire the listener
                // again, so the re-sync inside handleSwitchAction does not recurse.
                handleSwitchAction(checked, onOfSwitch, driveTitle, connectionStatus, driveIcon);
                servicesCallback.onDriveEnabled(getItem(position), checked, position);
            }
        });

        return convertView;
    }

    /**
     * Both the first bind and each toggle go through this one method, so a row looks the same
     * either way; false dims the icon, title and status.
     */
    private void handleSwitchAction(boolean isChecked, Switch onOfSwitch, TextView driveTitle, TextView connectionStatus, ImageView driveIcon) {
        connectionStatus.setText(isChecked ? R.string.connected : R.string.not_connected);
        onOfSwitch.setChecked(isChecked);
        driveIcon.setEnabled(isChecked);
        driveTitle.setEnabled(isChecked);
        connectionStatus.setEnabled(isChecked);
    }
}
