/*
 * Keeps the views of one message item layout in step with a MessageViewModel. The constructor
 * collects the layout's views into fields, and setViewModel registers this binding as an observer
 * of the model. Each property change the model reports sets one bit in mDirtyFlags and schedules a
 * rebind. executeBindings then takes those bits, calls only the getters whose bits are set, writes
 * the results into the matching views, and runs the three included attachment bindings after its
 * own updates. Text typed into the EditText flows back to the model through setComment, and the
 * static inflate and bind methods build instances from a layout or from a view that is already
 * inflated.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;

/**
 * Each view in the layout has one slot, 27 in all; slots 0 to 22 are bound views, 23 to 25 are the
 * included attachment layouts and 26 is the avatar.
 */
public class MessageItemBinding extends ViewDataBinding  {

    /**
     * Describes the three included layouts that live under the view in slot 2, so mapBindings can
     * create their bindings and put them in slots 23 to 25.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 27 must match the slot count passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The three arrays are parallel: the include tag at position i is placed in slot i of the
        // index array and is inflated from layout i of the id array.
        sIncludes.setIncludes(2
            , new String[] {"file_attachment", "video_attachment", "poll_attachment"}
            , new int[] {23, 24, 25}
            , new int[] {R.layout.file_attachment, R.layout.video_attachment,
                R.layout.poll_attachment});
        // The avatar has an id but no binding expressions, so it is found by id and mapped to slot
        // 26 instead of through a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 26);
    }
    // views
    @NonNull
    public final com.milanor.launchpad.ui.view.RoundedImageView avatar;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.support.v4.widget.Space mboundView1;
    @NonNull
    private final android.widget.Button mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.ImageView mboundView19;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView20;
    /**
     * Field names do not follow slot numbers: this file attachment binding comes from slot 23,
     * while slot 21 holds the ImageView in mboundView211.
     */
    @Nullable
    private final com.milanor.launchpad.databinding.FileAttachmentBinding mboundView21;
    /**
     * ImageView from slot 21; executeBindings gives it the down-vote click listener.
     */
    @NonNull
    private final android.widget.ImageView mboundView211;
    @Nullable
    private final com.milanor.launchpad.databinding.VideoAttachmentBinding mboundView22;
    /**
     * TextView from slot 22; it shows the down-vote count.
     */
    @NonNull
    private final android.widget.TextView mboundView221;
    @Nullable
    private final com.milanor.launchpad.databinding.PollAttachmentBinding mboundView23;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.EditText mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.Button mboundView9;
    /**
     * The model whose getters feed every view; it is observed under local field id 0, and a null
     * value leaves all views at their empty or hidden defaults.
     */
    @Nullable
    private com.milanor.launchpad.ui.binding.model.MessageViewModel mViewModel;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // The text watcher set up in executeBindings calls this after each edit of the EditText in
        // slot 6, so typed text reaches the model without a separate save step.
        @Override
        public void onChange() {
            // Inverse of viewModel.Comment
            //         is viewModel.setComment(comment)
            String comment = TextViewBindingAdapter.getTextString(mboundView6);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = mViewModel;

            // With no view model bound there is nowhere to store the text, so the edit stays only
            // in the view.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // If setComment reports a BR.comment change, onChangeViewModel sets bit 0x10, and
                // the next pass copies the text into both mboundView5 and mboundView6.
                viewModel.setComment(comment);
            }
        }
    };
    // Binding Impl

    private long mDirtyFlags = -1;
    /**
     * Builds the binding for a root view that is already inflated, then schedules the first full
     * pass; fields cannot be read as bound until that pass runs.
     */
    public MessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields, which matches the single registration id 0
        // used for the view model.
        super(bindingComponent, root, 1);
        // Walks the view tree and returns an array with one entry per slot, where slots 23 to 25
        // hold child bindings instead of views.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.avatar = (com.milanor.launchpad.ui.view.RoundedImageView) bindings[26];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for mapBindings, so the view's tag is free for
        // other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v4.widget.Space) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.ImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        // setContainedBinding makes the included binding a child of this one, so it runs in the
        // same rebind cycle.
        this.mboundView21 = (com.milanor.launchpad.databinding.FileAttachmentBinding) bindings[23];
        setContainedBinding(this.mboundView21);
        this.mboundView211 = (android.widget.ImageView) bindings[21];
        this.mboundView211.setTag(null);
        this.mboundView22 = (com.milanor.launchpad.databinding.VideoAttachmentBinding) bindings[24];
        setContainedBinding(this.mboundView22);
        this.mboundView221 = (android.widget.TextView) bindings[22];
        this.mboundView221.setTag(null);
        this.mboundView23 = (com.milanor.launchpad.databinding.PollAttachmentBinding) bindings[25];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Without this call no view would show model data until some property changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x400000 is part of every mask tested in executeBindings, so this one bit
                // refreshes every view and also installs the EditText watcher; plain assignment is
                // enough because it already covers any other pending bits.
                mDirtyFlags = 0x400000L;
        }
        // The included bindings are invalidated too, so their own views are refreshed in the same
        // pass.
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        // The rebind does not happen here; it is queued, so several calls before it runs give one
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // BR.viewModel is the id this binding uses for its viewModel variable, the same id passed to
            // notifyPropertyChanged in setViewModel. Any other id is reported as not set,
            // returning false.
            case BR.viewModel :
                // A variable of another type throws ClassCastException here, while null is
                // accepted and clears the current model.
                setViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                break;
            default:
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the model; the new one's properties are only written to the views on the next
     * executeBindings pass.
     */
    public void setViewModel(@Nullable com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel) {
        // Removes the observer from the previous model and adds it to the new one under id 0;
        // passing null only removes it.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every mask in executeBindings includes bit 0x1, so a new model refreshes all
            // model-driven views; the watcher setup guarded only by 0x400000 is not repeated.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public com.milanor.launchpad.ui.binding.model.MessageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns each property id reported by the model into one dirty bit. For example BR.upVote sets
     * 0x80000, and only mask 0x480001 contains that bit, so only the up-vote count text in
     * mboundView20 is refreshed. BR._all sets 0x1, which refreshes every property, and an unknown
     * id returns false so nothing is rebuilt.
     */
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel, int fieldId) {
        // all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is shared with setViewModel, so a change to all properties costs the
                    // same as swapping in a new model.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // approveClickListener
        else if (fieldId == BR.approveClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // comment
        else if (fieldId == BR.comment) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // deleteMessageClickListener
        else if (fieldId == BR.deleteMessageClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // downVote
        else if (fieldId == BR.downVote) {
            // Bit 0x200000, combined with 0x400000 and 0x1, gives mask 0x600001, which guards only
            // the down-vote count text.
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // downVoteClickListener
        else if (fieldId == BR.downVoteClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // edit
        else if (fieldId == BR.edit) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // editMessageClickListener
        else if (fieldId == BR.editMessageClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // editMessageDoneClickListener
        else if (fieldId == BR.editMessageDoneClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // enableVoteClickListener
        else if (fieldId == BR.enableVoteClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // hasEditDeletePermission
        else if (fieldId == BR.hasEditDeletePermission) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // lastModified
        else if (fieldId == BR.lastModified) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // level
        else if (fieldId == BR.level) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // name
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // rejectClickListener
        else if (fieldId == BR.rejectClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // repliesCount
        else if (fieldId == BR.repliesCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // showApprovalPending
        else if (fieldId == BR.showApprovalPending) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // showApprove
        else if (fieldId == BR.showApprove) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // showEnableVote
        else if (fieldId == BR.showEnableVote) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // showVote
        else if (fieldId == BR.showVote) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // upVote
        else if (fieldId == BR.upVote) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // upVoteClickListener
        else if (fieldId == BR.upVoteClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }







    @Override
    protected void executeBindings() {
        // Applies every pending change in one pass, reading only the getters that a set bit asks
        // for.
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a new bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: false flags become
        // GONE, counts become 0 and then the text "0", and null listeners remove the click
        // handlers.
        boolean viewModelShowEnableVote = false;
        int viewModelShowApprovalPendingViewVISIBLEViewGONE = 0;
        int viewModelRepliesCountInt0ViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelApproveClickListener = null;
        com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = mViewModel;
        java.lang.String viewModelComment = null;
        int viewModelEditViewVISIBLEViewGONE = 0;
        java.lang.CharSequence viewModelLastModified = null;
        boolean viewModelEdit = false;
        java.lang.String stringFormatMboundView12AndroidStringRepliesViewModelRepliesCount = null;
        android.view.View.OnClickListener viewModelUpVoteClickListener = null;
        boolean viewModelShowApprove = false;
        android.view.View.OnClickListener viewModelRejectClickListener = null;
        int viewModelShowEnableVoteViewVISIBLEViewGONE = 0;
        int viewModelHasEditDeletePermissionViewVISIBLEViewGONE = 0;
        boolean viewModelShowApprovalPending = false;
        android.view.View.OnClickListener viewModelDeleteMessageClickListener = null;
        int viewModelDownVote = 0;
        int viewModelLevel = 0;
        java.lang.String viewModelName = null;
        int viewModelEditViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener viewModelEditMessageDoneClickListener = null;
        boolean viewModelHasEditDeletePermission = false;
        boolean viewModelShowVote = false;
        android.view.View.OnClickListener viewModelEnableVoteClickListener = null;
        int viewModelRepliesCount = 0;
        int viewModelShowVoteViewVISIBLEViewGONE = 0;
        int viewModelShowApproveViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelEditMessageClickListener = null;
        android.view.View.OnClickListener viewModelDownVoteClickListener = null;
        int viewModelLevelIntMboundView1AndroidDimenMessagePadding = 0;
        java.lang.String stringValueOfViewModelUpVote = null;
        int viewModelUpVote = 0;
        java.lang.String stringValueOfViewModelDownVote = null;

        // Mask 0x7fffff covers bits 0 to 22, the property bits and the full-refresh bit, so values
        // are read only when at least one of them is set.
        if ((dirtyFlags & 0x7fffffL) != 0) {


            // Each group below is guarded by its property bit plus 0x1 and 0x400000; here 0x20000
            // for showVote gives 0x420001.
            if ((dirtyFlags & 0x420001L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showVote
                            viewModelShowVote = viewModel.getShowVote();
                        }
                if((dirtyFlags & 0x420001L) != 0) {
                    if(viewModelShowVote) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }


                    // read viewModel.showVote ? View.VISIBLE : View.GONE
                    viewModelShowVoteViewVISIBLEViewGONE = ((viewModelShowVote) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x2 marks a level change. getDimension returns a float pixel value that is cast
            // to int before the multiply, so a padding of 12.75 px at level 3 gives 12 * 3 = 36 px
            // rather than 38.
            if ((dirtyFlags & 0x400003L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.level
                            viewModelLevel = viewModel.getLevel();
                        }


                    // read viewModel.level * ((int)(mboundView1.getResources().getDimension(R.dimen.message_padding)))
                    viewModelLevelIntMboundView1AndroidDimenMessagePadding = (viewModelLevel) * ((int)(mboundView1.getResources().getDimension(R.dimen.message_padding)));
            }
            if ((dirtyFlags & 0x404001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.deleteMessageClickListener
                            viewModelDeleteMessageClickListener = viewModel.getDeleteMessageClickListener();
                        }
            }
            if ((dirtyFlags & 0x400101L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.approveClickListener
                            viewModelApproveClickListener = viewModel.getApproveClickListener();
                        }
            }
            // The boolean becomes a visibility value in this step; false, including a null model,
            // hides container mboundView13.
            if ((dirtyFlags & 0x400801L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.hasEditDeletePermission
                            viewModelHasEditDeletePermission = viewModel.getHasEditDeletePermission();
                        }
                if((dirtyFlags & 0x400801L) != 0) {
                    if(viewModelHasEditDeletePermission) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }


                    // read viewModel.hasEditDeletePermission ? View.VISIBLE : View.GONE
                    viewModelHasEditDeletePermissionViewVISIBLEViewGONE = ((viewModelHasEditDeletePermission) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x500001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.downVoteClickListener
                            viewModelDownVoteClickListener = viewModel.getDownVoteClickListener();
                        }
            }
            if ((dirtyFlags & 0x410001L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showEnableVote
                            viewModelShowEnableVote = viewModel.getShowEnableVote();
                        }
                if((dirtyFlags & 0x410001L) != 0) {
                    if(viewModelShowEnableVote) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read viewModel.showEnableVote ? View.VISIBLE : View.GONE
                    viewModelShowEnableVoteViewVISIBLEViewGONE = ((viewModelShowEnableVote) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x400011L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.comment
                            viewModelComment = viewModel.getComment();
                        }
            }
            if ((dirtyFlags & 0x400201L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.rejectClickListener
                            viewModelRejectClickListener = viewModel.getRejectClickListener();
                        }
            }
            if ((dirtyFlags & 0x402001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.editMessageDoneClickListener
                            viewModelEditMessageDoneClickListener = viewModel.getEditMessageDoneClickListener();
                        }
            }
            if ((dirtyFlags & 0x400005L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.getName();
                        }
            }
            if ((dirtyFlags & 0x440001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.upVoteClickListener
                            viewModelUpVoteClickListener = viewModel.getUpVoteClickListener();
                        }
            }
            // The replies string is formatted with the count, and the container in mboundView11 is
            // shown only when the count is above 0. A count of 5 makes it VISIBLE with that text,
            // while 0 or a negative count makes it GONE.
            if ((dirtyFlags & 0x400401L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.repliesCount
                            viewModelRepliesCount = viewModel.getRepliesCount();
                        }


                    // read @string/replies, viewModel.repliesCount
                    stringFormatMboundView12AndroidStringRepliesViewModelRepliesCount = java.lang.String.format(mboundView12.getResources().getString(R.string.replies), viewModelRepliesCount);
                    // read viewModel.repliesCount > 0
                    boolean viewModelRepliesCountInt0 = (viewModelRepliesCount) > (0);
                if((dirtyFlags & 0x400401L) != 0) {
                    if(viewModelRepliesCountInt0) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                    // read viewModel.repliesCount > 0 ? View.VISIBLE : View.GONE
                    viewModelRepliesCountInt0ViewVISIBLEViewGONE = ((viewModelRepliesCountInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x400081L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showApprove
                            viewModelShowApprove = viewModel.getShowApprove();
                        }
                if((dirtyFlags & 0x400081L) != 0) {
                    if(viewModelShowApprove) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read viewModel.showApprove ? View.VISIBLE : View.GONE
                    viewModelShowApproveViewVISIBLEViewGONE = ((viewModelShowApprove) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x400041L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showApprovalPending
                            viewModelShowApprovalPending = viewModel.getShowApprovalPending();
                        }
                if((dirtyFlags & 0x400041L) != 0) {
                    if(viewModelShowApprovalPending) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }


                    // read viewModel.showApprovalPending ? View.VISIBLE : View.GONE
                    viewModelShowApprovalPendingViewVISIBLEViewGONE = ((viewModelShowApprovalPending) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x408001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.enableVoteClickListener
                            viewModelEnableVoteClickListener = viewModel.getEnableVoteClickListener();
                        }
            }
            if ((dirtyFlags & 0x401001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.editMessageClickListener
                            viewModelEditMessageClickListener = viewModel.getEditMessageClickListener();
                        }
            }
            if ((dirtyFlags & 0x600001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.downVote
                            viewModelDownVote = viewModel.getDownVote();
                        }


                    // read String.valueOf(viewModel.downVote)
                    stringValueOfViewModelDownVote = java.lang.String.valueOf(viewModelDownVote);
            }
            // One flag drives two opposite visibilities. With edit true, mboundView14 and the
            // comment TextView mboundView5 are GONE while mboundView15 and the EditText
            // mboundView6 are VISIBLE; with edit false they swap.
            if ((dirtyFlags & 0x400021L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.edit
                            viewModelEdit = viewModel.getEdit();
                        }
                if((dirtyFlags & 0x400021L) != 0) {
                    if(viewModelEdit) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read viewModel.edit ? View.GONE : View.VISIBLE
                    viewModelEditViewGONEViewVISIBLE = ((viewModelEdit) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.edit ? View.VISIBLE : View.GONE
                    viewModelEditViewVISIBLEViewGONE = ((viewModelEdit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // String.valueOf turns a count of 7 into "7", so mboundView20 shows the raw number
            // with no formatting or label.
            if ((dirtyFlags & 0x480001L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.upVote
                            viewModelUpVote = viewModel.getUpVote();
                        }


                    // read String.valueOf(viewModel.upVote)
                    stringValueOfViewModelUpVote = java.lang.String.valueOf(viewModelUpVote);
            }
            if ((dirtyFlags & 0x400009L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.lastModified
                            viewModelLastModified = viewModel.getLastModified();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400003L) != 0) {

            // Receives the truncated level-times-padding pixel value computed above; level 0 or a
            // null model gives 0.
            com.milanor.launchpad.ui.binding.adapter.SpaceBindingAdapter.setLayoutWidth(this.mboundView1, viewModelLevelIntMboundView1AndroidDimenMessagePadding);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            // Click listeners are set again whenever their bit is set, even when the model returns
            // the same listener object.
            this.mboundView10.setOnClickListener(viewModelRejectClickListener);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            this.mboundView11.setVisibility(viewModelRepliesCountInt0ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView12, stringFormatMboundView12AndroidStringRepliesViewModelRepliesCount);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            this.mboundView13.setVisibility(viewModelHasEditDeletePermissionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x401001L) != 0) {

            this.mboundView14.setOnClickListener(viewModelEditMessageClickListener);
        }
        if ((dirtyFlags & 0x400021L) != 0) {

            // mboundView14 and mboundView5 get the inverse of edit, while mboundView15 and
            // mboundView6 get edit itself, so exactly one of each pair is visible.
            this.mboundView14.setVisibility(viewModelEditViewGONEViewVISIBLE);
            this.mboundView15.setVisibility(viewModelEditViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(viewModelEditViewGONEViewVISIBLE);
            this.mboundView6.setVisibility(viewModelEditViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            this.mboundView15.setOnClickListener(viewModelEditMessageDoneClickListener);
        }
        if ((dirtyFlags & 0x404001L) != 0) {

            this.mboundView16.setOnClickListener(viewModelDeleteMessageClickListener);
        }
        if ((dirtyFlags & 0x408001L) != 0) {

            this.mboundView17.setOnClickListener(viewModelEnableVoteClickListener);
        }
        if ((dirtyFlags & 0x410001L) != 0) {

            this.mboundView17.setVisibility(viewModelShowEnableVoteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            this.mboundView18.setVisibility(viewModelShowVoteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x440001L) != 0) {

            this.mboundView19.setOnClickListener(viewModelUpVoteClickListener);
        }
        if ((dirtyFlags & 0x480001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView20, stringValueOfViewModelUpVote);
        }
        // The included bindings get the model only when it is replaced or everything is
        // invalidated; a single property bit does not pass it down again.
        if ((dirtyFlags & 0x400001L) != 0) {

            this.mboundView21.setViewModel(viewModel);
            this.mboundView22.setViewModel(viewModel);
            this.mboundView23.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x500001L) != 0) {

            this.mboundView211.setOnClickListener(viewModelDownVoteClickListener);
        }
        if ((dirtyFlags & 0x600001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView221, stringValueOfViewModelDownVote);
        }
        if ((dirtyFlags & 0x400005L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelName);
        }
        if ((dirtyFlags & 0x400009L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, viewModelLastModified);
        }
        if ((dirtyFlags & 0x400011L) != 0) {

            // The same comment text goes into both the read-only view and the EditText, so
            // switching to edit mode starts from the current text.
            TextViewBindingAdapter.setText(this.mboundView5, viewModelComment);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelComment);
        }
        // Guarded only by the full-refresh bit, so the watcher that feeds the inverse listener is
        // installed on the first pass and after invalidateAll, but not by setViewModel.
        if ((dirtyFlags & 0x400000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mboundView6, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x400041L) != 0) {

            this.mboundView7.setVisibility(viewModelShowApprovalPendingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x400081L) != 0) {

            this.mboundView8.setVisibility(viewModelShowApproveViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x400101L) != 0) {

            this.mboundView9.setOnClickListener(viewModelApproveClickListener);
        }
        // The children run after this binding's own updates, so they see the model passed to them
        // at 778 in the same pass.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
// Inflate and Bind Methods

@NonNull
public static MessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is also passed to the included bindings.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
@NonNull
public static MessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Inflates layout message_item under the given parent and returns its binding; with
    // attachToRoot false the parent is used only for layout parameters.
    return (MessageItemBinding)DataBindingUtil.<MessageItemBinding>inflate(inflater, R.layout.message_item, root, attachToRoot, bindingComponent);
}
@NonNull
public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
@NonNull
public static MessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root view gets no layout parameters from a container before
    // it is bound.
    return bind(inflater.inflate(R.layout.message_item, null, false), bindingComponent);
}
@NonNull
public static MessageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
}
@NonNull
public static MessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root view carrying the tag "layout/message_item_0" is accepted; any other tag,
    // including null, throws a RuntimeException before any binding is built.
    if (!"layout/message_item_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    // Each call builds a new binding for the view, with its own dirty flags, and schedules a full
    // first pass.
    return new MessageItemBinding(bindingComponent, view);
}
}
