/*
 * Adds SubAlbum lists to the base album; they are read by Gson and carried as a Parcelable.
 * isValid replaces subAlbums with filterInvalid's result, then requires an id, a title and at
 * least one sub-album. extractGames flattens the briefs of every sub-album, not just the first,
 * into one list of games.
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
 * A ranked row (category 2): the first sub-album's games in rank order; "view all" opens the
 * album with one tab per sub-album.
 */
public class RankAlbum extends BaseAlbum {

    @Expose
    @SerializedName("subs")
    public List<SubAlbum> subAlbums = new ArrayList<>();

    public RankAlbum() {
    }

    protected RankAlbum(Parcel in) {
        super(in);
        List<SubAlbum> subs = in.createTypedArrayList(SubAlbum.CREATOR);
        // A null list from the parcel becomes an empty list, so extractGames never loops over
        // null.
        subAlbums = subs != null ? subs : new ArrayList<>();
    }

    @Override
    public void extractGames(List<Game> games) {
        for (SubAlbum subAlbum : subAlbums) {
            // For example, sub-albums with 3 and 5 briefs add 8 games in sub-album order, and a
            // game found in both is added twice.
            for (GameBrief brief : subAlbum.briefList) {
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
        return super.equals(o) && Objects.equals(subAlbums, ((RankAlbum) o).subAlbums);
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

    public static final Creator<RankAlbum> CREATOR = new Creator<RankAlbum>() {
        @Override
        public RankAlbum createFromParcel(Parcel source) {
            return new RankAlbum(source);
        }

        @Override
        public RankAlbum[] newArray(int size) {
            return new RankAlbum[size];
        }
    };
}
