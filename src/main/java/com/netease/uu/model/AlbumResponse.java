/*
 * Holds one album parsed by Gson from a network response; its category decides which fields it
 * must carry. isValid checks the album per category and, along the way, prunes invalid games and
 * sub-albums and stamps this album's id onto each kept game, so it changes the object it checks.
 * The object can be written to and read from a Parcel, which copy uses for a deep copy.
 * extractGames walks the album tree to gather games and their gids into sets the caller supplies.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.ObjectUtils;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.ps.framework.validation.Validatable;
import com.netease.uu.model.response.UUNetworkResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlbumResponse extends UUNetworkResponse implements Parcelable, Validatable {

    /**
     * Integer constants kept only at source level; since the category field starts at UNKNOWN, a
     * response without a category fails isValid.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
        int UNKNOWN = -1;
        int NORMAL = 0;
        int RECOMMEND = 1;
        int RANK = 2;
        int CATEGORY = 3;
        int BANNER = 4;
    }

    public enum SortMode {
        COMPREHENSIVE_MODE,
        LATEST_UPDATE_MODE
    }

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("category")
    public int category = Category.UNKNOWN;

    @Expose
    @SerializedName("games")
    public List<GameBrief> briefList;

    @Expose
    @SerializedName("subs")
    public List<SubAlbumResponse> subAlbums;

    @Expose
    @SerializedName("jump_url")
    public String jumpUrl;

    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    public AlbumResponse() {
    }

    public AlbumResponse(String id) {
        this.id = id;
    }

    @Override
    public boolean isValid() {
        if (!ValidationUtils.isNotEmpty(id, title)) return false;
        // Each category has its own rule; any value not listed, UNKNOWN included, falls through to
        // return false.
        switch (category) {
            case Category.NORMAL:
            case Category.RECOMMEND:
                // A missing game list is replaced by an empty one so later code can iterate it,
                // but the album is still rejected.
                if (briefList == null) {
                    briefList = new ArrayList<>();
                    return false;
                }
                // Drop invalid games and tag the rest with this album's id
                Iterator<GameBrief> it = briefList.iterator();
                while (it.hasNext()) {
                    GameBrief brief = it.next();
                    if (ValidationUtils.isValid(brief)) {
                        brief.albumId = id;
                    } else {
                        it.remove();
                    }
                }
                subAlbums = ValidationUtils.filterValid(subAlbums);
                // Valid only if at least one game survived: with three games of which one is
                // invalid, two remain and the album passes.
                return !briefList.isEmpty();
            case Category.RANK:
            case Category.CATEGORY:
                // Ranking and category albums are judged by their sub-albums alone; their games
                // are filtered but may end up empty.
                briefList = ValidationUtils.filterValid(briefList);
                subAlbums = ValidationUtils.filterValid(subAlbums);
                return !subAlbums.isEmpty();
            // A banner needs both its jump URL and image URL; its games are filtered but not
            // required.
            case Category.BANNER:
                briefList = ValidationUtils.filterValid(briefList);
                return ValidationUtils.isNotEmpty(jumpUrl, imgUrl);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumResponse response = (AlbumResponse) o;
        return category == response.category
                && ObjectUtils.equals(id, response.id)
                && ObjectUtils.equals(title, response.title)
                && ObjectUtils.equals(briefList, response.briefList)
                && ObjectUtils.equals(subAlbums, response.subAlbums)
                && ObjectUtils.equals(jumpUrl, response.jumpUrl)
                && ObjectUtils.equals(imgUrl, response.imgUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one without the
     * other misreads every later field. Sub-albums are read with the subclass's creator so their
     * extra fields come back.
     */
    protected AlbumResponse(Parcel in) {
        id = in.readString();
        title = in.readString();
        category = in.readInt();
        briefList = in.createTypedArrayList(GameBrief.CREATOR);
        subAlbums = in.createTypedArrayList(SubAlbumResponse.CREATOR);
        jumpUrl = in.readString();
        imgUrl = in.readString();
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
        dest.writeString(jumpUrl);
        dest.writeString(imgUrl);
    }

    public static final Creator<AlbumResponse> CREATOR = new Creator<AlbumResponse>() {
        @Override
        public AlbumResponse createFromParcel(Parcel in) {
            return new AlbumResponse(in);
        }

        @Override
        public AlbumResponse[] newArray(int size) {
            return new AlbumResponse[size];
        }
    };

    // Deep copy through a Parcel round trip
    public static AlbumResponse copy(AlbumResponse album) {
        if (album == null) return null;
        Parcel parcel = Parcel.obtain();
        album.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);
        AlbumResponse copy = AlbumResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public void extractGames(Set<Game> games, Set<String> gids) {
        extractGames(this, games, gids);
    }

    /**
     * Recurses depth-first through sub-albums before adding this album's own games; because
     * results go into sets, a game listed in several albums is kept once, as the set's equality
     * decides.
     */
    public static void extractGames(AlbumResponse album, Set<Game> games, Set<String> gids) {
        if (album == null) return;
        if (!ObjectUtils.isEmpty(album.subAlbums)) {
            for (SubAlbumResponse subAlbum : album.subAlbums) {
                extractGames(subAlbum, games, gids);
            }
        }
        if (!ObjectUtils.isEmpty(album.briefList)) {
            for (GameBrief brief : album.briefList) {
                games.add(brief.game);
                gids.add(brief.game.gid);
            }
        }
    }
}
