/*
 * Holds only a callback contract and the denied result code; nothing here performs a request.
 */
package com.netease.ps.share.utils.permission;

/**
 * The storage permission that sharing a picture needs.
 */
public class StoragePermissionHelper {

    /**
     * Told what happened to a request for the permission: the user cancelled or continued its
     * explanation dialog, closed it, or the request ended with a result code (6: denied).
     */
    public interface PermissionCallback {
        void onCancelClick();

        void onContinueClick();

        void onDialogCancel();

        void onResult(int result);
    }

    /**
     * The value that onResult receives for a denial.
     */
    public static final int RESULT_DENIED = 6;
}
