/*
 * Plain data holders for the config reply: status code, message and a result string, plus nested
 * types for actions, sampling, and NOS upload targets with their tokens and object names.
 */
package com.netease.nis.alivedetected.entity;

/**
 * 获取配置接口返回结果
 */
public class GetConfigResponse {
    public int code;
    public String msg;
    /**
     * Stored as a String rather than as a Result object.
     */
    public String result;

    public static class Result {
        public String actions; // 动作命令流
        public boolean needSample; // 是否需要采样
        public SampleConfig sampleConfig; // 采样配置
        public boolean needCloudCheck; // 是否需要云端活体
        public NosConfig nosConfig;// nos相关配置
        public boolean needHdImage;// 是否需要进行高清照上传
        public String hdActions;// 高清照动作命令流
        public boolean asyncUploadImage;    // 是否需要异步上传图片
        public String token;
    }


    public static class NosConfig {
        public String bucketName;
        public String host;
        /**
         * Each entry ties an action code to the upload token and object name for that action's
         * photo.
         */
        public ActionImageData[] checkImageDatas;
        public ActionImageData[] errorImageDatas;
        public AvatarImageData avatarData;
        public AvatarImageData avatarErrorData;
        //高清图
        public ActionImageData[] hdActionImageData;
        /**
         * Upload target for the silent check's high-resolution photo, which is used for code "0".
         */
        public AvatarImageData hdAvatarData;
    }

    public static class AvatarImageData {
        public String xNosToken;
        public String objectName;
    }

    public static class ActionImageData {
        public String xNosToken;
        public String objectName;
        public String action;
    }

    public static class SampleConfig {
        public String sampleTime;
    }

}
