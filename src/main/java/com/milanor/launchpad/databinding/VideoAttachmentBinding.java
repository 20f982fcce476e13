/*
 * Binds a video attachment preview to a MessageViewModel. The whole preview shows only when the
 * message has video attachments, and the thumbnail is loaded from a string through
 * ImageViewBindingAdapter. The attachment area and a remove icon get click listeners, and the
 * remove icon shows only in edit mode. Setting the model, or a property notice from it, marks bits
 * in a shared dirty mask and requests a rebind. executeBindings takes a snapshot of the mask,
 * clears it and touches only the views whose inputs changed. Nothing flows back from the views to
 * the model.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.adapter.ImageViewBindingAdapter;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;

public class VideoAttachmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id, so the four tagged views are the only ones collected.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView thumbnail;
    private final PercentRelativeLayout mRootLayout;
    private final LinearLayout mAttachmentLayout;
    private final ImageView mRemoveImageView;
    // variables
    private MessageViewModel mViewModel;
    /**
     * Pending-work bits: 0x1 model replaced or all changed, 0x2 hasVideoAttachments, 0x4
     * videoThumbnail, 0x8 attachment click listener, 0x10 remove click listener, 0x20 edit, and
     * 0x40 a full invalidation. The mask starts at -1 until invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;

    public VideoAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots: 0 is the root layout, 1 the thumbnail, 2 the attachment area and 3 the remove
        // icon, matching the casts below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootLayout = ((PercentRelativeLayout) (bindings[0]));
        this.mRootLayout.setTag(null);
        this.mAttachmentLayout = ((LinearLayout) (bindings[2]));
        this.mAttachmentLayout.setTag(null);
        this.mRemoveImageView = ((ImageView) (bindings[3]));
        this.mRemoveImageView.setTag(null);
        this.thumbnail = ((ImageView) (bindings[1]));
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone is enough because every mask in executeBindings includes it, so a full
            // pass refreshes all five bound values.
            mDirtyFlags = 0x40L;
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
                setViewModel(((MessageViewModel) (variable)));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MessageViewModel viewModel) {
        // Moves observation slot 0 to the new model so its notices reach onFieldChange through
        // local field id 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public MessageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(((MessageViewModel) (object)), fieldId);
        }
        return false;
    }

    /**
     * Maps each notice to one bit; for example, an edit notice ORs in 0x20. A property not listed
     * returns false and triggers no rebind.
     */
    private boolean onChangeViewModel(MessageViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.hasVideoAttachments) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.videoThumbnail) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.videoAttachmentClickListener) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.removeVideoAttachmentClickListener) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.edit) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so bits set on another thread during this
        // pass carry over to the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelHasVideoAttachmentsViewVISIBLEViewGONE = 0;
        java.lang.String viewModelVideoThumbnail = null;
        android.view.View.OnClickListener viewModelVideoAttachmentClickListener = null;
        android.view.View.OnClickListener viewModelRemoveVideoAttachmentClickListener = null;
        boolean viewModelHasVideoAttachments = false;
        int viewModelEditViewVISIBLEViewGONE = 0;
        boolean viewModelEdit = false;
        MessageViewModel viewModel = mViewModel;
        // 0x7f covers all seven bits. Each inner mask is one property's bit plus 0x1 and 0x40; for
        // example, the thumbnail uses 0x45 = 0x40|0x4|0x1. So a new model or a full invalidation
        // refreshes every view.
        if (((dirtyFlags & 0x7fL) != 0)) {
            if (((dirtyFlags & 0x45L) != 0)) {
                if (viewModel != null) {
                    viewModelVideoThumbnail = viewModel.getVideoThumbnail();
                }
            }
            if (((dirtyFlags & 0x49L) != 0)) {
                if (viewModel != null) {
                    viewModelVideoAttachmentClickListener = viewModel.getVideoAttachmentClickListener();
                }
            }
            if (((dirtyFlags & 0x51L) != 0)) {
                if (viewModel != null) {
                    viewModelRemoveVideoAttachmentClickListener = viewModel.getRemoveVideoAttachmentClickListener();
                }
            }
            // A null model leaves hasVideoAttachments false, so the root becomes GONE. A model
            // reporting true gives VISIBLE.
            if (((dirtyFlags & 0x43L) != 0)) {
                if (viewModel != null) {
                    viewModelHasVideoAttachments = viewModel.getHasVideoAttachments();
                }
                if (((dirtyFlags & 0x43L) != 0)) {
                    if (viewModelHasVideoAttachments) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
                viewModelHasVideoAttachmentsViewVISIBLEViewGONE = ((viewModelHasVideoAttachments) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // edit governs only the remove icon's visibility. When edit is false the icon is GONE,
            // but its click listener is still set below.
            if (((dirtyFlags & 0x61L) != 0)) {
                if (viewModel != null) {
                    viewModelEdit = viewModel.getEdit();
                }
                if (((dirtyFlags & 0x61L) != 0)) {
                    if (viewModelEdit) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                viewModelEditViewVISIBLEViewGONE = ((viewModelEdit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The root is the whole preview, so GONE here hides the thumbnail and the remove icon
            // with it.
            this.mRootLayout.setVisibility(viewModelHasVideoAttachmentsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // Receives null when the model is unset or has no listener.
            this.mAttachmentLayout.setOnClickListener(viewModelVideoAttachmentClickListener);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.mRemoveImageView.setOnClickListener(viewModelRemoveVideoAttachmentClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.mRemoveImageView.setVisibility(viewModelEditViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The thumbnail string goes to ImageViewBindingAdapter; with no model, null is passed.
            ImageViewBindingAdapter.setImageUrl(this.thumbnail, viewModelVideoThumbnail);
        }
    }

    public static VideoAttachmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VideoAttachmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passes the parent so the layout is inflated against root even when attachToRoot is
        // false.
        return ((VideoAttachmentBinding) (DataBindingUtil.<VideoAttachmentBinding>inflate(inflater, R.layout.video_attachment, root, attachToRoot, bindingComponent)));
    }

    public static VideoAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static VideoAttachmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below still runs.
        return bind(inflater.inflate(R.layout.video_attachment, null, false), bindingComponent);
    }

    public static VideoAttachmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VideoAttachmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag it found when the view's tag does not mark this
        // layout, such as a view from another layout.
        if (!"layout/video_attachment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoAttachmentBinding(bindingComponent, view);
    }
}
