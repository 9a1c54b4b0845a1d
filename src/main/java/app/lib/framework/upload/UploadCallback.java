/*
 * Implemented by whoever starts an upload. onProgress's current over total gives the share sent;
 * for example, current 512 of total 2048 is 25 percent.
 */
package app.lib.framework.upload;

/**
 * The outcome of uploading a file with an upload token: its progress, then the uploaded file's URL
 * (with the HTTP status), or the status and message of the failure (0 when the file could not be
 * read or the server not reached).
 */
public interface UploadCallback {
    void onProgress(long current, long total);

    void onSuccess(int code, String url);

    void onFailure(int code, String message);
}
