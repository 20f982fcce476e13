/*
 * Exposes a cloud file's name and icon to data binding. Both are null until setCloudFile supplies
 * a file, and the icon is looked up by DriveDataExtractor using the context given at construction.
 */
package com.milanor.launchpad.ui.binding.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import com.milanor.launchpad.utils.DriveDataExtractor;
import com.tallalio.cloud.integration.model.base.CloudFile;

public class DriveFileViewModel extends BaseObservable {

    private CloudFile cloudFile;
    private Context context;

    public DriveFileViewModel(Context context) {
        this.context = context;
    }

    @Bindable
    public String getName() {
        return cloudFile != null ? cloudFile.getName() : null;
    }

    @Bindable
    public Drawable getIcon() {
        return cloudFile != null ? DriveDataExtractor.getIcon(context, cloudFile) : null;
    }

    public void setCloudFile(CloudFile cloudFile) {
        this.cloudFile = cloudFile;
        // notifyChange refreshes both bound properties, since each derives from cloudFile.
        notifyChange();
    }
}
