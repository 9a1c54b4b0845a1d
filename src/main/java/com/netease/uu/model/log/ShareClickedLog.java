/*
 * Builds the SHARE_CLICKED log entry by copying the share content's texts, icon and link, plus the
 * chosen platform, into a Gson JsonObject. That object is handed to BaseLog together with the
 * event name.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;
import com.netease.uu.model.ShareContent;

public class ShareClickedLog extends BaseLog {

    public ShareClickedLog(ShareContent shareContent, String platform) {
        // makeValue is static because it must run before super. shareContent must be non-null, or
        // reading its fields throws NullPointerException.
        super("SHARE_CLICKED", makeValue(shareContent.title, shareContent.content,
                shareContent.twitterText, shareContent.smsText, shareContent.icon,
                shareContent.link, platform));
    }

    private static JsonObject makeValue(String title, String content, String twitterText,
                               String smsText, String icon, String link, String platform) {
        JsonObject jo = new JsonObject();

        jo.addProperty("title", title);
        jo.addProperty("content", content);
        // Only the Twitter and SMS texts are left out when null. A null title, content, icon, link
        // or platform is still added, and Gson stores it as JSON null.
        if (twitterText != null) {
            jo.addProperty("twitter_text", twitterText);
        }
        if (smsText != null) {
            jo.addProperty("sms_text", smsText);
        }
        jo.addProperty("icon", icon);
        jo.addProperty("link", link);
        jo.addProperty("platform", platform);

        return jo;
    }
}
