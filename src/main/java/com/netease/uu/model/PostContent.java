/*
 * Body of a post: an optional title, description, image set and video, parsed from JSON and
 * parcelable. It counts as valid when any one of the four parts is present, so a post can be text
 * only or media only. equals compares all four fields, and the Parcel constructor reads them in
 * writeToParcel's order.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class PostContent implements Validatable, Parcelable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("images")
    public ContentImages images;

    @Expose
    @SerializedName("video")
    public PostVideo video;

    public PostContent() {
    }

    @Override
    public boolean isValid() {
        // Any single part is enough; e.g. null title and desc with a video
        // StringUtils.isValidObject accepts still passes, while images and video count only when
        // that check accepts them.
        return StringUtils.isNotEmpty(title)
            || StringUtils.isNotEmpty(desc)
            || StringUtils.isValidObject(images)
            || StringUtils.isValidObject(video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostContent)) return false;

        PostContent content = (PostContent) o;

        return Objects.equals(title, content.title)
            && Objects.equals(desc, content.desc)
            && Objects.equals(images, content.images)
            && Objects.equals(video, content.video);
    }

    @Override
    public int hashCode() {
        // Reads only fields that equals compares, so equal contents get equal hashes.
        int result = (title != null ? title.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (video != null ? video.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor below.
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeParcelable(images, flags);
        dest.writeParcelable(video, flags);
    }

    public static final Creator<PostContent> CREATOR = new Creator<PostContent>() {
        @Override
        public PostContent createFromParcel(Parcel in) {
            return new PostContent(in);
        }

        @Override
        public PostContent[] newArray(int size) {
            return new PostContent[size];
        }
    };

    public PostContent(Parcel in) {
        title = in.readString();
        desc = in.readString();
        // Class loaders let readParcelable find each nested type's CREATOR.
        images = in.readParcelable(ContentImages.class.getClassLoader());
        video = in.readParcelable(PostVideo.class.getClassLoader());
    }
}
