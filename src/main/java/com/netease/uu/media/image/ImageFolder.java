/*
 * Parcelable record of an image folder that holds a required name, an optional cover path and a
 * list of image paths. The name is final, and the cover and list have plain setters. The name
 * alone decides equality and hash, so two folders with different covers or lists still match when
 * their names compare equal through m.l. writeToParcel and CREATOR move the three values through a
 * Parcel in one fixed order: name, cover, list.
 */
package com.netease.uu.media.image;

import android.os.Parcel;
import android.os.Parcelable;

import h.c0.m;
import h.w.d.g_2;
import h.w.d.k_2;

import java.util.ArrayList;

public final class ImageFolder implements Parcelable {

    /**
     * Final and the only field read by equals and hashCode, so a folder's identity never changes
     * after construction.
     */
    private final String name;
    private String cover;
    private ArrayList<String> imageList;

    public ImageFolder(final String name, final String cover, final ArrayList<String> imageList) {
        k_2.e(name, "name");
        this.name = name;
        this.cover = cover;
        this.imageList = imageList;
    }

    public final String getCover() {
        return this.cover;
    }

    public final ArrayList<String> getImageList() {
        return this.imageList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof ImageFolder) {
            return m.l(this.name, ((ImageFolder) o).name, true);
        }
        // Reached only when o is not an ImageFolder, including null; Object.equals then returns
        // false, since o cannot be this object.
        return super.equals(o);
    }

    public final String getName() {
        return this.name;
    }

    public final void setCover(final String str) {
        this.cover = str;
    }

    public final void setImageList(final ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        k_2.e(dest, "parcel");
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeStringList(this.imageList);
    }

    // Bits 2 and 4 of the mask replace the cover and the image list with null.
    public ImageFolder(final String name, final String cover, final ArrayList imageList, final int mask, final g_2 marker) {
        // Example: mask 6 nulls both, mask 2 keeps imageList but drops cover, and mask 0 passes
        // both through.
        this(name, (mask & 2) != 0 ? null : cover, (mask & 4) != 0 ? null : imageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageFolder> CREATOR = new Parcelable.Creator<ImageFolder>() {
        @Override
        public ImageFolder createFromParcel(Parcel in) {
            final String name = in.readString();
            final String cover = in.readString();
            // Reads in the order writeToParcel wrote; a list written as null comes back null.
            final ArrayList<String> imageList = in.createStringArrayList();
            return new ImageFolder(name, cover, imageList);
        }

        @Override
        public ImageFolder[] newArray(int size) {
            return new ImageFolder[size];
        }
    };

    @Override
    public String toString() {
        return "ImageFolder(name=" + this.name + ", cover=" + this.cover + ", imageList=" + this.imageList + ")";
    }
}
