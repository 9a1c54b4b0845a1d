/*
 * Extends BaseGameBrief with the album's feature image; writeToParcel writes the base fields first
 * and imageUrl last, and the parcel constructor reads them back in that same order.
 */
package com.netease.uu.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A game of an album with its labels and the album's feature image for it.
 */
public class GameBrief extends BaseGameBrief {

    @Expose
    @SerializedName("image_url")
    public String imageUrl;

    public GameBrief() {
    }

    /**
     * imageUrl stays null here; it comes from the JSON or from a parcel.
     */
    public GameBrief(Game game) {
        super(game);
    }

    protected GameBrief(Parcel in) {
        super(in);
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
    }

    public static final Creator<GameBrief> CREATOR = new Creator<GameBrief>() {
        @Override
        public GameBrief createFromParcel(Parcel in) {
            return new GameBrief(in);
        }

        @Override
        public GameBrief[] newArray(int size) {
            return new GameBrief[size];
        }
    };
}
