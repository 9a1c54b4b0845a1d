/*
 * Collects Java crashes, caught exceptions and user logs, and hands them to ReportSender for
 * upload; once init runs it is the process-wide default uncaught-exception handler. A single
 * lazily created instance holds the context, a JSON params object of name/version pairs, and the
 * crash-log path, while the user strategy and the net client are static. Static entry points reach
 * the instance through getInstance. Send paths return false until init has set a context, and the
 * user-setting methods do nothing until a strategy exists. init also wires up native crash
 * collection, ANR monitoring, startup-info collection and a delayed scan of the crash-log folder.
 */
package com.netease.nis.bugrpt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.nis.bugrpt.monitor.ActivityStatusMonitor;
import com.netease.nis.bugrpt.monitor.StartupInfoTask;
import com.netease.nis.bugrpt.util.Codec;
import com.netease.nis.bugrpt.util.CrashLogChecker;
import com.netease.nis.bugrpt.util.DefaultNetClient;
import com.netease.nis.bugrpt.util.ExceptionUtils;
import com.netease.nis.bugrpt.util.ProcessUtils;
import com.netease.nis.bugrpt.util.Timeouts;
import com.netease.nis.bugrpt.crash.JS.H5JavaScriptInterface;
import com.netease.nis.bugrpt.crash.JS.JsScripts;
import com.netease.nis.bugrpt.crash.anr.AnrMonitor;
import com.netease.nis.bugrpt.crash.anr.AnrFileObserver;
import com.netease.nis.bugrpt.crash.anr.AnrWatchdog;
import com.netease.nis.bugrpt.crash.ReportBuilder;
import com.netease.nis.bugrpt.crash.ReportSender;
import com.netease.nis.bugrpt.user.AbstractNetClient;
import com.netease.nis.bugrpt.user.UserStrategy;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the handler that was the default before init, so that after reporting it can pass the
 * crash on to it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private Context context = null;
    /**
     * Shared by reference with each ReportSender and StartupInfoTask, so entries added later also
     * appear in later reports.
     */
    private JSONObject params = new JSONObject();
    private static AbstractNetClient netClient;
    /**
     * Static so that the static setters can reach it; it stays null until the first init, and
     * those setters do nothing while it is null.
     */
    private static UserStrategy userStrategy;
    /**
     * Wall-clock milliseconds taken during init; 0 before init.
     */
    private long startTime = 0L;
    /**
     * Absolute path of the crashlog folder under the app files directory; it stays empty if that
     * directory can't be resolved.
     */
    private String crashLogPath = "";
    private static CrashHandler instance;
    /**
     * URL last handled by setJavascriptMonitor; a repeat call for the same URL returns true
     * without injecting again.
     */
    private static String lastJsUrl;
    /**
     * Makes init run once; later calls return at once, even when they pass a different strategy.
     */
    private boolean initialized = false;

    /**
     * Captured in init before this object replaces it; uncaughtException forwards to it so that
     * the normal crash flow still happens.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Cached pool that runs asynchronous ReportSenders and startup tasks, so the caller isn't
     * blocked by network work.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Created lazily by scheduleTask with two threads; CrashHandler$1 reads it to schedule the
     * task again.
     */
    ScheduledExecutorService scheduler = null;

    /**
     * Created lazily by scheduleTask; CrashHandler$1 checks isActive on it to choose the delay.
     */
    ActivityStatusMonitor activityMonitor = null;
    private AnrMonitor anrMonitor = null;

    public static final String EMPTY_STRING = "";
    /**
     * Stack frames whose text contains this value are left out of user track records.
     */
    public static final String MODULE_NAME = "bugrpt";

    private CrashHandler() {

    }

    /**
     * Forwards the pair to the user strategy; before init there is no strategy and the call is
     * dropped.
     */
    public static void addUserParam(String key, String value) {
        if (userStrategy != null) {
            userStrategy.addUserDefinedParam(key, value);
        }
    }

    /**
     * 开启NDK崩溃收集
     *
     * @param context 上下文
     */
    public static void agentEnableNdkCrashCollect(Context context) {
        // getInstance creates the instance on demand, so in practice only a null context makes
        // this call do nothing.
        CrashHandler instance = getInstance();

        if (instance != null ) {

            if(context != null){
                instance.initNdkCrashCollectInternal(context.getApplicationContext());
            }
        }
    }

    /**
     * 初始化SDK
     *
     * @param context   上下文
     * @param appid     指定AppId，传空字符串则使用默认AppId
     * @param sdkid     SDK id
     * @param tag       用户上报模块的tag
     */
    public static void agentInit(Context context, String appid, String sdkid, String tag) {
        // Builds a new strategy and passes it to init; if init has already run, that strategy is
        // ignored.
        CrashHandler instance = getInstance();

        if (instance == null) {
            return;
        }

        // Keeps the application context, which lives as long as the process; a null context throws
        // NullPointerException here.
        context = context.getApplicationContext();
        UserStrategy strategy = new UserStrategy(context);
        if (appid != EMPTY_STRING) {
            strategy.setAppId(appid);
        }

        if (tag.startsWith(EMPTY_STRING)) {
            instance.putParam(EMPTY_STRING, sdkid);
            strategy.setCollectNdkCrash(false);
        } else {
            instance.putParam(tag, sdkid);
        }

        instance.init(context, strategy, EMPTY_STRING);
    }

    //单例
    public static CrashHandler getInstance() {

        // Creates the instance on the first call and returns the same one afterwards, so callers
        // always receive an object.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public static AbstractNetClient getNetClient() {
        return netClient;
    }

    /**
     * 初始化异常管理器
     *
     * @param context Application Context
     */
    public static void init(Context context) {

        CrashHandler instance = getInstance();

        if (instance != null) {
            // Passes a null strategy, so init creates a default UserStrategy from the context.
            instance.init(context, null, EMPTY_STRING);
        }
    }

    /**
     * 用户可以调用此函数进行埋点跟踪
     *
     * @param trackRecord 用户定义日志记录
     */
    public static void leaveBreadcrumb(String trackRecord) {

        CrashHandler instance = getInstance();
        if (instance != null) {
            // trackBreadcrumb adds the text to the strategy's track log; a null record or a
            // missing strategy is ignored.
            instance.trackBreadcrumb(trackRecord);
        }
    }

    /**
     * Queues an asynchronous report whose category is exception and whose platform is the tag. It
     * returns false only when init hasn't set a context, and true means the report was queued, not
     * that it was delivered.
     */
    public static boolean sendReportsBridge(String content, String tag) {
        CrashHandler instance = getInstance();
        String version = null;
        boolean result = false;
        if (instance != null) {

            // The tag may carry a version after '&': for 'unity&2.1', index is 5, version becomes
            // '2.1' and tag becomes 'unity'. Without '&', the tag is used unchanged and version
            // stays null.
            int index = tag.indexOf("&");
            if (index != -1) {
                version = tag.substring(index + 1);
                tag = tag.substring(0, index);
                if (tag.contains(EMPTY_STRING)) {
                    instance.putParam(EMPTY_STRING, version);
                } else {
                    instance.putParam(tag, version);
                }
            }

            if (version != null) {
                new StringBuilder("sendReportsBridge tag:").append(tag).append(" version:").append(version);
            }

            result = instance.sendCrashReport(content, tag, "exception");
        }

        return result;
    }

    /**
     * 添加页面监控
     *
     * @param webView 需要进行监控的WebView对象
     * @return 若添加监控成功, 则返回true, 若指定页面的WebView对象无效或者不支持JS监控则返回false
     */
    public static boolean setJavascriptMonitor(WebView webView, boolean check) {
        return setJavascriptMonitor(webView, check, false);
    }

    /**
     * Returns false when the WebView has no URL, or on API levels below 19 unless forceEnable is
     * set. Otherwise it turns JavaScript on, registers the bridge object and, only when check is
     * true, injects the decrypted monitor script.
     */
    public static boolean setJavascriptMonitor(WebView webView, boolean check,
                                               boolean forceEnable) {
        /*
         * Validate URL
         */
        if (webView.getUrl() == null) {
            return false;
        }

        // lastJsUrl is updated before the API-level check, so a call refused on older Android
        // still records the URL, and a later call for that URL returns true.
        if (lastJsUrl != null && lastJsUrl.equals(webView.getUrl())) {
            return true;
        } else {
            lastJsUrl = webView.getUrl();
        }

        /*
         * Validate Android version
         */
        if (!forceEnable && Build.VERSION.SDK_INT < 19) {
            return false;
        }

        /*
         * Verify if the JavaScript switch is off. Toggle it if necessary.
         */
        WebSettings webSettings = webView.getSettings();
        // The injected script and the registered bridge both need JavaScript enabled in this
        // WebView.
        if (!webSettings.getJavaScriptEnabled()) {
            webSettings.setJavaScriptEnabled(true);
        }

        H5JavaScriptInterface jsInstance = H5JavaScriptInterface.getInstance(webView);

        String script = JsScripts.MONITOR_SCRIPT;

        /*
         * Register global JavaScript object
         */
        if (jsInstance != null) {
            // Pages reach the bridge through the global name exceptionUploader; when no bridge
            // instance is available, registration is skipped but injection still runs.
            webView.addJavascriptInterface(jsInstance, "exceptionUploader");
        }

        /*
         * Inject JavaScript
         */
        if (check) {
            // A javascript: URL runs the code in the current page; if decryption fails,
            // decodeScript returns an empty string and only the prefix is loaded.
            webView.loadUrl("javascript:" + decodeScript(script));
        }

        return true;
    }

    /**
     * 设置监控UIThread中的ANR
     *
     * @param enabled 是否监控
     */
    public static void setMonitorUIThreadANR(boolean enabled) {
        AnrWatchdog.setMonitorEnabled(enabled);
    }

    /**
     * A null client leaves the current one in place. init always installs a DefaultNetClient, so a
     * client set before init is replaced.
     */
    public static void setNetClient(AbstractNetClient client) {
        if (client != null) {
            CrashHandler.netClient = client;
        }
    }

    /**
     * 用户可根据实际情况自定义用户id，可不用
     *
     * @param userId 用户自定义唯一标识用户身份的id，如邮箱
     */
    public static void setUserId(String userId) {
        if (userStrategy != null) {
            userStrategy.setUserId(userId);
        }
    }

    /**
     * 用户可根据实际情况自定义运行场景，可不用
     *
     * @param scene 运行场景
     */
    public static void setUserScene(String scene) {
        if (userStrategy != null) {
            userStrategy.setScene(scene);
        }
    }

    public static void setUserTag(String tag) {
        if (userStrategy != null) {
            userStrategy.setUserTag(tag);
        }
    }

    /**
     * 用户可以调用此函数进行行为跟踪
     *
     * @param userTrack 用户自定义日志
     */
    public static void setUserTrackLog(String userTrack) {
        if (userStrategy == null) {
            return;
        }
        // The strategy keeps appending these entries, so calling this several times builds up one
        // log.
        userStrategy.appendTrackLog(userTrack);
    }

    /**
     * 用于用户自定义对异常对象进行捕获上报
     *
     * @param t 在catch中捕获得来的Throwable
     */
    public static void uploadCatchedException(Throwable t) {

        CrashHandler instance = getInstance();

        if (instance != null) {
            // Null or empty trace text sends nothing; any other trace is queued as platform java
            // with category catchedexception.
            String content = ExceptionUtils.getStackTraceString(t);
            if (content != null) {
                if (content.compareTo("") != 0) {
                    instance.sendCrashReport(content, "java", "catchedexception");
                }
            }

        }
    }

    /**
     * 用于用户自定义主动调用上传轨迹日志
     *
     * @param currentUserLog 自定义轨迹日志
     */
    public static void uploadTrackRecord(String currentUserLog) {

        CrashHandler instance = getInstance();

        if (instance != null && null != currentUserLog) {

            // Limits the user log to 10240 characters before the Length line reports its size.
            currentUserLog = ExceptionUtils.truncate(currentUserLog, 10240);
            StringBuffer sb = new StringBuffer();
            sb.append("User Track Record\nCheck for detail\n");
            sb.append("Length:").append(currentUserLog.length());
            sb.append("\nTrack record:").append(currentUserLog);
            sb.append("\n\nCurrent stack trace:\n");
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            String element;
            // Skips the first two frames and every frame whose text contains MODULE_NAME, so
            // frames from this package are left out of the recorded stack.
            for (int i = 2; i < stackTraceElements.length; i++) {
                element = stackTraceElements[i].toString();
                if (element.contains(MODULE_NAME)) {
                    continue;
                }
                sb.append("\t").append(element).append("\n");
            }

            instance.sendCrashReport(sb.toString(), "java", "userlog");
        }
    }

    /**
     * 上报用户定义的异常
     *
     * @param exceptionName    异常名
     * @param exceptionCallStack 异常堆栈
     */
    public static void uploadUserDefineLog(String exceptionName, String exceptionCallStack) {
        CrashHandler instance = getInstance();
        // Null arguments or an empty name send nothing; the name is then cut to 50 characters and
        // the stack to 10240 before both are formatted into the report text.
        if (instance != null && null != exceptionName && null != exceptionCallStack) {
            if (exceptionName.length() == 0) {
                return;
            }
            exceptionName = ExceptionUtils.truncate(exceptionName, 50);
            exceptionCallStack = ExceptionUtils.truncate(exceptionCallStack, 10240);

            StringBuffer sb = new StringBuffer();

            sb.append("name=").append(exceptionName);
            sb.append("\ncomment=this is a user-defined exception\n");
            sb.append("\ncallstack=\n").append(exceptionCallStack);

            instance.sendCrashReport(sb.toString(), "java", "userlog");
        }
    }

    // 异步上报崩溃信息
    public boolean asySendReportToServer(ReportBuilder builder) {
        // Returns false before init. Otherwise the sender gets the current strategy, log path,
        // context and shared params and runs on the cached pool, so true only means the report was
        // queued.
        if (context == null) {
            return false;
        }
        ReportSender sender = new ReportSender(builder);
        sender.isAsync = true;
        sender.userStrategy = userStrategy;
        sender.crashLogPath = crashLogPath;
        sender.context = context;
        sender.params = this.params;
        executor.execute(sender);
        return true;
    }

    public ActivityStatusMonitor getActivityStatusMonitor() {
        return activityMonitor;
    }

    /**
     * 初始化时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取用户设定的监控策略
     *
     * @return 用户设定的监控策略
     */
    public UserStrategy getUserStrategy() {
        return userStrategy;
    }

    /**
     * 初始化ndk崩溃收集
     *
     * @param context Application context
     */
    public void initNdkCrashCollectInternal(Context context) {

        String appid;

        // The native init result can hold text followed by a value in parentheses; for 'abc
        // (xyz)', firstPos is 4, secondPos is 8, appid becomes 'xyz', and the substring before the
        // parenthesis is 'abc'.
        String initResult = NativeCrashHandler.initNative(context);

        if (!TextUtils.isEmpty(initResult)) {
            int firstPos = initResult.indexOf("(");
            if (firstPos != -1) {
                int secondPos = initResult.indexOf(")", firstPos);
                if (secondPos != -1) {
                    appid = initResult.substring(firstPos + 1, secondPos);
                }
                putParam(EMPTY_STRING, initResult.substring(0, firstPos - 1));
            }
        }
    }

    /**
     * 同步上报崩溃信息
     *
     * @param content  堆栈、汇编或者日志文件内容
     * @param platform 平台名字
     * @return 上下文未设置时返回false，否则返回true
     */
    public boolean sendReportsToServer(String content, String platform) {
        // Runs the sender on its own thread and waits at most Timeouts.getReportTimeout() ms
        // before calling finish. This lets the upload make progress before uncaughtException goes
        // on to end the process. Exceptions are printed, and the method still returns true.
        if (this.context == null) {
            return false;
        }
        try {
            ReportBuilder builder = new ReportBuilder(content).setPlatform(platform).setCategory("exception");
            ReportSender sender = new ReportSender(builder);
            sender.isAsync = false;
            sender.userStrategy = userStrategy;
            sender.crashLogPath = crashLogPath;
            sender.context = context;
            sender.params = this.params;
            sender.start();
            sender.join(Timeouts.getReportTimeout());
            sender.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public boolean sendReportsToServer(String content) {
        // A null platform leaves the report's platform unset.
        return sendReportsToServer(content, null);
    }

    /**
     * Decrypts the script with a key decoded from JsScripts.ENCODED_KEY; any failure is swallowed
     * and gives an empty string.
     */
    private static String decodeScript(String nocode) {
        String result = CrashHandler.EMPTY_STRING;
        try {
            String key = Codec.decodeKey(JsScripts.ENCODED_KEY);
            result = Codec.decrypt(key, nocode);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Drops a pair when either side is empty. A null name, or a null value with a non-empty name,
     * throws NullPointerException from equals, and JSON errors are ignored.
     */
    private void putParam(String name, String value) {
        if (name.equals(EMPTY_STRING) || value.equals(EMPTY_STRING)) {
            return;
        }
        try {
            params.put(name, value);
        } catch (JSONException e) {

        }
    }

    // 同步上报崩溃信息
    private boolean reportException(Throwable e) {

        // Returns false for a null throwable; otherwise it sends the stack trace synchronously on
        // the java platform and returns true, whatever the send did.
        String content;
        String exceptionName;
        if (e == null) {
            return false;
        }
        content = ExceptionUtils.getStackTraceString(e);
        exceptionName = e.toString();

        sendReportsToServer(content, "java");

        return true;
    }

    /**
     * The category becomes the report category, for example userlog or catchedexception. The
     * result comes from the asynchronous send, so it is false only before init.
     */
    private boolean sendCrashReport(String content, String platform, String subCategory) {
        ReportBuilder builder = new ReportBuilder(content).setPlatform(platform).setCategory(subCategory);
        return asySendReportToServer(builder);
    }

    /**
     * 追加用户跟踪日志
     */
    public void trackBreadcrumb(String trackRecord) {

        // Works like setUserTrackLog but also ignores a null record.
        if (trackRecord != null) {
            if (userStrategy != null) {
                userStrategy.appendTrackLog(trackRecord);
            }
        }
    }

    /**
     * java层异常接口回调
     *
     * @param t 线程，异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // The report is sent synchronously first, so it has a chance to leave before the previous
        // handler or the kill below ends the process.
        if (null != e) {
            reportException(e);
        }

        try {

            // init sets the strategy before installing this handler, so it is present here;
            // failures in the user callback are caught, so chaining still takes place.
            userStrategy.dealUserUncaughtExceptionCallback(t, e);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no previous handler, this shows the home screen and then kills the current process.
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(t, e);
        } else {
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_HOME);
            this.context.startActivity(intent2);

            android.os.Process.killProcess(android.os.Process.myPid());

            ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(this.context.getPackageName());

        }
    }

    /**
     * Runs a StartupInfoTask on the cached pool, with the shared params and the current strategy.
     */
    private void collectStartupInfo() {
        StartupInfoTask info;
        info = new StartupInfoTask(context);
        info.params = this.params;
        info.userStrategy = userStrategy;

        executor.execute(info);
    }

    /**
     * Only builds the path and doesn't create the folder; any exception leaves crashLogPath as it
     * was.
     */
    private void resolveCrashLogDir() {
        try {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                File crashLogDir = new File(filesDir, "crashlog");
                crashLogPath = crashLogDir.getAbsolutePath();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Adds each entry through the strategy; a null map or a missing strategy is ignored.
     */
    public static void addUserParam(Map<String, String> params) {
        if (null != userStrategy && null != params) {
            for (Map.Entry<String, String> k : params.entrySet()) {
                userStrategy.addUserDefinedParam(k.getKey(), k.getValue());
            }
        }
    }

    public static void init(Context context, UserStrategy strategy) {
        CrashHandler instance = getInstance();
        if (instance != null) {
            instance.init(context, strategy, EMPTY_STRING);
        }
    }

    /**
     * Order matters: the context and strategy must be set before this object becomes the default
     * handler, because uncaughtException uses both.
     */
    public void init(Context context, UserStrategy strategy, String assetsPath) {
        if (initialized) {
            return;
        }

        this.context = context;
        if (strategy != null) {
            CrashHandler.userStrategy = strategy;
        } else {
            CrashHandler.userStrategy = new UserStrategy(context);
        }
        // Records the Java SDK version in the params shared with every report.
        putParam("java", "4.3.5");

        String tag = ProcessUtils.getProcessTag(getClass().getName());
        userStrategy.setUserTag(tag);
        // Saves the previous default before replacing it, so that uncaughtException can still
        // chain to it.
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Native crash collection starts only in the main process, and only when the strategy asks
        // for it.
        if (!ProcessUtils.isSubProcess(getClass().getName()) && userStrategy.isNdkCrashMonitored()) {
            initNdkCrashCollectInternal(context);
        }

        this.startTime = System.currentTimeMillis();
        this.resolveCrashLogDir();

        // ANR monitoring gets a dedicated HandlerThread whose looper drives its handler, an
        // optional watchdog thread, and a file observer. A Throwable during setup clears only the
        // observer, and whatever had already started keeps running.
        if (userStrategy.isAnrMonitored()) {
            // ANR
            anrMonitor = new AnrMonitor(this.context);
            anrMonitor.fileObserver = new AnrFileObserver(anrMonitor, EMPTY_STRING);
            try {
                anrMonitor.handlerThread = new HandlerThread("anr_monitor");
                anrMonitor.handlerThread.start();
                anrMonitor.handler = anrMonitor.new AnrHandler(
                        anrMonitor.handlerThread.getLooper());
                if (anrMonitor.watchdogEnabled) {
                    anrMonitor.watchdog = new AnrWatchdog(
                            anrMonitor);
                    anrMonitor.watchdog.start();
                }
                FileObserver observer = anrMonitor.fileObserver;
                if (observer != null) {
                    observer.startWatching();
                }
            } catch (Throwable e) {
                anrMonitor.fileObserver = null;
            }
        }

        setNetClient(new DefaultNetClient());

        // Startup info is gathered on the cached pool, so init doesn't wait for it.
        if (userStrategy.isStartupInfoMonitored()) {
            StartupInfoTask info = new StartupInfoTask(this.context);
            info.params = this.params;
            info.userStrategy = userStrategy;
            executor.execute(info);
        }

        // When uploads are allowed and the crash-log folder exists, a single-thread scheduler runs
        // the checker's task after checker.delay ms.
        if (ExceptionUtils.canUploadLogs(this.context)) {
            CrashLogChecker checker = CrashLogChecker.getInstance();
            String crashLogDir = crashLogPath;
            if (ExceptionUtils.fileExists(crashLogDir)) {
                ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
                scheduledThreadPool.schedule(checker.new CrashLogTask(crashLogDir), checker.delay,
                        TimeUnit.MILLISECONDS);
            } else {
                new StringBuilder("checkCrashLog:").append(crashLogDir).append(" not exists");
            }
        }

        // Set only at the end, so an exception thrown earlier leaves it false and a later call
        // runs init again.
        initialized = true;
    }

    /**
     * Creates the two-thread scheduler and the activity monitor on first use, then runs
     * CrashHandler$1 after 1000 ms, which adds its own delay. The total is therefore, for example,
     * 1000 + 42000 ms while active, or 1000 + 500 ms otherwise.
     */
    private void scheduleTask(StartupInfoTask info) {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(2);
        }

        if (activityMonitor == null) {
            activityMonitor = new ActivityStatusMonitor(context);
        }
        scheduler.schedule(new CrashHandler$1(this, info), 1000L, TimeUnit.MILLISECONDS);
    }

}
