/*
 * Models one feed entry: an image or a video with its thumbnail and length, a game, tags, a player
 * count, the author's profile, and either comment text or a post with a jump link. Gson fills the
 * exposed fields from JSON. isValid then checks them and normalizes userType. The Parcelable pair
 * writes and reads all eighteen fields in one fixed order. equals and hashCode both cover every
 * field, so two entries are equal only when all of them match.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class HardCore implements Validatable, Parcelable {
    @Expose
    @SerializedName("img_url") public String imgUrl;

    @Expose
    @SerializedName("video_url") public String videoUrl;

    @Expose
    @SerializedName("video_thumbnail") public String videoThumbnail;

    @Expose
    @SerializedName("video_time") public long videoTime;

    @Expose
    @SerializedName("game") public Game game;

    @Expose
    @SerializedName("tags") public List<Label> tags;

    @Expose
    @SerializedName("player_count") public int playerCount;

    @Expose
    @SerializedName("avatar") public String avatar;

    @Expose
    @SerializedName("user_type") public String userType; // normal, official, kol

    @Expose
    @SerializedName("nickname") public String nickname;

    /**
     * Nonzero means VIP, as isVip reports; isValid accepts any value here, including negatives.
     */
    @Expose
    @SerializedName("vip") public int vip;

    @Expose
    @SerializedName("user_title") public UserTitle userTitle;

    @Expose
    @SerializedName("comment") public String comment;

    @Expose
    @SerializedName("size") public String size;

    @Expose
    @SerializedName("comment_id") public String commentId;

    @Expose
    @SerializedName("uid") public String uid;

    @Expose
    @SerializedName("post_content") public String postContent;

    @Expose
    @SerializedName("jump_url") public String jumpUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HardCore)) return false;

        HardCore hardCore = (HardCore) o;

        // Primitive fields are compared first and the object fields follow through m8_2.x; the
        // method returns false at the first mismatch.
        if (videoTime != hardCore.videoTime) return false;
        if (playerCount != hardCore.playerCount) return false;
        if (vip != hardCore.vip) return false;
        if (!m8_2.x(imgUrl, hardCore.imgUrl)) return false;
        if (!m8_2.x(videoUrl, hardCore.videoUrl)) return false;
        if (!m8_2.x(videoThumbnail, hardCore.videoThumbnail)) return false;
        if (!m8_2.x(game, hardCore.game)) return false;
        if (!m8_2.x(tags, hardCore.tags)) return false;
        if (!m8_2.x(avatar, hardCore.avatar)) return false;
        if (!m8_2.x(userType, hardCore.userType)) return false;
        if (!m8_2.x(userTitle, hardCore.userTitle)) return false;
        if (!m8_2.x(nickname, hardCore.nickname)) return false;
        if (!m8_2.x(comment, hardCore.comment)) return false;
        if (!m8_2.x(size, hardCore.size)) return false;
        if (!m8_2.x(commentId, hardCore.commentId)) return false;
        if (!m8_2.x(postContent, hardCore.postContent)) return false;
        if (!m8_2.x(jumpUrl, hardCore.jumpUrl)) return false;
        return m8_2.x(uid, hardCore.uid);
    }

    @Override
    public int hashCode() {
        // Folds in the same set of fields that equals compares, multiplying the running value by
        // 31 before adding the next one. A null field adds 0. Keep this list and equals in step
        // when adding fields.
        int result = imgUrl != null ? imgUrl.hashCode() : 0;
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + (videoThumbnail != null ? videoThumbnail.hashCode() : 0);
        // Mixes the high and low 32 bits of the long before the int cast; for example, videoTime
        // 0x100000001 XORs to 0x100000000, which casts to 0.
        result = 31 * result + (int) (videoTime ^ (videoTime >>> 32));
        result = 31 * result + (game != null ? game.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + playerCount;
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (userType != null ? userType.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (userTitle != null ? userTitle.hashCode() : 0);
        result = 31 * result + vip;
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + (commentId != null ? commentId.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (postContent != null ? postContent.hashCode() : 0);
        result = 31 * result + (jumpUrl != null ? jumpUrl.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isValid() {
        // This runs before any check, so even an entry that ends up invalid has an unknown or null
        // userType rewritten to normal.
        if (!"normal".equals(userType) && !"official".equals(userType) && !"kol".equals(userType)) {
            userType = "normal";
        }

        // Each media URL is optional on its own, but any that is present must pass isValidText.
        if (imgUrl != null && !StringUtils.isValidText(imgUrl)) return false;
        if (videoUrl != null && !StringUtils.isValidText(videoUrl)) return false;
        if (videoThumbnail != null && !StringUtils.isValidText(videoThumbnail)) return false;
        // At least one of image or video is required, and a video also needs its thumbnail.
        if (imgUrl == null && videoUrl == null) return false;
        if (videoUrl != null && videoThumbnail == null) return false;
        if (!StringUtils.isValidObject(game)) return false;
        if (!StringUtils.isValidList(tags)) return false;
        if (playerCount < 0) return false;
        if (videoTime < 0) return false;
        // Text comes from comment or postContent, and a post must also carry a jumpUrl to pass.
        if (!StringUtils.isValidText(comment) && !StringUtils.isValidText(postContent)) return false;
        if (StringUtils.isValidText(postContent) && !StringUtils.isValidText(jumpUrl)) return false;
        // userTitle may be absent, but if present it must itself validate.
        if (userTitle != null && !StringUtils.isValidObject(userTitle)) return false;

        // Avatar, nickname and commentId are all required; size and uid are never checked.
        return StringUtils.allValidText(avatar, nickname, commentId);
    }

    public boolean isVip() {
        return vip != 0;
    }

    @Override
    public String toString() {
        // Prefixes the JSON form with Object's class-and-hash string, so log lines show instance
        // identity as well as content.
        return super.toString() + new GsonHelper().toJson(this);
    }

    /* Parcelable impl */
    public static final Creator<HardCore> CREATOR = new Creator<HardCore>() {
        @Override
        public HardCore createFromParcel(Parcel in) {
            return new HardCore(in);
        }

        @Override
        public HardCore[] newArray(int size) {
            return new HardCore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in HardCore(Parcel) field for field; a new
     * field goes in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(videoUrl);
        dest.writeString(videoThumbnail);
        dest.writeLong(videoTime);
        // writeParcelable records the object's class, which is why the reader passes the Game and
        // UserTitle class loaders to readParcelable.
        dest.writeParcelable(game, flags);
        // The tag list is written as a typed list and rebuilt on the reading side with
        // Label.CREATOR.
        dest.writeTypedList(tags);
        dest.writeInt(playerCount);
        dest.writeString(avatar);
        dest.writeString(userType);
        dest.writeString(nickname);
        dest.writeInt(vip);
        dest.writeParcelable(userTitle, flags);
        dest.writeString(comment);
        dest.writeString(size);
        dest.writeString(commentId);
        dest.writeString(uid);
        dest.writeString(postContent);
        dest.writeString(jumpUrl);
    }

    /**
     * Gson can build instances through this no-argument constructor; the Parcel constructor is
     * private and reached only through CREATOR.
     */
    public HardCore() {
    }

    private HardCore(Parcel in) {
        imgUrl = in.readString();
        videoUrl = in.readString();
        videoThumbnail = in.readString();
        videoTime = in.readLong();
        game = in.readParcelable(Game.class.getClassLoader());
        tags = in.createTypedArrayList(Label.CREATOR);
        playerCount = in.readInt();
        avatar = in.readString();
        userType = in.readString();
        nickname = in.readString();
        vip = in.readInt();
        userTitle = in.readParcelable(UserTitle.class.getClassLoader());
        comment = in.readString();
        size = in.readString();
        commentId = in.readString();
        uid = in.readString();
        postContent = in.readString();
        jumpUrl = in.readString();
    }
}
