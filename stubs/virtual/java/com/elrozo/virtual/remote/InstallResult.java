package com.elrozo.virtual.remote;

/**
 * Stand-in for the virtual-app engine's answer to an install (see client.core.g_2).
 */
public class InstallResult {
    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String error;
}
