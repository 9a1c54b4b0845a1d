/*
 * Parsed from the server's JSON and then checked by isValid, which rejects a detail only when its
 * game fails and otherwise repairs the lists and drops a bad u_zone block. The object is parceled
 * whole as Gson JSON, so the nested game keeps its local state when passed between screens.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the game detail page shows of a game (GET /game/detail): the game itself, its publisher,
 * description, screenshots, labels and video, the follow state and count, the score shown in the
 * header (scoreDisplayConfig: see ScoreUtils), which tabs it has (tools, gifts, community with its
 * post count) and whether comments and posts are open.
 */
public class GameDetail implements Validatable, Parcelable {
    @Expose
    @SerializedName("game")
    public Game game;

    @Expose
    @SerializedName("publisher")
    public String publisher;

    @Expose
    @SerializedName("desc")
    public String desc;

    /**
     * Starts empty, but a JSON null replaces the initializer, which is why isValid restores an
     * empty list.
     */
    @Expose
    @SerializedName("image_urls")
    public List<String> imageUrls = new ArrayList<>();

    @Expose
    @SerializedName("labels")
    public List<Label> labels = new ArrayList<>();

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    @Expose
    @SerializedName("video_thumbnail")
    public String videoThumbnail;

    @Expose
    @SerializedName("video_width")
    public int videoWidth;

    @Expose
    @SerializedName("video_height")
    public int videoHeight;

    /** The video's length in seconds. */
    @Expose
    @SerializedName("video_time")
    public int videoTime;

    @Expose
    @SerializedName("followed")
    public boolean followed;

    @Expose
    @SerializedName("follows")
    public int follows;

    @Expose
    @SerializedName("score_display_config")
    public int scoreDisplayConfig;

    @Expose
    @SerializedName("score_total")
    public float scoreTotal;

    @Expose
    @SerializedName("tools")
    public List<GameTool> gameTools = new ArrayList<>();

    @Expose
    @SerializedName("enable_gift")
    public boolean enableGift;

    @Expose
    @SerializedName("post_count")
    public long postCount;

    @Expose
    @SerializedName("enable_user_post")
    public boolean enableUserPost;

    @Expose
    @SerializedName("community_read_only")
    public boolean communityReadOnly;

    @Expose
    @SerializedName("comment_read_only")
    public boolean commentReadOnly;

    @Expose
    @SerializedName("u_zone")
    public UZoneForDetail uZoneForDetail;

    public GameDetail() {
    }

    @Override
    public boolean isValid() {
        // The game is the one required part; StringUtils.isValid decides for it.
        if (!StringUtils.isValid(game)) {
            return false;
        }
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        // A null list becomes empty and invalid labels and tools are filtered out, so views can
        // loop over both without checks.
        labels = labels == null ? new ArrayList<>() : StringUtils.filterInvalid(labels, "无效游戏标签: ");
        gameTools = gameTools == null ? new ArrayList<>() : StringUtils.filterInvalid(gameTools, "无效游戏工具: ");
        // A bad u_zone block is dropped, leaving the rest of the detail usable.
        if (uZoneForDetail != null && !uZoneForDetail.isValid()) {
            uZoneForDetail = null;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole detail, its game's local state included, travels as one JSON string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The default Gson also writes the game's unexposed fields, while the game's transient
        // merge-game link is left out.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GameDetail> CREATOR = new Creator<GameDetail>() {
        @Override
        public GameDetail createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), GameDetail.class);
        }

        @Override
        public GameDetail[] newArray(int size) {
            return new GameDetail[size];
        }
    };
}
