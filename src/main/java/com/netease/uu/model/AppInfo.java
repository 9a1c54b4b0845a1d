/*
 * Wraps an installed package's PackageInfo for listing and searching apps. getTitle lazily loads
 * and caches the app label, and generateKeyword builds a search string from that label using a
 * pinyin map file. match builds the search string on first use and then tests queries against it.
 * Instances travel through Parcel together with any cached title and keyword, and hashing depends
 * only on packageName.
 */
package com.netease.uu.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;

import com.netease.uu.utils.AppContext;

import java.io.IOException;
import java.io.RandomAccessFile;

import com.netease.ps.framework.utils.ClipboardUtils;

public class AppInfo implements Parcelable {
    public String packageName;
    /**
     * Cached label and search string; both stay null until first computed, and both are carried
     * through Parcel.
     */
    private String mTitle;
    public PackageInfo info;
    private String mKeyword;

    public AppInfo(PackageInfo i) {
        info = i;
        packageName = i.packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reading constructor exactly: packageName, title,
        // info, keyword.
        dest.writeString(packageName);
        dest.writeString(mTitle);
        dest.writeParcelable(info, flags);
        dest.writeString(mKeyword);
    }

    public AppInfo(Parcel in) {
        this.packageName = in.readString();
        this.mTitle = in.readString();
        this.info = in.readParcelable(PackageInfo.class.getClassLoader());
        this.mKeyword = in.readString();
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // hashCode uses only packageName. equals hands the two package names to m8_2.x, and an
        // object of another class is never equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppInfo appInfo = (AppInfo) o;
        return m8_2.x(packageName, appInfo.packageName);
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    public String getTitle() {
        // The label is cached after the first lookup. A Resources.NotFoundException also caches
        // "(unknown)", so PackageManager is asked again only if an earlier attempt threw something
        // else.
        if (mTitle == null) {
            PackageManager pm = AppContext.getContext().getPackageManager();
            // 有获得label失败的case
            try {
                mTitle = pm.getApplicationLabel(info.applicationInfo).toString();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                mTitle = "(unknown)";
            }
        }
        return mTitle;
    }

    /**
     * The keyword is the initials, title, full pinyin and package name separated by spaces. For a
     * title "Ab" and package p, it is "ab Ab ab p".
     */
    public void generateKeyword() {
        Context context = AppContext.getContext();
        String original = getTitle();
        StringBuilder sb = new StringBuilder();
        RandomAccessFile hzMap = null;
        int codepage;
        try {
            hzMap = new RandomAccessFile(ClipboardUtils.getPinyinMapFile(context), "r");
            // In the first pass, ASCII capitals 65–90 are lowered by adding 32, lowercase letters
            // are kept, 12295 becomes "l" and any other char below 19968 is kept as is. A char of
            // 19968 or above reads a 6-byte record at offset (c−19968)×6 in the map file and keeps
            // only the record's first character; for c = 19970 the record starts at byte 12.
            for (int i = 0; i < original.length(); i++) {
                codepage = ((int) (original.charAt(i)));
                if (codepage >= 65 && codepage <= 90) {
                    sb.append((char) (codepage + 32));
                } else if (codepage >= 97 && codepage <= 122) {
                    sb.append((char) codepage);
                } else if (codepage == 12295) {
                    sb.append("l");
                } else if (codepage < 19968) {
                    sb.append((char) codepage);
                } else {
                    hzMap.seek((codepage - 19968) * 6);
                    byte[] seek = new byte[6];
                    hzMap.read(seek);
                    sb.append((new String(seek)).charAt(0));
                }
            }
        } catch (IOException ex) {
            // ignore
        } finally {
            if (hzMap != null) {
                try {
                    hzMap.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
        StringBuilder keywords = new StringBuilder();
        keywords.append(sb.toString().trim()).append(" ").append(original).append(" ");
        StringBuilder pinyin = new StringBuilder();
        hzMap = null;
        try {
            // The file is reopened for a second pass that follows the same rules, except that it
            // keeps the whole trimmed record and writes "ling" for 12295.
            hzMap = new RandomAccessFile(ClipboardUtils.getPinyinMapFile(context), "r");
            for (int i = 0; i < original.length(); i++) {
                codepage = ((int) (original.charAt(i)));
                if (codepage >= 65 && codepage <= 90) {
                    pinyin.append((char) (codepage + 32));
                } else if (codepage >= 97 && codepage <= 122) {
                    pinyin.append((char) codepage);
                } else if (codepage == 12295) {
                    pinyin.append("ling");
                } else if (codepage < 19968) {
                    pinyin.append((char) codepage);
                } else {
                    hzMap.seek((codepage - 19968) * 6);
                    byte[] seek = new byte[6];
                    hzMap.read(seek);
                    pinyin.append((new String(seek)).trim());
                }
            }
        } catch (IOException ex) {
            // ignore
        } finally {
            if (hzMap != null) {
                try {
                    hzMap.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
        keywords.append(pinyin.toString().trim()).append(" ");
        keywords.append(packageName);
        mKeyword = keywords.toString();
    }

    /**
     * A case-sensitive substring test against the keyword, so lowercase initials, full spellings
     * from the map, the raw title or part of the package name all match.
     */
    public boolean match(CharSequence query) {
        if (mKeyword == null) {
            generateKeyword();
        }
        return mKeyword.contains(query);
    }
}
