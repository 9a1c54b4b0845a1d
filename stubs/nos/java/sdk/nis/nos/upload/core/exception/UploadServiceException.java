package sdk.nis.nos.upload.core.exception;

/**
 * STAND-IN for the object storage upload SDK's error for an upload that could not be started.
 */
public class UploadServiceException extends Exception {
    public UploadServiceException(String message) {
        super(message);
    }
}
