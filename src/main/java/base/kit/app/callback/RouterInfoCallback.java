/*
 * Receives either the read result as text or an error code with its message.
 */
package base.kit.app.callback;

/**
 * The result of reading the Wi-Fi router's information (RouterInfoTask).
 */
public interface RouterInfoCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
