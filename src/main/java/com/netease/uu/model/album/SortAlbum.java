/*
 * Adds SubAlbum lists to the base album; they are read by Gson and carried as a Parcelable.
 * isValid replaces subAlbums with filterInvalid's result, then requires an id, a title and at
 * least one sub-album. extractGames collects the briefs of every sub-album into one flat list of
 * games.
 */
package com.netease.uu.model.album;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.response.SubAlbum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A row of sub-album tiles (category 6), each opening its sub-album in the album's category view.
 */
public class SortAlbum extends BaseAlbum {

    @Expose
    @SerializedName("subs")
    public List<SubAlbum> subAlbums = new ArrayList<>();

    public SortAlbum() {
    }

    protected SortAlbum(Parcel in) {
        super(in);
        List<SubAlbum> subs = in.createTypedArrayList(SubAlbum.CREATOR);
        // A null list from the parcel becomes an empty list, so extractGames never loops over
        // null.
        subAlbums = subs != null ? subs : new ArrayList<>();
    }

    @Override
    public void extractGames(List<Game> games) {
        for (SubAlbum subAlbum : subAlbums) {
            for (GameBrief brief : subAlbum.briefList) {
                // For example, sub-albums of 2 and 4 briefs add 6 games in order; the same game in
                // two sub-albums is added twice.
                games.add(brief.game);
            }
        }
    }

    @Override
    public boolean isValid() {
        subAlbums = StringUtils.filterInvalid(subAlbums, "无效的子专辑: ");
        return super.isValid() && StringUtils.isNotEmpty(title) && !subAlbums.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(subAlbums, ((SortAlbum) o).subAlbums);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), subAlbums);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields and read back with SubAlbum.CREATOR in the same order.
        dest.writeTypedList(subAlbums);
    }

    public static final Creator<SortAlbum> CREATOR = new Creator<SortAlbum>() {
        @Override
        public SortAlbum createFromParcel(Parcel source) {
            return new SortAlbum(source);
        }

        @Override
        public SortAlbum[] newArray(int size) {
            return new SortAlbum[size];
        }
    };
}
