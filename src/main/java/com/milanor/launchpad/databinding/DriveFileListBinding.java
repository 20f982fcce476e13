/*
 * Maps the views of drive_file_list once, in the constructor, and exposes the RecyclerView as a
 * public field. There are no variables, so the dirty-flag cycle tracks a single bit. invalidateAll
 * sets the bit and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set. Callers enter through the static inflate and bind methods, and bind checks
 * the root's layout tag first.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.R;

/**
 * Binds the drive_file_list layout. It has no variables: it only exposes the list found by id.
 */
public class DriveFileListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the list takes slot 1 and the count passed below is 2.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    // views
    private final android.widget.FrameLayout mboundView0;

    public final android.support.v7.widget.RecyclerView recyclerView;

    /**
     * Starts at -1 (all bits set), so the binding counts as pending from the start. invalidateAll
     * then narrows it to bit 0.
     */
    private long mDirtyFlags = -1;

    public DriveFileListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree. It puts the root in slot 0 and the view whose id
        // sViewsWithIds lists in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0 is the only flag, because there are no variables to track.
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
        // No variable id is known, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Nothing observable is bound, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and reset under the lock. An invalidateAll that runs at the same time
            // either lands before the reset or sets the bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // nothing to bind
    }
    public static DriveFileListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DriveFileListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DriveFileListBinding>inflate(inflater, R.layout.drive_file_list, root, attachToRoot, bindingComponent);
    }
    public static DriveFileListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DriveFileListBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the root through bind so its tag is checked.
        return bind(inflater.inflate(R.layout.drive_file_list, null, false), bindingComponent);
    }
    public static DriveFileListBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DriveFileListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying the drive_file_list tag is accepted. Any other view throws a
        // RuntimeException before the constructor casts anything.
        if (!"layout/drive_file_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DriveFileListBinding(bindingComponent, view);
    }
}
