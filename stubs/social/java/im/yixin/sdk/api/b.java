package im.yixin.sdk.api;

import android.content.Intent;

/**
 * STAND-IN for the Yixin SDK's response of a share (the Yixin SDK is not served): a is the error
 * code (0 is success), c the transaction that the request carried. The Yixin app hands it back in
 * the intent extras below.
 */
public class b {
    public static final String EXTRA_CODE = "_yx_resp_code";
    public static final String EXTRA_TRANSACTION = "_yx_resp_transaction";

    public int a;
    public String c;

    public b(Intent intent) {
        a = intent.getIntExtra(EXTRA_CODE, -1);
        c = intent.getStringExtra(EXTRA_TRANSACTION);
    }
}
