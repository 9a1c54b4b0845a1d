/*
 * Holds white and black lists of strings from the server and can travel in a Parcel. isValid turns
 * missing arrays into empty ones before checking the entries, so code that runs after it works
 * with non-null arrays. Equality and the hash code both follow the array contents rather than the
 * array references.
 */
package com.netease.uu.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import com.netease.ps.framework.utils.StringUtils;

public class GameFilterResponse extends UUNetworkResponse implements Parcelable {
    @Expose
    @SerializedName("white_list")
    public String[] whiteList;

    @Expose
    @SerializedName("black_list")
    public String[] blackList;

    public GameFilterResponse() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GameFilterResponse that = (GameFilterResponse) obj;
        return Arrays.equals(whiteList, that.whiteList) &&
                Arrays.equals(blackList, that.blackList);
    }

    @Override
    public int hashCode() {
        // Combines the two content hashes, so objects that equals treats as equal, because their
        // arrays match under Arrays.equals, get the same hash.
        return 31 * Arrays.hashCode(whiteList) +
                Arrays.hashCode(blackList);
    }

    @Override
    public boolean isValid() {
        // Null arrays become empty, so a response with neither list is checked as two empty
        // arrays.
        final String[] EMPTY_STRING_ARRAY = new String[]{};
        if (whiteList == null) {
            whiteList = EMPTY_STRING_ARRAY;
        }
        if (blackList == null) {
            blackList = EMPTY_STRING_ARRAY;
        }
        return StringUtils.allNotEmpty(whiteList) && StringUtils.allNotEmpty(blackList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The white list is written first; the Parcel constructor must read in the same order or
        // the two lists would swap.
        dest.writeStringArray(this.whiteList);
        dest.writeStringArray(this.blackList);
    }

    public GameFilterResponse(Parcel in) {
        this.whiteList = in.createStringArray();
        this.blackList = in.createStringArray();
    }

    public static final Parcelable.Creator<GameFilterResponse> CREATOR = new Parcelable.Creator<GameFilterResponse>() {
        @Override
        public GameFilterResponse createFromParcel(Parcel source) {
            return new GameFilterResponse(source);
        }

        @Override
        public GameFilterResponse[] newArray(int size) {
            return new GameFilterResponse[size];
        }
    };
}
