package com.sina.weibo.sdk.api;

/**
 * STAND-IN for the Weibo SDK's message part (the Weibo SDK is not served).
 */
public class ImageObject {
    public byte[] imageData;

    public void setImageData(android.graphics.Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
