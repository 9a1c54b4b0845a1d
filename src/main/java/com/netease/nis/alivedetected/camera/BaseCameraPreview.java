/*
 * Owns at most one Camera, held in the public camera field. startPreview opens one if none is
 * held, makes this view's surface the display and this object the frame callback, then starts the
 * preview. stopPreview undoes those steps and nulls the field, so the next start opens a fresh
 * camera. The prepare hook runs before anything is opened, the start hook after the preview
 * begins, and the release hook at every stop.
 */
package com.netease.nis.alivedetected.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.netease.nis.basesdk.Logger;

import java.io.IOException;

/**
 * The camera preview of the liveness check: startPreview opens the front camera (the first one if
 * there is no front one), shows its preview on this surface and hands each NV21 frame, with its
 * size, to onPreviewFrame on the camera's thread; stopPreview releases the camera. Subclasses
 * hear each stage through the onPreview* hooks.
 */
public abstract class BaseCameraPreview extends SurfaceView implements Camera.PreviewCallback {

    /**
     * Null means no camera is held. Both start and stop test it, so starting twice keeps one
     * camera and stopping twice releases it only once.
     */
    public Camera camera;

    public BaseCameraPreview(Context context) {
        super(context);
    }

    public BaseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onPreviewPrepare();

    public abstract void onPreviewStart();

    public abstract void onPreviewResume();

    public abstract void onPreviewPause();

    public abstract void onPreviewRelease();

    public abstract void onPreviewFrame(Camera camera, byte[] data, int width, int height);

    public void startPreview() {
        // onPreviewPrepare runs before the camera is opened, even when no camera can be opened.
        onPreviewPrepare();
        if (camera == null) {
            camera = Camera.open(frontCameraId());
        }
        if (camera == null) {
            Logger.e("BaseCameraPreview", "no camera");
            return;
        }
        // A failure to attach the surface is only logged, and the start goes on.
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Logger.e("BaseCameraPreview", "preview display: " + e.getMessage());
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        onPreviewStart();
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        onPreviewRelease();
    }

    /** The camera's settings (preview size and format); null while no camera is open. */
    public Camera.Parameters getParameters() {
        return camera == null ? null : camera.getParameters();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera's parameters for each frame, so width and height are
        // those of the preview size in force when the frame is handled.
        Camera.Size size = camera.getParameters().getPreviewSize();
        onPreviewFrame(camera, data, size.width, size.height);
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first front-facing id, or 0 when there is none, which is the first camera
        // whichever way it faces.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }
}
