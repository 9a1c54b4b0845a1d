/*
 * Nested album inside an AlbumResponse that adds an image URL and a list of labels in place of the
 * parent's jump and image URLs. Its isValid, equals and Parcel format replace the parent's. The
 * parent reads its sub-albums from a Parcel with this class's own CREATOR.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.ObjectUtils;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubAlbumResponse extends AlbumResponse implements Parcelable, Validatable {

    @Expose
    @SerializedName("image")
    public String imageUrl;

    @Expose
    @SerializedName("tags")
    public List<Label> labels;

    @Override
    public boolean isValid() {
        // Only normal and recommend sub-albums are accepted; any other category, UNKNOWN included,
        // is rejected before anything is pruned.
        if (category != Category.NORMAL && category != Category.RECOMMEND) return false;
        if (!ValidationUtils.isNotEmpty(id, title)) return false;
        labels = ValidationUtils.filterValid(labels);
        subAlbums = ValidationUtils.filterValid(subAlbums);
        // Unlike the parent, an empty or missing game list does not fail validation: a null list
        // becomes empty, invalid games are removed in place, and the survivors are tagged with
        // this sub-album's id.
        if (briefList == null) {
            briefList = new ArrayList<>();
        } else {
            Iterator<GameBrief> it = briefList.iterator();
            while (it.hasNext()) {
                GameBrief brief = it.next();
                if (ValidationUtils.isValid(brief)) {
                    brief.albumId = id;
                } else {
                    it.remove();
                }
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubAlbumResponse that = (SubAlbumResponse) o;
        // Compares category, id, title, image URL, labels and games; nested sub-albums are not
        // part of the comparison.
        return category == that.category
                && ObjectUtils.equals(id, that.id)
                && ObjectUtils.equals(title, that.title)
                && ObjectUtils.equals(imageUrl, that.imageUrl)
                && ObjectUtils.equals(labels, that.labels)
                && ObjectUtils.equals(briefList, that.briefList);
    }

    /**
     * Read order must mirror writeToParcel; nested sub-albums are rebuilt with this class's
     * CREATOR, so the recursion keeps the subclass type.
     */
    private SubAlbumResponse(Parcel in) {
        id = in.readString();
        title = in.readString();
        category = in.readInt();
        briefList = in.createTypedArrayList(GameBrief.CREATOR);
        subAlbums = in.createTypedArrayList(CREATOR);
        imageUrl = in.readString();
        labels = in.createTypedArrayList(Label.CREATOR);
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
        dest.writeTypedList(briefList);
        dest.writeTypedList(subAlbums);
        dest.writeString(imageUrl);
        dest.writeTypedList(labels);
    }

    public static final Creator<SubAlbumResponse> CREATOR = new Creator<SubAlbumResponse>() {
        @Override
        public SubAlbumResponse createFromParcel(Parcel in) {
            return new SubAlbumResponse(in);
        }

        @Override
        public SubAlbumResponse[] newArray(int size) {
            return new SubAlbumResponse[size];
        }
    };
}
