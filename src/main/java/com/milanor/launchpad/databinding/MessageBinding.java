/*
 * Binds the fragment_messages layout to a MessageViewModel and keeps an EditText in two-way sync
 * with the model's comment. Dirty bits mean the following: 0x1 is set when the model is replaced
 * or all of its properties change, 0x2 when the comment changes, and 0x4 for the full pass started
 * by invalidateAll. executeBindings reads and trims the comment, then writes it to the EditText,
 * enables the send button and tints it according to whether the comment is blank, and hands the
 * model to two included attachment bindings. On a full pass it also installs a text watcher that
 * writes edits back through setComment. The included bindings are invalidated, checked for pending
 * work and flushed together with this one.
 */
package com.milanor.launchpad.databinding;

import android.databinding.InverseBindingListener;
import android.text.TextUtils;
import android.view.View;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;

public class MessageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The size 11 matches the bindings array. The two included layouts sit inside the view in
        // slot 1, and their bindings land in slots 4 and 5.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"file_attachment", "video_attachment"},
            new int[] {4, 5},
            new int[] {R.layout.file_attachment, R.layout.video_attachment});
        // Slots 6 to 10 are views reached only by id; slots 0 to 3 are views bound by expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.add, 7);
        sViewsWithIds.put(R.id.attachment_container, 8);
        sViewsWithIds.put(R.id.file, 9);
        sViewsWithIds.put(R.id.video, 10);
    }

    // views
    public final android.widget.ImageButton add;

    public final android.widget.LinearLayout attachmentContainer;

    public final android.widget.ImageButton file;

    private final android.widget.RelativeLayout mboundView0;

    /**
     * The file_attachment binding in slot 4; it receives the same view model as this binding.
     */
    private final com.milanor.launchpad.databinding.FileAttachmentBinding mboundView1;

    /**
     * The video_attachment binding in slot 5, fed the same way as mboundView1.
     */
    private final com.milanor.launchpad.databinding.VideoAttachmentBinding mboundView11;

    /**
     * The comment field in slot 2, bound in both directions through
     * mboundView2androidTextAttrChanged.
     */
    private final android.widget.EditText mboundView2;

    public final android.widget.LinearLayout messageContainer;

    public final android.support.v7.widget.RecyclerView recyclerView;

    public final android.widget.ImageButton send;

    public final android.widget.ImageButton video;

    // variables
    private MessageViewModel mViewModel;

    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        // Runs when the user edits the field and pushes the current text into the model. While no
        // model is set, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.comment
            //         is viewModel.setComment((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MessageViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setComment(callbackArg_0);
            }
        }
    };


    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public MessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is 1 because one observable, the view model at local field id 0, is
        // tracked.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.add = (android.widget.ImageButton) bindings[7];
        this.attachmentContainer = (android.widget.LinearLayout) bindings[8];
        this.file = (android.widget.ImageButton) bindings[9];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.milanor.launchpad.databinding.FileAttachmentBinding) bindings[4];
        // Registers the child binding with this one; the invalidate, pending and flush calls below
        // then reach it explicitly.
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (com.milanor.launchpad.databinding.VideoAttachmentBinding) bindings[5];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.messageContainer = (android.widget.LinearLayout) bindings[1];
        this.messageContainer.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[6];
        this.send = (android.widget.ImageButton) bindings[3];
        this.send.setTag(null);
        this.video = (android.widget.ImageButton) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 marks a full pass. It is the only bit that installs the text watcher, so the
                // watcher is set up on invalidateAll and never on model or comment changes.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated here too, because executeBindings flushes them in the same
        // pass.
        mboundView1.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts as pending here.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // BR.viewModel is the only variable recognised; any other id returns false.
            case BR.viewModel :
                setViewModel((MessageViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(MessageViewModel viewModel) {
        // Moves observation at local field id 0 to the new model, so its property changes reach
        // onFieldChange. Passing null stops observation.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is covered by both the 0x7 and 0x5 masks, so the next pass refreshes the
            // comment views and also gives the new model to both children.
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
        // Local field id 0 is the model registered in setViewModel; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MessageViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Returning true tells the base class a rebind is needed. An unknown property id
            // returns false and schedules nothing.
            case BR._all: { // all properties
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or its comment is null: the trimmed text is null and
        // counts as empty, so send ends up disabled and tinted with the disabled color.
        java.lang.String viewModelCommentTrim = null;
        boolean viewModelJavaLangObjectNull = false;
        int textUtilsIsEmptyViewModelCommentTrimSendAndroidColorAccentSendAndroidColorDarkDisabledButton = 0;
        MessageViewModel viewModel = mViewModel;
        java.lang.String viewModelComment = null;
        boolean textUtilsIsEmptyViewModelComment = false;

        // The mask 0x7 covers a model change, a comment change or a full pass. For example, a
        // comment of "  hi " trims to "hi", which is not empty, so send is enabled and tinted
        // accent; a comment of "   " trims to "" and disables it.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.comment
                    viewModelComment = viewModel.getComment();
                }
                // read viewModel.comment!=null
                viewModelJavaLangObjectNull = (viewModelComment) != (null);
                // read viewModel.comment != null ? (viewModel.comment).trim() : null
                viewModelCommentTrim = ((viewModelJavaLangObjectNull) ? (viewModelComment).trim() : null);
                // read !TextUtils.isEmpty(viewModel.comment.trim())
                textUtilsIsEmptyViewModelComment = !TextUtils.isEmpty(viewModelCommentTrim);
            // Records in the local copy which branch of the blank test was taken: 0x10 for
            // non-blank and 0x8 for blank.
            if((dirtyFlags & 0x7L) != 0) {
                if(textUtilsIsEmptyViewModelComment) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read !TextUtils.isEmpty(viewModel.comment.trim()) ? @color/accent : @color/dark_disabled_button
                textUtilsIsEmptyViewModelCommentTrimSendAndroidColorAccentSendAndroidColorDarkDisabledButton = ((textUtilsIsEmptyViewModelComment) ? (getColorFromResource(send, R.color.accent)) : (getColorFromResource(send, R.color.dark_disabled_button)));
        }
        // The mask 0x5 skips a comment-only change (0x2), so the children get the model again only
        // when it is replaced or on a full pass.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setViewModel(viewModel);
            this.mboundView11.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelComment);
            this.send.setEnabled(textUtilsIsEmptyViewModelComment);
            // setImageTintList needs API 21 or later; on older builds only the enabled state
            // reflects the comment.
            if(getBuildSdkInt() >= 21) {

                this.send.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(textUtilsIsEmptyViewModelCommentTrimSendAndroidColorAccentSendAndroidColorDarkDisabledButton));
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the after-change listener is given; the other three callbacks are passed as
            // null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        // The children are flushed after this binding's own values are set, so they run with the
        // model handed over above in the same pass.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView11);
    }
    public static MessageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MessageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // All four factories use R.layout.fragment_messages.
        return android.databinding.DataBindingUtil.<MessageBinding>inflate(inflater, R.layout.fragment_messages, root, attachToRoot, bindingComponent);
    }
    public static MessageBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MessageBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_messages, null, false), bindingComponent);
    }
    public static MessageBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MessageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout has a different tag and is rejected with a
        // RuntimeException.
        if (!"layout/fragment_messages_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageBinding(bindingComponent, view);
    }
}
