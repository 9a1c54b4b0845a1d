/*
 * Holds an album's games, cover image URL and tags on top of the BaseAlbum fields; it is read from
 * JSON and passed around as a Parcelable. isValid cleans the parsed lists in place before the base
 * check, and the parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.netease.uu.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.ps.framework.json.JsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.uu.utils.ErrorLogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.ListUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.Label;
import com.netease.uu.model.album.BaseAlbum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubAlbum extends BaseAlbum implements Validatable, Parcelable {

    @Expose
    @SerializedName("games")
    public List<GameBrief> briefList = new ArrayList<>();

    @Expose
    @SerializedName("image")
    public String imageUrl;

    @Expose
    @SerializedName("tags")
    public List<Label> labels;

    /**
     * Compares category, id, title, games, image URL and tags; only exact SubAlbum instances
     * match, never subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SubAlbum.class != o.getClass()) return false;
        SubAlbum subAlbum = (SubAlbum) o;
        if (this.category != subAlbum.category) return false;
        if (!ListUtils.isEqual(id, subAlbum.id)) return false;
        if (!ListUtils.isEqual(title, subAlbum.title)) return false;
        // JSON may set briefList to null, so it is compared null-safely.
        if (!ListUtils.isEqual(briefList, subAlbum.briefList)) return false;
        if (!ListUtils.isEqual(imageUrl, subAlbum.imageUrl)) return false;
        return ListUtils.isEqual(labels, subAlbum.labels);
    }

    /**
     * Hashes the same fields equals compares, so equal albums hash alike; null fields contribute
     * 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + category;
        result = 31 * result + (briefList != null ? briefList.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (labels != null ? labels.hashCode() : 0);
        return result;
    }

    /**
     * Mutates the album while validating: bad tags and games are removed and a null game list
     * becomes empty, so callers should run it before reading those lists.
     */
    @Override
    public boolean isValid() {
        // The callback logs each label passed to it under the DISCOVERY tag, and labels is
        // replaced by the filtered result.
        labels =
                StringUtils.filter(
                        labels,
                        it -> ErrorLogger.getInstance().log("DISCOVERY", "发现页专辑不合法标签被移除：" + it));
        if (briefList == null) {
            briefList = new ArrayList<>();
        }
        // Iterator.remove drops invalid games during traversal without a
        // ConcurrentModificationException; each remaining game is stamped with this album's id.
        for (Iterator<GameBrief> iterator = briefList.iterator(); iterator.hasNext(); ) {
            GameBrief it = iterator.next();
            if (!StringUtils.isValid(it)) {
                iterator.remove();
                continue;
            }
            it.albumId = this.id;
        }
        return super.isValid();
    }

    @Override
    public String toString() {
        return new JsonHelper().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is base fields, games, image, tags; SubAlbum(Parcel) must read in the same
        // order or the fields will be misread.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.briefList);
        dest.writeString(this.imageUrl);
        dest.writeTypedList(this.labels);
    }

    public SubAlbum() {}

    protected SubAlbum(Parcel in) {
        super(in);
        ArrayList<GameBrief> brief = in.createTypedArrayList(GameBrief.CREATOR);
        // A null list from the parcel becomes an empty one, keeping briefList non-null; labels may
        // still end up null.
        this.briefList = brief != null ? brief : new ArrayList<GameBrief>();
        this.imageUrl = in.readString();
        this.labels = in.createTypedArrayList(Label.CREATOR);
    }

    public static final Creator<SubAlbum> CREATOR =
            new Creator<SubAlbum>() {
                @Override
                public SubAlbum createFromParcel(Parcel source) {
                    return new SubAlbum(source);
                }

                @Override
                public SubAlbum[] newArray(int size) {
                    return new SubAlbum[size];
                }
            };
}
