/*
 * Adapts Volley's two separate callbacks to one object. onResponse forwards the raw string body to
 * onSuccess, and onErrorResponse forwards the VolleyError to onError, so subclasses implement only
 * those two.
 */
package listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The reply of a web page's request to the app's server through the app (api_bridge_request): its
 * body as the server sent it, or the network error.
 */
public abstract class ApiBridgeListener implements Response.Listener<String>, Response.ErrorListener {
    public abstract void onSuccess(String response);

    public abstract void onError(VolleyError error);

    @Override
    public void onResponse(String response) {
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onError(error);
    }
}
