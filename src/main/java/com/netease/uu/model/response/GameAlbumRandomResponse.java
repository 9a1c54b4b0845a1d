/*
 * Holds a randomly served game album and checks it in place. Id and title must be present and only
 * categories 0 and 1 are accepted. Invalid games are removed and logged, and each kept game gets
 * this album's id; the album is valid when at least one game remains.
 */
package com.netease.uu.model.response;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.GameBrief;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.AppLog;

import com.netease.ps.framework.utils.StringUtils;

public class GameAlbumRandomResponse extends UUNetworkResponse {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameAlbumRandomResponse that = (GameAlbumRandomResponse) o;
        // Equality covers category, id, title and the game list.
        return category == that.category &&
                m8_2.x(id, that.id) &&
                m8_2.x(title, that.title) &&
                m8_2.x(briefList, that.briefList);
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.allNotEmpty(id, title)) {
            return false;
        }
        // Any category other than 0 or 1 is invalid here, even when games are present.
        if (category == 0 ||
                category == 1) {
            // Removing through the iterator lets bad games be dropped during the loop. Each kept
            // game is tagged with this album's id.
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
            // Games are filtered before this check, so e.g. three games that are all invalid leave
            // an empty list and fail.
            return !briefList.isEmpty();
        }
        return false;
    }
}
