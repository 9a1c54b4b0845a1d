/*
 * Adds a list of HardCore cards to the base album; the list is read by Gson and carried as a
 * Parcelable. isValid replaces the list with filterInvalid's result before checking, so calling it
 * changes the object. extractGames then yields one game per remaining card.
 */
package com.netease.uu.model.album;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.model.Game;
import com.netease.uu.model.HardCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A row of hard-core cards (category 5): players' short reviews of games, with an image or a
 * video each; "start exploring" opens the hard-core album.
 */
public class HardCoreAlbum extends BaseAlbum {

    @Expose
    @SerializedName("list")
    public List<HardCore> list = new ArrayList<>();

    public HardCoreAlbum() {
    }

    protected HardCoreAlbum(Parcel in) {
        super(in);
        List<HardCore> cards = in.createTypedArrayList(HardCore.CREATOR);
        // A null list from the parcel becomes an empty list, so later loops never meet null.
        list = cards != null ? cards : new ArrayList<>();
    }

    @Override
    public void extractGames(List<Game> games) {
        for (HardCore hardCore : list) {
            // Adds each card's game in card order, with no de-duplication across cards.
            games.add(hardCore.game);
        }
    }

    @Override
    public boolean isValid() {
        list = StringUtils.filterInvalid(list, "无效的硬核推荐: ");
        // A row needs an id, a title and at least one card left after filtering.
        return super.isValid() && StringUtils.isNotEmpty(title) && !list.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(list, ((HardCoreAlbum) o).list);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), list);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields and read back with HardCore.CREATOR.
        dest.writeTypedList(list);
    }

    public static final Creator<HardCoreAlbum> CREATOR = new Creator<HardCoreAlbum>() {
        @Override
        public HardCoreAlbum createFromParcel(Parcel source) {
            return new HardCoreAlbum(source);
        }

        @Override
        public HardCoreAlbum[] newArray(int size) {
            return new HardCoreAlbum[size];
        }
    };
}
