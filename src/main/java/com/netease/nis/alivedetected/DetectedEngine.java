/*
 * Runs a native face liveness engine. initialize sets it up with a model directory, an image save
 * path and a sensitivity, all read from the AliveDetector singleton. detectFace rotates each
 * camera frame in Java, passes it to the native detector and reduces the returned status array to
 * a boolean.
 */
package com.netease.nis.alivedetected;

import com.netease.nis.basesdk.Logger;

/**
 * 活体检测识别引擎相关函数
 */
public class DetectedEngine {

    public static boolean needsRelease;
    /**
     * Both paths are copied from the singleton once, at class load.
     */
    public static final String savedImagePath = AliveDetector.getInstance().savedImagePath;

    static {
        Logger.d("DetectedEngine", "sSavedImagePath:" + savedImagePath);
    }

    public static final String modelPath = AliveDetector.getInstance().modelsDir;
    static {
        Logger.d("DetectedEngine", "sModelPath:" + modelPath);
    }

    /**
     * Returns false without touching the engine when appKey is null; otherwise the key's value is
     * not used.
     */
    public static boolean initialize(String appKey) {
        if (appKey != null) {
            needsRelease = false;
            return faceDetectionInit(
                    modelPath,
                    savedImagePath,
                    AliveDetector.getInstance().getSensitivity()
            );
        } else {
            return false;
        }
    }

    public static boolean detectFace(
            byte[] data, int dataWidth, int dataHeight,
            String actionID, boolean isUseTestMode) {
        int frameSize = dataWidth * dataHeight;
        byte[] rotatedData = new byte[frameSize * 3 / 2];
        // 旋转 Y 分量，按列逆序逐列写出
        int index = 0;
        int col, row, y2_start;
        for (col = dataWidth - 1; col >= 0; col--) {
            // Reduces to col + (dataHeight-1-row)*dataWidth, so each output run is one source
            // column read bottom row first: a 2x2 frame [a b; c d] becomes d b c a.
            y2_start = col * 2 + (dataHeight - 1) * dataWidth;
            for (row = 0; row < dataHeight; row++) {
                rotatedData[index] = data[y2_start - (row * dataWidth + col)];
                index++;
            }
        }
        // 旋转交错存储的 UV 分量
        int offest = frameSize;
        int mVcol, mVrow, YxuplimitV, uvPos;
        for (mVcol = dataWidth - 1; mVcol > 0; mVcol = mVcol - 2) {
            YxuplimitV = dataHeight / 2;
            // The two reads resolve to bytes mVcol-1 then mVcol of chroma row
            // dataHeight/2-1-mVrow, so each pair keeps its byte order.
            y2_start = mVcol * 2 + (YxuplimitV - 1) * dataWidth + frameSize;
            for (mVrow = 0; mVrow < YxuplimitV; mVrow = mVrow + 1) {
                uvPos = mVrow * dataWidth + mVcol;
                rotatedData[offest] = data[y2_start - 2 - (uvPos - 1)];
                offest++;
                rotatedData[offest] = data[y2_start - uvPos];
                offest++;
            }
        }
        int sourceFormat = 4;
        int[] floatStatus = faceDetect(rotatedData, dataHeight, dataWidth, sourceFormat, actionID, isUseTestMode);
        // When the flag is set, the engine is destroyed right after this frame is checked.
        if (needsRelease) {
            destroy();
        }
        // Only a result with at least two entries whose second is 1 counts as passed; null gives
        // false.
        return floatStatus != null && floatStatus.length > 1 && floatStatus[1] == 1;
    }

    private static native boolean faceDetectionInit(String modelPath,
                                                    String savePicPath,
                                                    int sensitivity);

    public static native void destroy();

    private static native int[] faceDetect(byte[] bgr,
                                           int height,
                                           int width,
                                           int originalFormat,
                                           String actionID,
                                           boolean isUseTestMode);

    public static native int faceGetStateTipType();

    public static native String faceGetDetectedStateTip();
}
