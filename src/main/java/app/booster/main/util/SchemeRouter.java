package app.booster.main.util;

import com.netease.uu.utils.DeepLinkUtils;

/**
 * The app's link routing (LinkUtils) as the WeChat entry calls it.
 */
public class SchemeRouter extends DeepLinkUtils {
}
