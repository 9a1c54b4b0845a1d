package com.netease.uu.utils;

import android.widget.ImageView;

import com.netease.uu.model.comment.User;

/**
 * Shows a community user's avatar.
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void loadAvatar(User user, ImageView view) {
        ImageLoader.load(user != null ? user.avatar : null, view);
    }

    public static void displayAvatar(User user, ImageView view) { loadAvatar(user, view); }
}
