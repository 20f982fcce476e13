/*
 * Collects every action a message can raise: opening, approving, enabling voting, up and down
 * votes, editing and deleting a Message, opening a Poll or its results, and opening a file or
 * video attachment. One listener handles all of these, so adding an action means updating every
 * implementation.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.VideoAttachment;

public interface OnMessageInteractionCallback {
    void onMessageClicked(Message message);
    void onApproval(Message message);
    void onEnableVote(Message message);
    void onUpVote(Message message);
    void onDownVote(Message message);
    void onPollClicked(Poll poll);
    void onPollResultsClicked(Poll poll);
    void onEditMessage(Message message);
    void onDeleteMessage(Message message);
    void onFileAttachmentClicked(FileAttachment fileAttachment);
    void onVideoAttachmentClicked(VideoAttachment videoAttachment);
}
