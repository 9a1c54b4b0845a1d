/*
 * Source-only string constants naming two download source options, checked at compile time.
 */
package com.netease.uu.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UZoneDownloadOptions {
    String OFFICIAL = "official";
    String QOO = "qoo";
}
