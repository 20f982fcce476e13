/*
 * Binds one lesson list row (a container, an icon, a title text, a display-name text and a more
 * button) to a LessonViewModel. setViewModel or a property change from the model sets bits in
 * mDirtyFlags. requestRebind then schedules executeBindings, which takes and clears the bits and
 * refreshes only the views whose bits are set. The static inflate and bind methods create
 * instances, and the constructor marks everything dirty so the first pass fills every view.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.LessonViewModel;

public class LessonItemBinding extends ViewDataBinding {
    
    /**
     * The row layout includes no other layouts, so mapBindings is given no include table.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Index 4 must match the bindings[4] read in the constructor; the other four views take
        // slots 0 to 3.
        viewsWithIds.put(R.id.more, 4);
    }
    // views
    public final android.widget.ImageView icon;
    public final android.widget.ImageView more;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleText;
    private final android.widget.TextView displayNameText;
    // variables
    private LessonViewModel mViewModel;

    public LessonItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields, which matches the single slot 0 that
        // setViewModel registers with updateRegistration.
        super(bindingComponent, root, 1);
        // Five slots, indices 0 to 4, one for each view read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.icon = (android.widget.ImageView) bindings[3];
        // Each mapped view's tag is cleared once it has been found. The more button keeps its own
        // tag because it is looked up by id.
        this.icon.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.displayNameText = (android.widget.TextView) bindings[2];
        this.displayNameText.setTag(null);
        this.more = (android.widget.ImageView) bindings[4];
        // The root tag is set before the first rebind is requested.
        setRootTag(root);
        // This runs after the field initializer, so the all-ones value of mDirtyFlags is replaced
        // by 0x20 alone.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask used in executeBindings (0x23, 0x25, 0x29, 0x31), so
                // one pass updates every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even one whose views are unchanged, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than BR.viewModel, so the caller can tell that this layout does not
     * declare that variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel :
                setViewModel((LessonViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LessonViewModel viewModel) {
        // Registers the model in slot 0, so its property notifications reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so a new model, or null, refreshes all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Rebinding is requested after the flag is set, so the scheduled pass sees it.
        super.requestRebind();
    }
    public LessonViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LessonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(LessonViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // all properties
            case BR._all: {
                synchronized(this) {
                        // A change to all properties is treated as a new model: bit 0x1 marks
                        // every view.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.classOwner: {
                synchronized(this) {
                        // Each known property sets only its own bit. An unlisted fieldId falls
                        // through to false, so no rebind is triggered.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.displayName: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.lessonVisible: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.title: {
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
        // The flags are copied and reset under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLessonVisible = false;
        android.graphics.drawable.Drawable viewModelLessonVisibleIcon = null;
        boolean viewModelClassOwner = false;
        int viewModelClassOwnerViewVISIBLEViewGONE = 0;
        int viewModelLessonVisibleAccentColor = 0;
        // The model is read once into a local so the whole pass uses the same object. If it is
        // null, the texts stay null and both booleans stay false. The icon then ends up GONE,
        // showing ic_hidden tinted grey.
        LessonViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDisplayName = null;

        // 0x3f covers bits 0 to 5, the only bits set outside this method.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a title notification sets 0x2, and 0x2 & 0x23 is non-zero. It misses 0x25,
            // 0x29 and 0x31, so only titleText is updated.
            if (((dirtyFlags & 0x23L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.displayName
                        viewModelDisplayName = viewModel.getDisplayName();
                    }
            }
            // 0x31 combines the model bit, the classOwner bit 0x10 and the invalidate-all bit
            // 0x20.
            if (((dirtyFlags & 0x31L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.classOwner
                        viewModelClassOwner = viewModel.isClassOwner();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelClassOwner) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read (viewModel.classOwner) ? View.VISIBLE : View.GONE
                    viewModelClassOwnerViewVISIBLEViewGONE = ((viewModelClassOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x29 combines the model bit, the lessonVisible bit 0x8 and 0x20. The drawable and
            // the tint colour both depend on lessonVisible, so they are derived together.
            if (((dirtyFlags & 0x29L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.lessonVisible
                        viewModelLessonVisible = viewModel.isLessonVisible();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(viewModelLessonVisible) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.lessonVisible ? @drawable/ic_eye : @drawable/ic_hidden
                    viewModelLessonVisibleIcon = viewModelLessonVisible ? getDrawableFromResource(icon, R.drawable.ic_eye) : getDrawableFromResource(icon, R.drawable.ic_hidden);
                    // read viewModel.lessonVisible ? @color/accent : @color/grey
                    viewModelLessonVisibleAccentColor = viewModelLessonVisible ? getColorFromResource(icon, R.color.accent) : getColorFromResource(icon, R.color.grey);
            }
        }
        // The image and its tint are applied under the same mask, so they never disagree about
        // lessonVisible.
        if ((dirtyFlags & 0x29L) != 0) {

                ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelLessonVisibleIcon);
                // image tint lists need API 21
                if (getBuildSdkInt() >= 21) {
                    // On builds below 21 the tint is skipped and the drawable shows in its own
                    // colours.
                    this.icon.setImageTintList(Converters.convertColorToColorStateList(viewModelLessonVisibleAccentColor));
                }
        }
        // Visibility follows classOwner alone. A true value shows the icon; false removes it from
        // layout with GONE.
        if ((dirtyFlags & 0x31L) != 0) {

            this.icon.setVisibility(viewModelClassOwnerViewVISIBLEViewGONE);
        }
        // A null title passes through to the text view unchanged.
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameText, viewModelDisplayName);
        }
    }

    public static LessonItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LessonItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which returns the binding registered for
        // R.layout.lesson_item, cast to this class.
        return (LessonItemBinding) DataBindingUtil.inflate(inflater, R.layout.lesson_item, root, attachToRoot,
                bindingComponent);
    }

    public static LessonItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LessonItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root is never attached. It is then checked and wrapped
        // by bind.
        return bind(inflater.inflate(R.layout.lesson_item, null, false), bindingComponent);
    }

    public static LessonItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LessonItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view, including one with
        // no tag, throws a RuntimeException that shows the tag actually found.
        if (!"layout/lesson_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonItemBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.displayName
        flag 3 (0x8L): viewModel.lessonVisible
        flag 4 (0x10L): viewModel.classOwner
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.classOwner ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.classOwner ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.lessonVisible ? @drawable/ic_eye : @drawable/ic_hidden
        flag 9 (0x200L): viewModel.lessonVisible ? @drawable/ic_eye : @drawable/ic_hidden
        flag 10 (0x400L): viewModel.lessonVisible ? @color/accent : @color/grey
        flag 11 (0x800L): viewModel.lessonVisible ? @color/accent : @color/grey
    flag mapping end*/
}
