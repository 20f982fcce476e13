/*
 * Binds the main_screen layout to typed view fields. A static table maps view ids to slots in the
 * array that mapBindings fills from the inflated tree, and the constructor casts each slot into a
 * field. The layout declares no variables, so setVariable and onFieldChange accept nothing, and
 * the dirty flag only records that a pass is pending. executeBindings clears that flag and
 * forwards to the cab stub's binding once the stub has been inflated. Instances come from the
 * inflate or bind factories, and bind refuses any root whose tag does not match this layout.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.R;

public class MainScreenBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slots 1 to 4 are used here
        // and slot 0 is the root, which is why the constructor asks mapBindings for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawer, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.cab_stub, 3);
        sViewsWithIds.put(R.id.container, 4);
    }

    // views
    public final android.databinding.ViewStubProxy cabStub;

    public final android.widget.FrameLayout container;

    public final android.support.v4.widget.DrawerLayout drawer;

    /**
     * The root view in slot 0, kept private because callers reach it through getRoot.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Starting at -1 sets every bit, so the binding counts as pending even before invalidateAll
     * narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1;

    public MainScreenBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is 0 because this binding observes no objects.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The stub is wrapped in a proxy so the binding of the layout it later inflates can be
        // reached through cabStub.getBinding(); setContainingBinding registers this binding as
        // that child's container.
        this.cabStub = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[3]);
        this.cabStub.setContainingBinding(this);
        this.container = (android.widget.FrameLayout) bindings[4];
        this.drawer = (android.support.v4.widget.DrawerLayout) bindings[1];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // The root's marker tag is cleared before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so a new binding is never left
        // unflushed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only flag this binding has, and it stands for "rebind everything".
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
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a change that arrives during the pass
        // sets fresh bits and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // getBinding() stays null until the stub has been inflated, so nothing is forwarded before
        // then.
        if (this.cabStub.getBinding() != null) {
            executeBindingsOn(this.cabStub.getBinding());
        }
    }
    public static MainScreenBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MainScreenBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MainScreenBinding>inflate(inflater, R.layout.main_screen, root, attachToRoot, bindingComponent);
    }
    public static MainScreenBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MainScreenBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the result is detached, then runs the same tag check
        // through bind.
        return bind(inflater.inflate(R.layout.main_screen, null, false), bindingComponent);
    }
    public static MainScreenBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MainScreenBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from any other layout carries a different tag and gets a
        // RuntimeException here instead of a bad cast later.
        if (!"layout/main_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainScreenBinding(bindingComponent, view);
    }
}
