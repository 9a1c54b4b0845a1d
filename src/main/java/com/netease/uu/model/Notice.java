/*
 * A notice stored in the Room table notice under its id, also read from JSON and passed through
 * Parcels, with readed holding whether it has been read. equals and hashCode cover all six fields,
 * so toggling readed makes an otherwise identical notice unequal. The Parcel constructor keeps id
 * non-null to match the primary key's @NonNull.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import logging.AppLog;

import ae.StringBuilders;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

@Entity(tableName = "notice")
public class Notice implements Validatable, Parcelable {
    @NonNull
    @PrimaryKey
    @Expose
    @SerializedName("id") public String id = "";

    @Expose
    @SerializedName("title") public String title;

    @Expose
    @SerializedName("summary") public String summary;

    @Expose
    @SerializedName("url") public String url;

    @Expose
    @SerializedName("time") public long time;

    @Expose
    @SerializedName("readed") public boolean readed = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Notice notice = (Notice) o;
        if (time != notice.time) return false;
        if (readed != notice.readed) return false;
        // id is dereferenced without a null check, relying on it staying non-null; hashCode does
        // the same.
        if (!id.equals(notice.id)) return false;
        if (!Objects.equals(title, notice.title)) return false;
        if (!Objects.equals(summary, notice.summary)) return false;
        return Objects.equals(url, notice.url);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (readed ? 1 : 0);
        return result;
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.allValidText(id, title, summary, url)) {
            // Logs the whole notice as JSON before rejecting it.
            AppLog.Holder.INSTANCE.e("DATA", StringBuilders.newBuilder("公告内容不合法: ").append(new GsonHelper().toJson(this)).toString());
            return false;
        }
        // time must be positive, so a notice whose JSON lacks time, leaving it at 0, is rejected.
        return time > 0;
    }

    /* Parcelable impl */
    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeLong(time);
        // Stored as one byte, 1 for true; the reader treats any nonzero byte as true.
        dest.writeByte(readed ? (byte) 1 : 0);
    }

    public Notice() {
    }

    public Notice(Parcel in) {
        // A null id from the Parcel leaves the empty default in place, keeping id non-null.
        String idRead = in.readString();
        if (idRead != null) {
            id = idRead;
        }
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        time = in.readLong();
        readed = in.readByte() != 0;
    }
}
