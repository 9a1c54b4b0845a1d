package im.yixin.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the Yixin SDK's base of the app's entry activity (the Yixin SDK is not served): it
 * hands the intent that the Yixin app started it with to the API, which calls back a(b) for a
 * response and b() for a request.
 */
public abstract class c extends Activity {
    public abstract e a();

    public abstract void a(b resp);

    public abstract void b();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a().a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        a().a(intent, this);
    }
}
