/*
 * Binds a HistoryActionViewModel's count to a menu action made of an icon and a count label. A
 * count above zero enables the root, shows the label, tints the icon white and gives the icon a
 * right margin of 0.25. Zero or less disables the root, hides the label, uses the disabled-button
 * tint and sets the margin to 0. setViewModel and count-change events set bits in mDirtyFlags and
 * request a rebind. executeBindings then recomputes every value whenever any bit is set. The bits
 * are 0x1 for a new model, 0x2 for the count and 0x4 for a full refresh.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.adapter.ViewBindingAdapter;
import com.milanor.launchpad.ui.binding.model.HistoryActionViewModel;

public class HistoryActionMenuBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;
    private HistoryActionViewModel mViewModel;
    /**
     * Pending-change bits, synchronized on this. The field holds all bits until the constructor's
     * invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1L;
    private final TextView countView;
    private final PercentRelativeLayout rootLayout;
    private final ImageView iconView;

    static {
        // No views are found by id alone; all three come from the bindings array.
        sViewsWithIds = null;
    }

    public HistoryActionMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 for the root layout, 1 for the icon and 2 for the count label.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = ((PercentRelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.iconView = ((ImageView) bindings[1]);
        this.iconView.setTag(null);
        this.countView = ((TextView) bindings[2]);
        this.countView.setTag(null);
        setRootTag(root);
        // Ensures the first pass runs, so a binding without a view model still shows the
        // zero-count state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than BR.viewModel returns false, so a caller can tell that this layout has
        // no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel:
                setViewModel((HistoryActionViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(HistoryActionViewModel viewModel) {
        // Moves the change listener to the new view model as local field 0, so a count change
        // comes back through onFieldChange.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public HistoryActionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only field 0, the view model, is observed.
                return onChangeViewModel((HistoryActionViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * A count change sets 0x2 and a change to all properties sets 0x1. Any other property returns
     * false, so no rebind follows.
     */
    private boolean onChangeViewModel(HistoryActionViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.count) {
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
        synchronized (this) {
            // Reads and clears the bits under the lock, so a count change that arrives mid-update
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueOfViewModelCount = null;
        int viewModelCount = 0;
        boolean viewModelCount0 = false;
        int iconViewTint = 0;
        int countViewVisibility = 0;
        float iconViewMarginRightPercent = 0f;

        HistoryActionViewModel viewModel = mViewModel;
        // 0x7 covers every bit, so each pass recomputes all values from the current count.
        if ((dirtyFlags & 0x7L) != 0) {


            // A null view model is treated as a count of 0, the disabled state.
            if (viewModel != null) {
                // read ViewModel.count
                viewModelCount = viewModel.getCount();
            }
            // read String.valueOf(ViewModel.count)
            stringValueOfViewModelCount = java.lang.String.valueOf(viewModelCount);
            // read ViewModel.count > 0
            viewModelCount0 = viewModelCount > 0;
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelCount0) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }


            // read ViewModel.count > 0 ? @android:color/white : @color/light_disabled_button
            iconViewTint = viewModelCount0 ? getColorFromResource(iconView, android.R.color.white) : getColorFromResource(iconView, R.color.light_disabled_button);
            // read ViewModel.count > 0 ? View.VISIBLE : View.GONE
            countViewVisibility = viewModelCount0 ? View.VISIBLE : View.GONE;
            // read ViewModel.count > 0 ? 0.25f : 0f
            iconViewMarginRightPercent = viewModelCount0 ? 0.25f : 0f;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Disabling the root follows the count, so the action cannot be used while there is
            // nothing to show.
            this.rootLayout.setEnabled(viewModelCount0);
            // The margin is applied through the app's own binding adapter, with the fraction
            // computed above.
            ViewBindingAdapter.setMarginRightPercent(this.iconView, iconViewMarginRightPercent);
            TextViewBindingAdapter.setText(this.countView, stringValueOfViewModelCount);
            this.countView.setVisibility(countViewVisibility);
            // image tint lists need API 21
            if (getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconViewTint));
            }
        }
    }

    public static HistoryActionMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HistoryActionMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates history_action_menu and creates this binding for the root.
        return ((HistoryActionMenuBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.history_action_menu, root, attachToRoot, bindingComponent));
    }

    public static HistoryActionMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HistoryActionMenuBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the root through bind, which checks the layout tag.
        return bind(inflater.inflate(R.layout.history_action_menu, null, false), bindingComponent);
    }

    public static HistoryActionMenuBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HistoryActionMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag, so a view from another layout
        // cannot be bound.
        if (!"layout/history_action_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HistoryActionMenuBinding(bindingComponent, view);
    }

}
