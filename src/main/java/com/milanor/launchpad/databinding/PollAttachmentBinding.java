/*
 * Binds the poll_attachment layout to a MessageViewModel, mapping each poll property onto a view's
 * text, click listener or visibility. Each observed property has its own dirty bit, from 0x1
 * (whole model) through 0x100 (edit), and 0x200 marks the full pass from invalidateAll. In
 * executeBindings each view property is tested against a mask made of its own bit plus 0x1 and
 * 0x200, so a single property change reruns only the getters and setters that depend on it. Four
 * booleans become VISIBLE or GONE: hasPoll drives the root, showAnswerPoll drives takePoll,
 * showResults drives viewResults, and edit drives the image in slot 4.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;

public class PollAttachmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Both tables are null because nothing is included and no view is looked up by id; every
        // view is reached by its slot index.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final android.widget.LinearLayout mboundView0;

    /**
     * Shows the poll question.
     */
    private final android.widget.TextView mboundView1;

    /**
     * An image whose click runs the model's remove-poll listener; it is visible only while edit is
     * true.
     */
    private final android.widget.ImageView mboundView4;

    public final android.widget.Button takePoll;

    public final android.widget.Button viewResults;

    // variables
    private MessageViewModel mViewModel;

    /**
     * Every bit set, so a fresh binding counts as pending before invalidateAll narrows the flags
     * to 0x200.
     */
    private long mDirtyFlags = -1;

    public PollAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is 1 because one observable, the view model at local field id 0, is
        // tracked.
        super(bindingComponent, root, 1);
        // Five slots: 0 is the root, 1 the question, 2 takePoll, 3 viewResults and 4 the remove
        // image.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.takePoll = (android.widget.Button) bindings[2];
        this.takePoll.setTag(null);
        this.viewResults = (android.widget.Button) bindings[3];
        this.viewResults.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x200 is part of every mask in executeBindings, so the first pass sets all eight
                // view properties.
                mDirtyFlags = 0x200L;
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
        switch(variableId) {
            // BR.viewModel is the only variable accepted; any other id returns false.
            case BR.viewModel :
                setViewModel((MessageViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(MessageViewModel viewModel) {
        // Moves property observation to the new model at local field id 0, so its changes reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Every mask in executeBindings contains 0x1, so replacing the model refreshes all
            // eight view properties.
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
            case 0 :
                // Local field id 0 is the model registered in setViewModel; other ids report no
                // change.
                return onChangeViewModel((MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MessageViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // A change to all properties is treated exactly like replacing the model.
            case BR._all: { // all properties
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Each property sets only its own bit. For example, a BR.pollQuestion change sets 0x4,
            // and in the next pass only the 0x205 mask matches, so only the question text is
            // rewritten.
            case BR.hasPoll: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.pollQuestion: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.pollClickListener: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.showAnswerPoll: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.pollResultsClickListener: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.showResults: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.removePollClickListener: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.edit: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        // An unknown property id returns false, so no rebind is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving during the pass set fresh
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model produces: every boolean is false, so each view it
        // drives is GONE, the listeners are null and the question text is null.
        int viewModelShowResultsViewVISIBLEViewGONEViewVISIBLEViewGONE = 0;
        int viewModelHasPollViewVISIBLEViewGONE = 0;
        int viewModelShowAnswerPollViewVISIBLEViewGONEViewVISIBLEViewGONE = 0;
        MessageViewModel viewModel = mViewModel;
        boolean viewModelHasPoll = false;
        android.view.View.OnClickListener viewModelPollResultsClickListener = null;
        java.lang.String viewModelPollQuestion = null;
        int viewModelEditViewVISIBLEViewGONE1 = 0;
        android.view.View.OnClickListener viewModelRemovePollClickListener = null;
        boolean viewModelShowAnswerPoll = false;
        android.view.View.OnClickListener viewModelPollClickListener = null;
        boolean viewModelShowResults = false;
        boolean viewModelEdit = false;

        // 0x3ff is the union of all ten flag bits, from 0x1 to 0x200, so the block is skipped only
        // when nothing is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x241 combines showResults (0x40) with model replacement (0x1) and the full pass
            // (0x200).
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showResults
                        viewModelShowResults = viewModel.getShowResults();
                    }

                // 0x8000 or 0x4000 records in the local copy which visibility branch was chosen;
                // the same pattern repeats for the other booleans.
                if((dirtyFlags & 0x241L) != 0) {
                    if(viewModelShowResults) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.showResults ? View.VISIBLE : View.GONE
                    viewModelShowResultsViewVISIBLEViewGONEViewVISIBLEViewGONE = ((viewModelShowResults) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x221 combines pollResultsClickListener (0x20) with 0x1 and 0x200.
            if ((dirtyFlags & 0x221L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.pollResultsClickListener
                        viewModelPollResultsClickListener = viewModel.getPollResultsClickListener();
                    }
            }
            // 0x209 combines pollClickListener (0x8) with 0x1 and 0x200.
            if ((dirtyFlags & 0x209L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.pollClickListener
                        viewModelPollClickListener = viewModel.getPollClickListener();
                    }
            }
            // 0x203 combines hasPoll (0x2) with 0x1 and 0x200.
            if ((dirtyFlags & 0x203L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasPoll
                        viewModelHasPoll = viewModel.getHasPoll();
                    }

                if((dirtyFlags & 0x203L) != 0) {
                    if(viewModelHasPoll) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.hasPoll ? View.VISIBLE : View.GONE
                    viewModelHasPollViewVISIBLEViewGONE = ((viewModelHasPoll) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x211 combines showAnswerPoll (0x10) with 0x1 and 0x200.
            if ((dirtyFlags & 0x211L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showAnswerPoll
                        viewModelShowAnswerPoll = viewModel.getShowAnswerPoll();
                    }

                if((dirtyFlags & 0x211L) != 0) {
                    if(viewModelShowAnswerPoll) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.showAnswerPoll ? View.VISIBLE : View.GONE
                    viewModelShowAnswerPollViewVISIBLEViewGONEViewVISIBLEViewGONE = ((viewModelShowAnswerPoll) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x205 combines pollQuestion (0x4) with 0x1 and 0x200.
            if ((dirtyFlags & 0x205L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.pollQuestion
                        viewModelPollQuestion = viewModel.getPollQuestion();
                    }
            }
            // 0x301 combines edit (0x100) with 0x1 and 0x200.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.edit
                        viewModelEdit = viewModel.getEdit();
                    }

                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelEdit) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.edit ? View.VISIBLE : View.GONE
                    viewModelEditViewVISIBLEViewGONE1 = ((viewModelEdit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x281 combines removePollClickListener (0x80) with 0x1 and 0x200.
            if ((dirtyFlags & 0x281L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.removePollClickListener
                        viewModelRemovePollClickListener = viewModel.getRemovePollClickListener();
                    }
            }
        }
        if ((dirtyFlags & 0x203L) != 0) {
            // With hasPoll false the root is GONE, so the whole attachment collapses regardless of
            // the other flags.
            this.mboundView0.setVisibility(viewModelHasPollViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelPollQuestion);
        }
        // The remove image takes its listener and its visibility from separate bits, so a listener
        // change (0x80) leaves its visibility untouched, and an edit change (0x100) leaves its
        // listener untouched.
        if ((dirtyFlags & 0x281L) != 0) {
            this.mboundView4.setOnClickListener(viewModelRemovePollClickListener);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.mboundView4.setVisibility(viewModelEditViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            // A null listener from a null model or getter is passed straight through to
            // setOnClickListener.
            this.takePoll.setOnClickListener(viewModelPollClickListener);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // With showAnswerPoll false, takePoll is GONE even if its listener is set.
            this.takePoll.setVisibility(viewModelShowAnswerPollViewVISIBLEViewGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.viewResults.setOnClickListener(viewModelPollResultsClickListener);
        }
        // With showResults false, viewResults is GONE; its listener is still updated under the
        // separate 0x221 mask.
        if ((dirtyFlags & 0x241L) != 0) {
            this.viewResults.setVisibility(viewModelShowResultsViewVISIBLEViewGONEViewVISIBLEViewGONE);
        }
    }
    public static PollAttachmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PollAttachmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PollAttachmentBinding>inflate(inflater, R.layout.poll_attachment, root, attachToRoot, bindingComponent);
    }
    public static PollAttachmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PollAttachmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the result is detached, then passes through bind's tag
        // check.
        return bind(inflater.inflate(R.layout.poll_attachment, null, false), bindingComponent);
    }
    public static PollAttachmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PollAttachmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root inflated from any other layout carries a different tag and is rejected with a
        // RuntimeException.
        if (!"layout/poll_attachment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollAttachmentBinding(bindingComponent, view);
    }
}
