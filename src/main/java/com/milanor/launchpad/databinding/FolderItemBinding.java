/*
 * Binds a FolderViewModel to a row that shows a name and one icon. The model's name fills the
 * TextView. Its classOwner flag shows or hides the icon, and its folderVisible flag picks both the
 * icon's drawable and its tint. setViewModel and change events from the observed model OR bits
 * into mDirtyFlags and request a rebind. executeBindings then recomputes only the values whose
 * bits are set. The bits are 0x1 for a new model, 0x2 for the name, 0x4 for folderVisible, 0x8 for
 * classOwner and 0x10 for a full refresh.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.FolderViewModel;

public class FolderItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Null because every view in this layout is either the root or carries a bound expression, so
     * all three are found by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private FolderViewModel mViewModel;
    /**
     * Pending-change bits, guarded by synchronizing on this. The field starts with every bit set
     * until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;
    public final ImageView icon;
    private final LinearLayout rootLayout;
    public final TextView name;

    public FolderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 for the root, 1 for the name and 2 for the icon.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = ((ImageView) bindings[2]);
        // Clears the tag used to locate this view; setRootTag then ties the root to this binding.
        this.icon.setTag(null);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.name = ((TextView) bindings[1]);
        this.name.setTag(null);
        setRootTag(root);
        // Forces a first pass that sets every view even before a view model arrives.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of all three masks in executeBindings, so this one bit refreshes
                // everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any id other than BR.viewModel, so the caller can tell that this layout has no such
     * variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case BR.viewModel :
                setViewModel((FolderViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FolderViewModel viewModel) {
        // Registers as listener on the new view model under local field 0, replacing any earlier
        // registration, so its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 is part of every mask, so a new view model refreshes the name, the icon
            // visibility and the icon image.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public FolderViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the only observed object: the view model set in setViewModel.
                return onChangeViewModel((FolderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its bit and returns whether a rebind is needed. An unknown property
     * id returns false and changes nothing.
     */
    private boolean onChangeViewModel(FolderViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.classOwner) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.folderVisible) {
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
            // Copies and clears the bits while holding the lock, so a change that arrives during
            // the update is not lost but waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int iconVisibility = 0;
        boolean viewModelClassOwner = false;
        java.lang.String viewModelName = null;
        int iconTint = 0;
        boolean viewModelFolderVisible = false;
        Drawable iconDrawable = null;

        FolderViewModel viewModel = mViewModel;
        // 0x1f is the union of all five bits, so any pending change passes this check.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is 0x10, 0x8 and 0x1. A name-only change (0x2) leaves the icon's visibility
                // as it is.
                if ((dirtyFlags & 0x19L) != 0) {

                        // A null view model leaves classOwner false, which hides the icon.
                        if (viewModel != null) {
                            // read ViewModel.classOwner
                            viewModelClassOwner = viewModel.isClassOwner();
                        }
                    if((dirtyFlags & 0x19L) != 0) {
                        if(viewModelClassOwner) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                        // read ViewModel.classOwner ? View.VISIBLE : View.GONE
                        iconVisibility = (viewModelClassOwner) ? View.VISIBLE : View.GONE;
                }
                // 0x13 is 0x10, 0x2 and 0x1, so only a refresh, a new view model or a name change
                // reloads the text.
                if ((dirtyFlags & 0x13L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.name
                            viewModelName = viewModel.getName();
                        }
                }
                // 0x15 is 0x10, 0x4 and 0x1. For example, folderVisible true gives the ic_eye
                // drawable with the accent color, and false gives ic_hidden with grey.
                if ((dirtyFlags & 0x15L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.folderVisible
                            viewModelFolderVisible = viewModel.isFolderVisible();
                        }
                    if((dirtyFlags & 0x15L) != 0) {
                        if(viewModelFolderVisible) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read ViewModel.folderVisible ? @color/accent : @color/grey
                        iconTint = viewModelFolderVisible ? getColorFromResource(icon, R.color.accent) : getColorFromResource(icon, R.color.grey);

                        // read ViewModel.folderVisible ? @drawable/ic_eye : @drawable/ic_hidden
                        iconDrawable = viewModelFolderVisible ? getDrawableFromResource(icon, R.drawable.ic_eye) : getDrawableFromResource(icon, R.drawable.ic_hidden);
                }
        }
        // Drawable and tint are written together, so they always come from the same folderVisible
        // value. On versions below 21 only the drawable changes.
        if ((dirtyFlags & 0x15L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            // image tint lists need API 21
            if (getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(iconTint));
            }
        }
        // The visibility is written separately from the drawable, so a hidden icon still keeps its
        // current image and tint.
        if ((dirtyFlags & 0x19L) != 0) {

            this.icon.setVisibility(iconVisibility);
        }
        // Rewrites the text only when a name-related bit is set.
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.name, viewModelName);
        }
    }

    public static FolderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FolderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates folder_item and returns the binding created for its root.
        return ((FolderItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.folder_item, root, attachToRoot, bindingComponent));
    }
    public static FolderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FolderItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root to bind, which checks the layout tag.
        return bind(inflater.inflate(R.layout.folder_item, null, false), bindingComponent);
    }
    public static FolderItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FolderItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's root tag, so a view from another layout is
        // refused.
        if (!"layout/folder_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FolderItemBinding(bindingComponent, view);
    }

}
