/*
 * Keeps one poll option's EditText and a PollOptionViewModel in two-way sync. Setting a view
 * model, or a property notice from it, sets bits in a shared dirty mask and requests a rebind.
 * Later, executeBindings takes a snapshot of that mask, clears it, pushes the option text into the
 * field and, on a full invalidation, attaches a text watcher. Text the user types flows back
 * through the inverse listener, which writes the field's current text into the view model's
 * option.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.PollOptionViewModel;

public class PollEditItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id, so mapBindings fills only the two tagged views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mRootLayout;
    private final EditText mOption;
    // variables
    private PollOptionViewModel mViewModel;
    /**
     * The text watcher attached in executeBindings calls this on each edit. It copies the field's
     * text into the bound view model. While no view model is set it does nothing, so text typed
     * before setViewModel is not stored anywhere.
     */
    private android.databinding.InverseBindingListener mOptionTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.option
            //         is viewModel.setOption((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mOption);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            PollOptionViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setOption(callbackArg_0);
            }
        }
    };
    /**
     * Bit mask of pending work: 0x1 means the view model was replaced or all its properties
     * changed, 0x2 means the option changed, and 0x4 means a full invalidation. It starts at -1,
     * with every bit set, until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;

    public PollEditItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot. Slot 0 holds the view model registered in
        // setViewModel and dispatched in onFieldChange.
        super(bindingComponent, root, 1);
        // Builds an array of two: index 0 is the root layout and index 1 is the option field,
        // matching the casts below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = ((LinearLayout) (bindings[0]));
        this.mRootLayout.setTag(null);
        this.mOption = ((EditText) (bindings[1]));
        this.mOption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x4 alone is enough because every check in
            // executeBindings includes it, so a full pass rereads the option and reattaches the
            // watcher.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel:
                setViewModel(((PollOptionViewModel) (variable)));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(PollOptionViewModel viewModel) {
        // Moves observation slot 0 from any earlier view model to this one, so later notices from
        // this one reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public PollOptionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(((PollOptionViewModel) (object)), fieldId);
        }
        return false;
    }

    /**
     * Returns true only for changes this layout uses. BR._all marks the whole model dirty, while
     * BR.option marks just the text; for example, an option notice turns a mask of 0 into 0x2. Any
     * other field returns false and is ignored.
     */
    private boolean onChangeViewModel(PollOptionViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.option) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so flags set on another thread during this
        // pass stay in place for the next rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelOption = null;
        PollOptionViewModel viewModel = mViewModel;
        // With no view model, viewModelOption stays null, and null is what the field is given.
        if (((dirtyFlags & 0x7L) != 0)) {
            if (viewModel != null) {
                // read viewModel.option
                viewModelOption = viewModel.getOption();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mOption, viewModelOption);
        }
        // The watcher is attached only on a full invalidation, so ordinary option changes (0x2) do
        // not attach it again.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mOption, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, mOptionTextAttrChanged);
        }
    }

    public static PollEditItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PollEditItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passes the parent so the layout is inflated against root even when attachToRoot is
        // false.
        return ((PollEditItemBinding) (DataBindingUtil.<PollEditItemBinding>inflate(inflater, R.layout.poll_edit_item, root, attachToRoot, bindingComponent)));
    }

    public static PollEditItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PollEditItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below still runs.
        return bind(inflater.inflate(R.layout.poll_edit_item, null, false), bindingComponent);
    }

    public static PollEditItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PollEditItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker, such as a view from another
        // layout, by throwing a RuntimeException that names the tag it found.
        if (!"layout/poll_edit_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollEditItemBinding(bindingComponent, view);
    }
}
