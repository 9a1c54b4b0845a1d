/*
 * A Parcelable carrier of every field the share sheet needs. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, since Parcel data has no field
 * names. The lists may be null, because writeStringList writes null and createStringArrayList
 * returns it as null.
 */
package com.netease.ps.share.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What the share sheet (com.ps.share.ShareProActivity) shares, handed to it in its intent.
 * shareType picks the form (multi/single platform, a link, a link with an image, an image or a
 * long screenshot); platforms are the share targets, actions the extra buttons (copy link, refresh,
 * share as image, more, save to album). url is the link, iconUrl its thumbnail, imageUrl the image
 * that image shares send, screenshotUri the screenshot; extraSummary is added to summary on the
 * extraSummaryPlatforms. id, source, sourceId and from travel on to the share events.
 */
public class ShareProContent implements Parcelable {
    public String id;
    public String shareType;
    public String url;
    public String title;
    public String summary;
    public String iconUrl;
    public String imageUrl;
    public String qrCode;
    public String slogan;
    public List<String> platforms;
    public List<String> actions;
    public String source;
    public String sourceId;
    public String from;
    /**
     * Uri is itself Parcelable, so it travels through writeParcelable rather than as a string.
     */
    public Uri screenshotUri;
    public String extraSummary;
    public List<String> extraSummaryPlatforms;

    public ShareProContent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both, or every later field shifts.
     */
    protected ShareProContent(Parcel in) {
        id = in.readString();
        shareType = in.readString();
        url = in.readString();
        title = in.readString();
        summary = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        qrCode = in.readString();
        slogan = in.readString();
        platforms = in.createStringArrayList();
        actions = in.createStringArrayList();
        source = in.readString();
        sourceId = in.readString();
        from = in.readString();
        // The Uri class loader is passed so the Uri subclass that was written can be rebuilt.
        screenshotUri = in.readParcelable(Uri.class.getClassLoader());
        extraSummary = in.readString();
        extraSummaryPlatforms = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shareType);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(qrCode);
        dest.writeString(slogan);
        dest.writeStringList(platforms);
        dest.writeStringList(actions);
        dest.writeString(source);
        dest.writeString(sourceId);
        dest.writeString(from);
        // flags are passed on to the Uri's own writeToParcel.
        dest.writeParcelable(screenshotUri, flags);
        dest.writeString(extraSummary);
        dest.writeStringList(extraSummaryPlatforms);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are carried.
        return 0;
    }

    /**
     * The platform looks up CREATOR by name to rebuild instances from a Parcel; newArray serves
     * typed array unparceling.
     */
    public static final Creator<ShareProContent> CREATOR = new Creator<ShareProContent>() {
        @Override
        public ShareProContent createFromParcel(Parcel in) {
            return new ShareProContent(in);
        }

        @Override
        public ShareProContent[] newArray(int size) {
            return new ShareProContent[size];
        }
    };
}
