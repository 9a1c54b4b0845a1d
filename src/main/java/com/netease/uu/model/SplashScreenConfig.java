/*
 * Holds one splash screen setting read from JSON: identity, on/off state, type, time window,
 * display count and duration, skip flag, and image, video, jump and button addresses. Only isValid
 * and isAd carry logic here; the remaining fields are plain values.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SplashScreenConfig implements Validatable {

    /**
     * Source-only string constants for type; AD is the only value that isAd tests for.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureType {
        /**
         * 作为功能性闪屏展示
         */
        String FEATURE = "feature";
        /**
         * 作为广告闪屏展示
         */
        String AD = "ad";
    }

    /**
     * 闪屏ID
     */
    @SerializedName("id")
    @Expose
    public String id;

    /**
     * 闪屏状态
     */
    @SerializedName("state")
    @Expose
    public boolean enable;

    /**
     * 闪屏类型
     */
    @SerializedName("type")
    @Expose
    public String type;

    /**
     * 开始时间
     */
    @SerializedName("begin_time")
    @Expose
    public long beginTime;

    /**
     * 结束时间
     */
    @SerializedName("end_time")
    @Expose
    public long endTime;

    /**
     * 展示次数
     */
    @SerializedName("times")
    @Expose
    public int displayTimes;

    /**
     * 展示时长
     */
    @SerializedName("display_duration")
    @Expose
    public int displayDuration;

    /**
     * 是否可跳过
     */
    @SerializedName("skipable")
    @Expose
    public boolean skipable;

    /**
     * 图片地址
     */
    @SerializedName("img_url")
    @Expose
    public String imgUrl;

    /**
     * 视频地址
     */
    @SerializedName("video_url")
    @Expose
    public String videoUrl;

    /**
     * 跳转地址
     */
    @SerializedName("jump_url")
    @Expose
    public String jumpUrl;

    /**
     * 按钮地址
     */
    @SerializedName("button_url")
    @Expose
    public String buttonUrl;

    @Override
    public boolean isValid() {
        // Only id and imgUrl are required, so a config with only a videoUrl fails.
        return StringUtils.allNotEmpty(id, imgUrl);
    }

    public boolean isAd() {
        // False for a null or empty type and for any value but "ad", including "feature".
        return StringUtils.notEmpty(type) && type.equals(FeatureType.AD);
    }
}
