/*
 * Reports Drive clicks and supplies the used and total size of a Drive as longs.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.drive.Drive;

public interface OnDriveInteractionCallback {
    void onDriveClicked(Drive drive);
    long getDriveUsedSize(Drive drive);
    long getDriveSize(Drive drive);
}
