/*
 * The constructor maps the method text to a Volley method and builds the address from the base
 * URL, path and encoded pairs. getHeaders adds the session and Referer, and getBody sends the
 * given text as UTF-8 JSON. The listener takes both the reply text and any error.
 */
package api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.netease.uu.utils.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import domain.DomainConstants;
import listener.ApiBridgeListener;
import network.NameValuePair;
import requests.BaseRequest;

/**
 * A web page's request to the app's server, made by the app with its session (api_bridge_request):
 * method (GET when none) of path on the server, with the query parameters or, for PUT, POST and
 * PATCH, the JSON body; the page's address goes as the Referer. The reply's body is handed on as
 * it is.
 */
public class ApiBridgeRequest extends StringRequest {
    private final String referer;
    private final String body;

    public ApiBridgeRequest(String method, String path, String referer, NameValuePair[] params, String body,
                            ApiBridgeListener listener) {
        // One listener object serves as both the success and the error callback.
        super(methodOf(method), url(path, params), listener, listener);
        this.referer = referer;
        this.body = body;
    }

    private static int methodOf(String method) {
        // Matching ignores case, so "post" becomes POST. Unknown names such as "HEAD" fall back to
        // GET.
        if (method == null) return Request.Method.GET;
        switch (method.toUpperCase()) {
            case "POST":
                return Request.Method.POST;
            case "PUT":
                return Request.Method.PUT;
            case "PATCH":
                return Request.Method.PATCH;
            case "DELETE":
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    private static String url(String path, NameValuePair[] params) {
        // A path without a leading slash gets one: "v1/x" becomes base + "/v1/x".
        StringBuilder url = new StringBuilder(DomainConstants.getBaseUrl()).append(path.startsWith("/") ? "" : "/").append(path);
        // A path that already has a query is extended. For example, "/a?x=1" with pair b=2 gives
        // "/a?x=1&b=2". URLEncoder writes a space as "+".
        char separator = path.contains("?") ? '&' : '?';
        for (NameValuePair pair : params) {
            try {
                url.append(separator).append(URLEncoder.encode(pair.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this only turns the checked exception into an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            separator = '&';
        }
        return url.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The session header is added only when a session id is stored. The Referer is added only
        // when the page gave one.
        if (AppPrefs.getSessionId() != null) {
            headers.put(BaseRequest.SESSION_HEADER, AppPrefs.getSessionId());
        }
        if (referer != null) {
            headers.put("Referer", referer);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends nothing, while the content type still says JSON.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
