package stub.server;

import com.google.gson.JsonObject;

/**
 * A failure reply: the status strings that the app's response models compare against
 * (UUNetworkResponse.Status) and a message that the app may show.
 */
public class ApiError extends Exception {
    public static final String BAD_PARAM = "bad param";
    public static final String AUTH_REQUIRED = "auth required";
    public static final String LOGIN_REQUIRED = "login required";
    public static final String INPUT_ERROR = "input error";
    public static final String AUTH_INVALID = "auth invalid";
    public static final String API_NOT_AVAILABLE = "api not available";
    public static final String UNKNOWN_ERROR = "unknown error";

    public final String status;

    public ApiError(String status, String message) {
        super(message);
        this.status = status;
    }

    static JsonObject envelope(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }
}
