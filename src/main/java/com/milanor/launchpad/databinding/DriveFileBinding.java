/*
 * Shows a DriveFileViewModel as a row: the model's icon goes to an image view, its name to a text
 * view, and the first character of the name, upper-cased, to a section view. Setting the model, or
 * hearing that its icon or name changed, only sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose inputs are
 * marked. The more view is found by id and exposed, but no binding writes to it.
 */
package com.milanor.launchpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;

public class DriveFileBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression are listed here; more is placed in slot 4,
        // after the tagged slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.more, 4);
    }
    // views
    private final android.widget.LinearLayout mRootLayout;
    private final android.widget.ImageView mIcon;
    private final android.widget.TextView mName;
    public final android.widget.ImageView more;
    public final android.widget.TextView section;
    // variables
    private com.milanor.launchpad.ui.binding.model.DriveFileViewModel mViewModel;

    public DriveFileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five slots: root 0, section 1, icon 2, name 3, more 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIcon = (android.widget.ImageView) bindings[2];
        this.mIcon.setTag(null);
        this.mName = (android.widget.TextView) bindings[3];
        this.mName.setTag(null);
        // No tag is cleared for more, since mapBindings found it by id rather than by a binding
        // tag.
        this.more = (android.widget.ImageView) bindings[4];
        this.section = (android.widget.TextView) bindings[1];
        this.section.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in both masks used by executeBindings (0xd and 0xb), so a full rebind
                // refreshes the icon, the name and the section.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel :
                // The value is cast to DriveFileViewModel, so a value of another type throws
                // ClassCastException; other ids return false.
                setViewModel((com.milanor.launchpad.ui.binding.model.DriveFileViewModel) variable);
                return true;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setViewModel(com.milanor.launchpad.ui.binding.model.DriveFileViewModel ViewModel) {
        // Moves the change listener to the new model under local field id 0, so its icon and name
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is also in both masks, so a new model refreshes all three bound views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public com.milanor.launchpad.ui.binding.model.DriveFileViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field id 0 is registered; any other id is reported as no change.
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.DriveFileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.DriveFileViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // BR._all is treated as a new model (0x1); an icon change (0x4) refreshes only the
            // icon view, and a name change (0x2) only the name and section views.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // viewModel.icon
            case BR.icon: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // viewModel.name
            case BR.name: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so changes made during this pass set
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelIcon = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelNameSectionJavaLangStringViewModelName = null;
        java.lang.String viewModelName1 = null;
        java.lang.String viewModelNameSectionJavaLangString = null;
        // viewModel
        com.milanor.launchpad.ui.binding.model.DriveFileViewModel viewModel = mViewModel;
        // viewModel.icon
        android.graphics.drawable.Drawable viewModelIcon1 = null;
        // viewModel.name
        java.lang.String viewModelName2 = null;

        // 0xd is 0x8 | 0x4 | 0x1: a full rebind, an icon change or a new model; with no model the
        // icon passed on is null.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.icon
                    viewModelIcon1 = viewModel.getIcon();
                }


                viewModelIcon = viewModelIcon1;
        }
        // 0xb is 0x8 | 0x2 | 0x1: a full rebind, a name change or a new model.
        if ((dirtyFlags & 0xbL) != 0) {


                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName2 = viewModel.getName();
                }


                viewModelName1 = viewModelName2;


                // Example: the name "budget.xlsx" gives "b" here and "B" for the section; a null
                // name leaves both section values null.
                if (viewModelName1 != null) {
                    // first letter of viewModel.name
                    viewModelName = viewModelName1.substring(0, 1);
                }


                viewModelNameSectionJavaLangString = viewModelName;


                if (viewModelNameSectionJavaLangString != null) {
                    // first letter of viewModel.name, upper-cased
                    viewModelNameSectionJavaLangStringViewModelName = viewModelNameSectionJavaLangString.toUpperCase();
                }


                // The section text reuses this variable, which now holds the upper-cased letter,
                // or null when the name was null.
                viewModelNameSectionJavaLangString = viewModelNameSectionJavaLangStringViewModelName;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mIcon, viewModelIcon);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The full name and its section letter always update together, since both sit under
            // the same flag test.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mName, viewModelName2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.section, viewModelNameSectionJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel.icon
        flag 3 (0x8L): null
    flag mapping end*/

    public static DriveFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DriveFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates drive_file and builds this binding; attachToRoot decides
        // whether the view is added to root.
        return android.databinding.DataBindingUtil.<DriveFileBinding>inflate(inflater, R.layout.drive_file, root, attachToRoot, bindingComponent);
    }
    public static DriveFileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DriveFileBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is not attached to any ViewGroup.
        return bind(inflater.inflate(R.layout.drive_file, null, false), bindingComponent);
    }
    public static DriveFileBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DriveFileBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the drive_file binding tag; any other view, or one with no tag,
        // throws RuntimeException before any mapping.
        if (!"layout/drive_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DriveFileBinding(bindingComponent, view);
    }
}
