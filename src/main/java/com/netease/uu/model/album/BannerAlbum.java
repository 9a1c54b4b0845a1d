/*
 * Adds an image URL and a jump URL to the base album fields; both are read by Gson and carried as
 * a Parcelable. A valid banner needs the base id plus both URLs non-empty. Equality and hashing
 * extend the base ones with the two URLs.
 */
package com.netease.uu.model.album;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Objects;

/**
 * A banner row (category 4): one image that opens its link, a deep link or a web page.
 */
public class BannerAlbum extends BaseAlbum {

    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    @Expose
    @SerializedName("jump_url")
    public String jumpUrl;

    public BannerAlbum() {
    }

    /**
     * Reads the base fields first, then imgUrl and jumpUrl, mirroring the order in writeToParcel.
     */
    protected BannerAlbum(Parcel in) {
        super(in);
        imgUrl = in.readString();
        jumpUrl = in.readString();
    }

    @Override
    public boolean isValid() {
        return super.isValid() && StringUtils.allNotEmpty(imgUrl, jumpUrl);
    }

    @Override
    public boolean equals(Object o) {
        // The cast is reached only after super.equals has checked that both objects have the same
        // class.
        return super.equals(o) && Objects.equals(imgUrl, ((BannerAlbum) o).imgUrl)
                && Objects.equals(jumpUrl, ((BannerAlbum) o).jumpUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), imgUrl, jumpUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imgUrl);
        dest.writeString(jumpUrl);
    }

    public static final Creator<BannerAlbum> CREATOR = new Creator<BannerAlbum>() {
        @Override
        public BannerAlbum createFromParcel(Parcel source) {
            return new BannerAlbum(source);
        }

        @Override
        public BannerAlbum[] newArray(int size) {
            return new BannerAlbum[size];
        }
    };
}
