/*
 * Adds a list of GameBrief entries to the base album; the list is read by Gson and carried as a
 * Parcelable. isValid both checks and edits the row: it replaces the list with filterInvalid's
 * result and sets every brief's albumId to this album's id. Briefs therefore carry the album id
 * only after isValid has run.
 */
package com.netease.uu.model.album;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A row of games (category 0) shown as icons; "view all" opens it as a game album. Invalid games are dropped and
 * the others are stamped with this album's id.
 */
public class NormalAlbum extends BaseAlbum {

    @Expose
    @SerializedName("games")
    public List<GameBrief> briefList = new ArrayList<>();

    public NormalAlbum() {
    }

    protected NormalAlbum(Parcel in) {
        super(in);
        List<GameBrief> briefs = in.createTypedArrayList(GameBrief.CREATOR);
        // A null list from the parcel becomes an empty list, so extractGames and the loop below
        // never meet null.
        briefList = briefs != null ? briefs : new ArrayList<>();
    }

    @Override
    public void extractGames(List<Game> games) {
        for (GameBrief brief : briefList) {
            games.add(brief.game);
        }
    }

    @Override
    public boolean isValid() {
        briefList = StringUtils.filterInvalid(briefList, "无效的专辑游戏: ");
        for (GameBrief brief : briefList) {
            // The stamping runs on every call and overwrites any albumId the briefs already had.
            brief.albumId = id;
        }
        // Fails on a missing title or when no brief is left; the stamping above has already
        // happened either way.
        return super.isValid() && StringUtils.isNotEmpty(title) && !briefList.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(briefList, ((NormalAlbum) o).briefList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), briefList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(briefList);
    }

    public static final Creator<NormalAlbum> CREATOR = new Creator<NormalAlbum>() {
        @Override
        public NormalAlbum createFromParcel(Parcel source) {
            return new NormalAlbum(source);
        }

        @Override
        public NormalAlbum[] newArray(int size) {
            return new NormalAlbum[size];
        }
    };
}
