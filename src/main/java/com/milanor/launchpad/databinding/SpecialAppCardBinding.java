/*
 * Maps the views of special_app_card once, in the constructor, and exposes the ImageView as the
 * public icon field for the holder to fill. The dirty flags hold a single bit: invalidateAll sets
 * it and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is set. The static inflate overloads either go through DataBindingUtil or inflate the layout
 * directly and pass the root to bind, which checks its tag.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.R;

/**
 * Binds the special_app_card layout. It has no variables: it only exposes the icon found by id,
 * which the view holder sets itself.
 */
public class SpecialAppCardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the icon takes slot 1 and the count passed below is 2.
        sViewsWithIds.put(R.id.icon, 1);
    }

    // views
    private final android.support.percent.PercentRelativeLayout mboundView0;

    public final android.widget.ImageView icon;

    /**
     * Begins with every bit set, so the binding is pending until the first pass. The constructor's
     * invalidateAll then narrows it to bit 0.
     */
    private long mDirtyFlags = -1;

    public SpecialAppCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: slot 0 receives the PercentRelativeLayout root and slot 1 the view with the
        // icon id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        // The tag is cleared once the views are mapped, and setRootTag then attaches this binding
        // to the root.
        this.mboundView0.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit is enough, because the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is unknown here, so each call returns false and sets nothing.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so a field change never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped to zero under the lock, so an invalidateAll that races this
            // pass is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // nothing to bind
    }
    public static SpecialAppCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SpecialAppCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SpecialAppCardBinding>inflate(inflater, R.layout.special_app_card, root, attachToRoot, bindingComponent);
    }
    public static SpecialAppCardBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SpecialAppCardBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container is involved, and bind then checks the tag.
        return bind(inflater.inflate(R.layout.special_app_card, null, false), bindingComponent);
    }
    public static SpecialAppCardBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SpecialAppCardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not the special_app_card tag throws a RuntimeException, so a wrong
        // layout fails here instead of at a cast.
        if (!"layout/special_app_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpecialAppCardBinding(bindingComponent, view);
    }
}
