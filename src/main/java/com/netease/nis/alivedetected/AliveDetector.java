/*
 * Runs a camera-based liveness detection session and relays its results to a DetectedListener.
 * init stores the application context, preview, helper and storage paths, starts the model
 * download, installs crash handlers once per process and fills in analytics data. startDetect asks
 * the helper for config with this object as the DetectorCallback; onGetConfigSuccess decodes the
 * action digits, starts the preview and arms a timeout Timer. Native results then arrive through
 * the other callbacks, which post listener notifications to the main-thread handler and end in
 * stopDetect. The stopped flag orders the calls, so the expected order is init,
 * setDetectedListener, startDetect, then stopDetect or destroy.
 */
package com.netease.nis.alivedetected;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.compose.ui.platform.o_2;
import androidx.compose.ui.platform.p_2;

import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.util.Map;
import java.util.Timer;

import sdk.nis.alive.detect.support.DetectConfig;
import ke.DetectorCallback;
import ke.ConfigCallback;
import ke.ReadyRunnable;
import ke.StateTipRunnable;
import ke.TimeoutTask;

import le.AnalyticsReporter;
import le.JavaCrashHandler;
import le.ModelDownloader;
import le.NativeCrashHandler;
import boost.SmoothScrollListener;

import u2.e_2;
import w2.t_2;

/**
 * 活体检测SDK主类<br/>
 * 使用示例:<br/>
 * 1.init()<br/>
 * 初始化NISCameraPreview后，使用surfaceView和setDetectedListener()方法监听回调。<br/>
 * 2.startDetect()<br/>
 */
public class AliveDetector implements DetectorCallback {
    /**
     * Sensitivity levels; setSensitivity accepts only these three values.
     */
    public static final String TAG = "AliveDetector";
    public static final int SENSITIVITY_EASY = 0;
    public static final int SENSITIVITY_NORMAL = 1;
    public static final int SENSITIVITY_HARD = 2;


    public static final String SDK_VERSION = "3.0.8.2";

    /**
     * The singleton holds the application context and the preview view, so the static-field-leak
     * lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static AliveDetector instance;

    public AliveDetectedHelper helper;

    public Context context;

    public NISCameraPreview cameraPreview;
    /**
     * Static, so it is shared by all uses; onGetConfigSuccess replaces it with the token from the
     * config reply, and onPassed and stopDetect send it onward.
     */
    public static String mToken;
    public ActionType currentAction;
    /**
     * A string of action digits; stopDetect compares its length plus one with the number of passed
     * actions.
     */
    public String actionSequence;
    public String hdActions;
    public Timer timeoutTimer;
    public GetConfigResponse.NosConfig nosConfig;
    /**
     * Bound to the main looper, so listener notifications posted here run on the UI thread;
     * destroy clears every pending post.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String modelsDir;
    public String savedImagePath;
    public int sensitivity = SENSITIVITY_NORMAL;
    public DetectedListener listener;
    /**
     * Static; init reads it to decide whether app and device details go into the analytics info.
     */
    public static boolean isAllowedUploadInfo = true;

    public boolean requestUpload;
    /**
     * Timeout in milliseconds, 30 * 1000 = 30000 by default.
     */
    public long timeOut = 30 * 1000;
    /**
     * Starts true so that the first startDetect call goes ahead.
     */
    public boolean stopped = true;
    public boolean hasError = false;
    /**
     * Volatile because stopDetect reads it on the caller's thread while the timeout Timer runs on
     * its own thread.
     */
    public volatile boolean timedOut = false;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static AliveDetector getInstance() {
        //单例，返回一个实例
        if (instance == null) {
            synchronized (AliveDetector.class) {
                if (instance == null) {
                    instance = new AliveDetector();
                }
            }
        }
        return instance;
    }

    static {
        // The shared C++ runtime is loaded first, ahead of the two libraries that use it.
        System.loadLibrary("c++_shared");
        System.loadLibrary("nenn");
        System.loadLibrary("alive_detected");
    }

    /**
     * Sets the flag and returns the same value, so a caller can use the assignment inline.
     */
    public static boolean setTimedOut(AliveDetector detector, boolean timedOut) {
        detector.timedOut = timedOut;
        return timedOut;
    }

