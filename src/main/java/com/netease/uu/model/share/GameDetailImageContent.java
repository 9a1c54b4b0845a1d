/*
 * Builds the data for an image share of a game detail page, merging the game's own fields with the
 * share settings from a ShareImageResponse through the static from factory.
 */
package com.netease.uu.model.share;

import com.netease.uu.model.GameDetail;
import com.netease.uu.model.Label;
import com.netease.uu.model.response.ShareImageResponse;

import lib.app.core.share.BaseShareContent;

import java.util.List;

public class GameDetailImageContent extends BaseShareContent {
    public String iconUrl;

    public String topImageUrl;

    public String name;

    public String publisher;

    public long follows;

    public List<Label> labels;

    public String desc;

    public String shareIcon;

    public List<String> sharePlatforms;

    /**
     * Copies fields by reference from both sources. topImageUrl takes the first image only when
     * the list is non-empty and stays null otherwise. qrCode and slogan fill fields inherited from
     * BaseShareContent.
     */
    public static GameDetailImageContent from(GameDetail gameDetail, ShareImageResponse response) {
        GameDetailImageContent content = new GameDetailImageContent();
        content.iconUrl = gameDetail.game.iconUrl;
        if (!gameDetail.imageUrls.isEmpty()) {
            content.topImageUrl = gameDetail.imageUrls.get(0);
        }
        content.name = gameDetail.game.name;
        content.publisher = gameDetail.publisher;
        content.follows = gameDetail.follows;
        content.labels = gameDetail.labels;
        content.desc = gameDetail.desc;
        content.qrCode = response.qrCode;
        content.slogan = response.slogan;
        content.shareIcon = response.iconUrl;
        content.sharePlatforms = response.sharePlatforms;
        return content;
    }
}
