/*
 * Holds the fields that every feed row shares and the hooks that subclasses override. extractGames
 * collects a row's games and isValid checks and trims it. writeToParcel and the Parcel constructor
 * are extended by each subclass after calling super. Equality requires the exact same class, so a
 * subclass never equals its base or a sibling.
 */
package com.netease.uu.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;
import com.netease.uu.model.Game;

import java.util.List;
import java.util.Objects;

/**
 * One row of the discover feed (or a sub-album of one): its id, title and category, which tells
 * the row's kind (0 normal, 1 recommend, 2 rank, 4 banner, 5 hard-core, 6 sort). The parcel
 * layout is id, title, category; subclasses write their own fields after it.
 */
public class BaseAlbum implements Validatable, Parcelable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("category")
    public int category;

    public BaseAlbum() {
    }

    /**
     * Reads id, title and category in the order that writeToParcel writes them; subclasses call
     * this first and read their own fields after it.
     */
    protected BaseAlbum(Parcel in) {
        id = in.readString();
        title = in.readString();
        category = in.readInt();
    }

    /**
     * Adds the games that this album shows to the list; an album without games adds none.
     */
    public void extractGames(List<Game> games) {
    }

    @Override
    public boolean isValid() {
        // Only the id is required at this level; subclasses add title and content checks.
        return StringUtils.isNotEmpty(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof keeps equals symmetric across subclasses; for
        // example, a BannerAlbum and a NormalAlbum with the same id, title and category are not
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        BaseAlbum that = (BaseAlbum) o;
        return category == that.category && Objects.equals(id, that.id) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(category);
    }

    public static final Creator<BaseAlbum> CREATOR = new Creator<BaseAlbum>() {
        @Override
        public BaseAlbum createFromParcel(Parcel source) {
            return new BaseAlbum(source);
        }

        @Override
        public BaseAlbum[] newArray(int size) {
            return new BaseAlbum[size];
        }
    };
}
