/*
 * Holds the server's description of one share action and turns it into the objects the share flow
 * uses. isValid does more than check. It rejects a record with no id, an out-of-range type or a
 * missing icon. It then fills in a default QR code, slogan, title, description and url, drops
 * unsupported platforms and functions, and replaces a null imageUrl or function list. Because of
 * those fills, toShareProContent and toNormalImageContent should run only after isValid has
 * returned true. toShareProContent copies the fields and picks a share type string;
 * toNormalImageContent copies only the image-card fields.
 */
package com.netease.uu.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;
import com.netease.ps.share.model.ShareProContent;

import com.netease.uu.utils.AppContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vi.NormalImageContent;

import com.netease.ps.framework.utils.StringUtils;

import yi.SharePlatformFilter;

public class ShareImageResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("id")
    public String id;
    /**
     * One of the Type constants; isValid accepts only values from 0 to 8.
     */
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("share_icon")
    public String iconUrl;
    @Expose
    @SerializedName("qr_code")
    public String qrCode;
    @Expose
    @SerializedName("image")
    public String imageUrl;
    @Expose
    @SerializedName("slogan")
    public String slogan;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("source")
    public String source;
    @Expose
    @SerializedName("source_id")
    public String sourceId;
    @Expose
    @SerializedName("share_platforms")
    public List<String> sharePlatforms;
    /**
     * Extra actions besides the platforms; isValid keeps only the ones SharePlatformFilter
     * supports and never leaves this list null.
     */
    @Expose
    @SerializedName("other_functions")
    public List<String> functions;

    public ShareProContent toShareProContent() {
        ShareProContent shareProContent = new ShareProContent();
        shareProContent.id = id;
        shareProContent.url = url;
        shareProContent.title = title;
        shareProContent.summary = description;
        shareProContent.iconUrl = iconUrl;
        shareProContent.qrCode = qrCode;
        shareProContent.slogan = slogan;
        shareProContent.platforms = sharePlatforms;
        shareProContent.actions = functions;
        shareProContent.imageUrl = imageUrl;
        shareProContent.source = source;
        shareProContent.sourceId = sourceId;

        // The extra summary applies only to the platforms listed next, here just SINA_WEIBO.
        shareProContent.extraSummary = "@示例应用";
        shareProContent.extraSummaryPlatforms = new ArrayList<>();
        shareProContent.extraSummaryPlatforms.add("SINA_WEIBO");

        // Screenshots and the image viewers get a fixed image share type whatever fields are set;
        // the other types choose by platform count and by which of url and imageUrl are set.
        if (type == Type.screenshots) {
            shareProContent.shareType = "multi_platform_share_image_screenshots";
        } else if (type == Type.game_detail || type == Type.image_viewer || type == Type.post_image_viewer) {
            shareProContent.shareType = "multi_platform_share_image_normal";
        } else {
            // With more than one platform, an image plus a url gives the combined type: baike with
            // platforms [a, b] and both fields set gives multi_platform_share_image_url. After
            // isValid the url is never empty, so the url-less branches matter only if isValid was
            // skipped. If neither field is set, shareType keeps whatever ShareProContent starts
            // with.
            if (shareProContent.platforms != null && shareProContent.platforms.size() > 1) {
                if (!TextUtils.isEmpty(shareProContent.imageUrl) && !TextUtils.isEmpty(shareProContent.url)) {
                    shareProContent.shareType = "multi_platform_share_image_url";
                } else if (!TextUtils.isEmpty(shareProContent.url)) {
                    shareProContent.shareType = "multi_platform_share_url";
                } else if (!TextUtils.isEmpty(shareProContent.imageUrl)) {
                    shareProContent.shareType = "multi_platform_share_image_normal";
                }
            } else {
                if (!TextUtils.isEmpty(shareProContent.url)) {
                    shareProContent.shareType = "single_platform_share_url";
                } else if (!TextUtils.isEmpty(shareProContent.imageUrl)) {
                    shareProContent.shareType = "single_platform_share_image_normal";
                }
            }
        }
        return shareProContent;
    }

    public NormalImageContent toNormalImageContent() {
        NormalImageContent normalImageContent = new NormalImageContent();
        normalImageContent.imageUrl = imageUrl;
        normalImageContent.iconUrl = iconUrl;
        normalImageContent.qrCode = qrCode;
        normalImageContent.slogan = slogan;
        return normalImageContent;
    }

    @Override
    public boolean isValid() {
        // These first three checks reject before anything is changed. A later rejection for an
        // empty platform list comes after the defaults have already been written into this object.
        if (!StringUtils.isNotEmpty(id)) return false;
        if (type < Type.screenshots || type > Type.post_image_viewer) return false;
        if ((type == Type.game_detail || type == Type.image_viewer) && !StringUtils.isNotEmpty(iconUrl))
            return false;

        // Missing display fields are filled in place, so the share card always has text, a QR
        // target and a url.
        if (!StringUtils.isNotEmpty(qrCode))
            qrCode = "https://download.example/d/g/app/c/gw";
        if (!StringUtils.isNotEmpty(slogan))
            slogan = AppContext.getContext().getString(R.string.image_share_slogan);
        if (!StringUtils.isNotEmpty(title))
            title = AppContext.getContext().getString(R.string.default_share_title);
        if (!StringUtils.isNotEmpty(description))
            description = AppContext.getContext().getString(R.string.image_share_slogan);
        if (!StringUtils.isNotEmpty(url))
            url = "https://home.example";

        // Iterator.remove drops unsupported platforms while walking the list, without a
        // ConcurrentModificationException.
        if (sharePlatforms != null) {
            Iterator<String> iterator = sharePlatforms.iterator();
            while (iterator.hasNext()) {
                if (!SharePlatformFilter.isSupportedPlatform(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        if (imageUrl == null) {
            imageUrl = "";
        }

        if (functions == null) {
            functions = new ArrayList<>();
        } else {
            Iterator<String> iterator = functions.iterator();
            while (iterator.hasNext()) {
                if (!SharePlatformFilter.isSupportedFunction(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        // The response is usable only if at least one supported platform survived filtering; a
        // null or fully filtered list fails.
        return sharePlatforms != null && !sharePlatforms.isEmpty();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int screenshots = 0;
        int game_detail = 1;
        int baike = 3;
        int notice = 4;
        int image_viewer = 5;
        int post_detail = 6;
        int boost_detail = 7;
        int post_image_viewer = 8;
    }
}
