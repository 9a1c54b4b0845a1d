package helper;
public class ApplicationHelper { public interface BitmapLoadListener { void onLoadingComplete(android.graphics.Bitmap b);} public static void displayImage(String u, android.widget.ImageView v){} public static void loadBitmap(android.content.Context c, String u, BitmapLoadListener l){} }
