/*
 * Each field is read from System.getProperty once, when the class is first loaded, so setting a
 * property afterwards leaves the fields as they were; the fields themselves are public and
 * writable.
 */
package si;

/**
 * The share platforms' app ids. They are settings, not part of the source: the system properties
 * uu.share.wechat, uu.share.qq, uu.share.weibo (with uu.share.weibo.redirect, the Weibo app's
 * redirect page) and uu.share.yixin; unset, they are empty and the platforms refuse the app.
 */
public class ShareAppKeys {
    public static String wechatAppId = setting("uu.share.wechat");
    public static String qqAppId = setting("uu.share.qq");
    public static String weiboAppKey = setting("uu.share.weibo");
    public static String weiboRedirectUrl = setting("uu.share.weibo.redirect");
    public static String yixinAppId = setting("uu.share.yixin");

    private static String setting(String name) {
        return System.getProperty(name, "");
    }
}
