/*
 * Turns the discover page response into typed album objects and lets it travel in a Parcel. Gson
 * fills the gallery list, the raw album JSON and hasNext; isValid then turns each raw album into a
 * concrete BaseAlbum subclass chosen by its category field, drops the raw list and filters both
 * lists. writeToParcel and the Parcel constructor must stay in step: galleries, then an int array
 * of album categories, then each album, then hasNext. That order lets the reader pick each album's
 * class from the category read before it, and copy relies on this round trip.
 */
package com.netease.uu.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Gallery;
import com.netease.uu.model.Game;
import com.netease.uu.model.HardCore;
import com.netease.uu.model.album.BannerAlbum;
import com.netease.uu.model.album.BaseAlbum;
import com.netease.uu.model.album.HardCoreAlbum;
import com.netease.uu.model.album.NormalAlbum;
import com.netease.uu.model.album.RankAlbum;
import com.netease.uu.model.album.RecommendAlbum;
import com.netease.uu.model.album.SortAlbum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import we.GsonHelper;

import com.netease.ps.framework.utils.StringUtils;

public class DiscoverResponse extends UUNetworkResponse implements Parcelable {

    @Expose
    @SerializedName("tops")
    public List<Gallery> galleryList;

    /**
     * Album JSON is kept untyped because its concrete class depends on each element's category;
     * isValid consumes it and sets it to null afterwards.
     */
    @Expose
    @SerializedName("albums")
    public List<JsonElement> rawAlbumList;

    @Expose
    @SerializedName("has_next")
    public boolean hasNext;

    /**
     * Not written to or read from the Parcel, so an instance rebuilt by copy or the Parcel
     * constructor starts again from the initializer value.
     */
    public String json = "{}";

    /**
     * Typed albums built by isValid or by the Parcel constructor; it starts as an empty list, so
     * writeToParcel and extractGames can iterate it before isValid has run.
     */
    public List<BaseAlbum> albumList = new ArrayList<>();

    /**
     * Gson can use this no-arg constructor, so the field initializers for json and albumList run
     * on parsed instances too.
     */
    public DiscoverResponse() {

    }


    // 借助 Parcel 序列化与反序列化实现深拷贝
    public static DiscoverResponse copy(DiscoverResponse source) {
        if (source == null) {
            return null;
        }
        Parcel tempParcel = Parcel.obtain();
        source.writeToParcel(tempParcel, 0);
        // The parcel must be rewound to position 0 after writing, or createFromParcel would start
        // reading at the end of the written data.
        tempParcel.setDataPosition(0);
        DiscoverResponse ret = CREATOR.createFromParcel(tempParcel);
        // Recycling only after createFromParcel returns keeps the parcel alive until the copy has
        // been fully read.
        tempParcel.recycle();
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality compares hasNext, galleryList and albumList; rawAlbumList and json are not part
        // of it.
        if (o == null || getClass() != o.getClass()) return false;
        DiscoverResponse that = (DiscoverResponse) o;
        return hasNext == that.hasNext &&
                Objects.equals(galleryList, that.galleryList) &&
                Objects.equals(albumList, that.albumList);
    }

