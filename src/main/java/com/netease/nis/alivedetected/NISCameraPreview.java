/*
 * Runs a face liveness check on camera preview frames, one action at a time. onPreviewPrepare
 * cancels leftover uploads, builds the action list from the detector's sequence with a leading "0"
 * for the silent check, and reads which actions need high-resolution photos. onPreviewFrame starts
 * the native engine, then passes each frame to it for the action at mCurrentActionIndex. On a pass
 * it may queue a high-resolution upload, records the action photo path, and then either uploads
 * the photo and waits on mLock for UploadCallback to move the index on, or moves it on directly.
 * When the index reaches mActionCount, the check is marked passed and the callback is told.
 */
package com.netease.nis.alivedetected;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nis.alivedetected.camera.BaseCameraPreview;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import sdk.nis.alive.detect.support.DetectUtils;
import sdk.nis.alive.detect.DetectedEventCallback;
import sdk.nis.alive.detect.support.DetectConfig;
import le.AnalyticsReporter;
import sdk.nis.alive.detect.support.HdUploadCallback;
import sdk.nis.nos.upload.core.exception.UploadParamException;
import sdk.nis.nos.upload.core.exception.UploadServiceException;
import sdk.nis.nos.upload.core.model.UploadParams;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:自定义Preview实现预览回调
 */
public class NISCameraPreview extends BaseCameraPreview {

    /**
     * Kept so that uploads can use the application context.
     */
    public final Context mContext;

    public DetectedEventCallback mCallback;

    /**
     * Moved on by the frame thread, and also by UploadCallback when an upload result comes back.
     */
    public AtomicInteger mCurrentActionIndex;  // 当前动作序号，从0开始(初始化预览时需要将它重置为0)，该数值即为已通过的动作个数。

    /**
     * Frames go to the engine only while the current code differs from this one. This skips frames
     * while an upload has not yet moved the index past the action that was just passed.
     */
    public String mLastAction;  // 上一次检测的动作序号。

    public String mActionSequence; // 从AliveDetector获取到的动作序列号。

    /**
     * For example, the sequence "021" becomes ["0", "2", "1"].
     */
    public String[] mActionCodes; // mActionSequence切片出每个code。

    public int mActionCount;   // 当前这个SDK要做的动作个数。

    /**
     * One entry per character of the server's high-resolution action string. It is left unchanged
     * when the detector reports no such string.
     */
    public List<String> mHdActionList; // 服务端下发的需要进行高清照检测动作序号

    /**
     * The frame thread waits on this monitor after starting an upload; upload results and failures
     * to start notify it.
     */
    public final Object mLock = new Object();

    /**
     * Set to true on prepare and to false before each ordinary upload; onSuccess moves the index
     * on only while it is false.
     */
    public boolean uploadFinished;

    /**
     * Indexed by the digit of an action code, so code "3" maps to "mouthPic.jpg".
     */
    public final String[] mActionList = {"frontalPic.jpg", "rightPic.jpg", "leftPic.jpg", "mouthPic.jpg", "eyePic.jpg"};
    /**
     * Uses the same indexing, for snapshots saved while an action is still failing. An action's
     * snapshot is deleted once that action passes.
     */
    public final String[] mErrorList =  {"frontalErrorPic.jpg", "rightErrorPic.jpg", "leftErrorPic.jpg", "mouthErrorPic.jpg", "eyeErrorPic.jpg"};

    // 下标必须与服务端下发的action的序号相对应
    public final String[] mHdPicList = {"hdFrontalPic.jpg", "hdRightPic.jpg", "hdLeftPic.jpg", "hdMouthPic.jpg", "hdEyePic.jpg"};

    public NISCameraPreview(Context context) {
        super(context);
        mContext = context;
    }

    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NISCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onPreviewStart() {

    }

