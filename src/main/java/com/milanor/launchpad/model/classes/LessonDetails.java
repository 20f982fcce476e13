/*
 * Holds a lesson's title and page content, which Gson fills from the Title and PageContent keys.
 * The object travels between components as a Parcelable: writeToParcel and the Parcel constructor
 * must agree on field order, and CREATOR links the two.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LessonDetails implements Parcelable {
    @SerializedName("Title")
    private String title;

    @SerializedName("PageContent")
    private String pageContent;

    public LessonDetails() {}

    public String getTitle() {
        return title;
    }

    public String getPageContent() {
        return pageContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title first and then content; LessonDetails(Parcel) reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(title);
        out.writeString(pageContent);
    }

    public static final Parcelable.Creator<LessonDetails> CREATOR = new Parcelable.Creator<LessonDetails>() {
        public LessonDetails createFromParcel(Parcel in) {
            return new LessonDetails(in);
        }

        public LessonDetails[] newArray(int size) {
            return new LessonDetails[size];
        }
    };

    /**
     * Package-private; outside the package, instances are rebuilt only through CREATOR.
     */
    LessonDetails(Parcel in) {
        title = in.readString();
        pageContent = in.readString();
    }
}
