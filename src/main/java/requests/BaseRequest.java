/*
 * Adapts Volley's Request to the app's JSON API. The constructor serializes any body once with
 * GsonHelper and turns caching off. getHeaders adds the stored session id, and getBody sends the
 * saved JSON as UTF-8. parseNetworkResponse decodes the reply into the subclass's type, and
 * deliverResponse hands the result to the listener.
 */
package requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.utils.AppPrefs;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import we.GsonHelper;

/**
 * Base of every request to the app's server. A request class names its method, its URL (built by
 * com.netease.uu.core.UrlConfig.getApiUrl from the configured server), an optional body (sent as
 * JSON) and the response class; this sends the session of the device login with it, parses the
 * reply with Gson into that class and hands it to the caller's ResponseListener, which routes it
 * to the success or failure branch. Replies are not cached: they change with what is posted.
 */
public abstract class BaseRequest<T extends UUNetworkResponse> extends Request<T> {
    public static final String SESSION_HEADER = "X-Session-Id";

    private final Response.Listener<T> listener;
    private final Type responseType;
    private final String body;

    protected BaseRequest(int method, String url, Object body, Type responseType, ResponseListener<T> listener) {
        // The same ResponseListener serves as Volley's error listener here and as the success
        // listener below, so one object receives both outcomes.
        super(method, url, listener);
        this.listener = listener;
        this.responseType = responseType;
        // The body is serialized at construction, so later changes to the passed object do not
        // reach the request.
        this.body = body == null ? null : new GsonHelper().toJson(body);
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are copied into a HashMap because Volley's default map is empty and
        // immutable, so putting into it directly would throw.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        String sessionId = AppPrefs.getSessionId();
        if (sessionId != null) {
            headers.put(SESSION_HEADER, sessionId);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type and defaults to UTF-8. An unknown charset name
            // throws IllegalArgumentException, which the catch below turns into a ParseError.
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            T parsed = new GsonHelper().parse(json, responseType);
            // A null parse result is returned as a ParseError instead of being delivered.
            if (parsed == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | IllegalArgumentException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
