/*
 * Receives callbacks from the WeChat open SDK. onCreate builds an IWXAPI with the configured app
 * id, registers it, and passes the launch intent to eventHandler. onNewIntent hands later intents
 * to the same handler, so it relies on api having been set in onCreate. A show-message request
 * carries JSON extInfo, and the "uri" inside it is opened in the app or in a web view. Every
 * request and response ends by finishing the activity, so the activity lives only for one
 * dispatch.
 */
package com.netease.uu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.netease.uu.activity.WebViewActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.netease.ps.framework.utils.StringUtils;
import app.booster.main.log.Logger2;
import app.booster.main.util.SchemeRouter;
import app.booster.main.util.AppEnvUtils;
import com.netease.ps.framework.core.BaseActivity;

import si.ShareAppKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity {

    public IWXAPI api;
    public IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {
            Logger2.Holder.INSTANCE.log("LOGIN", "IWXAPIEventHandler.onReq");
            if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;
                try {
                    // If extInfo is malformed or has no "uri" key, a JSONException is thrown and
                    // only printed. The activity still finishes below.
                    JSONObject jsonObject = new JSONObject(obj.extInfo);
                    String uri = jsonObject.getString("uri");
                    if (StringUtils.isValid(uri)) {
                        // URIs that SchemeRouter supports open in the app. Any other valid URI
                        // opens in WebViewActivity with an empty title argument.
                        if (SchemeRouter.isSupported(uri)) {
                            SchemeRouter.open(WXEntryActivity.this, uri);
                        } else {
                            WebViewActivity.startDefault(WXEntryActivity.this, "", uri);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This runs for every request type, including ones that are not show-message requests.
            finish();
        }

        @Override
        public void onResp(BaseResp baseResp) {
            Logger2.Holder.INSTANCE.log("LOGIN", "IWXAPIEventHandler.onResp");

            baseResp.getType();
            // A response is only logged before the activity closes.
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument of createWXAPI controls whether the SDK checks signatures, and here
        // it comes from AppEnvUtils.shouldCheckSignature.
        api = WXAPIFactory.createWXAPI(this.getApplicationContext(), ShareAppKeys.wechatAppId, AppEnvUtils.shouldCheckSignature());
        api.registerApp(ShareAppKeys.wechatAppId);
        api.handleIntent(this.getIntent(), eventHandler);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, eventHandler);
    }
}
