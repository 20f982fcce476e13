/*
 * Lists the storage services the app knows about, each tied to four Android resources: a display
 * name, a flat icon, a selector icon and a background colour. getManageServices picks out the
 * subset that has selector icons. Callers read the resource ids through the getters and resolve
 * them themselves.
 */
package com.milanor.launchpad.model.drive;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.milanor.launchpad.R;

public enum Drive {

    /**
     * CLOUD_DRIVE and SCHOOL_NETWORK pass -1 in place of a selector drawable, so their selector id
     * is not a valid resource.
     */
    CLOUD_DRIVE(R.string.cloud_drive, R.drawable.ic_cloud_drive,
            -1, R.color.cload_drive_background),

    SCHOOL_NETWORK(R.string.school_network, R.drawable.ic_school_network,
            -1, R.color.school_network_background),

    GOOGLE_DRIVE(R.string.google_drive, R.drawable.ic_google_drive,
            R.drawable.ic_drive_google_selector, R.color.google_drive_background),

    DROPBOX(R.string.dropbox, R.drawable.ic_dropbox,
            R.drawable.ic_drive_dropbox_selector, R.color.dropbox_background),

    ONE_DRIVE(R.string.one_drive, R.drawable.ic_one_drive,
            R.drawable.ic_drive_one_drive_selector, R.color.one_drive_background);

    /**
     * Assigned only in the constructor; no setters exist.
     */
    private int nameResId;
    private int flatIconResId;
    private int selectorIconResId;
    private int backgroundResId;

    Drive(@StringRes int nameResId,
          @DrawableRes int flatIconResId,
          @DrawableRes int selectorIconResId,
          @ColorRes int backgroundResId) {
        this.nameResId = nameResId;
        this.flatIconResId = flatIconResId;
        this.selectorIconResId = selectorIconResId;
        this.backgroundResId = backgroundResId;
    }

    /**
     * Returns a new three-element array on each call, so a caller may change it without affecting
     * later calls; it holds only the constants that have real selector icons.
     */
    public static Drive[] getManageServices() {
        return new Drive[]{GOOGLE_DRIVE, DROPBOX, ONE_DRIVE};
    }

    /**
     * Returns -1 for CLOUD_DRIVE and SCHOOL_NETWORK, so check the value before using it as a
     * drawable.
     */
    public int getSelectorIconResId() {
        return selectorIconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getFlatIconResId() {
        return flatIconResId;
    }

}
