/*
 * Copies the fields of a Game that change while it is on screen, so they can travel as a parcel
 * and be written back into another instance with applyTo. The parcel constructor reads the fields
 * in exactly the order writeToParcel writes them.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The local state of one stored game (by localId) that UUBroadcastManager hands to the screens
 * showing it. state uses Game's codes; follows is the game's follower count.
 */
public class GameState implements Parcelable {
    public String localId;
    public int state;
    public boolean isBoosted;
    public boolean followed;
    public int follows;

    public GameState(Game game) {
        localId = game.localId;
        state = game.state;
        isBoosted = game.isBoosted;
        followed = game.followed;
        // follows takes the game's followedCount, and applyTo maps it back.
        follows = game.followedCount;
    }

    protected GameState(Parcel in) {
        localId = in.readString();
        state = in.readInt();
        isBoosted = in.readByte() != 0;
        followed = in.readByte() != 0;
        follows = in.readInt();
    }

    /**
     * Copies this state into a game that shows the same localId.
     */
    public void applyTo(Game game) {
        // localId is not checked here; the caller must pick the game with the same localId.
        game.state = state;
        game.isBoosted = isBoosted;
        game.followed = followed;
        game.followedCount = follows;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeInt(state);
        // Each boolean goes as one byte and is read back as true when non-zero.
        dest.writeByte((byte) (isBoosted ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeInt(follows);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameState> CREATOR = new Creator<GameState>() {
        @Override
        public GameState createFromParcel(Parcel in) {
            return new GameState(in);
        }

        @Override
        public GameState[] newArray(int size) {
            return new GameState[size];
        }
    };
}
