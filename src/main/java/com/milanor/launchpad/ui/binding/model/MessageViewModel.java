/*
 * Exposes one Message to Android data binding as observable display properties and click
 * listeners, with the class's ClassDetails deciding which actions only the owner sees. setMessage
 * caches the message's permissions, poll and first video and file attachment, and the getters read
 * from these cached fields and the message, returning null, false or 0 while no message is set.
 * Each listener changes the message or a cached field, notifies the binding properties that depend
 * on it so the layout refreshes, then passes the message, attachment or poll to the
 * OnMessageInteractionCallback if one is registered. Listeners that touch message expect
 * setMessage to have run first.
 */
package com.milanor.launchpad.ui.binding.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.Permissions;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.VideoAttachment;
import com.milanor.launchpad.utils.CollectionUtils;
import com.milanor.launchpad.utils.DriveDataExtractor;
import com.milanor.launchpad.utils.Utils;

public class MessageViewModel extends BaseObservable {

    private Context context;
    private OnMessageInteractionCallback callback;
    private Message message;
    private ClassDetails classDetails;
    private Permissions permissions;
    private VideoAttachment videoAttachment;
    private FileAttachment fileAttachment;
    private Poll poll;
    /**
     * Subtracted from the message's level in getLevel so nesting is shown relative to a starting
     * depth; the default 0 leaves the level unchanged.
     */
    private int baseLevel;
    /**
     * Switched on by the edit listener and off by the edit-done listener; read through getEdit and
     * announced as BR.edit.
     */
    private boolean editMode;

    /**
     * Leaves message null, so every getter returns its empty value until setMessage is called.
     */
    public MessageViewModel(Context context, ClassDetails classDetails) {
        this.context = context;
        this.classDetails = classDetails;
    }

    /**
     * editMode is assigned before setMessage so the notifyChange inside setMessage also refreshes
     * the edit state.
     */
    public MessageViewModel(Context context, ClassDetails classDetails, Message message, boolean editMode) {
        this(context, classDetails);
        this.editMode = editMode;
        setMessage(message);
    }

    public @Bindable String getName() {
        return message != null ? message.getDisplayName() : null;
    }

    public @Bindable String getComment() {
        return message != null ? message.getComment() : null;
    }

    /**
     * Notifies only when a message exists; with none the input is dropped.
     */
    public @Bindable void setComment(String comment) {
        if (message != null) {
            message.setComment(comment);
            notifyPropertyChanged(BR.comment);
        }
    }

    /**
     * Counts the message's reply list; a null message or null list gives 0.
     */
    public @Bindable int getRepliesCount() {
        return message != null && message.getReplies() != null ? message.getReplies().size() : 0;
    }

    /**
     * Formats the modification time relative to now, abbreviated, with minutes as the smallest
     * unit; once a message is set its last-modified date must be non-null.
     */
    public @Bindable CharSequence getLastModified() {
        return message != null ?
                DateUtils.getRelativeTimeSpanString(message.getLastModified().getTime(),
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE) : null;
    }

    public @Bindable boolean getEdit() {
        return editMode;
    }

    public @Bindable boolean getHasEditDeletePermission() {
        return permissions != null && permissions.hasEditDeletePermission();
    }

    public @Bindable boolean getShowVote() {
        return message != null && message.isVoteEnabled();
    }

    /**
     * Never true together with getShowVote, since one needs voting enabled and the other needs it
     * off plus vote permission.
     */
    public @Bindable boolean getShowEnableVote() {
        return message != null && !message.isVoteEnabled() && permissions != null && permissions.hasVotePermission();
    }

    public @Bindable
    int getUpVote() {
        return message != null ? message.getUpVote() : 0;
    }

    public @Bindable int getDownVote() {
        return message != null ? message.getDownVote() : 0;
    }

    public @Bindable
    boolean getShowApprove() {
        // Owner-only counterpart of getShowApprovalPending; both need classDetails to be non-null
        // once a message is set.
        return message != null && message.isApprovalPending() && classDetails.isClassOwner();
    }

    public @Bindable
    boolean getShowApprovalPending() {
        return message != null && message.isApprovalPending() && !classDetails.isClassOwner();
    }

    public @Bindable int getLevel() {
        // For example, a message at level 3 with base level 1 reports 2.
        return message != null ? message.getLevel() - baseLevel : 0;
    }

    public @Bindable boolean getHasPoll() {
        return poll != null;
    }

    public @Bindable String getPollQuestion() {
        return poll != null ? poll.getQuestion() : null;
    }

    public @Bindable boolean getShowResults() {
        // The owner always sees results; others see them only after answering and only when the
        // poll allows totals to be shown.
        return poll != null && (classDetails.isClassOwner() || (poll.isAnswered() && poll.canShowTotalAnswer()));
    }

    public @Bindable boolean getShowAnswerPoll() {
        return poll != null && !poll.isAnswered();
    }

    public @Bindable boolean getHasFileAttachments() {
        return fileAttachment != null;
    }

    public @Bindable String getAttachmentName() {
        return fileAttachment != null ? fileAttachment.getName() : null;
    }

    public @Bindable String getAttachmentSize() {
        return fileAttachment != null ? Utils.formatFileSize(fileAttachment.getSize()) : null;
    }

    public @Bindable Drawable getAttachmentIcon() {
        return fileAttachment != null ? DriveDataExtractor.getFileIcon(context, fileAttachment.getName()) : null;
    }

    public @Bindable boolean getHasVideoAttachments() {
        return videoAttachment != null;
    }

