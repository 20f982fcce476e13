/*
 * Models one discussion post that Gson fills from the annotated JSON keys. Replies are themselves
 * Messages, so a post forms a tree that writeToParcel and the Parcel constructor walk recursively.
 * Along the way they also carry Permissions, Poll and the video and file attachment lists. Several
 * integer fields from the JSON (approval, vote enabling, vote status) are exposed as booleans.
 * Equality compares only the id.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message implements Parcelable {
    /**
     * Reply depth at which nesting stops; isLastLevel compares the JSON "level" value against it.
     */
    private static final int LEVEL_LAST_REPLY = 2;

    @SerializedName("Id")
    private long id;
    @SerializedName("ThreadId")
    private long threadId;
    @SerializedName("ParentId")
    private long parentId;
    @SerializedName("UserDisplayName")
    private String displayName;
    @SerializedName("Comments")
    private String comment;
    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("CreatedOn")
    private Date createdOn;
    @SerializedName("LastModified")
    private Date lastModified;
    /**
     * Three states: 0 means pending, 1 means approved and 2 means disapproved, which is what
     * setApproved writes.
     */
    @SerializedName("AutoApprove")
    private int approved;
    @SerializedName("level")
    private int level;
    @SerializedName("IsPollEnabled")
    private int voteEnabled;
    @SerializedName("votestatus")
    private int voteStatus;
    @SerializedName("PollYes")
    private int upVote;
    @SerializedName("PollNo")
    private int downVote;
    @SerializedName("permissions")
    private Permissions permissions;
    @SerializedName("poll")
    private Poll poll;
    @SerializedName("attachments")
    private List<VideoAttachment> videoAttachments;
    @SerializedName("fileattachments")
    private List<FileAttachment> fileAttachments;
    @SerializedName("replies")
    private List<Message> replies;

    public Message() {}

    public long getId() {
        return id;
    }

    public long getThreadId() {
        return threadId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Prefixes the literal "http" to the stored path, so a null imagePath yields "httpnull".
     */
    public String getUserImageUrl() {
        return "http" + imagePath;
    }

    /**
     * If createdOn is 10:00 and lastModified is 09:00, this returns 10:00; if lastModified is
     * null, it returns createdOn. When lastModified is set, createdOn must also be set, because
     * compareTo is called on it.
     */
    public Date getLastModified() {
        // Use lastModified only when it is later than createdOn
        return (lastModified != null && lastModified.compareTo(createdOn) > 0) ? lastModified : createdOn;
    }

    public boolean isApprovalPending() {
        return approved == 0;
    }

    public boolean isApproved() {
        return approved == 1;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(boolean value) {
        this.approved = value ? 1 : 2; // 1 -> approved, 2 -> disapproved
    }

    public boolean isLastLevel() {
        return level == LEVEL_LAST_REPLY;
    }

    public int getLevel() {
        return level;
    }

    public boolean isVoteEnabled() {
        return voteEnabled == 1;
    }

    public void setVoteEnabled(boolean value) {
        this.voteEnabled = value ? 1: 0;
    }

    /**
     * voteStatus 1 means up-voted and 0 means down-voted; any other value reports neither.
     */
    public boolean isUpVoted() {
        return voteStatus == 1;
    }

    public boolean isDownVoted() {
        return voteStatus == 0;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int value) {
        this.voteStatus = value;
    }

    public int getUpVote() {
        return upVote;
    }

    public void setUpVote(int value) {
        this.upVote = value;
    }

    public int getDownVote() {
        return downVote;
    }

    public void setDownVote(int value) {
        downVote = value;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll value) {
        poll = value;
    }

    public List<VideoAttachment> getVideoAttachments() {
        return videoAttachments;
    }

    public void setVideoAttachments(List<VideoAttachment> value) {
        videoAttachments = value;
    }

    public List<FileAttachment> getFileAttachments() {
        return fileAttachments;
    }

    public void setFileAttachments(List<FileAttachment> value) {
        this.fileAttachments = value;
    }

    public List<Message> getReplies() {
        return replies;
    }

    public void setReplies(List<Message> value) {
        this.replies = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only ids are compared, so an edited copy with a changed comment or vote count still equals
     * the original.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Message) {
            Message msg = (Message)o;
            if (getId() == msg.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sequence (three longs, three strings, two Dates as Serializable, six ints, two
     * Parcelables, three lists) must mirror Message(Parcel) exactly; the replies list recurses
     * into each child's writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(id);
        out.writeLong(threadId);
        out.writeLong(parentId);
        out.writeString(displayName);
        out.writeString(comment);
        out.writeString(imagePath);
        out.writeSerializable(createdOn);
        out.writeSerializable(lastModified);
        out.writeInt(approved);
        out.writeInt(level);
        out.writeInt(voteEnabled);
        out.writeInt(voteStatus);
        out.writeInt(upVote);
        out.writeInt(downVote);
        out.writeParcelable(permissions, i);
        out.writeParcelable(poll, i);
        out.writeList(videoAttachments);
        out.writeList(fileAttachments);
        out.writeList(replies);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Each list is created fresh before readList fills it, so all three lists are non-null after
     * unparcelling.
     */
    Message(Parcel in) {
        id = in.readLong();
        threadId = in.readLong();
        parentId = in.readLong();
        displayName = in.readString();
        comment = in.readString();
        imagePath = in.readString();
        createdOn = (Date)in.readSerializable();
        lastModified = (Date)in.readSerializable();
        approved = in.readInt();
        level = in.readInt();
        voteEnabled = in.readInt();
        voteStatus = in.readInt();
        upVote = in.readInt();
        downVote = in.readInt();
        // This class's loader is passed so Parcel can find Permissions, Poll and the list element
        // classes while reading them.
        permissions = in.readParcelable(getClass().getClassLoader());
        poll = in.readParcelable(getClass().getClassLoader());
        videoAttachments = new ArrayList<>();
        in.readList(videoAttachments, getClass().getClassLoader());
        fileAttachments = new ArrayList<>();
        in.readList(fileAttachments, getClass().getClassLoader());
        replies = new ArrayList<>();
        in.readList(replies, getClass().getClassLoader());
    }
}