    @Override
    public void onPreviewPrepare() { // 重置检测前的各种状态。
        // Drops upload tasks held from an earlier run before the state is reset.
        if (DetectUtils.hdUploadTask != null) {
            DetectUtils.hdUploadTask.cancel();
            DetectUtils.hdUploadTask = null;
        }
        if (DetectUtils.imageUploadTask != null) {
            DetectUtils.imageUploadTask.cancel();
            DetectUtils.imageUploadTask = null;
        }
        uploadFinished = true;
        isInitSuccess = false;
        isDetectPassed = false;
        mCurrentActionIndex = new AtomicInteger(0);
        mLastAction = "";
        mActionSequence = AliveDetector.getInstance().actionSequence;
        // For example, the sequence "21" becomes "021", giving three actions to pass.
        mActionSequence = "0" + mActionSequence;    //每次检测都做一次静默活体，因此在实际的动作序列前特地插入一个"0"
        mActionCodes = new String[mActionSequence.length()];
        for (int i = 0; i < mActionCodes.length; i++) {
            mActionCodes[i] = String.valueOf(mActionSequence.charAt(i));
        }
        mActionCount = mActionSequence.length();
        //解析服务端返回的高清动作
        String hdActions = AliveDetector.getInstance().getHdActions();
        if (hdActions != null) {
            List<String> hdActionList = new ArrayList<String>();
            char[] char_arr_actions = hdActions.toCharArray();

            for (char action : char_arr_actions) {
                hdActionList.add(String.valueOf(action));
            }
            mHdActionList = hdActionList;
        }

        Logger.d("NISCameraPreview", "从服务端获取到的命令信息为:" + mActionSequence + " 高清照信息为:" + mHdActionList);
    }

    @Override
    public void onPreviewResume() {

    }

    @Override
    public void onPreviewPause() {

    }

    @Override
    public void onPreviewRelease() {

    }

