/*
 * Declares static JNI methods with bodies in native code; calling any before its library is loaded
 * throws UnsatisfiedLinkError.
 */
package com.netease.uu.utils;

public class NativeUtils {

    public static native String getDeviceId();

    public static native String getDeviceName();

    public static native boolean checkDeviceRoot();

    public static native boolean checkDeviceUidReadable();

    public static native boolean checkBuildTags();

    public static native String getNativeAPI(String library, String apiName, String params);
}
