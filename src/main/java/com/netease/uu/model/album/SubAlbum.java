/*
 * Holds one album entry as decoded from JSON, with its games, cover image and tags, on top of the
 * id, title and category kept by BaseAlbum. isValid prunes the lists in place and stamps each kept
 * game with this album's id before deferring to BaseAlbum's own check, so it has to run before the
 * games are used through the album. The object can also be passed between Android components as a
 * Parcel, where base fields go first and this class's three fields follow.
 */
package com.netease.uu.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.Label;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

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

    public SubAlbum() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubAlbum subAlbum = (SubAlbum) o;
        // briefList is compared null-safely, since deserialization may set it to null.
        return category == subAlbum.category &&
                Objects.equals(id, subAlbum.id) &&
                Objects.equals(title, subAlbum.title) &&
                Objects.equals(briefList, subAlbum.briefList) &&
                Objects.equals(imageUrl, subAlbum.imageUrl) &&
                Objects.equals(labels, subAlbum.labels);
    }

    @Override
    public int hashCode() {
        // Folds the same six fields that equals compares, using the usual 31 multiplier and
        // treating each null as 0, so equal albums hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + category;
        result = 31 * result + (briefList != null ? briefList.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (labels != null ? labels.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isValid() {
        labels = StringUtils.filterInvalid(labels, "发现页专辑不合法标签被移除: ");

        if (briefList == null) {
            briefList = new ArrayList<>();
        }
        Iterator<GameBrief> it = briefList.iterator();
        while (it.hasNext()) {
            GameBrief g = it.next();

            if (!StringUtils.checkValid(g)) {
                it.remove();
            } else {
                // Copies this album's id into each kept game; games that fail their check are
                // removed instead and get no id.
                g.albumId = this.id;
            }
        }

        return super.isValid();
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then games, image and tags; the Parcel constructor must read them
        // back in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(briefList);
        dest.writeString(imageUrl);
        dest.writeTypedList(labels);
    }

    public SubAlbum(Parcel in) {
        super(in);
        List<GameBrief> tmp = in.createTypedArrayList(GameBrief.CREATOR);
        this.briefList = tmp == null ? new ArrayList<GameBrief>() : tmp;
        this.imageUrl = in.readString();
        this.labels = in.createTypedArrayList(Label.CREATOR);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<SubAlbum> CREATOR = new Parcelable.Creator<SubAlbum>() {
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