    /**
     * Appends the games of the albums, in list order, to the caller's list by delegating to each
     * album's extractGames; the check on albumList decides whether any album is visited at all.
     */
    public void extractGames(final List<Game> games) {
        if (!m8_2.M(this.albumList)) {
            for (final BaseAlbum album : this.albumList) {
                album.extractGames(games);
            }
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(galleryList, rawAlbumList, hasNext, albumList);
    }

    @Override
    public boolean isValid() {
        // The filtered result replaces galleryList before the albums are processed.
        galleryList = StringUtils.filterInvalid(galleryList, "无效的发现页顶部banner: ");
        final GsonHelper gsonHelper = new GsonHelper();
        if (this.rawAlbumList != null) {
            for (final JsonElement rawAlbum : this.rawAlbumList) {
                try {
                    // A missing category, or an element that is not a JSON object, throws here and
                    // is caught below, so one bad album is skipped and the rest of the response is
                    // still parsed.
                    final int category = rawAlbum.getAsJsonObject().get("category").getAsInt();
                    // The category picks the concrete album class, e.g. category 4 parses as
                    // BannerAlbum; category 3 and any value not listed add nothing.
                    switch (category) {
                        case 0:
                            final NormalAlbum normalAlbum = gsonHelper.fromJson(rawAlbum, NormalAlbum.class);
                            this.albumList.add(normalAlbum);
                            break;
                        case 1:
                            final RecommendAlbum recommendAlbum = gsonHelper.fromJson(rawAlbum, RecommendAlbum.class);
                            this.albumList.add(recommendAlbum);
                            break;
                        case 2:
                            final RankAlbum rankAlbum = gsonHelper.fromJson(rawAlbum, RankAlbum.class);
                            this.albumList.add(rankAlbum);
                            break;
                        case 4:
                            final BannerAlbum bannerAlbum = gsonHelper.fromJson(rawAlbum, BannerAlbum.class);
                            this.albumList.add(bannerAlbum);
                            break;
                        case 5:
                            final HardCoreAlbum hardcoreAlbum = gsonHelper.fromJson(rawAlbum, HardCoreAlbum.class);
                            this.albumList.add(hardcoreAlbum);
                            break;
                        case 6:
                            final SortAlbum sortAlbum = gsonHelper.fromJson(rawAlbum, SortAlbum.class);
                            this.albumList.add(sortAlbum);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing the raw list means a second isValid call skips the loop, so albumList does
            // not receive the same albums twice.
            this.rawAlbumList = null;
        }
        // Parsed albums are filtered after conversion, so matching a known category alone does not
        // keep an album.
        albumList = StringUtils.filterInvalid(albumList, "无效的发现页专辑内容: ");
        // Valid when at least one gallery or one album remains, e.g. no galleries but one valid
        // album still passes.
        return StringUtils.isValidList(this.galleryList) || StringUtils.isValidList(this.albumList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.galleryList);
        // Categories go out before the albums as one int array, so the reader knows how many
        // albums follow and which class to unparcel each as; albums of categories 0 and 4 write
        // [0, 4] and then the two parcelables.
        int[] albumListCategory = new int[albumList.size()];
        int index = 0;
        for (BaseAlbum ba : this.albumList) {
            albumListCategory[index++] = ba.category;
        }
        dest.writeIntArray(albumListCategory);
        for (BaseAlbum ba : this.albumList) {
            dest.writeParcelable(ba, flags);
        }
        // hasNext is written last as a single byte, and the Parcel constructor reads it last.
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them: galleries, category array,
     * albums, hasNext.
     */
    public DiscoverResponse(Parcel in) {
        this.galleryList = in.createTypedArrayList(Gallery.CREATOR);
        this.albumList = new ArrayList<>();
        int[] albumListCategory = in.createIntArray();
        // A null category array leaves albumList empty, but hasNext is still read afterwards.
        if (albumListCategory != null) {
            int length = albumListCategory.length;
            for (int i = 0; i < length; i++) {
                int category = albumListCategory[i];
                // Each category names the class whose loader unparcels the next entry; categories
                // 3 and 6 both produce SortAlbum.
                switch (category) {
                    case 0:
                        NormalAlbum normalAlbum = in.readParcelable(NormalAlbum.class.getClassLoader());
                        this.albumList.add(normalAlbum);
                        break;
                    case 1:
                        RecommendAlbum recommendAlbum = in.readParcelable(RecommendAlbum.class.getClassLoader());
                        this.albumList.add(recommendAlbum);
                        break;
                    case 2:
                        RankAlbum rankAlbum = in.readParcelable(RankAlbum.class.getClassLoader());
                        this.albumList.add(rankAlbum);
                        break;
                    case 4:
                        BannerAlbum bannerAlbum = in.readParcelable(BannerAlbum.class.getClassLoader());
                        this.albumList.add(bannerAlbum);
                        break;
                    case 5:
                        HardCoreAlbum hardcoreAlbum = in.readParcelable(HardCore.class.getClassLoader());
                        this.albumList.add(hardcoreAlbum);
                        break;
                    case 3:
                    case 6:
                        SortAlbum sortAlbum = in.readParcelable(SortAlbum.class.getClassLoader());
                        this.albumList.add(sortAlbum);
                        break;
                    default:
                        break;
                }
            }
        }
        this.hasNext = in.readByte() != 0;
    }

    /**
     * CREATOR backs both copy and Android's Parcelable unpacking by delegating to the Parcel
     * constructor.
     */
    public static final Creator<DiscoverResponse> CREATOR = new Creator<DiscoverResponse>() {
        @Override
        public DiscoverResponse createFromParcel(Parcel source) {
            return new DiscoverResponse(source);
        }

        @Override
        public DiscoverResponse[] newArray(int size) {
            return new DiscoverResponse[size];
        }
    };
}
