package com.netease.nis.crashreport;

import al.BrokerConfig;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.basesdk.crash.CrashReportRunnable;
import com.netease.nis.basesdk.crash.CrashStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.netease.uu.vpn.ProxyModel;

/**
 * Crash handler base class
 */
public abstract class  BaseNdkHandler{
    public final BrokerConfig analyzer = new BrokerConfig();

    public CrashStore crashStore;

    /**
     * This is static, so setUploadUrl changes the target for every handler. It is read only when
     * an upload task is built.
     */
    public static String uploadUrl = "https://report.example/sn.gif?d=";


    /**
     * Build information for crashes
     * @param crashLog Crash stack information
     * @return Crash information to upload
     */
    public abstract String buildCrashInfo(String crashLog);

    /**
     * Skip processing for errors that don't need to be uploaded.
     * @param crashLog Crash stack information
     * @return true to skip, otherwise the crash is uploaded
     */
    public boolean interceptHandleException(String crashLog){
        return false;
    }

    public final CrashReportRunnable createUploadTask(String content, final String fileName) throws UnsupportedEncodingException {
        // The whole payload is URL-encoded into the query string. Java always supports UTF-8, so
        // the exception is not expected in practice.
        String url = uploadUrl + URLEncoder.encode(content, "UTF-8");

        return new CrashReportRunnable(url, new ProxyModel(this, fileName));
    }

    /**
     * Initialize the NDK crash collector and upload stored native crashes
     *
     * @param context   value passed to the crash store and the native handler
     * @param channelId value passed to the native handler
     */
    public void initialize(String context, String channelId) {
        crashStore = CrashStore.getInstance();
        crashStore.initialize(context);
        NativeHandler nativeHandler = NativeHandler.instance;
        nativeHandler.register(context,channelId, analyzer); //register

        Logger.d("check and report crash info");
        File[] logFiles = crashStore.loadNative();

        if (logFiles.length > 0) {
            // Core size 0 means one worker drains the 10-slot queue, and extra threads up to 5
            // start only when it is full. Beyond 5 running and 10 queued, DiscardPolicy silently
            // drops tasks, so those files are not uploaded in this pass. Idle threads exit after 5
            // s.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 5, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
            for (File crashFile :
                    logFiles) {
                try {
                    String logContent = crashStore.parse(crashFile.getAbsolutePath());
                    // An intercepted crash is deleted and never uploaded.
                    if(interceptHandleException(logContent)) {
                        crashStore.delete(crashFile.getAbsolutePath());
                    }else {
                        String crashInfo = buildCrashInfo(logContent);
                        Logger.d(crashInfo);
                        threadPoolExecutor.execute(createUploadTask(crashInfo, crashFile.getAbsolutePath()));
                    }

                } catch (UnsupportedEncodingException e) {
                    // The file is left in place and the loop moves on to the next one.
                    Logger.e("BaseNdkHandler","logInfo encode error");
                }
            }
        }
    }

    /**
     * Report a crash analysis
     * @param filePath crash file path
     * @throws UnsupportedEncodingException URLEncode error
     */
    public void report(String filePath) throws UnsupportedEncodingException {
        String logInfo = crashStore.parse(filePath);
        if (interceptHandleException(logInfo)){
            crashStore.delete(filePath);
        }else{
            String crashInfo = buildCrashInfo(logInfo);
            Logger.d(crashInfo);
            Thread uploadThread = new Thread(createUploadTask(crashInfo,filePath));
            uploadThread.start();
            try {
                //wait up to 3 seconds for the upload
                uploadThread.join(3000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
                Logger.e("quick upload isInterrupted");
            }
        }

    }

    /**
     * set upload url
     * @param url upload url
     */
    public void setUploadUrl(String url){
        uploadUrl = url;
    }

    /**
     * create a NDK crash for test.
     */
    public void testCrash() {
        NativeHandler nativeHandler = NativeHandler.instance;
        nativeHandler.triggerCrash();
    }
}
