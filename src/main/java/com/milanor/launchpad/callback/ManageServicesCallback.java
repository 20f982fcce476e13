/*
 * Lets a list ask whether a Drive at a position is enabled, and report toggles.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.drive.Drive;

public interface ManageServicesCallback {
    boolean isDriveEnabled(Drive drive, int position);
    void onDriveEnabled(Drive drive, boolean enable, int position);
}
