/*
 * Binds the root screen layout to a RootViewModel. The title is shown either as read-only text or
 * as an editable field, and that field carries an editor-action listener. The toolbar, progress
 * bar and a view stub are exposed but have no bound values. Model changes set bits in a shared
 * dirty mask and request a rebind. executeBindings takes a snapshot of the mask, updates only the
 * views whose bits are set, and then runs the pending bindings of the stub's layout if it has been
 * inflated. Text typed into the title field is written back to the model's title field by an
 * inverse listener.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.adapter.EditTextBindingAdapter;
import com.milanor.launchpad.ui.binding.model.RootViewModel;

public class RootBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the views found by id rather than by tag to fixed slots 3 to 5 of the array that
     * mapBindings builds. Slots 0 to 2 hold the tagged root, the title text view and the title
     * field.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.cab_stub, 4);
        sViewsWithIds.put(R.id.indeterminate_progress_bar, 5);
    }

    /**
     * The proxy reports a binding only after the stub's layout is inflated, and executeBindings
     * checks for it.
     */
    public final ViewStubProxy cabStub;

    public final ProgressBar indeterminateProgressBar;

    private final LinearLayout mRootLayout;

    private final TextView mTitleTextView;

    private final EditText mTitleEditText;

    public final Toolbar toolbar;

    /**
     * Runs on each edit once the watcher is attached. It assigns the public title field directly,
     * so this write by itself raises no property notice and triggers no rebind. It is skipped
     * while no view model is set.
     */
    private InverseBindingListener mTitleEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mTitleEditText);
            RootViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.title = callbackArg_0;
            }
        }
    };
    /**
     * Pending-work bits: 0x1 means the model was replaced or all changed, 0x2 title, 0x4
     * titleChangeEnabled, 0x8 editorActionListener, and 0x10 a full invalidation. The mask starts
     * at -1 until invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;
    public RootBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots in all: the three tagged views plus the three id-mapped views from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cabStub = new ViewStubProxy((ViewStub) bindings[4]);
        this.cabStub.setContainingBinding(this);
        this.indeterminateProgressBar = ((ProgressBar) (bindings[5]));
        this.mRootLayout = ((LinearLayout) (bindings[0]));
        this.mRootLayout.setTag(null);
        this.mTitleTextView = ((TextView) (bindings[1]));
        this.mTitleTextView.setTag(null);
        this.mTitleEditText = ((EditText) (bindings[2]));
        this.mTitleEditText.setTag(null);
        this.toolbar = ((Toolbar) (bindings[3]));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x10 is needed, because every mask in executeBindings includes it. One full
            // pass therefore reads every property and attaches the text watcher.
            mDirtyFlags = 0x10L;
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
                setViewModel(((RootViewModel) (variable)));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    private RootViewModel mViewModel;

    public void setViewModel(RootViewModel viewModel) {
        // Moves observation slot 0 to the new model so its property notices reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public RootViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(((RootViewModel) (object)), fieldId);
        }
        return false;
    }

    /**
     * Maps each model notice to its bit; for example, a titleChangeEnabled notice ORs in 0x4.
     * Fields not listed return false and cause no rebind.
     */
    private boolean onChangeViewModel(RootViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.titleChangeEnabled) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.editorActionListener) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing under the lock keeps bits set on another thread during
        // this pass for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleSave = null;
        android.widget.TextView.OnEditorActionListener viewModelEditorActionListener = null;
        int viewModelTitleChangeEnabledViewViewGONEViewVISIBLE = 0;
        int viewModelTitleChangeEnabledViewVISIBLEViewGONE = 0;
        boolean viewModelTitleChangeEnabled = false;
        RootViewModel viewModel = mViewModel;
        // 0x1f is the union of all five bits. Each inner mask is one property's bit plus 0x1 and
        // 0x10; for example, the title uses 0x13 = 0x10|0x2|0x1. So replacing the model or
        // invalidating everything rereads every property.
        if (((dirtyFlags & 0x1fL) != 0)) {
            if (((dirtyFlags & 0x13L) != 0)) {
                if (viewModel != null) {
                    viewModelTitleSave = viewModel.title;
                }
            }
            if (((dirtyFlags & 0x19L) != 0)) {
                if (viewModel != null) {
                    viewModelEditorActionListener = viewModel.getEditorActionListener();
                }
            }
            // With a null model the flag stays false, which gives the text view VISIBLE and the
            // edit field GONE.
            if (((dirtyFlags & 0x15L) != 0)) {
                if (viewModel != null) {
                    viewModelTitleChangeEnabled = viewModel.isTitleChangeEnabled();
                }
                if (((dirtyFlags & 0x15L) != 0)) {
                    if (viewModelTitleChangeEnabled) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }
                // The two views swap. An enabled value of true makes the text view GONE and the
                // edit field VISIBLE, and false does the reverse, so exactly one of them shows the
                // title.
                viewModelTitleChangeEnabledViewViewGONEViewVISIBLE = ((viewModelTitleChangeEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                viewModelTitleChangeEnabledViewVISIBLEViewGONE = ((viewModelTitleChangeEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Both views get the same title, so switching modes shows current text. With no model,
            // both get null.
            TextViewBindingAdapter.setText(this.mTitleTextView, viewModelTitleSave);
            TextViewBindingAdapter.setText(this.mTitleEditText, viewModelTitleSave);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.mTitleTextView.setVisibility(viewModelTitleChangeEnabledViewViewGONEViewVISIBLE);
            this.mTitleEditText.setVisibility(viewModelTitleChangeEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Applied through EditTextBindingAdapter. A null listener is passed when the model is
            // unset or returns none.
            EditTextBindingAdapter.setOnEditorActionListener(this.mTitleEditText, viewModelEditorActionListener);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full invalidation, so title changes alone (0x2) do not attach the
            // inverse listener again.
            TextViewBindingAdapter.setTextWatcher(this.mTitleEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mTitleEditTextAttrChanged);
        }
        // The stub has a binding only once it is inflated. Running that binding here applies its
        // pending changes in the same pass as this layout.
        if (this.cabStub.getBinding() != null) {
            executeBindingsOn(this.cabStub.getBinding());
        }
    }

    public static RootBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RootBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Passes the parent so the layout is inflated against root even when attachToRoot is
        // false.
        return ((RootBinding) (DataBindingUtil.<RootBinding>inflate(inflater, R.layout.root, root, attachToRoot, bindingComponent)));
    }

    public static RootBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RootBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.root, null, false), bindingComponent);
    }

    public static RootBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RootBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag it found when the view's tag is not this
        // layout's marker.
        if (!"layout/root_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RootBinding(bindingComponent, view);
    }
}
