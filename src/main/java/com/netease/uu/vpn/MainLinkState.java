/*
 * Holds one node's login parameters, taken from the account at construction, and a Worker thread
 * that makes the native startMainLink call and posts its result on the EventBus. started, worker
 * and handlerThread are set outside this class. stop() sets the private stopped flag first, so a
 * Worker whose native call returns afterwards exits without logging or posting anything.
 */
package com.netease.uu.vpn;

import android.os.HandlerThread;

import com.netease.uu.event.MainLinkRunningEvent;
import com.netease.uu.model.Acc;
import com.netease.uu.model.Account;
import com.netease.uu.vpn2.JniKt;

import org.greenrobot.eventbus.EventBus;

import logging.AppLog;

/**
 * The control link to one proxy node: it logs in with the boost account (the node answers 0, or a
 * refusal such as 6 "VIP needed") and reports the outcome as a MainLinkRunningEvent. params is null
 * when the account cannot log in at all. ProxyManage.addGameRoute starts the worker once per
 * model; stop() ends the link.
 */
public class MainLinkState {
    public final Acc acc;
    public final Params params;
    public volatile boolean started;
    public volatile HandlerThread handlerThread;
    public volatile Worker worker;
    private volatile boolean stopped;

    public static class Params {
        public final String ip;
        public final int port;
        public final String account;
        public final String gaccCode;

        Params(String ip, int port, String account, String gaccCode) {
            this.ip = ip;
            this.port = port;
            this.account = account;
            this.gaccCode = gaccCode;
        }
    }

    public MainLinkState(Account account, Acc acc) {
        this.acc = acc;
        // An invalid account gives null params, just as a missing one does.
        this.params = account == null || !account.isValid() ? null
                : new Params(acc.ip, acc.port, account.getAccount(), account.getGaccCode());
    }

    public class Worker extends Thread {
        public Worker() {
            super("mainlink-" + acc.ip + ":" + acc.port);
        }

        @Override
        public void run() {
            int code = JniKt.startMainLink(params.ip, params.port, params.account, params.gaccCode);
            // Checked after the native call returns, so a stop made during the call drops its
            // result instead of reporting a link that has just been ended.
            if (stopped) {
                return;
            }
            AppLog.Holder.INSTANCE.info("BOOST", "mainlink " + params.ip + ":" + params.port + " 返回 " + code);
            // A code of 0 posts (true, null, false). Any other code posts false with the code
            // boxed, so 6 posts (false, 6, false).
            EventBus.getDefault().post(new MainLinkRunningEvent(code == 0, code == 0 ? null : code, false));
        }
    }

    public void stop() {
        stopped = true;
        started = false;
        // Each reference is set to null once it is ended, so a second stop() only sets the two
        // flags again.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
