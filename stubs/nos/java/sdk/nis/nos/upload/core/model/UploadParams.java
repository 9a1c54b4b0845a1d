package sdk.nis.nos.upload.core.model;

/**
 * STAND-IN for the object storage upload SDK's parameters (the SDK is not served): the bucket
 * and the name that an upload is stored under.
 */
public class UploadParams {
    public String bucketName;
    public String objectName;
}
