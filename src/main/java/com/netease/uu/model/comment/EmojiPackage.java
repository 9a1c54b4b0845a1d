/*
 * Describes one named emoji set with an icon, a sort order and its emoji list, and converts whole
 * lists of sets to and from a JSON string. isValid filters the emoji list in place and keeps a set
 * only when it has both a name and an icon.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class EmojiPackage implements Validatable {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("seq")
    public int order;
    @Expose
    @SerializedName("expressions")
    public List<EmojiInfo> emojiList;

    public static String fromEmojiPackage(List<EmojiPackage> emojiPackageList) {
        return new GsonHelper().toJson(emojiPackageList);
    }

    /**
     * A null string gives null rather than an empty list.
     */
    public static List<EmojiPackage> toEmojiPackage(String emojiPackageString) {
        if (emojiPackageString == null)
            return null;
        GsonHelper gsonHelper = new GsonHelper();
        return (List<EmojiPackage>) gsonHelper.fromJson(emojiPackageString, new TypeToken<List<EmojiPackage>>() {
        }.getType());
    }

    public EmojiPackage() {

    }

    /**
     * Compares name, icon and emoji list, and can match subclasses through instanceof; order takes
     * no part here or in hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof EmojiPackage))
            return false;
        EmojiPackage pkg = (EmojiPackage) obj;
        return name.equals(pkg.name) && icon.equals(pkg.icon)
                && emojiList.equals(pkg.emojiList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, icon, emojiList);
    }

    @Override
    public boolean isValid() {
        emojiList = StringUtils.filterInvalid(emojiList, "无效的表情: ");

        return StringUtils.allNotEmpty(name, icon);
    }
}
