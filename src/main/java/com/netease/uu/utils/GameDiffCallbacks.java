/*
 * DiffUtil calls areItemsTheSame to match rows by gid, then areContentsTheSame only for matched
 * pairs to decide on a redraw.
 */
package com.netease.uu.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.netease.uu.model.Game;

/**
 * How game lists tell their rows apart: the same gid is the same row, and a row is redrawn when
 * the game differs in any field.
 */
public class GameDiffCallbacks {

    private GameDiffCallbacks() {
    }

    public static DiffUtil.ItemCallback<Game> gameItemCallback() {
        return new DiffUtil.ItemCallback<Game>() {
            @Override
            public boolean areItemsTheSame(Game oldItem, Game newItem) {
                return oldItem.gid.equals(newItem.gid);
            }

            @Override
            public boolean areContentsTheSame(Game oldItem, Game newItem) {
                // state, progress and followed are compared besides equals, so a change in any of
                // them redraws the row even where equals alone would match.
                return oldItem.equals(newItem) && oldItem.state == newItem.state
                        && oldItem.progress == newItem.progress && oldItem.followed == newItem.followed;
            }
        };
    }
}
