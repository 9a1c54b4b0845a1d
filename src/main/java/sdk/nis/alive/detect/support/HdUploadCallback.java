/*
 * Receives the HTTP result of one action's picture upload and only writes a log line under the
 * NISCameraPreview tag, success at debug level and failure at error level, so neither outcome
 * changes any state or control flow.
 */
package sdk.nis.alive.detect.support;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

/**
 * The outcome of uploading an action's high-definition picture; the check goes on either way.
 */
public class HdUploadCallback implements HttpUtil.ResponseCallBack {
    /**
     * Kept so the success log can name which action's picture arrived; the failure log carries
     * only the error code and message.
     */
    public final String actionCode;

    public HdUploadCallback(String actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(String result) {
        Logger.d("NISCameraPreview", "高清照上传成功" + actionCode);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.e("NISCameraPreview", "高清照上传失败:" + errorCode + " " + errorMsg);
    }
}
