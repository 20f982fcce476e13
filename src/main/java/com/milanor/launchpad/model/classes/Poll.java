/*
 * Models a poll attached to a message: its question, options, total vote count and three flags
 * kept as integers, where 1 means true. Gson fills it from the annotated keys, and it moves
 * between components as a Parcelable. The options go through writeList and readList, so each
 * PollOption must be a type that Parcel can write.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Poll implements Parcelable {
    @SerializedName("poll_id")
    private long id;
    /**
     * Set to 1 when a user may pick several options; hasMultipleAnswer tests for exactly 1.
     */
    @SerializedName("allow_multiple_answer")
    private int multipleAnswer;
    /**
     * Set to 1 when totals may be shown once the user has answered; canShowTotalAnswer reads it.
     */
    @SerializedName("show_poll_total_after_answer")
    private int totalAnswer;
    @SerializedName("total_poll_votes")
    private int totalVotes;
    /**
     * Set to 1 when the current user has already answered; isAnswered reads it.
     */
    @SerializedName("userpollstatus")
    private int userAnswered;
    @SerializedName("question")
    private String question;
    @SerializedName("options")
    List<PollOption> options;

    public Poll() {}

    public long getId() {
        return id;
    }

    public boolean hasMultipleAnswer() {
        return multipleAnswer == 1;
    }

    public boolean canShowTotalAnswer() {
        return totalAnswer == 1;
    }

    public boolean isAnswered() {
        return userAnswered == 1;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String value) {
        this.question = value;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public void setOptions(List<PollOption> options) {
        this.options = options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order (id, multipleAnswer, totalAnswer, totalVotes, userAnswered, question, options)
     * must match Poll(Parcel) field for field.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(id);
        out.writeInt(multipleAnswer);
        out.writeInt(totalAnswer);
        out.writeInt(totalVotes);
        out.writeInt(userAnswered);
        out.writeString(question);
        out.writeList(options);
    }

    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    /**
     * Private, so unparcelling goes through CREATOR only; options gets a new list before readList,
     * so it is never null after unparcelling.
     */
    private Poll(Parcel in) {
        id = in.readLong();
        multipleAnswer = in.readInt();
        totalAnswer = in.readInt();
        totalVotes = in.readInt();
        userAnswered = in.readInt();
        question = in.readString();
        options = new ArrayList<>();
        in.readList(options, getClass().getClassLoader());
    }
}
