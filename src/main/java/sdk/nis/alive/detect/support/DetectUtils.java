/*
 * Turns preview frames into JPEG files and uploads them with an HTTP PUT. uploadImage takes the
 * object and token for the index-th action from the configuration, while uploadHdImage uses the
 * given params with the detector's host. Both go through upload(), which reads the file, sends it
 * via HttpUtil and wraps the callback so that a cancelled UploadTask drops the result.
 */
package sdk.nis.alive.detect.support;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import sdk.nis.nos.upload.core.exception.UploadParamException;
import sdk.nis.nos.upload.core.exception.UploadServiceException;
import sdk.nis.nos.upload.core.model.UploadParams;

/**
 * The camera preview's helpers: the action of a code digit, the pictures of the actions (saved
 * from preview frames) and their uploads to the object storage that the service's configuration
 * names (PUT host/bucket/object with the x-nos-token it gave).
 */
public class DetectUtils {

    /** An upload under way; cancel() drops its outcome. */
    public static class UploadTask {
        /**
         * Volatile so that a cancel from one thread is seen by the response callback on another.
         * Cancelling only stops delivery; the PUT already sent goes on.
         */
        volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    public static UploadTask hdUploadTask;
    /**
     * uploadImage sets this to its newest task so a caller can cancel it, and a later upload
     * replaces the reference.
     */
    public static UploadTask imageUploadTask;

    /** Whether the picture of an unfinished action is saved, and at most once per picInterval ms. */
    public static boolean savePicEnabled = true;
    public static long picInterval = 1000;
    public static long lastPicTime;

    /**
     * Scans the enum in order and returns the first type whose id equals the code, or null when
     * none matches, including a null code.
     */
    public static ActionType getActionType(String code) {
        for (ActionType type : ActionType.values()) {
            if (type.getActionID().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /** Saves an NV21 preview frame as a JPEG picture. */
    public static void savePicture(Camera.Parameters parameters, byte[] data, int width, int height, String path)
            throws IOException {
        // NV21 data must hold width × height × 3 / 2 bytes; for example, 640 × 480 needs 460,800.
        // The whole frame is compressed at quality 90.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        try (OutputStream out = new FileOutputStream(path)) {
            image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        }
    }

    public static UploadTask uploadHdImage(Context context, UploadParams params, String xNosToken, String path,
                                           HttpUtil.ResponseCallBack callback)
            throws UploadParamException, UploadServiceException {
        GetConfigResponse.NosConfig config = com.netease.nis.alivedetected.AliveDetector.getInstance().nosConfig;
        // Without a detector configuration the host is null, which upload() rejects with
        // UploadParamException.
        return upload(config == null ? null : config.host, params.bucketName, params.objectName, xNosToken, path, callback);
    }

    /** Uploads the picture of the index-th action to the object that the configuration keeps for it. */
    public static UploadTask uploadImage(Context context, String path, GetConfigResponse.NosConfig config, int index,
                                         HttpUtil.ResponseCallBack callback)
            throws UploadParamException, UploadServiceException {
        // Rejects a missing configuration or an index past the configured actions before any file
        // is read; for example, index 3 with three entries throws.
        if (config == null || config.checkImageDatas == null || index >= config.checkImageDatas.length) {
            throw new UploadParamException("no upload configured for action " + index);
        }
        GetConfigResponse.ActionImageData target = config.checkImageDatas[index];
        imageUploadTask = upload(config.host, config.bucketName, target.objectName, target.xNosToken, path, callback);
        return imageUploadTask;
    }

    static UploadTask upload(String host, String bucket, String object, String token, String path,
                             final HttpUtil.ResponseCallBack callback)
            throws UploadParamException, UploadServiceException {
        // Any null part throws here, so the callback never fires for a rejected upload.
        if (host == null || bucket == null || object == null || token == null) {
            throw new UploadParamException("upload parameters missing");
        }
        byte[] body;
        try {
            // The whole picture is read into memory and sent as one body. A read failure becomes
            // an UploadServiceException that names the path.
            body = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new UploadServiceException("cannot read " + path + ": " + e.getMessage());
        }
        final UploadTask task = new UploadTask();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-nos-token", token);
        // The URL joins host, bucket and object with slashes and no encoding, and the token goes
        // in the x-nos-token header.
        HttpUtil.request("PUT", host + "/" + bucket + "/" + object, "image/jpeg", body, headers,
                new HttpUtil.ResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A cancelled task drops the result; otherwise each outcome HttpUtil
                        // reports is passed straight to the caller's callback.
                        if (!task.cancelled) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (!task.cancelled) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
        return task;
    }
}
