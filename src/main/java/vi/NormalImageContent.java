/*
 * Four mutable string fields with no checks; each stays null until set.
 */
package vi;

/**
 * What a plain share picture shows: the image, the app icon, the download QR code link and the
 * slogan.
 */
public class NormalImageContent {
    public String imageUrl;
    public String iconUrl;
    public String qrCode;
    public String slogan;
}