    public @Bindable String getVideoThumbnail() {
        return videoAttachment != null ? videoAttachment.getThumbnailUrl() : null;
    }

    /**
     * Each getter builds a new listener, but the listener reads the fields at click time, so it
     * acts on whatever message is current then.
     */
    public @Bindable View.OnClickListener getEditMessageDoneClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is left and announced before the edited message is handed to the
                // callback.
                editMode = false;
                notifyPropertyChanged(BR.edit);
                if (callback != null) {
                    callback.onEditMessage(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getEditMessageClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = true;
                notifyPropertyChanged(BR.edit);
            }
        };
    }

    public @Bindable
    View.OnClickListener getDeleteMessageClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDeleteMessage(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getEnableVoteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both visibility flags are notified because enabling voting hides the enable
                // button and shows the vote controls.
                message.setVoteEnabled(true);
                notifyPropertyChanged(BR.showEnableVote);
                notifyPropertyChanged(BR.showVote);
                if (callback != null) {
                    callback.onEnableVote(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getUpVoteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks read the message's vote flags before setVoteStatus runs, so they see
                // the vote held before this click. For example, up 4 and down 2 on a down-voted
                // message become up 5 and down 1; if the message already reports an up vote, the
                // up count is not raised again.
                if (message.isDownVoted()) {
                    message.setDownVote(message.getDownVote() - 1);
                }
                if (!message.isUpVoted()) {
                    message.setUpVote(message.getUpVote() + 1);
                }
                message.setVoteStatus(1);
                notifyPropertyChanged(BR.upVote);
                notifyPropertyChanged(BR.downVote);
                if (callback != null) {
                    callback.onUpVote(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getDownVoteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the up-vote path, recording status 0. For example, up 5 and down 1 on
                // an up-voted message become up 4 and down 2.
                if (message.isUpVoted()) {
                    message.setUpVote(message.getUpVote() - 1);
                }
                if (!message.isDownVoted()) {
                    message.setDownVote(message.getDownVote() + 1);
                }
                message.setVoteStatus(0);
                notifyPropertyChanged(BR.upVote);
                notifyPropertyChanged(BR.downVote);
                if (callback != null) {
                    callback.onDownVote(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getApproveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve and reject both call onApproval; the callback tells them apart by the
                // approved flag set on the message.
                message.setApproved(true);
                notifyPropertyChanged(BR.showApprovalPending);
                notifyPropertyChanged(BR.showApprove);
                if (callback != null) {
                    callback.onApproval(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getRejectClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setApproved(false);
                notifyPropertyChanged(BR.showApprovalPending);
                notifyPropertyChanged(BR.showApprove);
                if (callback != null) {
                    callback.onApproval(message);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getFileAttachmentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFileAttachmentClicked(fileAttachment);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getRemoveFileAttachmentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the cached attachment and the message's list, then notifies every
                // property derived from the attachment so the whole attachment row refreshes.
                fileAttachment = null;
                message.setFileAttachments(null);
                notifyPropertyChanged(BR.attachmentIcon);
                notifyPropertyChanged(BR.attachmentSize);
                notifyPropertyChanged(BR.attachmentName);
                notifyPropertyChanged(BR.hasFileAttachments);
            }
        };
    }

    public @Bindable
    View.OnClickListener getVideoAttachmentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onVideoAttachmentClicked(videoAttachment);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getRemoveVideoAttachmentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cached video and the message's list, then notifies the thumbnail and
                // visibility properties.
                videoAttachment = null;
                message.setVideoAttachments(null);
                notifyPropertyChanged(BR.videoThumbnail);
                notifyPropertyChanged(BR.hasVideoAttachments);
            }
        };
    }

    public @Bindable
    View.OnClickListener getPollClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPollClicked(poll);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getPollResultsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPollResultsClicked(poll);
                }
            }
        };
    }

    public @Bindable
    View.OnClickListener getRemovePollClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cached poll and the message's poll, then notifies the question and
                // visibility properties.
                poll = null;
                message.setPoll(null);
                notifyPropertyChanged(BR.pollQuestion);
                notifyPropertyChanged(BR.hasPoll);
            }
        };
    }

    /**
     * Only the first entry of each attachment list is shown; a null or empty list gives null.
     * notifyChange refreshes every bound property at once.
     */
    public void setMessage(@NonNull Message message) {
        this.message = message;
        permissions = message.getPermissions();
        poll = message.getPoll();
        videoAttachment = !CollectionUtils.isEmpty(message.getVideoAttachments()) ? message.getVideoAttachments().get(0) : null;
        fileAttachment = !CollectionUtils.isEmpty(message.getFileAttachments()) ? message.getFileAttachments().get(0) : null;
        notifyChange();
    }

    /**
     * Changes only the cached attachment, not the message's attachment list.
     */
    public void setFileAttachment(@NonNull FileAttachment fileAttachment) {
        this.fileAttachment = fileAttachment;
        notifyChange();
    }

    public void setVideoAttachment(@NonNull VideoAttachment videoAttachment) {
        this.videoAttachment = videoAttachment;
        notifyChange();
    }

    public void setPoll(@NonNull Poll poll) {
        this.poll = poll;
        notifyChange();
    }

    /**
     * Only level depends on baseLevel, so only that property is notified.
     */
    public void setBaseLevel(int level) {
        baseLevel = level;
        notifyPropertyChanged(BR.level);
    }

    /**
     * Not announced to binding; listeners read callback when clicked, so setting it later still
     * takes effect.
     */
    public void setCallback(OnMessageInteractionCallback callback) {
        this.callback = callback;
    }
}
