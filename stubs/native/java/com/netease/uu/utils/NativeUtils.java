package com.netease.uu.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * STAND-IN for the app's native library, which can't be had: the JNI methods that the app calls
 * from src/main/java/com/netease/uu/utils/NativeUtils.java (left out of the build for this copy),
 * in Java. The device id is the install's random id that DeviceUtils keeps for the library (its
 * @Keep getUUID); the device name is the build's model.
 */
public class NativeUtils {

    public static String getDeviceId() {
        try {
            Method getUUID = DeviceUtils.class.getDeclaredMethod("getUUID");
            getUUID.setAccessible(true);
            return (String) getUUID.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
