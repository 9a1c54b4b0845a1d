/*
 * Reuses ResourcesImage's fields, checks, equality and parcel layout. It adds only an aspect ratio
 * and its own CREATOR, so parcels rebuild an ExtraImage rather than the base type.
 */
package com.netease.uu.model.comment;

import android.os.Parcel;

import com.netease.uu.model.ResourcesImage;

/**
 * One image of a comment or reply (Extra.images): a ResourcesImage, with its aspect ratio for the
 * image grids' labels.
 */
public class ExtraImage extends ResourcesImage {

    public ExtraImage() {
    }

    protected ExtraImage(Parcel in) {
        super(in);
    }

    /**
     * Width over height; 0 when the height is not known.
     */
    public float getAspectRatio() {
        // For example, 1200 by 800 gives 1.5; the zero check keeps the float division from
        // yielding infinity or NaN.
        return height == 0 ? 0f : (float) width / height;
    }

    public static final Creator<ExtraImage> CREATOR = new Creator<ExtraImage>() {
        @Override
        public ExtraImage createFromParcel(Parcel in) {
            return new ExtraImage(in);
        }

        @Override
        public ExtraImage[] newArray(int size) {
            return new ExtraImage[size];
        }
    };
}
