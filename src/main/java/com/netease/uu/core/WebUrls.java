/*
 * Holds guide page URLs built through UrlConfig.getWebUrl when the Guide class is first loaded.
 */
package com.netease.uu.core;

/**
 * The app's web pages that its screens open by name.
 */
public class WebUrls {

    /** Guides to a vendor's settings that keep the booster working. */
    public static class Guide {
        public static final String VIVO = UrlConfig.getWebUrl("/guide/vivo");
        public static final String HUAWEI = UrlConfig.getWebUrl("/guide/huawei");
    }
}
