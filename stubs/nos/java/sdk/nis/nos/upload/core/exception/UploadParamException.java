package sdk.nis.nos.upload.core.exception;

/**
 * STAND-IN for the object storage upload SDK's error for an upload that lacks its parameters.
 */
public class UploadParamException extends Exception {
    public UploadParamException(String message) {
        super(message);
    }
}
