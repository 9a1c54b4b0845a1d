/*
 * Holds one page of a game album and checks it according to its category. Categories 2 and 6 rely
 * on sub-albums, 0 and 1 on games unless the album is grouped, and any other category is invalid.
 * Validation edits the lists in place, removing invalid entries and giving each kept game this
 * album's id, so callers read the cleaned lists afterwards.
 */
package com.netease.uu.model.response;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.SimpleSubAlbum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.AppLog;

import com.netease.ps.framework.utils.StringUtils;

public class GameAlbumPageResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("category")
    public int category = 0;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("games")
    public List<GameBrief> briefList = new ArrayList<>();

    @Expose
    @SerializedName("has_next")
    public boolean hasNext;

    /**
     * A non-empty array lets category 0 or 1 pass without any games being checked.
     */
    @Expose
    @SerializedName("groups")
    public int[] groups;

    @Expose
    @SerializedName("subs")
    public List<SimpleSubAlbum> subAlbums = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameAlbumPageResponse that = (GameAlbumPageResponse) o;
        // Compares category, id, title, games and sub-albums; hasNext and groups are left out.
        return category == that.category &&
                m8_2.x(id, that.id) &&
                m8_2.x(title, that.title) &&
                m8_2.x(briefList, that.briefList) &&
                m8_2.x(subAlbums, that.subAlbums);
    }

    @Override
    public boolean isValid() {
        // Both id and title are required before any category is looked at.
        if (!StringUtils.allNotEmpty(id, title)) {
            return false;
        }

        if (category == 2 ||
                category == 6) {
            subAlbums = StringUtils.filterInvalid(subAlbums, "子专辑内容不合法被移除: ");
            // Valid only if at least one sub-album survives filtering; games are not checked for
            // these categories.
            return !subAlbums.isEmpty();
        } else if (category == 0 ||
                category == 1) {
            // A null or zero-length groups array counts as ungrouped.
            boolean groupedAlbum = this.groups != null && this.groups.length > 0;
            if (groupedAlbum) {
                // Returning here skips the game and sub-album filtering below, so both lists stay
                // exactly as parsed.
                return true;
            }
            // Removing through the iterator lets entries be dropped while looping. Each kept game
            // is tagged with this album's id.
            // JSON may set the games to null, which leaves nothing valid.
            if (briefList == null) {
                return false;
            }
            final Iterator<GameBrief> iterator = briefList.iterator();
            while (iterator.hasNext()) {
                GameBrief brief = iterator.next();
                if (!StringUtils.isValid(brief)) {
                    AppLog.Holder.INSTANCE.log("DISCOVERY", "普通/推荐专辑内容不合法被移除：" + brief);
                    iterator.remove();
                } else {
                    brief.albumId = this.id;
                }
            }
            // Sub-albums are filtered as well, but only the game count decides validity, e.g. two
            // valid games and no sub-albums still pass.
            this.subAlbums = StringUtils.filterInvalid(subAlbums, "普通/推荐专辑存在不合法子专辑: ");
            return !briefList.isEmpty();
        }
        return false;
    }
}
