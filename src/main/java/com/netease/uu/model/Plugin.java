/*
 * Describes a downloadable plugin APK parsed from JSON, plus local state and download progress
 * that have no @Expose. isValid checks the required fields, strips empty signatures in place and
 * accepts only the native or virtual method. writeToParcel and the Parcel constructor must keep
 * one field order, and clone reuses that pair to build a copy. equals and hashCode cover the same
 * fifteen fields and both leave out signatures, so plugins differing only in signatures are equal.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import logging.AppLog;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Plugin implements Validatable, Parcelable, Cloneable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("icon_url")
    public String iconUrl;

    @Expose
    @SerializedName("download_url")
    public String downloadUrl;

    @Expose
    @SerializedName("version_name")
    public String versionName;

    @Expose
    @SerializedName("version_code")
    public int versionCode;

    @Expose
    @SerializedName("apk_package")
    public String apkPackage;

    @Expose
    @SerializedName("apk_md5")
    public String apkMD5;

    @Expose
    @SerializedName("apk_size")
    public long apkSize;

    /**
     * Holds one of the Method constants; any other value makes isValid return false.
     */
    @Method
    @Expose
    @SerializedName("method")
    public String method;

    @Expose
    @SerializedName("signature")
    public ArrayList<String> signatures = new ArrayList<>();

    @Expose
    @SerializedName("force_update")
    public boolean forceUpdate;

    @Expose
    @SerializedName("abandoned")
    public boolean abandoned;

    /**
     * Local state code: 0 or 8 to 14 count as installed, 8 to 14 as upgrade, 1 to 7 as new, so the
     * default 1 starts a plugin in the new range.
     */
    public int state = 1;

    /**
     * Download progress, carried through the parcel and compared in equals.
     */
    public int progress = 0;

    public Plugin() {
    }

    /**
     * String constants for the method field; with SOURCE retention the annotation itself is not
     * kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        String NATIVE = "native";
        String VIRTUAL = "virtual";
    }

    public boolean isNative() {
        return Method.NATIVE.equals(method);
    }

    public boolean isVirtual() {
        return Method.VIRTUAL.equals(method);
    }

    @Override
    public boolean isValid() {
        if (versionCode < 0) {
            return false;
        }

        // apkPackage and apkMD5 are not required by this check.
        if (!StringUtils.areNotEmpty(id, name, desc, iconUrl, downloadUrl, versionName, method)) {
            return false;
        }

        // Entries StringUtils.isNotEmpty rejects are logged and removed from the field's own list;
        // removing through the iterator keeps the loop from failing with a
        // ConcurrentModificationException.
        ArrayList<String> signatures = this.signatures;
        if (signatures == null) {
            signatures = new ArrayList<>();
        } else {
            Iterator<String> iterator = signatures.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                if (!StringUtils.isNotEmpty(s)) {
                    Plugin.reportInvalidSignature(s);
                    iterator.remove();
                }
            }
        }
        // Replaces the field with a fresh copy, so a null list becomes empty and later edits to
        // the old list no longer reach this plugin.
        this.signatures = new ArrayList<>(signatures);

        // The signature cleanup above has already run, so even an object rejected here for its
        // method leaves with its signatures cleaned.
        if (Method.NATIVE.equals(method) || Method.VIRTUAL.equals(method)) {
            return true;
        }

        return false;
    }

    public boolean isInstalled() {
        // State 0 or any upgrade state counts as installed; e.g. 10 is both installed and upgrade,
        // while 1 is neither.
        return state == 0
            || state >= 8 && state <= 14;
    }

    public boolean isUpgradeState() {
        return state >= 8 && state <= 14;
    }

    public boolean isNewState() {
        return state >= 1 && state <= 7;
    }

    @Override
    public String toString() {
        // Gives the object's form produced by GsonHelper.toJson rather than a field listing.
        return new GsonHelper().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor read for read; each boolean goes as one byte, 1
        // or 0.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(apkPackage);
        dest.writeString(apkMD5);
        dest.writeLong(apkSize);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeString(method);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (abandoned ? 1 : 0));
        dest.writeStringList(signatures);
    }

    public Plugin(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        iconUrl = in.readString();
        downloadUrl = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        apkPackage = in.readString();
        apkMD5 = in.readString();
        apkSize = in.readLong();
        state = in.readInt();
        progress = in.readInt();
        method = in.readString();
        forceUpdate = in.readByte() != 0;
        abandoned = in.readByte() != 0;
        // Builds a new list from the parcel, so a plugin read back does not share its signatures
        // list with the one written.
        signatures = in.createStringArrayList();
    }

    public static final Creator<Plugin> CREATOR = new Creator<Plugin>() {
        @Override
        public Plugin createFromParcel(Parcel in) {
            return new Plugin(in);
        }

        @Override
        public Plugin[] newArray(int size) {
            return new Plugin[size];
        }
    };

    @Override
    public Plugin clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Copies by writing this plugin into a fresh Parcel, rewinding to position 0 and reading
        // it back through CREATOR, so the copy gets its own signatures list; recycle then hands
        // the parcel back.
        Parcel parcel = Parcel.obtain();
        this.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Plugin ret = Plugin.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Plugin))
            return false;

        Plugin plugin = (Plugin) o;

        return versionCode == plugin.versionCode
            && apkSize == plugin.apkSize
            && state == plugin.state
            && progress == plugin.progress
            && forceUpdate == plugin.forceUpdate
            && abandoned == plugin.abandoned
            && Objects.equals(id, plugin.id)
            && Objects.equals(name, plugin.name)
            && Objects.equals(desc, plugin.desc)
            && Objects.equals(iconUrl, plugin.iconUrl)
            && Objects.equals(downloadUrl, plugin.downloadUrl)
            && Objects.equals(versionName, plugin.versionName)
            && Objects.equals(apkPackage, plugin.apkPackage)
            && Objects.equals(apkMD5, plugin.apkMD5)
            && Objects.equals(method, plugin.method);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, desc, iconUrl, downloadUrl, versionName, versionCode,
            apkPackage, apkMD5, apkSize, state, progress, method, forceUpdate, abandoned);
    }

    private static void logInvalidSignature(String signature) {
        // Logs under the BOOST tag with the rejected value appended.
        AppLog.Logs.LogWriter.log("BOOST", "无效的签名值：" + signature);
    }

    /**
     * Public entry to the private logger, called by isValid for each empty signature it removes.
     */
    public static void reportInvalidSignature(String signature) {
        logInvalidSignature(signature);
    }
}