    public void setEventCallback(DetectedEventCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns null once every action has passed, and also before prepare, when a null index is
     * treated as all actions done.
     */
    public ActionType getCurrentAction() {
        int index = mCurrentActionIndex != null ? mCurrentActionIndex.get() : mActionCount;
        if (index < mActionCount) {
            return DetectUtils.getActionType(mActionCodes[index]);
        }

        return null;
    }

    /**
     * Equals the index, because each passed action moves it on by exactly one; returns 0 before
     * prepare.
     */
    public int getCurrentPassedActionCount() {
        if (mCurrentActionIndex != null) {
            return mCurrentActionIndex.get();
        }

        return 0;
    }

    public boolean getIsInitSuccess() {
        return isInitSuccess;
    }

    public boolean isInitSuccess = false;

    /**
     * Holds the preview weakly, so a pending upload does not keep it alive; once it has been
     * collected, the callbacks do nothing.
     */
    public static class UploadCallback implements HttpUtil.ResponseCallBack {
        public final WeakReference<NISCameraPreview> wesRef;

        public final String actionCode;


        public UploadCallback(NISCameraPreview ref, String actionCode) {
            this.wesRef = new WeakReference<>(ref);
            this.actionCode = actionCode;
        }

        @Override
        public void onSuccess(String result) {
            if (wesRef.get() == null) {
                return;
            }
            if (!wesRef.get().uploadFinished) {
                wesRef.get().mCurrentActionIndex.getAndIncrement();
                synchronized (wesRef.get().mLock) {
                    wesRef.get().mLock.notifyAll();
                }
                Logger.d("NISCameraPreview", "图片上传成功" + actionCode);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (wesRef.get() == null) {
                return;
            }
            // The report names the current action's tip, or the photo path if no action remains.
            AnalyticsReporter.getInstance().report("5", AliveDetector.mToken, String.valueOf(errorCode), "上传普通照失败" + errorMsg, wesRef.get().getCurrentAction() != null ?
                            wesRef.get().getCurrentAction().getActionTip() : actionCode);

            Logger.e("NISCameraPreview", "图片上传失败:" + errorMsg);
            // A failed upload still counts as a passed action, so the check goes on.
            wesRef.get().mCurrentActionIndex.getAndIncrement();
            // Any mode other than "1" makes later passed actions move the index on without
            // uploading.
            DetectConfig.uploadMode = "2";
            synchronized (wesRef.get().mLock) {
                wesRef.get().mLock.notifyAll();
            }
        }
    }

    /**
     * Volatile, so a value written on another thread is seen here; once true, frames are ignored
     * until the next prepare.
     */
    public volatile boolean isDetectPassed = false;

    /**
     * Counts failed engine starts; from the 11th failure on, onReady(false) is sent and reported.
     */
    public int mInitialCount = 0;

    @Override
    public void onPreviewFrame(Camera cameraUnuse, byte[] datas, int width, int height) {

        // The engine start is retried on every frame until it succeeds.
        if (!isInitSuccess) {
            if (DetectedEngine.initialize(mActionSequence)) { // 重置活体检测引擎，将actionSequence传入检测引擎。
                mCallback.onReady(true);
                isInitSuccess = true;
                // Starts the interval used to space out error snapshots.
                DetectUtils.lastPicTime = System.currentTimeMillis();
            } else {
                mInitialCount++;
                if (mInitialCount > 10) {
                    mCallback.onReady(false);
                    AnalyticsReporter.getInstance().report("6", AliveDetector.mToken, "", "", "");
                }
            }
        }


        if (!(isInitSuccess && !isDetectPassed)) {
            return;
        }

        final int currentIndex = mCurrentActionIndex.get();
        if (currentIndex < mActionCount) { // 动作还没有完成

            final String code = mActionCodes[currentIndex];
            if (TextUtils.isEmpty(mLastAction) || !mLastAction.equals(code)) {
                //调用检测方法
                if (DetectedEngine.detectFace(datas, width, height, code, DetectConfig.detectType == 3)) {
                    // If the engine needs releasing, this frame is dropped without recording the
                    // pass.
                    if (DetectedEngine.needsRelease) {
                        return;
                    }
                    mLastAction = code;


                    Logger.d("NISCameraPreview", "当前动作序号是：" + mCurrentActionIndex.get());

                    // 决策是否进行大图上传
                    String hdPicPath = "";
                    // A high-resolution upload runs only when this code is in the server's list
                    // and a NOS config exists.
                    if (mHdActionList != null && mHdActionList.contains(code) && AliveDetector.getInstance().nosConfig != null) {
                        if (mCurrentActionIndex.get() < mActionSequence.length()) {
                            int actionIndex = Integer.parseInt(code);
                            // The code digit indexes mHdPicList, so code "1" gives
                            // "hdRightPic.jpg".
                            hdPicPath = AliveDetector.getInstance().savedImagePath + mHdPicList[actionIndex];
                        }

                        Context applicationContext = mContext.getApplicationContext();
                        GetConfigResponse.NosConfig config = AliveDetector.getInstance().nosConfig;

                        UploadParams uploadFileAccessparas = new UploadParams();
                        uploadFileAccessparas.bucketName = config.bucketName;
                        String xNosToken = "";

                        Logger.d("AliveDetector", "actionIndex:" + code);
                        // The silent check uses the avatar data; other codes are matched against
                        // hdActionImageData. If there is no match, the token stays "" and
                        // objectName stays unset.
                        if ("0".equals(code)) { // 静默活体
                            xNosToken = config.hdAvatarData.xNosToken;
                            uploadFileAccessparas.objectName = config.hdAvatarData.objectName;
                        } else {
                            for (GetConfigResponse.ActionImageData actionImageData : config.hdActionImageData) {
                                if (code.equals(actionImageData.action)) {
                                    xNosToken = actionImageData.xNosToken;
                                    uploadFileAccessparas.objectName = actionImageData.objectName;
                                }
                            }
                        }

                        try {
                            // An upload that throws is only reported and logged; the action still
                            // counts as passed.
                            DetectUtils.hdUploadTask = DetectUtils.uploadHdImage(applicationContext.getApplicationContext(), uploadFileAccessparas, xNosToken, hdPicPath, new HdUploadCallback(code));
                        } catch (Exception e) {
                            AnalyticsReporter.getInstance().report("5", "", "", "上传高清照失败" + e.getMessage(), "");
                            Logger.e("AliveDetector", "上传高清照失败:" + e.toString());
                        }
                    }

                    String picPath = "";
                    if (currentIndex < mActionSequence.length()) {
                        // Here currentIndex is always below the length, because mActionCount
                        // equals it, so the digit always picks a file name.
                        int actionIndex1 = Integer.parseInt(String.valueOf(mActionSequence.charAt(currentIndex)));
                        picPath = AliveDetector.getInstance().savedImagePath + mActionList[actionIndex1];
                    }

                    Logger.d("NISCameraPreview", "当前动作照路径为:" + picPath);
                    // The path is recorded whether or not the photo is uploaded.
                    DetectConfig.imagePaths.add(picPath);

                    // 添加上传图片逻辑
                    if (DetectConfig.uploadMode.equals("1")) {
                        // uploadFinished goes false before the upload call starts.
                        // UploadCallback.onSuccess ignores results while it is still true.
                        uploadFinished = false;
                        try {
                            DetectUtils.uploadImage(mContext.getApplicationContext(), picPath, AliveDetector.getInstance().nosConfig,
                                    currentIndex, new UploadCallback(this, picPath));
                        } catch (UploadParamException | UploadServiceException e) {
                            AnalyticsReporter.getInstance().report("5", AliveDetector.mToken, "", "上传普通照失败" + e.getMessage(), getCurrentAction() != null ?
                                    getCurrentAction().getActionTip() : picPath);

                            Logger.e("NISCameraPreview", "上传图片到nos服务器失败:" + e.toString());
                            // A failure to start counts as done: the index moves on and the
                            // waiting step below is released.
                            mCurrentActionIndex.getAndIncrement();
                            DetectConfig.uploadMode = "2";
                            synchronized (mLock) {
                                mLock.notifyAll();
                            }
                        }
                        try {
                            // Waits at most 800 ms. If the result comes later, the index has not
                            // moved yet, so the next frames see mLastAction equal to the current
                            // code and skip detection until the callback moves it on.
                            synchronized (mLock) {
                                mLock.wait(800);
                            }
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so that code further up can still see
                            // it.
                            Thread.currentThread().interrupt();
                            Logger.e("上传图片超时");
                        }
                        Logger.d("NISCameraPreview", "单个动作检测通过");
                    } else {
                        // 无需上传图片，直接进入下一个动作
                        mCurrentActionIndex.getAndIncrement();
                    }
                    // Deletes the snapshot saved while this action was failing, because the action
                    // has now passed.
                    if (Integer.parseInt(code) < mErrorList.length) {

                        File file = new File(AliveDetector.getInstance().savedImagePath + mErrorList[Integer.parseInt(code)]);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                } else { // 如果当前动作未完成
                    if (DetectedEngine.needsRelease) {
                        return;
                    }
                    boolean timeToTakePic = false;
                    // An error snapshot is taken only when saving is enabled, and at most once per
                    // picInterval.
                    if (DetectUtils.savePicEnabled) {
                        timeToTakePic = (System.currentTimeMillis() > DetectUtils.lastPicTime + DetectUtils.picInterval);
                    }
                    if (timeToTakePic) {
                        try {
                            // Overwrites the action's single error snapshot each time.
                            DetectUtils.savePicture(this.getParameters(), datas, width, height,
                                    AliveDetector.getInstance().savedImagePath + mErrorList[Integer.parseInt(code)]);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                        DetectUtils.lastPicTime = System.currentTimeMillis();
                    }

                }
                // 获取当前检测状态,动态展示提示。仅在index<动作个数时获取，避免获取多余的动作Tips。
                if (mCurrentActionIndex.get() < mActionCount) {
                    // Type 0 shows the current action's tip, 1 an error, and 2 a pass; any other
                    // value sends no tip.
                    int tipType = DetectedEngine.faceGetStateTipType();
                    switch (tipType) {
                        case 0:
                            ActionType actionType = DetectUtils.getActionType(code);
                            if (actionType != null) {
                                mCallback.onStateTipChanged(DetectUtils.getActionType(code), DetectedEngine.faceGetDetectedStateTip());
                            }
                            break;
                        case 1:
                            mCallback.onStateTipChanged(ActionType.ACTION_ERROR, DetectedEngine.faceGetDetectedStateTip());
                            break;
                        case 2:
                            mCallback.onStateTipChanged(ActionType.ACTION_PASSED, DetectedEngine.faceGetDetectedStateTip());
                            break;
                    }
                } else { // 动作已经做完，检测完成
                    // Reached when the pass above moved the index to the end, so completion is
                    // reported on the same frame.
                    isDetectPassed = true;
                    mCallback.onNativeDetectedPassed();
                }
            }
        } else { // 动作已经做完，检测完成
            // Reached on a later frame, after an upload callback moved the index past the last
            // action.
            isDetectPassed = true;
            mCallback.onNativeDetectedPassed();
        }
    }

}