    /**
     * 销毁活体检测实例
     */
    public void destroy() {
        // Removes the preview from its parent layout before dropping the reference.
        if (this.cameraPreview != null) {
            ViewGroup parent = (ViewGroup) this.cameraPreview.getParent();
            parent.removeView(this.cameraPreview);
            this.cameraPreview = null;
        }
        if (listener != null) {
            listener = null;
        }
        // The handler is static, so this discards every pending runnable and message on it, not
        // only those from this session.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public String getHdActions() {
        return hdActions;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    /**
     * 初始化活体检测实例
     *
     * @param context     系统全局context
     * @param cameraView  NISCameraPreview
     * @param mToken      token
     */
    public void init(Context context, NISCameraPreview cameraView, String mToken) {
        this.hasError = false;
        // Keeping only the application context means the singleton does not hold the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.cameraPreview = cameraView;
        this.helper = new AliveDetectedHelper(mToken);
        // The trailing separator lets file names be appended directly to the path.
        this.modelsDir = this.context.getFileStreamPath("models").getAbsolutePath() + File.separator;
        String imageDir = "";
        // Uses the external Pictures directory and falls back to internal files when
        // getExternalFilesDir returns null, giving for example ".../Pictures/nis/images/".
        if (this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
            imageDir = this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/nis/images" + File.separator;
        } else {
            imageDir = this.context.getFilesDir().getPath() + "/nis/images" + File.separator;
        }
        final File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // stopDetect joins this path with an entry of errorPicNames to find an error picture.
        this.savedImagePath = imageDir;
        //download models
        ModelDownloader downloader = new ModelDownloader(this.context, "models", modelsDir);
        // Starts fetching detection models into modelsDir.
        downloader.start();
        JavaCrashHandler javaCrashHandler = JavaCrashHandler.Holder.INSTANCE;
        try {
            // The static initialized flag makes the handler install once per process; any
            // exception is only logged, so init carries on.
            if (!JavaCrashHandler.initialized) {
                javaCrashHandler.token = mToken;
                javaCrashHandler.context = this.context;
                if (this.context.getExternalFilesDir("nCrash") != null) {
                    javaCrashHandler.initialize(this.context.getExternalFilesDir("nCrash").toString());
                } else {
                    javaCrashHandler.initialize(this.context.getFilesDir().toString());
                }
                JavaCrashHandler.initialized = true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        NativeCrashHandler nativeCrashHandler = NativeCrashHandler.Holder.INSTANCE;
        try {
            if (!NativeCrashHandler.initialized) {
                nativeCrashHandler.token = mToken;
                nativeCrashHandler.context = this.context;
                if (this.context.getExternalFilesDir("nCrash") != null) {
                    // The native handler also receives the app's native library directory.
                    nativeCrashHandler.initialize(this.context.getExternalFilesDir("nCrash").toString(),
                            this.context.getApplicationInfo().nativeLibraryDir);
                } else {
                    nativeCrashHandler.initialize(this.context.getFilesDir().toString(),
                            this.context.getApplicationInfo().nativeLibraryDir);
                }
                NativeCrashHandler.initialized = true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        //上报代码初始化
        AnalyticsReporter.getInstance().info.token = mToken;
        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        Context appContext = reporter.context = this.context.getApplicationContext();
        if (isAllowedUploadInfo) {
            String appName = AnalyticsReporter.getAppName(appContext);
            String appVersion = AnalyticsReporter.getAppVersion(reporter.context);
            AnalyticsReporter.ReportInfo info = reporter.info;
            info.appName = appName;
            info.appVersion = appVersion;
            info.model = Build.MODEL;
            info.osVersion = Build.VERSION.RELEASE;
            info.sdkVersion = SDK_VERSION;
        }
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        // Setting hasError before stopDetect makes it skip the unfinished-action report and the
        // error picture upload.
        this.hasError = true;
        if (this.listener != null) {
            mainHandler.post(new e_2(this, errorCode, errMsg, 1));
        }
        this.stopDetect();
    }

    @Override
    public  void onGetConfigSuccess(String newToken, String actionSequence, boolean gray,
                                    final boolean requestUpload, String hdActions,GetConfigResponse.NosConfig nosConfig) {
        AliveDetector.mToken = newToken;
        final String actions;
        // When SmoothScrollListener.status is 3 the sequence is emptied, leaving only the leading
        // straight-ahead step.
        if(SmoothScrollListener.status == 3){
            actions = "";
        }else{
            actions = actionSequence;
        }
        this.actionSequence = actions;
        if (this.listener != null) {
            // A leading '0' makes the first command straight-ahead; for example "13" becomes
            // "013", giving STRAIGHT_AHEAD, TURN_HEAD_TO_RIGHT, OPEN_MOUTH. Any digit outside 0 to
            // 4 leaves a null entry.
            final String combine = "0" + this.actionSequence;
            ActionType[] actionCommands = null;
            if (!TextUtils.isEmpty(combine)) {
                actionCommands = new ActionType[combine.length()];
                for (int i = 0; i < combine.length(); i++) {
                    if (combine.charAt(i) == '0') {
                        actionCommands[i] = ActionType.ACTION_STRAIGHT_AHEAD;
                    } else if (combine.charAt(i) == '1') {
                        actionCommands[i] = ActionType.ACTION_TURN_HEAD_TO_RIGHT;
                    } else if (combine.charAt(i) == '2') {
                        actionCommands[i] = ActionType.ACTION_TURN_HEAD_TO_LEFT;
                    } else if (combine.charAt(i) == '3') {
                        actionCommands[i] = ActionType.ACTION_OPEN_MOUTH;
                    } else if (combine.charAt(i) == '4') {
                        actionCommands[i] = ActionType.ACTION_BLINK_EYES;
                    }
                }
            }

            // Called directly on the calling thread, unlike the other listener callbacks, which go
            // through mainHandler.
            listener.onActionCommands(actionCommands);
        }
        this.requestUpload = requestUpload;
        this.hdActions = hdActions;
        this.nosConfig = nosConfig;

        // The config values are kept even when stopDetect ran before the reply arrived, but then
        // neither the preview nor the timer starts.
        if (stopped) {
            return;
        }
        //开启相机预览
        if (cameraPreview != null) {
            cameraPreview.startPreview();
        }

        // timedOut is reset before the new Timer, which runs TimeoutTask once after timeOut
        // milliseconds.
        timedOut = false;
        timeoutTimer = new Timer("timeout");
        timeoutTimer.schedule(new TimeoutTask(this), timeOut);
    }

    @Override
    public void onNativeDetectedPassed() {
        SmoothScrollListener.status = 1;
        if (listener != null) {
            mainHandler.post(new t_2(this, 1));
        }
        // The timeout is cancelled as soon as detection passes; purge drops the cancelled task
        // from the timer's queue.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
        }
        // requestUpload comes from the config reply and chooses between posting form parameters to
        // helper.url, handled by ConfigCallback, and only notifying the listener.
        if (requestUpload) {
            if (listener != null) {
                mainHandler.post(new p_2(this, 5));
            }
            AliveDetectedHelper helper = this.helper;
            Map<String, String> params;
            try {
                params = helper.buildParams(helper.paramsJson);
            } catch (Exception e) {
                AnalyticsReporter.getInstance().report("1", helper.token, "",
                        "\u53c2\u6570\u8bbe\u7f6eJson\u89e3\u6790\u5f02\u5e38" + e.getMessage(), "");
                Logger.e("AliveDetectedHelper",
                        "\u53c2\u6570\u8bbe\u7f6eJson\u89e3\u6790\u5f02\u5e38:" + e.getMessage());
                onError(1, e.getMessage());
                stopDetect();
                return;
            }
            HttpUtil.doPostRequestByForm(helper.url, params, null, new ConfigCallback(helper, this));
        }else{
            if (listener != null) {
                mainHandler.post(new o_2(this, 3));
            }
        }
        // Detection stops right after the request is sent, before its response arrives.
        this.stopDetect();
    }

    @Override
    public void onPassed(boolean isWhite) {
        if (listener != null) {
            // Invoked directly rather than posted, and passes the static token.
            listener.onPassed(isWhite,mToken);
        }
    }

    @Override
    public void onReady(boolean success) {
        // 当检测初始化失败时，要立即关闭并释放资源
        if (!success) {
            stopDetect();
        }
        if (this.listener != null) {
            // Posted after any stop on failure, so the listener learns the result once resources
            // are released.
            mainHandler.post(new ReadyRunnable(this, success));
        }
    }

    @Override
    public void onStateTipChanged(ActionType actionType, String stateTip) {
        // The current action is recorded even when no listener is set.
        currentAction = actionType;
        if (listener != null) {
            mainHandler.post(new StateTipRunnable(this, actionType, stateTip));
        }
    }

    public void setAllowedUploadInfo(boolean isAllowedUploadInfo) {
        // Writes the static field, so it applies to every later init call.
        this.isAllowedUploadInfo = isAllowedUploadInfo;
    }

    public void setDebugMode(boolean debug) {
        Logger.setTag(TAG);
        Logger.enableLog(debug);
    }

    /**
     * 设置监听对象
     *
     * @param listener DetectedListener
     */
    public void setDetectedListener(DetectedListener listener) {
        // The preview callback is bound here only if init already set the preview.
        if (listener == null) {
            throw new IllegalArgumentException("alive detector listener is not allowed to be null");
        }
        this.listener = listener;
        if (this.cameraPreview != null) {
            this.cameraPreview.setEventCallback(this);
        }
    }

    /**
     * 设置自定义域名
     *
     * @param hosts 需要设置的域名
     */
    public void setHosts(String hosts[]) {
        // Stored statically and shared by all detector uses.
        SmoothScrollListener.hosts = hosts;
    }

    /**
     * 设置降低判断难度
     * 默认为正常判断
     *
     * @param sensitivity 敏感度 0简单 1正常 2困难
     */
    public void setSensitivity(int sensitivity) {
        // Values outside 0 to 2 are ignored and the previous sensitivity stays.
        if (sensitivity != SENSITIVITY_EASY && sensitivity != SENSITIVITY_NORMAL
                && sensitivity != SENSITIVITY_HARD) {
            return;
        }
        this.sensitivity = sensitivity;
    }

    /**
     * 设置超时时间
     *
     * @param timeOut 超时时间
     */
    public void setTimeOut(long timeOut) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Only timeouts above 3000 ms are taken; the sum check rejects values whose sum with the
        // current time overflows to a negative number. For example 2000 is ignored, 5000 is kept,
        // and Long.MAX_VALUE is rejected.
        if ((currentTimeMillis + timeOut) > 0 && timeOut > 3000) {
            this.timeOut = timeOut;
        }
    }

    /**
     * 开启检测
     */
    public void startDetect() {
        // Ignored while a session runs; clears the step and action records, then the config reply
        // arrives in onGetConfigSuccess. init must come first, since helper is created there.
        if (stopped) {
            SmoothScrollListener.detectStep = "1";
            SmoothScrollListener.actionRecords.clear();
            stopped = false;
            helper.getConfig(this);
        }
    }

    /**
     * 手动停止检测
     */
    public void stopDetect() {
        if (!stopped) {
            try{
                if (!timedOut) {
                    if (!hasError) {
                        // The unfinished action is reported only on a manual stop, with no timeout
                        // or error, and only while fewer actions than actionSequence.length() + 1
                        // have passed. For example, sequence "12" means 3 actions, so 2 passed
                        // still triggers the report.
                        if (cameraPreview != null && actionSequence != null && cameraPreview.getCurrentAction() != null && cameraPreview.getCurrentPassedActionCount() < (actionSequence.length() + 1)) {
                            final String currentAction = cameraPreview.getCurrentAction().getActionTip();
                            final String currentActionID = cameraPreview.getCurrentAction().getActionID();
                            AnalyticsReporter.getInstance().report("9", AliveDetector.mToken,
                                    "", "", currentAction);
                            // The action ID is used as an index into errorPicNames, and the length
                            // check keeps it in range.
                            if(DetectConfig.saveErrorPic && Integer.parseInt(currentActionID)<errorPicNames.length){
                                helper.uploadErrorPic(savedImagePath + errorPicNames[Integer.parseInt(currentActionID)],
                                        cameraPreview.getCurrentPassedActionCount(), currentAction, context);
                            }
                        }
                    }
                }
            }catch (Exception e){
                // A failure here, such as a non-numeric action ID, is only logged; the timer and
                // preview are still shut down.
                Logger.e(e.getMessage());
            }
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
            stopped = true;
            if (cameraPreview != null) {
                cameraPreview.stopPreview();
                if (cameraPreview != null && cameraPreview.getIsInitSuccess()) {
                    // Flags the engine for release only when the preview finished initializing.
                    DetectedEngine.needsRelease = true;
                }
            }
        }
    }

    /**
     * Indexed by action ID, in the same order as the digit mapping: 0 frontal, 1 right, 2 left, 3
     * mouth, 4 eyes.
     */
    public final String[] errorPicNames = new String[]{"frontalErrorPic.jpg", "rightErrorPic.jpg", "leftErrorPic.jpg", "mouthErrorPic.jpg", "eyeErrorPic.jpg"};

}
