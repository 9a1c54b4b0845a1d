/*
 * Decides from the action name and the game's boostable flag whether an action is blocked. When it
 * blocks, it also logs the game and shows a toast before returning the result.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.uu.R;
import com.netease.uu.model.Game;
import com.netease.uu.widget.UUToast;

import logging.AppLog;

/**
 * Whether something stands in the way of an action on a game. A game the server marks as not
 * boostable blocks a boost, with its reason shown.
 */
public final class ConflictChecker {
    public static final class Result {
        private final boolean blocked;

        Result(boolean blocked) {
            this.blocked = blocked;
        }

        public boolean isBlocked() {
            return blocked;
        }
    }

    private ConflictChecker() {
    }

    public static Result check(Context context, Game game, String action) {
        // Only the "BOOST" action is ever blocked; any other action, or a boostable game, passes.
        if ("BOOST".equals(action) && !game.boostable) {
            AppLog.Holder.INSTANCE.info("BOOST", "游戏不可加速: " + game.name);
            // An empty or null reason from the server falls back to the generic unboostable text.
            UUToast.display(TextUtils.isEmpty(game.unboostableReason)
                    ? context.getString(R.string.game_unboostable) : game.unboostableReason);
            return new Result(true);
        }
        return new Result(false);
    }
}
