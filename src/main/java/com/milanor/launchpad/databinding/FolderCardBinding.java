/*
 * Binds an AppModel to a folder card: the model's name fills the TextView, and its folder flag
 * shows or hides the folder and header images together. setApp, or a property-change event from
 * the observed model, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set. The
 * bits are 0x1 for a new model, 0x2 for its name, 0x4 for its folder flag and 0x8 for a full
 * refresh. The static inflate and bind methods create the binding for the folder_card layout.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.ui.view.DisabledRecyclerView;

public class FolderCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps the ids of views without bound expressions to slots 4 to 6 of the array built by
     * mapBindings, so the constructor can expose them as fields.
     */
    private static final SparseIntArray sViewsWithIds;
    private AppModel mApp;
    /**
     * Pending-change bits, guarded by synchronizing on this. The field starts with every bit set,
     * and the constructor then replaces it with 0x8 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public final CardView cardView;
    public final ImageView folder;
    public final ImageView header;
    private final PercentRelativeLayout rootLayout;
    public final TextView name;
    public final DisabledRecyclerView subApps;
    public final RelativeLayout supAppsContainer;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 4);
        sViewsWithIds.put(R.id.sup_apps_container, 5);
        sViewsWithIds.put(R.id.sub_apps, 6);
    }

    public FolderCardBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observed local fields; only the model, as field 0, is
        // observed.
        super(bindingComponent, root, 1);
        // Slots 0 to 3 hold the root and the views with bound expressions, and slots 4 to 6 hold
        // the ids from sViewsWithIds, which gives an array of 7.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cardView = ((CardView) bindings[4]);
        this.folder = ((ImageView) bindings[3]);
        // Clears the tag used to find this view; setRootTag below then ties the root view to this
        // binding.
        this.folder.setTag(null);
        this.header = ((ImageView) bindings[2]);
        this.header.setTag(null);
        this.rootLayout = ((PercentRelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.name = ((TextView) bindings[1]);
        this.name.setTag(null);
        this.subApps = ((DisabledRecyclerView) bindings[6]);
        this.supAppsContainer = ((RelativeLayout) bindings[5]);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills every view even before a model is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is enough: both masks in
                // executeBindings include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any id other than BR.app returns false, and a value that is not an AppModel fails the
        // cast.
        boolean variableSet = true;
        switch(variableId) {
            case BR.app :
                setApp((AppModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setApp(AppModel app) {
        // Moves the change listener from the previous model to this one under local field id 0, so
        // later property changes arrive in onFieldChange.
        updateRegistration(0, app);
        this.mApp = app;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that its own app variable changed; the view update
        // itself waits for the rebind.
        notifyPropertyChanged(BR.app);
        super.requestRebind();
    }
    public AppModel getApp() {
        return mApp;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered in setApp, and it is the only id in use.
        switch (localFieldId) {
            case 0 :
                return onChangeApp((AppModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into a dirty bit and returns whether a rebind is needed.
     * Properties other than all, folder and name return false and leave the views alone.
     */
    private boolean onChangeApp(AppModel App, int fieldId) {
        // A change to all properties marks the whole model, and both masks in executeBindings
        // cover that bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.folder) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the pending bits under the lock, so a change that arrives during
            // this update is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int appFolderVisibility = 0;
        java.lang.String appName = null;
        boolean appFolder = false;

        AppModel app = mApp;
        // 0xf joins every bit, so any pending change enters here.
        if ((dirtyFlags & 0xfL) != 0) {


                // 0xb is 0x8, 0x2 and 0x1, so a full refresh, a name change or a new model reloads
                // the name, while a folder-only change (0x4) skips it.
                if ((dirtyFlags & 0xbL) != 0) {

                        // With no model, appName stays null and null is passed to the TextView.
                        if (app != null) {
                            // read app.name
                            appName = app.getName();
                        }
                }
                // 0xd is 0x8, 0x4 and 0x1. For example, a new model whose folder flag is true
                // gives VISIBLE for both images, while a null model leaves the flag false and both
                // become GONE.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (app != null) {
                            // read app.folder
                            appFolder = app.isFolder();
                        }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(appFolder) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                        // read app.folder ? View.VISIBLE : View.GONE
                        appFolderVisibility = (appFolder) ? View.VISIBLE : View.GONE;
                }
        }
        // The same masks gate the writes, so a view whose source did not change is not touched.
        if ((dirtyFlags & 0xdL) != 0) {

            // The folder and header images always share one visibility value.
            this.folder.setVisibility(appFolderVisibility);
            this.header.setVisibility(appFolderVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.name, appName);
        }
    }

    public static FolderCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overload below does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FolderCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates folder_card and creates this binding for the layout's root
        // view.
        return ((FolderCardBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.folder_card, root, attachToRoot, bindingComponent));
    }
    public static FolderCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FolderCardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then passes the root to bind, which checks its layout tag.
        return bind(inflater.inflate(R.layout.folder_card, null, false), bindingComponent);
    }
    public static FolderCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FolderCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view's tag does not name this layout, for example when the view came
        // from a different layout.
        if (!"layout/folder_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FolderCardBinding(bindingComponent, view);
    }

}
