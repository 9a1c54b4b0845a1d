/*
 * Carries a similar-game entry (id, name, icon URL) read from JSON and passed between Android
 * components as a Parcelable. The Parcel constructor reads the three strings in the order
 * writeToParcel writes them: icon URL, id, name.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Objects;

public class SimilarGame implements Validatable, Parcelable {

    @SerializedName("icon_url")
    @Expose
    public String iconUrl;

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;

    public SimilarGame() {
    }

    public SimilarGame(Parcel in) {
        iconUrl = in.readString();
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<SimilarGame> CREATOR = new Creator<SimilarGame>() {
        @Override
        public SimilarGame createFromParcel(Parcel in) {
            return new SimilarGame(in);
        }

        @Override
        public SimilarGame[] newArray(int size) {
            return new SimilarGame[size];
        }
    };

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(this.id, this.name, this.iconUrl);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and also accepts subclasses.
        if (!(o instanceof SimilarGame)) {
            return false;
        }

        SimilarGame targetGame = ((SimilarGame) o);

        // Validity must match first: a game with all three fields set never equals one missing any
        // of them.
        if ((this.isValid() && !targetGame.isValid()) || (!this.isValid() && targetGame.isValid())) {
            return false;
        }

        if (this.isValid() && targetGame.isValid()) {
            return id.equals(targetGame.id) &&
                    name.equals(targetGame.name) &&
                    iconUrl.equals(targetGame.iconUrl);
        }

        // When both are invalid, fields are compared null-tolerantly, so two games with null id,
        // name and icon are equal.
        return Objects.equals(id, targetGame.id) &&
                Objects.equals(name, targetGame.name) &&
                Objects.equals(iconUrl, targetGame.iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order needs the same change in the Parcel constructor, or the fields
        // arrive swapped.
        dest.writeString(iconUrl);
        dest.writeString(id);
        dest.writeString(name);
    }
}
