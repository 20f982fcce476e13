/*
 * Presents the file-attachment fields of a MessageViewModel: the visibility of the whole block, a
 * click listener on an inner row, the icon, name and size, and a remove button whose listener and
 * visibility come from the model. Each observed property owns one bit in mDirtyFlags, set by
 * onChangeViewModel, while setViewModel sets 0x1 and invalidateAll sets 0x100. executeBindings
 * takes and clears the bits, then for each view tests a mask made of that property's bit plus 0x1
 * and 0x100, calling only the getters and writing only the views that need it. DiscussionBinding
 * passes its own model in through setViewModel.
 */
package com.milanor.launchpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;

public class FileAttachmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every bound view carries a binding tag, so there are no includes and no lookups by id
        // alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout attachment_container;
    private final android.widget.ImageView attachment_icon;
    private final android.widget.TextView attachment_name;
    private final android.widget.TextView attachment_size;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.ImageView remove_button;
    // variables
    private com.milanor.launchpad.ui.binding.model.MessageViewModel mViewModel;

    public FileAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: container 0, the clickable row 1, icon 2, name 3, size 4, remove button 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.attachment_container = (android.widget.LinearLayout) bindings[0];
        this.attachment_container.setTag(null);
        this.attachment_icon = (android.widget.ImageView) bindings[2];
        this.attachment_icon.setTag(null);
        this.attachment_name = (android.widget.TextView) bindings[3];
        this.attachment_name.setTag(null);
        this.attachment_size = (android.widget.TextView) bindings[4];
        this.attachment_size.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.remove_button = (android.widget.ImageView) bindings[5];
        this.remove_button.setTag(null);
        setRootTag(root);
        // Starts with a full rebind so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is in every mask of executeBindings, so a full rebind writes all seven
                // view properties.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending; this binding has no children to ask.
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
                // The value is cast to MessageViewModel, so a value of another type throws
                // ClassCastException; other ids return false.
                setViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                return true;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel) {
        // Moves the change listener to the new model under local field id 0, so its property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is also in every mask, so setting a model, or null, rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public com.milanor.launchpad.ui.binding.model.MessageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field id 0 is registered; any other id is reported as no change.
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Each property maps to its own bit; for example an attachmentName change sets 0x10,
            // which only mask 0x111 contains, so only the name view is refreshed.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // viewModel.fileAttachmentClickListener
            case BR.fileAttachmentClickListener: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // viewModel.hasFileAttachments
            case BR.hasFileAttachments: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // viewModel.attachmentName
            case BR.attachmentName: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // viewModel.attachmentSize
            case BR.attachmentSize: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // viewModel.edit
            case BR.edit: {
                // edit changes only the remove button's visibility (mask 0x181), not its click
                // listener (mask 0x141).
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // viewModel.removeFileAttachmentClickListener
            case BR.removeFileAttachmentClickListener: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // viewModel.attachmentIcon
            case BR.attachmentIcon: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
        // viewModel
        com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = mViewModel;
        // viewModel.removeFileAttachmentClickListener
        android.view.View.OnClickListener viewModelRemoveFileAttachmentClickListener1 = null;
        // viewModel.attachmentSize
        java.lang.String viewModelAttachmentSize1 = null;
        // viewModel.attachmentIcon
        android.graphics.drawable.Drawable viewModelAttachmentIcon1 = null;
        // viewModel.attachmentName
        java.lang.String viewModelAttachmentName1 = null;
        // viewModel.hasFileAttachments
        boolean viewModelHasFileAttachments1 = false;
        // viewModel.hasFileAttachments ? View.VISIBLE : View.GONE
        int viewModelHasFileAttachmentsViewVISIBLEViewGONE1 = 0;
        // viewModel.edit ? View.VISIBLE : View.GONE
        int viewModelEditViewVISIBLEViewGONE1 = 0;
        // viewModel.edit
        boolean viewModelEdit1 = false;
        // viewModel.fileAttachmentClickListener
        android.view.View.OnClickListener viewModelFileAttachmentClickListener1 = null;



        // 0x141 is 0x100 | 0x40 | 0x1: a full rebind, a change of this listener, or a new model;
        // without a model the listener stays null.
        if ((dirtyFlags & 0x141L) != 0) {



                if (viewModel != null) {
                    // read viewModel.removeFileAttachmentClickListener
                    viewModelRemoveFileAttachmentClickListener1 = viewModel.getRemoveFileAttachmentClickListener();
                }
        }
        if ((dirtyFlags & 0x121L) != 0) {



                if (viewModel != null) {
                    // read viewModel.attachmentSize
                    viewModelAttachmentSize1 = viewModel.getAttachmentSize();
                }
        }
        if ((dirtyFlags & 0x109L) != 0) {



                if (viewModel != null) {
                    // read viewModel.attachmentIcon
                    viewModelAttachmentIcon1 = viewModel.getAttachmentIcon();
                }
        }
        if ((dirtyFlags & 0x111L) != 0) {



                if (viewModel != null) {
                    // read viewModel.attachmentName
                    viewModelAttachmentName1 = viewModel.getAttachmentName();
                }
        }
        // With no model hasFileAttachments stays false, so the container is set to GONE.
        if ((dirtyFlags & 0x103L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasFileAttachments
                    viewModelHasFileAttachments1 = viewModel.getHasFileAttachments();
                }
            // Records which branch the value took in bit 0x1000 or 0x800 of the local copy only;
            // these bits never reach mDirtyFlags.
            if((dirtyFlags & 0x103L) != 0) {
                if(viewModelHasFileAttachments1) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read viewModel.hasFileAttachments ? View.VISIBLE : View.GONE
                viewModelHasFileAttachmentsViewVISIBLEViewGONE1 = ((viewModelHasFileAttachments1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: edit true gives VISIBLE for the remove button; edit false, or no model, gives
        // GONE and marks 0x200 in the local copy.
        if ((dirtyFlags & 0x181L) != 0) {



                if (viewModel != null) {
                    // read viewModel.edit
                    viewModelEdit1 = viewModel.getEdit();
                }
            if((dirtyFlags & 0x181L) != 0) {
                if(viewModelEdit1) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read viewModel.edit ? View.VISIBLE : View.GONE
                viewModelEditViewVISIBLEViewGONE1 = ((viewModelEdit1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x105 is 0x100 | 0x4 | 0x1; the listener read here is set on the row at slot 1, not on
        // the container.
        if ((dirtyFlags & 0x105L) != 0) {



                if (viewModel != null) {
                    // read viewModel.fileAttachmentClickListener
                    viewModelFileAttachmentClickListener1 = viewModel.getFileAttachmentClickListener();
                }
        }
        if ((dirtyFlags & 0x103L) != 0) {
            // The container is the root, so GONE takes the whole attachment block out of layout.
            this.attachment_container.setVisibility(viewModelHasFileAttachmentsViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // A null listener from the model, or no model, passes null here.
            this.mboundView1.setOnClickListener(viewModelFileAttachmentClickListener1);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.attachment_icon, viewModelAttachmentIcon1);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.attachment_name, viewModelAttachmentName1);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.attachment_size, viewModelAttachmentSize1);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // The remove button is driven by two properties: its listener here under 0x141 and its
            // visibility below under 0x181.
            this.remove_button.setOnClickListener(viewModelRemoveFileAttachmentClickListener1);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.remove_button.setVisibility(viewModelEditViewVISIBLEViewGONE1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.hasFileAttachments
        flag 2 (0x4L): viewModel.fileAttachmentClickListener
        flag 3 (0x8L): viewModel.attachmentIcon
        flag 4 (0x10L): viewModel.attachmentName
        flag 5 (0x20L): viewModel.attachmentSize
        flag 6 (0x40L): viewModel.removeFileAttachmentClickListener
        flag 7 (0x80L): viewModel.edit
        flag 8 (0x100L): null
        flag 9 (0x200L): !edit ? View.VISIBLE : View.GONE
        flag 10 (0x400L): edit ? View.VISIBLE : View.GONE
        flag 11 (0x800L): !hasFileAttachments ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): hasFileAttachments ? View.VISIBLE : View.GONE
    flag mapping end*/

    public static FileAttachmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FileAttachmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates file_attachment and builds this binding; attachToRoot decides
        // whether the view is added to root.
        return android.databinding.DataBindingUtil.<FileAttachmentBinding>inflate(inflater, R.layout.file_attachment, root, attachToRoot, bindingComponent);
    }
    public static FileAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FileAttachmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is not attached to any ViewGroup.
        return bind(inflater.inflate(R.layout.file_attachment, null, false), bindingComponent);
    }
    public static FileAttachmentBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FileAttachmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the file_attachment binding tag; any other view, or one with no tag,
        // throws RuntimeException before any mapping.
        if (!"layout/file_attachment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FileAttachmentBinding(bindingComponent, view);
    }
}
