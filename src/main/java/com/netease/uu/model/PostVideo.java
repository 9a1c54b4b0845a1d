/*
 * Video attached to a post: url, thumbnail, size, time, status and placeholder url. It is valid
 * only with a non-empty url and positive width, height and time, while thumbnail, status and
 * placeholderUrl are optional. equals compares all seven fields, and the parcel pair writes and
 * reads them in one fixed order.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class PostVideo implements Validatable, Parcelable {

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("width")
    public int width;

    @Expose
    @SerializedName("height")
    public int height;

    @Expose
    @SerializedName("time")
    public long time;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("placeholder_url")
    public String placeholderUrl;

    public PostVideo() {
    }

    @Override
    public boolean isValid() {
        // Zero is rejected like a negative value; e.g. a url with width 0 or time 0 still fails,
        // and status is never checked.
        return StringUtils.isNotEmpty(url) && width > 0 && height > 0 && time > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostVideo)) return false;

        PostVideo video = (PostVideo) o;

        return width == video.width
            && height == video.height
            && time == video.time
            && Objects.equals(url, video.url)
            && Objects.equals(thumbnail, video.thumbnail)
            && status == video.status
            && Objects.equals(placeholderUrl, video.placeholderUrl);
    }

    @Override
    public int hashCode() {
        // Combines fields with the multiplier 31, folding the long time by xoring its high 32 bits
        // into the low ones. Every field read here is compared in equals, so equal videos get
        // equal hashes.
        int result = (url != null ? url.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (width);
        result = 31 * result + (height);
        result = 31 * result + (height);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (status);
        result = 31 * result + (placeholderUrl != null ? placeholderUrl.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: two strings, two ints, a long, an int, then a
        // string.
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(time);
        dest.writeInt(status);
        dest.writeString(placeholderUrl);
    }

    public static final Creator<PostVideo> CREATOR = new Creator<PostVideo>() {
        @Override
        public PostVideo createFromParcel(Parcel in) {
            return new PostVideo(in);
        }

        @Override
        public PostVideo[] newArray(int size) {
            return new PostVideo[size];
        }
    };

    public PostVideo(Parcel in) {
        url = in.readString();
        thumbnail = in.readString();
        width = in.readInt();
        height = in.readInt();
        time = in.readLong();
        status = in.readInt();
        placeholderUrl = in.readString();
    }
}
