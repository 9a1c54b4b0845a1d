/*
 * Yixin SDK callback activity: it supplies the shared Yixin app id, tracks each request and
 * response, and forwards friend-share results to ShareResultReceiver.
 */
package com.netease.uu.yxapi;

import com.netease.uu.data.EventTracker;
import com.netease.uu.event.log.LogWriter;
import com.netease.uu.receiver.ShareResultReceiver;

import im.yixin.sdk.api.b;
import im.yixin.sdk.api.c;
import im.yixin.sdk.api.e;
import im.yixin.sdk.api.k;

/**
 * 易信sdk的回调activity，分享等操作完成之后由易信sdk回到此activity处理结果
 */
public class YXEntryActivity extends c {

	@Override
	public final e a() {
		return k.a(getApplicationContext(), si.ShareAppKeys.yixinAppId);
	}

	@Override
	public final void a(final b resp) {
		EventTracker tracker = LogWriter.INSTANCE;
		tracker.track("YXEntryActivity.onResp", true);
		// Only responses whose c field ends with "YIXIN_FRIENDS" are reported. An a value of 0
		// counts as success, and any other value as failure.
		if(resp.c.endsWith("YIXIN_FRIENDS")){
			ShareResultReceiver.sendShareResult(resp.a == 0, "YIXIN_FRIENDS");
		}
		
		// Finishes after every response, whether or not a result was sent.
		finish();
	}

	@Override
	public final void b() {
		LogWriter.INSTANCE.track("YXEntryActivity.onReq", true);
	}
}
