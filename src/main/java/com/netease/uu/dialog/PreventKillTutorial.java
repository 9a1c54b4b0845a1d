/*
 * Looks up a brand's tutorial link in the stored setup response, using the brand as a list index;
 * isSupported is true only for a link that is not empty.
 */
package com.netease.uu.dialog;

import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;

import java.util.List;

/**
 * The pages that show how to keep the app from being killed in the background, one per phone
 * brand (0 OPPO, 1 Xiaomi, 2 vivo, 3 Huawei, 4 Meizu, 5 Lenovo, 6 Samsung, 7 other Huawei-based),
 * from the server's setup.
 */
public final class PreventKillTutorial {
    private PreventKillTutorial() {
    }

    public static boolean isSupported(int brand) {
        String url = getTutorialUrl(brand);
        return url != null && !url.isEmpty();
    }

    public static String getTutorialUrl(int brand) {
        SetupResponse setup = AppPrefs.getSetupResponse();
        List<String> urls = setup == null ? null : setup.preventKillTutorials;
        // Returns null when there is no setup or no list, or when brand falls outside the list
        // (e.g. brand 5 with three links); an entry may itself be null.
        return urls == null || brand < 0 || brand >= urls.size() ? null : urls.get(brand);
    }
}
