/*
 * Holds a share request described by JSON, checks and completes it, and turns it into a
 * ShareProContent for the share module. Gson fills the exposed fields. isValid then checks the
 * fields each share type needs, fills defaults and prunes platforms and functions in place, so it
 * must run before toShareProContent reads them. The object also travels between Android components
 * as a Parcelable, whose write and read order must stay in step. equals and hashCode use the same
 * fifteen fields.
 */
package com.netease.uu.model.share;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;
import com.netease.ps.share.model.ShareProContent;

import lib.app.core.platform.ShareValidator;
import app.booster.main.log.Logger2;
import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import app.base.core.context.env.AppContextHelper;
import com.netease.ps.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class WebShareContent implements Parcelable, Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("share_icon")
    public String iconUrl;

    @Expose
    @SerializedName("qr_code")
    public String qrCode;

    @Expose
    @SerializedName("slogan")
    public String slogan;

    @Expose
    @SerializedName("share_platforms")
    public List<String> sharePlatforms;

    /**
     * Extra actions offered next to the platforms; isValid keeps only those that ShareValidator
     * accepts.
     */
    @Expose
    @SerializedName("other_functions")
    public List<String> functions;

    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("source_id")
    public String sourceId;

    @Expose
    @SerializedName("image")
    public String imageUrl;

    /**
     * Carried through equality and parcelling but not copied into ShareProContent.
     */
    @Expose
    @SerializedName("direct")
    public boolean direct;

    /**
     * Origin of the request; isValid sets it to "app" when null, and it is passed on as
     * ShareProContent.from.
     */
    @Expose
    @SerializedName("from")
    public String from;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WebShareContent content = (WebShareContent) o;
        return direct == content.direct &&
                Objects.equals(id, content.id) &&
                Objects.equals(from, content.from) &&
                Objects.equals(type, content.type) &&
                Objects.equals(url, content.url) &&
                Objects.equals(title, content.title) &&
                Objects.equals(description, content.description) &&
                Objects.equals(iconUrl, content.iconUrl) &&
                Objects.equals(qrCode, content.qrCode) &&
                Objects.equals(slogan, content.slogan) &&
                Objects.equals(sharePlatforms, content.sharePlatforms) &&
                Objects.equals(functions, content.functions) &&
                Objects.equals(source, content.source) &&
                Objects.equals(sourceId, content.sourceId) &&
                Objects.equals(imageUrl, content.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, url, title, description, iconUrl, qrCode,
                slogan, sharePlatforms, functions, source, sourceId, imageUrl, direct, from);
    }

    /**
     * Returns false when the type is unknown or lacks its required fields, logging the failed
     * fields and the whole object as JSON. Otherwise it mutates this object by filling defaults,
     * then passes only if id is set and at least one valid platform remains. Example: type
     * multi_platform_share_image_url with url and imageUrl but no iconUrl fails, and because the
     * iconUrl check runs last, its reason replaces any earlier one.
     */
    @Override
    public boolean isValid() {
        boolean valid;
        String invalidReason = "";
        // Each share type requires its own set of fields
        if ("single_platform_share_url".equals(type) ||
                "multi_platform_share_url".equals(type)) {
            valid = StringUtils.notEmpty(url);
            if (!valid) invalidReason = "type/" + type + " url/" + url;

            if (!StringUtils.notEmpty(iconUrl)) {
                valid = false;
                invalidReason = "type/" + type + " iconUrl/" + iconUrl;
            }
        } else if ("single_platform_share_image_normal".equals(type) ||
                "multi_platform_share_image_normal".equals(type)) {
            valid = StringUtils.notEmpty(imageUrl);
            if (!valid) invalidReason = "type/" + type + " imageUrl/" + imageUrl;
        } else if ("multi_platform_share_image_url".equals(type)) {
            valid = StringUtils.allNotEmpty(url, imageUrl);
            if (!valid) invalidReason = "type/" + type + " url/" + url + " imageUrl/" + imageUrl;

            if (!StringUtils.notEmpty(iconUrl)) {
                valid = false;
                invalidReason = "type/" + type + " iconUrl/" + iconUrl;
            }
        } else if ("multi_platform_share_image_screenshots".equals(type)) {
            valid = StringUtils.notEmpty(imageUrl);
            if (!valid) invalidReason = "type/" + type + " imageUrl/" + imageUrl;
        } else {
            // Any other type, including null, is rejected with an empty reason before the JSON
            // dump.
            valid = false;
        }

        if (!valid) {
            invalidReason = invalidReason + " " + new GsonHelper().toJson(this);
            Logger2.Holder.INSTANCE.log("DATA", "分享内容不合法: " + invalidReason);
            return false;
        }

        // Defaults are applied only after the type check, so a missing url can reach this point
        // only for the image_normal and screenshots types, which never required one.
        if (!StringUtils.notEmpty(qrCode)) {
            qrCode = "https://download.example/qr";
        }

        if (!StringUtils.notEmpty(slogan)) {
            slogan = AppContextHelper.getContext().getString(R.string.image_share_slogan);
        }

        if (!StringUtils.notEmpty(title)) {
            title = AppContextHelper.getContext().getString(R.string.default_share_title);
        }

        if (!StringUtils.notEmpty(description)) {
            description = AppContextHelper.getContext().getString(R.string.image_share_slogan);
        }

        if (!StringUtils.notEmpty(url)) {
            url = "https://website.example";
        }

        // 过滤掉不合法的平台
        if (sharePlatforms != null) {
            // Removing through the iterator edits the list in place without a
            // ConcurrentModificationException, so the list must support removal. A null list
            // becomes an empty one, which then fails the final check.
            Iterator<String> it = sharePlatforms.iterator();
            while (it.hasNext()) {
                String p = it.next();
                if (!ShareValidator.isValidPlatform(p)) {
                    it.remove();
                }
            }
        } else {
            sharePlatforms = new ArrayList<>();
        }

        // Functions get the same in-place pruning, but an empty or null list does not make the
        // content invalid.
        if (functions != null) {
            Iterator<String> it = functions.iterator();
            while (it.hasNext()) {
                String p = it.next();
                if (!ShareValidator.isValidFunction(p)) {
                    it.remove();
                }
            }
        } else {
            functions = new ArrayList<>();
        }

        if (from == null) {
            from = "app";
        }

        // Example: platforms [a, b] where only a passes ShareValidator leaves [a], and with an id
        // the method returns true. If neither passes, the list is empty and the method returns
        // false after the defaults were already written.
        valid = StringUtils.notEmpty(id) && !sharePlatforms.isEmpty();
        if (!valid) return false;
        return true;
    }

    /**
     * Maps fields one to one, with description becoming summary and functions becoming actions;
     * the lists are assigned by reference, not copied. Reads type without a null check, which
     * holds for any content isValid accepted.
     */
    public ShareProContent toShareProContent() {
        ShareProContent shareProContent = new ShareProContent();
        shareProContent.id = id;
        shareProContent.shareType = type;
        shareProContent.url = url;
        shareProContent.title = title;
        shareProContent.summary = description;
        shareProContent.iconUrl = iconUrl;
        shareProContent.qrCode = qrCode;
        shareProContent.slogan = slogan;
        shareProContent.platforms = sharePlatforms;
        shareProContent.actions = functions;
        shareProContent.source = source;
        shareProContent.sourceId = sourceId;
        // Only the screenshots type also gets imageUrl as a parsed Uri; imageUrl itself is copied
        // for every type.
        if (shareProContent.shareType.equals("multi_platform_share_image_screenshots")) {
            shareProContent.screenshotUri = Uri.parse(imageUrl);
        }
        shareProContent.imageUrl = imageUrl;

        // Attaches a fixed mention text and a one-element list naming the only platform it applies
        // to. The list is filled after being assigned, which works because ShareProContent holds
        // the same reference.
        shareProContent.extraSummary = "@ExampleApp";
        ArrayList<String> mentionPlatforms = new ArrayList<>();
        shareProContent.extraSummaryPlatforms = mentionPlatforms;
        mentionPlatforms.add("SINA_WEIBO");
        shareProContent.from = from;
        return shareProContent;
    }

    public WebShareContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order defines the parcel layout; the Parcel constructor reads the same fields in the
     * same order, and direct is stored as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeString(this.qrCode);
        dest.writeString(this.slogan);
        dest.writeStringList(this.sharePlatforms);
        dest.writeStringList(this.functions);
        dest.writeString(this.source);
        dest.writeString(this.sourceId);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.direct ? (byte) 1 : (byte) 0);
        dest.writeString(this.from);
    }

    /**
     * Must mirror writeToParcel field for field, since any reorder or added field on one side
     * shifts every later read. A nonzero byte restores direct as true.
     */
    public WebShareContent(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.qrCode = in.readString();
        this.slogan = in.readString();
        this.sharePlatforms = in.createStringArrayList();
        this.functions = in.createStringArrayList();
        this.source = in.readString();
        this.sourceId = in.readString();
        this.imageUrl = in.readString();
        this.direct = in.readByte() != 0;
        this.from = in.readString();
    }

    public static final Parcelable.Creator<WebShareContent> CREATOR = new Parcelable.Creator<WebShareContent>() {
        @Override
        public WebShareContent createFromParcel(Parcel source) {
            return new WebShareContent(source);
        }

        @Override
        public WebShareContent[] newArray(int size) {
            return new WebShareContent[size];
        }
    };
}
