package client.common.app.callback;
public interface NotificationPermissionCallback { void onOpenSettings(); void onResult(boolean d, String m); }
