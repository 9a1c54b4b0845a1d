/*
 * Holds the answer to an app version check, filled from JSON by Gson through the exposed
 * serialized names and carried between Android components as a Parcelable. equals and hashCode
 * cover all twelve fields. writeToParcel and the Parcel constructor write and read them in one
 * fixed order that the two must keep in step.
 */
package com.netease.uu.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.ChannelUri;

import java.util.List;
import java.util.Objects;

public class CheckVersionResult implements Parcelable {
    // 是否升级
    @SerializedName("need_update")
    @Expose
    public boolean needUpdate = false;
    // 是否强制升级
    @SerializedName("force_update")
    @Expose
    public boolean forceUpdate = false;
    // 是否清理渠道
    @SerializedName("channel_cleaning")
    @Expose
    public boolean channelCleaning = false;
    // 当前版本号
    @SerializedName("current_version")
    @Expose
    public int currentVersion = -1;
    // 最低支持版本号
    @SerializedName("min_support_version")
    @Expose
    public int minSupportVersion = -1;
    // 版本名
    @SerializedName("version_name")
    @Expose
    public String versionName = "";
    // 版本描述
    @SerializedName("desc")
    @Expose
    public String description = "";
    // apk 下载地址
    @SerializedName("download_url")
    @Expose
    public String downloadUrl = "";
    // apk md5
    @SerializedName("apk_md5")
    @Expose
    public String apkMd5 = "";
    // 是否使用外部强制升级
    @SerializedName("use_external_force_upgrade")
    @Expose
    public boolean useExternalForceUpgrade;
    // 其他渠道下载地址
    @SerializedName("upgrade_uri")
    @Expose
    public List<ChannelUri> upgradeUri;
    // 强制升级原因描述
    @SerializedName("upgrade_reason")
    @Expose
    public String upgradeReason;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CheckVersionResult that = (CheckVersionResult) o;
        // Calls equals on this object's versionName, description, downloadUrl and apkMd5, so those
        // four must be non-null here; the list and upgradeReason go through Objects.equals, which
        // treats two nulls as equal.
        return needUpdate == that.needUpdate
                && forceUpdate == that.forceUpdate
                && channelCleaning == that.channelCleaning
                && currentVersion == that.currentVersion
                && minSupportVersion == that.minSupportVersion
                && useExternalForceUpgrade == that.useExternalForceUpgrade
                && versionName.equals(that.versionName)
                && description.equals(that.description)
                && downloadUrl.equals(that.downloadUrl)
                && apkMd5.equals(that.apkMd5)
                && Objects.equals(upgradeUri, that.upgradeUri)
                && Objects.equals(upgradeReason, that.upgradeReason);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal objects give equal hashes;
        // the argument order differing from equals does not affect that rule.
        return Objects.hash(needUpdate,
                forceUpdate,
                channelCleaning,
                currentVersion,
                minSupportVersion,
                versionName,
                description,
                downloadUrl,
                apkMd5,
                useExternalForceUpgrade,
                upgradeUri,
                upgradeReason);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the reader maps any
        // non-zero byte back to true.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.channelCleaning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentVersion);
        dest.writeInt(this.minSupportVersion);
        dest.writeString(this.versionName);
        dest.writeString(this.description);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.apkMd5);
        dest.writeByte(this.useExternalForceUpgrade ? (byte) 1 : (byte) 0);
        // writeTypedList marks a null list with -1 and createTypedArrayList returns null for that
        // marker, so a null upgradeUri comes back as null.
        dest.writeTypedList(this.upgradeUri);
        dest.writeString(upgradeReason);
    }

    /**
     * When this no-arg constructor exists Gson constructs through it, so the defaults, -1 for both
     * versions and empty strings, remain for keys absent from the JSON.
     */
    public CheckVersionResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later read lands on the wrong bytes.
     */
    public CheckVersionResult(Parcel in) {
        this.needUpdate = in.readByte() != 0;
        this.forceUpdate = in.readByte() != 0;
        this.channelCleaning = in.readByte() != 0;
        this.currentVersion = in.readInt();
        this.minSupportVersion = in.readInt();
        this.versionName = in.readString();
        this.description = in.readString();
        this.downloadUrl = in.readString();
        this.apkMd5 = in.readString();
        this.useExternalForceUpgrade = in.readByte() != 0;
        this.upgradeUri = in.createTypedArrayList(ChannelUri.CREATOR);
        this.upgradeReason = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor and newArray allocates an array of nulls.
     */
    public static final Parcelable.Creator<CheckVersionResult> CREATOR = new Parcelable.Creator<CheckVersionResult>() {
        @Override
        public CheckVersionResult createFromParcel(Parcel source) {
            return new CheckVersionResult(source);
        }

        @Override
        public CheckVersionResult[] newArray(int size) {
            return new CheckVersionResult[size];
        }
    };
}
