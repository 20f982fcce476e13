/*
 * Keeps a video's address and its thumbnail address from JSON and passes both through Android
 * parcels. The address can be replaced after parsing, while the thumbnail keeps its parsed value.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video attached to a message; the thumbnail comes from the video's oEmbed data.
 */
public class VideoAttachment implements Parcelable {
    @SerializedName("url")
    private String url;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public VideoAttachment() {}

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        // Replaces only the address; thumbnailUrl keeps its earlier value.
        this.url = value;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The url comes first, then the thumbnail, matching the read order in the Parcel
        // constructor; null strings survive the round trip.
        out.writeString(url);
        out.writeString(thumbnailUrl);
    }

    public static final Parcelable.Creator<VideoAttachment> CREATOR = new Parcelable.Creator<VideoAttachment>() {
        public VideoAttachment createFromParcel(Parcel in) {
            return new VideoAttachment(in);
        }

        public VideoAttachment[] newArray(int size) {
            return new VideoAttachment[size];
        }
    };

    VideoAttachment(Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
    }
}
