/*
 * Holds the side data of a comment: the poster's device, vip value, remains count, attached
 * images, an optional linked post and the platform. Comment builds it by parsing its extra JSON
 * string, and it can travel as a Parcel in the same field order it is written. isValid filters the
 * image list in place and requires a device name.
 */
package com.netease.uu.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.utils.DeviceUtils;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class Extra implements Parcelable, Validatable {
    private static final String PLATFORM_ANDROID = "Android";
    private static final String PLATFORM_IPHONE = "iOS";

    @Expose
    @SerializedName("device_name")
    public String deviceName;

    @Expose
    @SerializedName("vip")
    public int vip;

    /**
     * Whole number; Comment.parseExtra converts fractional or exponent values in the JSON before
     * decoding.
     */
    @Expose
    @SerializedName("remains")
    public long remains;

    @Expose
    @SerializedName("images")
    public List<ExtraImage> images;

    @Expose
    @SerializedName("posts")
    public ExtraPosts posts;

    /**
     * Defaults to Android, so decoded data without a platform key reads as Android.
     */
    @Expose
    @SerializedName("platform")
    public String platform = PLATFORM_ANDROID;


    public Extra() {}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Extra extra = (Extra) obj;
        return vip == extra.vip &&
                remains == extra.remains &&
                Objects.equals(deviceName, extra.deviceName) &&
                Objects.equals(images, extra.images) &&
                Objects.equals(posts, extra.posts);
    }

    /**
     * Only the exact value iOS maps to iPhone; any other platform, including null, is shown as
     * Android.
     */
    public String getDisplayDeviceName() {
        String deviceType = PLATFORM_IPHONE.equals(platform) ? "iPhone" : "Android";
        return DeviceUtils.resolveDeviceName(deviceName, deviceType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceName, vip, remains, images, posts);
    }

    @Override
    public boolean isValid() {
        images = StringUtils.filterInvalid(images, "无效附加图: ");
        return StringUtils.isNotEmpty(deviceName);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in exactly this order by the Parcel constructor; platform comes last and is
        // taken as written there, not defaulted.
        dest.writeString(this.deviceName);
        dest.writeInt(this.vip);
        dest.writeLong(this.remains);
        dest.writeTypedList(this.images);
        dest.writeParcelable(this.posts, flags);
        dest.writeString(this.platform);
    }

    public Extra(Parcel in) {
        this.deviceName = in.readString();
        this.vip = in.readInt();
        this.remains = in.readLong();
        this.images = in.createTypedArrayList(ExtraImage.CREATOR);
        this.posts = in.readParcelable(ExtraPosts.class.getClassLoader());
        this.platform = in.readString();
    }

    public static final Parcelable.Creator<Extra> CREATOR = new Parcelable.Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel source) { return new Extra(source); }

        @Override
        public Extra[] newArray(int size) { return new Extra[size]; }
    };
}
