/*
 * Maps a type code to a tree document URI on the primary volume of the external storage documents
 * provider.
 */
package ei;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * The folders of the shared storage that the app asks the user to grant (Android 11's
 * Android/data and Android/obb): their tree URIs as the system's folder picker returns them.
 * Type 1 is Android/obb, 2 Android/data, any other Android itself.
 */
public class ExternalDirUtils {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    public static Uri getPathUri(int type) {
        // Any code other than 1 or 2, including 0 or a negative, selects the Android folder
        // itself; type 2, for example, builds the tree URI for document id primary:Android/data.
        String path = type == 1 ? "primary:Android/obb" : type == 2 ? "primary:Android/data" : "primary:Android";
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, path);
    }
}
