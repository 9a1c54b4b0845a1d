/*
 * Chooses one push platform by asking the push manager for a registration id on each channel,
 * "hms" first and then "gcm"; describe() turns the result into the name the log uses.
 */
package util;

import com.netease.inner.pushclient.PushManager;
import com.netease.uu.utils.AppContext;

import com.netease.ps.framework.utils.StringUtils;

/**
 * The push service that this device is registered with (the app-open log reports it): Huawei's
 * when it gave an id, else Google's, else none.
 */
public class NetworkInfo {
    public static final int NONE = 0;
    public static final int HUAWEI = 1;
    public static final int GCM = 2;

    public static int current() {
        PushManager pushManager = PushManager.getInstance();
        // This is checked first, so a device holding both ids is reported as 1.
        if (StringUtils.isNotEmpty(pushManager.getRegistrationID(AppContext.getContext(), "hms"))) {
            return HUAWEI;
        }
        if (StringUtils.isNotEmpty(pushManager.getRegistrationID(AppContext.getContext(), "gcm"))) {
            return GCM;
        }
        return NONE;
    }

    /**
     * The platform's name as the logs write it; null for none.
     */
    public static String describe(int platform) {
        switch (platform) {
            case HUAWEI:
                return "huawei";
            case GCM:
                return "gcm";
            default:
                // NONE and any unknown value both give null.
                return null;
        }
    }
}
