/*
 * Share template received as JSON, with mOrigin* fields holding raw text that contains
 * angle-bracket placeholders and plain fields holding the text filled in for one share.
 * applyGameDetail fills in game name, speed-up days and link from the templates.
 * applySharePlatform then substitutes the chosen platform, falling back to the templates for
 * fields still null. isValid checks the required templates and prunes the platform lists in place,
 * which also guarantees the non-null sharePlatform that writeToParcel needs. The Parcel
 * constructor reads fields back in exactly the order writeToParcel writes them.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.ps.framework.validation.Validatable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class ShareContent implements Validatable, Parcelable {

    public static final String PLATFORM_WECHAT_FRIENDS = "WECHAT_FRIENDS";
    public static final String PLATFORM_WECHAT_TIMELINE = "WECHAT_TIMELINE";
    public static final String PLATFORM_QQ_FRIENDS = "QQ_FRIENDS";
    public static final String PLATFORM_QQ_ZONE = "QQ_ZONE";
    public static final String PLATFORM_SMS = "SMS";
    public static final String PLATFORM_SINA_WEIBO = "SINA_WEIBO";
    public static final String PLATFORM_COPY_LINK = "COPY_LINK";
    public static final String PLATFORM_FACEBOOK_TIMEILNE = "FACEBOOK_TIMEILNE";
    public static final String PLATFORM_TWITTER_TIMELINE = "TWITTER_TIMELINE";

    private static final String PLACEHOLDER_SHARE_PLATFORM = "<SHARE_PLATFORM>";
    private static final String PLACEHOLDER_GAME_NAME = "<GAME_NAME>";
    private static final String PLACEHOLDER_SPEED_UP = "<SPEED_UP>";
    private static final String PLACEHOLDER_LINK = "<LINK>";
    private static final String PLACEHOLDER_BAIKE_TITLE = "<BAIKE_TITLE>";
    private static final String PLACEHOLDER_BAIKE_SUMMARY = "<BAIKE_SUMMARY>";
    private static final String PLACEHOLDER_BAIKE_PUBLIC_URL = "<BAIKE_PUBLIC_URL>";
    private static final String PLACEHOLDER_NOTICE_TITLE = "<NOTICE_TITLE>";
    private static final String PLACEHOLDER_NOTICE_SUMMARY = "<NOTICE_SUMMARY>";
    private static final String PLACEHOLDER_NOTICE_PUBLIC_URL = "<NOTICE_PUBLIC_URL>";

    public static final String TYPE_GAME = "game";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_BAIKE = "baike";

    /**
     * Whitelist used by isValid; any platform string not among these nine constants is removed
     * from sharePlatform.
     */
    private static final ArrayList<String> SUPPORTED_PLATFORM = new ArrayList<String>() {
        {
            add(PLATFORM_WECHAT_FRIENDS);
            add(PLATFORM_WECHAT_TIMELINE);
            add(PLATFORM_SINA_WEIBO);
            add(PLATFORM_QQ_FRIENDS);
            add(PLATFORM_QQ_ZONE);
            add(PLATFORM_SMS);
            add(PLATFORM_COPY_LINK);
            add(PLATFORM_FACEBOOK_TIMEILNE);
            add(PLATFORM_TWITTER_TIMELINE);
        }
    };

    /**
     * Template fields keep their placeholders; the apply methods never modify them, so the
     * templates can be filled again.
     */
    @SerializedName(value = "title") @Expose public String mOriginTitle;
    @SerializedName(value = "content") @Expose public String mOriginContent;
    @SerializedName(value = "weibo_text") @Expose public String mOriginWeiboText;
    @SerializedName(value = "twitter_text") @Expose public String mOriginTwitterText;
    @SerializedName(value = "sms_text") @Expose public String mOriginSmsText;
    @SerializedName(value = "icon") @Expose public String icon;
    @SerializedName(value = "link") @Expose public String mOriginLink;
    /**
     * Groups of platform ids; isValid replaces null with an empty list and deletes unsupported
     * entries from each group.
     */
    @SerializedName(value = "share_platforms") @Expose public ArrayList<ArrayList<String>> sharePlatform;

    /**
     * Derived fields with no Gson annotations: applyGameDetail sets copyHint, contentType and id,
     * and both apply methods set the texts.
     */
    public String copyHint = null;
    public String contentType = null;
    public String id = null;
    public String title;
    public String content;
    public String weiboText;
    public String twitterText;
    public String smsText;
    public String link;

    public ShareContent() {
    }

    /**
     * Replaces every <GAME_NAME> with game.name, every <SPEED_UP> with days as a decimal string
     * and every <LINK> with mLink, in that order. For example, "<GAME_NAME> x<SPEED_UP>" with name
     * "Foo" and 3 days becomes "Foo x3".
     */
    private static String applyGamePlaceHolder(String shareStr, Game game, int days, String mLink) {
        return shareStr.replaceAll(PLACEHOLDER_GAME_NAME, game.name).replaceAll(PLACEHOLDER_SPEED_UP, String.valueOf(days)).replaceAll(
                PLACEHOLDER_LINK, mLink);
    }

    public void applyGameDetail(Game game, int days, String hint) {
        // The link is rebuilt first, with the current link value standing in for any <LINK> in the
        // template, so that title, content and the other texts then receive the rebuilt link.
        link = applyGamePlaceHolder(mOriginLink, game, days, link);

        title = applyGamePlaceHolder(mOriginTitle, game, days, link);
        content = applyGamePlaceHolder(mOriginContent, game, days, link);

        weiboText = applyGamePlaceHolder(mOriginWeiboText, game, days, link);

        // Twitter and SMS templates are optional, so only they are guarded; when absent, their
        // derived fields keep whatever they held before.
        if (mOriginTwitterText != null) {
            twitterText = applyGamePlaceHolder(mOriginTwitterText, game, days, link);
        }

        if (mOriginSmsText != null) {
            smsText = applyGamePlaceHolder(mOriginSmsText, game, days, link);
        }

        // Marks this content as a game share identified by the game's gid.
        copyHint = hint;
        contentType = TYPE_GAME;
        id = game.gid;
    }

    public void applySharePlatform(String platform) {
        // Falling back to the template lets this run without applyGameDetail; after it has run,
        // the already filled text is used instead.
        if (title == null) {
            title = mOriginTitle;
        }

        // Replacement is in place, so a later call with another platform finds no placeholder
        // left. For example, "via <SHARE_PLATFORM>" with QQ_ZONE becomes "via QQ_ZONE" and stays
        // so.
        title = title.replaceAll(PLACEHOLDER_SHARE_PLATFORM, platform);

        if (content == null) {
            content = mOriginContent;
        }

        content = content.replaceAll(PLACEHOLDER_SHARE_PLATFORM, platform);

        // Unlike title, content and link, these two get no template fallback, and weiboText is not
        // touched here at all.
        if (twitterText != null) {
            twitterText = twitterText.replaceAll(PLACEHOLDER_SHARE_PLATFORM, platform);
        }

        if (smsText != null) {
            smsText = smsText.replaceAll(PLACEHOLDER_SHARE_PLATFORM, platform);
        }

        if (link == null) {
            link = mOriginLink;
        }
        link = link.replaceAll(PLACEHOLDER_SHARE_PLATFORM, platform);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShareContent that = (ShareContent) o;
        return Objects.equals(mOriginTitle, that.mOriginTitle) &&
                Objects.equals(mOriginContent, that.mOriginContent) &&
                Objects.equals(mOriginWeiboText, that.mOriginWeiboText) &&
                Objects.equals(mOriginTwitterText, that.mOriginTwitterText) &&
                Objects.equals(mOriginSmsText, that.mOriginSmsText) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(mOriginLink, that.mOriginLink) &&
                Objects.equals(sharePlatform, that.sharePlatform) &&
                Objects.equals(copyHint, that.copyHint) &&
                Objects.equals(contentType, that.contentType) &&
                Objects.equals(id, that.id) &&
                Objects.equals(title, that.title) &&
                Objects.equals(content, that.content) &&
                Objects.equals(twitterText, that.twitterText) &&
                Objects.equals(smsText, that.smsText) &&
                Objects.equals(weiboText, that.weiboText) &&
                Objects.equals(link, that.link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mOriginTitle, mOriginContent, mOriginWeiboText, mOriginTwitterText, mOriginSmsText, icon, mOriginLink, sharePlatform, copyHint, contentType, id, title, content, twitterText, smsText, weiboText, link);
    }

    @Override
    public boolean isValid() {
        // Title, content, icon and link templates are required; the text for Weibo, Twitter and
        // SMS is checked only when that platform is listed.
        if (!ValidationUtils.isAllNotEmpty(mOriginTitle, mOriginContent, icon, mOriginLink)) {
            return false;
        }

        // Normalising null to an empty list here is what lets writeToParcel call size()
        // afterwards.
        if (sharePlatform == null) {
            sharePlatform = new ArrayList<>();
        }

        // Drops unsupported platforms; platforms with their own text need that text.
        for (ArrayList<String> platforms : sharePlatform) {
            // An explicit iterator is needed because unsupported entries are removed during the
            // walk. Removals persist even when a later entry makes the method return false. For
            // example, with groups [[SMS, FOO]] and an empty SMS template it returns false at SMS
            // before FOO is reached; with an SMS template present, the group ends as [SMS].
            for (Iterator<String> it = platforms.iterator(); it.hasNext(); ) {
                String platform = it.next();
                if (!SUPPORTED_PLATFORM.contains(platform)) {
                    it.remove();
                }

                if (platform.equals(PLATFORM_TWITTER_TIMELINE) && !ValidationUtils.isNotEmpty(mOriginTwitterText)) {
                    return false;
                }

                if (platform.equals(PLATFORM_SMS) && !ValidationUtils.isNotEmpty(mOriginSmsText)) {
                    return false;
                }

                if (platform.equals(PLATFORM_SINA_WEIBO) && !ValidationUtils.isNotEmpty(mOriginWeiboText)) {
                    return false;
                }
            }
        }

        // Also true when sharePlatform is empty or every listed platform was dropped.
        return true;
    }

    @Override
    public String toString() {
        return "ShareContent{" +
                "mOriginTitle='" + mOriginTitle + '\'' +
                ", mOriginContent='" + mOriginContent + '\'' +
                ", mOriginWeiboText='" + mOriginWeiboText + '\'' +
                ", mOriginTwitterText='" + mOriginTwitterText + '\'' +
                ", mOriginSmsText='" + mOriginSmsText + '\'' +
                ", icon='" + icon + '\'' +
                ", mOriginLink='" + mOriginLink + '\'' +
                ", sharePlatform=" + sharePlatform +
                ", copyHint='" + copyHint + '\'' +
                ", contentType='" + contentType + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", twitterText='" + twitterText + '\'' +
                ", smsText='" + smsText + '\'' +
                ", weiboText='" + weiboText + '\'' +
                ", link='" + link + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOriginTitle);
        dest.writeString(this.mOriginContent);
        dest.writeString(this.mOriginWeiboText);
        dest.writeString(this.mOriginTwitterText);
        dest.writeString(this.mOriginSmsText);
        dest.writeString(this.icon);
        dest.writeString(this.mOriginLink);
        // Writes the group count, then each group as a string list; the Parcel constructor reads
        // the count to know how many lists follow. sharePlatform must not be null here.
        dest.writeInt(this.sharePlatform.size());
        for (ArrayList<String> sharePlatform : this.sharePlatform) {
            dest.writeStringList(sharePlatform);
        }
        // Derived fields follow the templates, with weiboText before twitterText and smsText,
        // matching the reading order.
        dest.writeString(this.copyHint);
        dest.writeString(this.contentType);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.weiboText);
        dest.writeString(this.twitterText);
        dest.writeString(this.smsText);
        dest.writeString(this.link);
    }

    /**
     * Reads every field in the exact order writeToParcel writes them; any change to one side must
     * be mirrored on the other, or later values shift into the wrong fields.
     */
    protected ShareContent(Parcel in) {
        this.mOriginTitle = in.readString();
        this.mOriginContent = in.readString();
        this.mOriginWeiboText = in.readString();
        this.mOriginTwitterText = in.readString();
        this.mOriginSmsText = in.readString();
        this.icon = in.readString();
        this.mOriginLink = in.readString();
        int sharePlatformSize = in.readInt();
        // A fresh list is built even for a count of zero, so a parceled copy always has a non-null
        // sharePlatform.
        this.sharePlatform = new ArrayList<>();
        for (int i = 0; i < sharePlatformSize; i++) {
            sharePlatform.add(in.createStringArrayList());
        }
        this.copyHint = in.readString();
        this.contentType = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.weiboText = in.readString();
        this.twitterText = in.readString();
        this.smsText = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
