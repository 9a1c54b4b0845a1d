/*
 * Pairs a channel string with an array of intent strings, filled from JSON through Gson or rebuilt
 * from an Android Parcel. Equality and hashing look at array contents, so instances built apart
 * still compare equal. Validation also normalises a null intents array before checking it.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Arrays;
import java.util.Objects;

public class ChannelUri implements Validatable, Parcelable {
    @Expose
    @SerializedName("channel")
    public String channel;

    @Expose
    @SerializedName("intents")
    public String[] intents;

    public ChannelUri() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelUri that = (ChannelUri) o;
        // Arrays.equals compares element by element, so two separately parsed instances with the
        // same channel and the same intent strings in the same order are equal.
        return Objects.equals(channel, that.channel) && Arrays.equals(intents, that.intents);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(channel);
        // Arrays.hashCode follows array contents, which keeps the hash in step with the
        // content-based equals above.
        result = 31 * result + Arrays.hashCode(intents);
        return result;
    }

    @Override
    public boolean isValid() {
        // A null intents array is replaced by an empty one, so after isValid the field is never
        // null and the allNotEmpty check below gets an array rather than null.
        if (intents == null) {
            intents = new String[]{};
        }
        return StringUtils.isNotEmpty(channel) && StringUtils.allNotEmpty(intents);
    }

    /**
     * Reads fields in the same order writeToParcel writes them (channel, then intents); changing
     * either side alone breaks the round trip.
     */
    public ChannelUri(Parcel in) {
        channel = in.readString();
        intents = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeStringArray(intents);
    }

    public static final Creator<ChannelUri> CREATOR = new Creator<ChannelUri>() {
        @Override
        public ChannelUri createFromParcel(Parcel in) {
            return new ChannelUri(in);
        }

        @Override
        public ChannelUri[] newArray(int size) {
            return new ChannelUri[size];
        }
    };
}
