/*
 * Gives the two guide pages from WebUrls.Guide the extra names used by the my-games screen, each
 * paired with a fixed id string under which its visits are logged.
 */
package com.netease.uu.core;

/**
 * The guide pages (WebUrls.Guide) under the names that the my-games screen opens them by, with the
 * ids their visits are logged under.
 */
public class WebLinks {

    public static class Links {
        /**
         * Copies the constant from WebUrls.Guide, so it holds the same URL as that constant.
         */
        public static final String VIVO_GUIDE_URL = WebUrls.Guide.VIVO;
        public static final String VIVO_GUIDE_ID = "vivo_guide";
        public static final String HUAWEI_GUIDE_URL = WebUrls.Guide.HUAWEI;
        public static final String HUAWEI_GUIDE_ID = "huawei_guide";
    }
}
