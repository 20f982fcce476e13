/*
 * Exposes a folder's name and visibility, plus the class owner flag from ClassDetails, for data
 * binding. Without a folder, the name is null and the visibility is false. classDetails is fixed
 * at construction and is read without a null check.
 */
package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;

public class FolderViewModel extends BaseObservable {

    private Folder folder;
    private ClassDetails classDetails;

    public FolderViewModel(ClassDetails classDetails) {
        this.classDetails = classDetails;
    }

    @Bindable
    public String getName() {
        return folder != null ? folder.getName() : null;
    }

    @Bindable
    public boolean isFolderVisible() {
        return folder != null && folder.isVisible();
    }

    @Bindable
    public boolean isClassOwner() {
        return classDetails.isClassOwner();
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
        notifyChange();
    }
}
