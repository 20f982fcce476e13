/*
 * Connects a MessageViewModel to a layout holding a text editor and three included attachment
 * layouts, and keeps the editor text and the model's comment in step both ways. setViewModel and
 * the model's change callbacks only raise bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and writes the comment into the editor, while
 * a listener installed on the first full pass copies edited text back through setComment. The same
 * model is handed to the file, video and poll child bindings, whose pending work is folded into
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.milanor.launchpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.BR;

public class DiscussionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: the root at 0, the editor at 1, the attachments container at 2, and
        // the three included layouts at 3, 4 and 5.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        // The includes are registered against slot 2, so mapBindings looks for the three included
        // layouts inside the attachments container and stores their bindings at indexes 3, 4 and
        // 5, in the order listed.
        sIncludes.setIncludes(2, 
            new String[] {"file_attachment", "video_attachment", "poll_attachment"},
            new int[] {3, 4, 5},
            new int[] {com.milanor.launchpad.R.layout.file_attachment,
                com.milanor.launchpad.R.layout.video_attachment,
                com.milanor.launchpad.R.layout.poll_attachment});
        // No view is mapped by id alone; every bound view here is found by its binding tag.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.EditText editor;
    // variables
    private com.milanor.launchpad.ui.binding.model.MessageViewModel mViewModel;
    // listeners
    private android.databinding.InverseBindingListener editorandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the editor's text changes: reads the current text and, if a view model is
        // bound, stores it as the comment; with no model the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.getComment()
            java.lang.String comment = android.databinding.adapters.TextViewBindingAdapter.getTextString(editor);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setComment(comment);
            }
        }
    };

    public DiscussionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed fields; local field id 0 is the view model, the same id
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.editor = (android.widget.EditText) bindings[1];
        // The binding tag is needed only while mapping, so it is cleared once the view is stored;
        // the two layouts below are handled the same way.
        this.editor.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mAttachmentsLayout = (android.widget.LinearLayout) bindings[2];
        this.mAttachmentsLayout.setTag(null);
        this.mFileAttachment = (com.milanor.launchpad.databinding.FileAttachmentBinding) bindings[3];
        // Registering each included binding as contained ties it to this binding, so its rebinds
        // are driven from executeBindings here.
        setContainedBinding(this.mFileAttachment);
        this.mVideoAttachment = (com.milanor.launchpad.databinding.VideoAttachmentBinding) bindings[4];
        setContainedBinding(this.mVideoAttachment);
        this.mPollAttachment = (com.milanor.launchpad.databinding.PollAttachmentBinding) bindings[5];
        setContainedBinding(this.mPollAttachment);
        setRootTag(root);
        // Must stay after the three child assignments, because invalidateAll calls into each child
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of bit 0x4, which every mask in executeBindings contains (0x7,
                // 0x4, 0x5), so a full pass pushes the text, installs the text watcher and hands
                // the model to the children.
                mDirtyFlags = 0x4L;
        }
        mFileAttachment.invalidateAll();
        mVideoAttachment.invalidateAll();
        mPollAttachment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means this binding still has work; otherwise each included child is
            // asked in turn.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mFileAttachment.hasPendingBindings()) {
            return true;
        }
        if (mVideoAttachment.hasPendingBindings()) {
            return true;
        }
        if (mPollAttachment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // The value is cast to MessageViewModel, so a value of another type throws
            // ClassCastException; any other id is left alone and reported as not set.
            case BR.viewModel :
                setViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                return true;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel) {
        // Moves the change listener from any previous model to this one under local field id 0, so
        // later property changes arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 refreshes the comment and re-passes the model to the children, but does not
            // reinstall the text watcher, which needs 0x4.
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
        // Only field id 0 is ever registered, so any other id is reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // BR._all is treated like a new model (0x1), which also re-passes the model to the
            // children; a comment change sets only 0x2, which falls inside mask 0x7 alone and so
            // refreshes just the editor text.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.comment: {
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
        // Snapshotting and zeroing the flags under the lock means changes arriving during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelComment = null;
        // viewModel
        com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.comment
        java.lang.String viewModelComment1 = null;

        // Any of the three bits reloads the comment; with no model the comment stays null and null
        // is passed to the editor.
        if ((dirtyFlags & 0x7L) != 0) {
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelComment1 = viewModel.getComment();

                viewModelComment = viewModelComment1;
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editor, viewModelComment);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full rebind (0x4), normally once from the constructor; the three null
            // callbacks leave the inverse listener as the only hook attached.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editor, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editorandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: setViewModel sets 0x1, and 0x1 & 0x5 is nonzero, so each child gets the new
            // model; a comment-only change (0x2) skips this block.
            this.mFileAttachment.setViewModel(viewModel);
            this.mVideoAttachment.setViewModel(viewModel);
            this.mPollAttachment.setViewModel(viewModel);
        }
        // The children are asked to run their own pending bindings on every pass, even when this
        // pass changed nothing for them.
        executeBindingsOn(mFileAttachment);
        executeBindingsOn(mVideoAttachment);
        executeBindingsOn(mPollAttachment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.comment
        flag 2 (0x4L): null
    flag mapping end*/
    private final android.widget.LinearLayout mRootLayout;
    private final android.widget.LinearLayout mAttachmentsLayout;
    /**
     * Child bindings of the included layouts; each receives this binding's view model in
     * executeBindings.
     */
    private final com.milanor.launchpad.databinding.FileAttachmentBinding mFileAttachment;
    private final com.milanor.launchpad.databinding.VideoAttachmentBinding mVideoAttachment;
    private final com.milanor.launchpad.databinding.PollAttachmentBinding mPollAttachment;

    public static DiscussionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set in DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DiscussionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; DataBindingUtil builds
        // the binding for this layout.
        return android.databinding.DataBindingUtil.<DiscussionBinding>inflate(inflater, com.milanor.launchpad.R.layout.fragment_add_discussion, root, attachToRoot, bindingComponent);
    }
    public static DiscussionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DiscussionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is not attached to any ViewGroup.
        return bind(inflater.inflate(com.milanor.launchpad.R.layout.fragment_add_discussion, null, false), bindingComponent);
    }
    public static DiscussionBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DiscussionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, or one with no tag,
        // throws RuntimeException before any mapping.
        if (!"layout/fragment_add_discussion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussionBinding(bindingComponent, view);
    }
}
