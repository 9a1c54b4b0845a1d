/*
 * Wraps a Game with its tag labels and an album id, read from JSON and passed between Android
 * components as a Parcelable. Equality and hashing look only at the game's gid and state, so
 * briefs that differ in labels or albumId count as equal in sets and maps. isValid prunes bad
 * labels before judging the game. The parcel carries labels, game and albumId in that fixed order.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BaseGameBrief implements Validatable, Parcelable {

    @Expose
    @SerializedName("tags")
    public List<Label> labels;

    @Expose
    @SerializedName("game")
    public Game game;
    /**
     * Not annotated, so JSON never fills it; it starts empty and travels only through the parcel.
     */
    public String albumId = "";

    public BaseGameBrief() {
    }

    /**
     * Gives labels a non-null empty list. The no-arg constructor leaves both fields null until
     * Gson fills them.
     */
    public BaseGameBrief(Game game) {
        this.labels = new ArrayList<>();
        this.game = game;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseGameBrief that = (BaseGameBrief) o;
        // Precondition: both objects need a non-null game, since gid and state are read from each.
        return Objects.equals(that.game.gid, this.game.gid) && that.game.state == this.game.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(game.gid, game.state);
    }

    @Override
    public boolean isValid() {
        // isValid has a side effect: it replaces labels with a filtered list, and this happens
        // even when the game check below then fails.
        labels = ValidationUtils.removeInvalid(labels, "发现页GameBrief不合法标签被移除: ");
        if (!ValidationUtils.isValid(game)) {
            return false;
        }
        return true;
    }

    /**
     * Reads labels, game, albumId in exactly the order writeToParcel writes them; reordering
     * either side misreads the parcel.
     */
    public BaseGameBrief(Parcel in) {
        labels = in.createTypedArrayList(Label.CREATOR);
        game = in.readParcelable(Game.class.getClassLoader());
        this.albumId = in.readString();
    }

    public static final Creator<BaseGameBrief> CREATOR = new Creator<BaseGameBrief>() {
        @Override
        public BaseGameBrief createFromParcel(Parcel in) {
            return new BaseGameBrief(in);
        }

        @Override
        public BaseGameBrief[] newArray(int size) {
            return new BaseGameBrief[size];
        }

    };

    @Override
    public String toString() {
        // Renders the brief as JSON for readable output.
        GsonHelper gson = new GsonHelper();
        return gson.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(labels);
        dest.writeParcelable(game, flags);
        dest.writeString(this.albumId);
    }
}
