/*
 * Binds an AppModel to a card layout: its name goes into a TextView, and its sso flag switches a
 * header image and a key image between VISIBLE and GONE. Replacing the app or a property change on
 * it sets bits in a dirty mask and schedules a rebind. executeBindings then takes and clears that
 * mask and updates only the views whose inputs changed. Static inflate and bind methods build
 * instances from the app_card layout.
 */
package com.milanor.launchpad.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.apps.AppModel;

public class AppCardBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table holds views that have ids but no bound expression. They take slots 4 and 5 of the
     * bindings array, after the root (0) and the bound views (1 to 3).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 4);
        sViewsWithIds.put(R.id.icon, 5);
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.ImageView header;
    public final android.widget.ImageView icon;
    public final android.widget.ImageView key;
    private final android.support.percent.PercentRelativeLayout rootLayout;
    public final android.widget.TextView name;
    // variables
    private AppModel mApp;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The count 1 passed to the superclass is the number of observed objects: only the app, in
     * local slot 0. mapBindings fills six slots: 0 root layout, 1 name, 2 header, 3 key, 4 card
     * view, 5 icon.
     */
    public AppCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[4];
        this.header = (android.widget.ImageView) bindings[2];
        // Each bound view has its lookup tag cleared once it has been found; only the root keeps
        // its tag, through setRootTag.
        this.header.setTag(null);
        this.icon = (android.widget.ImageView) bindings[5];
        this.key = (android.widget.ImageView) bindings[3];
        this.key.setTag(null);
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the views reflect the initial null app.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 on its own forces every view to update, because both view masks 0xb and
                // 0xd include it. The other bits are 0x1 (app replaced or all of its properties
                // changed), 0x2 (name) and 0x4 (sso).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than BR.app returns false, telling the caller the variable does not belong
        // to this layout.
        boolean variableSet = true;
        switch (variableId) {
            case BR.app :
                setApp((AppModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setApp(AppModel App) {
        // Moves the property listener in slot 0 to the new app, so its change notifications arrive
        // in onFieldChange.
        updateRegistration(0, App);
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.app);
        super.requestRebind();
    }
    public AppModel getApp() {
        return mApp;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so changes from any other slot return false.
        switch (localFieldId) {
            case 0 :
                return onChangeApp((AppModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to its dirty bit and returns true so a rebind is scheduled. Properties
     * this card does not show return false and leave the views alone.
     */
    private boolean onChangeApp(AppModel App, int fieldId) {
        switch (fieldId) {
            // all properties
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.name: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.sso: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared under the lock, so a change that arrives while the views
        // update sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean appSso = false;
        java.lang.String appName = null;
        int appSsoViewVISIBLEViewGONE = 0;
        AppModel app = mApp;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8: a new app, its sso flag, or a full invalidation. A null app
            // leaves appSso false, so the header and key become GONE.
            if (((dirtyFlags & 0xdL) != 0)) {
                    if (app != null) {
                        appSso = app.isSso();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(appSso) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    appSsoViewVISIBLEViewGONE = appSso ? View.VISIBLE : View.GONE;
            }
            // 0xb is 0x1, 0x2 and 0x8. Example: when only the name changes the flags are 0x2, so
            // the text is set, but 0x2 & 0xd is 0 and visibility is not touched.
            if (((dirtyFlags & 0xbL) != 0)) {
                    if (app != null) {
                        appName = app.getName();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.header.setVisibility(appSsoViewVISIBLEViewGONE);
            this.key.setVisibility(appSsoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, appName);
        }
    }
    /**
     * Inflates app_card into the given parent with the default binding component.
     */
    public static AppCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AppCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AppCardBinding>inflate(inflater, com.milanor.launchpad.R.layout.app_card, root, attachToRoot, bindingComponent);
    }
    public static AppCardBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then binds the resulting view.
     */
    public static AppCardBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.milanor.launchpad.R.layout.app_card, null, false), bindingComponent);
    }
    public static AppCardBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root view must carry the layout tag this binding expects. Any other view, such as one
     * from a different layout, makes this throw a RuntimeException.
     */
    public static AppCardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/app_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppCardBinding(bindingComponent, view);
    }
}
