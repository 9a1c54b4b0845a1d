/*
 * Decides from name and size alone: a ".gif" name in any letter case is kept, and otherwise only
 * an existing file under 1,048,576 bytes; exactly 1 MB is not.
 */
package utils

import java.io.File

/**
 * Which picked files an editor uploads as they are: GIFs (resampling would drop their animation)
 * and images under 1 MB; others are resampled and turned upright first.
 */
object UploadFileUtils {
    private const val KEEP_SIZE = 1024 * 1024L

    @JvmStatic
    fun keepOriginal(file: File): Boolean {
        return file.name.lowercase().endsWith(".gif") || (file.exists() && file.length() < KEEP_SIZE)
    }
}
