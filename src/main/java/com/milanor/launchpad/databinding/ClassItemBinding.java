/*
 * Binds a ClassViewModel to a class row: its name, modified-on text, owner and description each go
 * into their own TextView, while the avatar is only exposed as a field for the caller to fill. A
 * property change on the view model sets one bit in a dirty mask and schedules a rebind.
 * executeBindings takes and clears that mask and rewrites only the TextViews whose own bit, the
 * whole-model bit or the full-invalidate bit is set. Instances come from the static inflate and
 * bind methods for the class_item layout.
 */
package com.milanor.launchpad.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.ClassViewModel;

public class ClassItemBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * avatar has an id but no bound expression, so it sits in slot 5, after the root (0) and the
     * four text views (1 to 4).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 5);
    }
    // views
    public final com.milanor.launchpad.ui.view.RoundedImageView avatar;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView textName;
    private final android.widget.TextView textModifiedOn;
    private final android.widget.TextView textOwner;
    private final android.widget.TextView textDescription;
    // variables
    private ClassViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The count 1 passed to the superclass is one observed object, the view model in local slot 0.
     * mapBindings returns six views.
     */
    public ClassItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (com.milanor.launchpad.ui.view.RoundedImageView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each bound view has its lookup tag cleared once found; the root keeps its tag through
        // setRootTag.
        this.rootLayout.setTag(null);
        this.textName = (android.widget.TextView) bindings[1];
        this.textName.setTag(null);
        this.textModifiedOn = (android.widget.TextView) bindings[2];
        this.textModifiedOn.setTag(null);
        this.textOwner = (android.widget.TextView) bindings[3];
        this.textOwner.setTag(null);
        this.textDescription = (android.widget.TextView) bindings[4];
        this.textDescription.setTag(null);
        setRootTag(root);
        // First full bind: with no view model set yet, all four texts become null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the full-invalidate bit and is part of every text mask. The other
                // bits are 0x1 (view model replaced or all of its properties changed), 0x2 (name),
                // 0x4 (modifiedOn), 0x8 (owner) and 0x10 (description).
                mDirtyFlags = 0x20L;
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
        // Only BR.viewModel is accepted; any other id returns false and is ignored.
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel :
                setViewModel((ClassViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ClassViewModel ViewModel) {
        // Re-registers the property listener in slot 0 on the new view model, so its notifications
        // reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel variable changed, then schedules a
        // rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public ClassViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ClassViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each property shown in the row sets one bit and returns true, so a rebind follows. Any other
     * property returns false and causes no view work.
     */
    private boolean onChangeViewModel(ClassViewModel ViewModel, int fieldId) {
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
            case BR.modifiedOn: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.owner: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.description: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so bits set by changes during this pass
        // lead to another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        java.lang.CharSequence viewModelModifiedOn = null;
        java.lang.String viewModelOwner = null;
        java.lang.String viewModelDescription = null;
        ClassViewModel viewModel = mViewModel;

        // 0x3f covers all six bits, so the getters run only when something is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each mask is the property's bit plus 0x1 and 0x20. Example: when only the owner
            // changes the flags are 0x8; 0x8 & 0x29 is nonzero, so only getOwner runs and only
            // textOwner is set, while 0x8 & 0x23, 0x8 & 0x25 and 0x8 & 0x31 are all 0.
            if (((dirtyFlags & 0x23L) != 0)) {
                    if (viewModel != null) {
                        viewModelName = viewModel.getName();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (viewModel != null) {
                        viewModelModifiedOn = viewModel.getModifiedOn();
                    }
            }
            if (((dirtyFlags & 0x29L) != 0)) {
                    if (viewModel != null) {
                        viewModelOwner = viewModel.getOwner();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (viewModel != null) {
                        viewModelDescription = viewModel.getDescription();
                    }
            }
        }
        // A null view model leaves every value null, so each dirty TextView is cleared.
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, viewModelName);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textModifiedOn, viewModelModifiedOn);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textOwner, viewModelOwner);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDescription, viewModelDescription);
        }
    }
    /**
     * Inflates class_item into the given parent with the default binding component.
     */
    public static ClassItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets DataBindingUtil inflate the layout and return this binding, with the view attached to
     * root only when attachToRoot is true.
     */
    public static ClassItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ClassItemBinding>inflate(inflater, com.milanor.launchpad.R.layout.class_item, root, attachToRoot, bindingComponent);
    }
    public static ClassItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then binds the resulting view.
     */
    public static ClassItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.milanor.launchpad.R.layout.class_item, null, false), bindingComponent);
    }
    public static ClassItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root view must carry the class_item layout tag; a view from any other layout throws a
     * RuntimeException before a binding is built.
     */
    public static ClassItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/class_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassItemBinding(bindingComponent, view);
    }
}
