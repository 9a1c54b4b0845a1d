/*
 * Turns the app's uu and uu-mobile links into intents for MainActivity and starts them.
 * createIntent is the one place that reads a link: it checks the scheme, picks the page by host
 * and sets the extra, or returns null. Both isSupported and handleUri go through it.
 * openCustomLink tries the app's own links before any other app, openWebPage opens a URL in the
 * web screen, and handleUrl and tryOpen pass other apps' links to JumpUtils.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.boost.MainActivity;

import utils.ProtocolTextUtils;

/**
 * The app's own links (uu://... and uu-mobile://...) and where they lead. Each link names a page of
 * the home screen by its host, which becomes the extra that the home screen switches pages by:
 * uu://my, uu://boost_list (uu://my_games too), uu://u_zone, uu://all_game?category=N and
 * uu://leader_board?id=RANK. Any other link is not supported.
 */
public class LinkUtils {

    public static boolean isDeepLink(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // Only the scheme is checked, ignoring case; whether the page is known is left to
        // createIntent.
        return "uu".equalsIgnoreCase(scheme) || "uu-mobile".equalsIgnoreCase(scheme);
    }

    public static boolean isSupported(String url) {
        // A null context is enough to check a link, since createIntent then builds a plain Intent
        // with the same extras.
        return createIntent(null, url) != null;
    }

    /**
     * Opens the page of an app link; false when url is not one that the app supports. userId is
     * the virtual space's user that the link came from (-1 for none).
     */
    public static boolean handleUri(Context context, String url, int userId) {
        Intent intent = createIntent(context, url);
        if (intent == null) {
            return false;
        }
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean handle(Context context, String url) {
        return handleUri(context, url, -1);
    }

    /**
     * Opens a download link that is not a file to fetch (an app link, a store page...) where it
     * leads, and answers true; an http(s) link is left to the caller's own download (false).
     */
    public static boolean openCustomLink(Context context, String url) {
        // Web links are matched by their exact lower-case prefix.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // The app's own pages come first; a link that createIntent rejects falls through to any
        // other app that can view it.
        if (handle(context, url)) {
            return true;
        }
        return IntentUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a web page in the app's web screen (WebViewActivity, named by its class name, with its
     * "title" and "url" extras).
     */
    public static boolean openWebPage(Context context, String url) {
        return IntentUtils.startActivity(context, new Intent()
                .setClassName(context, "com.netease.uu.activity.WebViewActivity")
                .putExtra("title", "")
                .putExtra("url", url));
    }

    private static Intent createIntent(Context context, String url) {
        if (!isDeepLink(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // A link without a host reads as an empty page name, which ends in the default case.
        String page = uri.getHost() == null ? "" : uri.getHost();
        Intent intent = context == null ? new Intent() : new Intent(context, MainActivity.class);
        // Page names must match exactly, so the host has to be in lower case as listed.
        switch (page) {
            case "my":
            case "boost_list":
            case "u_zone":
                return intent.putExtra(page, true);
            case "my_games":
                // my_games leads to the same page as boost_list.
                return intent.putExtra("boost_list", true);
            case "all_game":
                try {
                    return intent.putExtra("all_game_category", Integer.parseInt(uri.getQueryParameter("category")));
                } catch (NumberFormatException e) {
                    return null;
                }
            case "leader_board":
                String rankId = uri.getQueryParameter("id");
                // The rank id is kept as a string; without an id the link is unsupported.
                return rankId == null ? null : intent.putExtra("leader_board", rankId);
            default:
                return null;
        }
    }

    /** Opens an app link that a web page names (the VIP trial's "go boost"); handle's other name. */
    public static boolean openLink(Context context, String url) {
        return handle(context, url);
    }

    /** Opens a deep link (the VIP card's banner); handle's other name. */
    public static boolean openDeepLink(Context context, String url) {
        return handle(context, url);
    }

    /**
     * A text with HTML links (a help page's address) as clickable text that opens them.
     */
    public static CharSequence parse(Context context, String text) {
        // The link colour comes from the setting_link colour resource.
        return ProtocolTextUtils.createLinkText(context, text, context.getResources().getColor(R.color.setting_link), false);
    }

    /** Opens url in the app that handles it (this one for its own links); false when none does. */
    public static boolean handleUrl(Context context, String url) {
        // Unlike handle, this gives false for http and https links, which JumpUtils leaves to the
        // caller.
        return JumpUtils.tryOpenUrl(context, url);
    }

    public static boolean tryOpen(Context context, String url) {
        return handleUrl(context, url);
    }
}
