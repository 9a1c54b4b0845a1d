/*
 * Queries MediaStore through a CursorLoader for either videos or images, newest first, and groups
 * the surviving rows into folders by parent directory name. LoaderManager calls onCreateLoader to
 * build the query, then onLoadFinished with the cursor. onLoadFinished rebuilds imageFolders from
 * scratch, puts an all-media folder first and hands the list to loadedListener. The same list
 * instance is passed on every load and is cleared at the start of the next one.
 */
package com.netease.uu.model.media

import android.annotation.SuppressLint
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.netease.ps.framework.core.BaseActivity
import com.netease.uu.R
import java.io.File
import java.util.Locale

class MediaDataSource(val activity: BaseActivity, private val onlyVideo: Boolean, var loadedListener: OnImageLoadCompleteListener?) : LoaderManager.LoaderCallbacks<Cursor> {

    interface OnImageLoadCompleteListener {
        fun onComplete(imageFolders: List<ImageFolder>)
    }

    private val imageFolders = ArrayList<ImageFolder>()

    /**
     * Well-known directory names are compared in lowercase and mapped to localized labels. Any
     * other name passes through unchanged, and null becomes an empty string. The two uu_ keys only
     * label the all-media folders built in onLoadFinished.
     */
    private fun getImgFolderName(imgFolderName: String?) = when(imgFolderName?.lowercase(Locale.ROOT)) {
        "camera" -> activity.getString(R.string.img_folder_camera)
        "screenshots" -> activity.getString(R.string.img_folder_screenshots)
        "weixin" -> activity.getString(R.string.wechat)
        "uu_all_videos_images" -> activity.getString(R.string.img_folder_picture)
        "uu_all_videos" -> activity.getString(R.string.img_folder_video)
        else -> imgFolderName ?: ""
    }

    /**
     * The extension after the last dot is compared case-sensitively, so "a.flv" is dropped but
     * "a.FLV" is kept. A path with no dot yields "" and is kept.
     */
    private fun isNotSupportFormat(imagePath:String)= when(imagePath.substringAfterLast('.', "")){
            "flv","mpg","wmv"->true
        else ->false
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val projection = arrayOf(MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.PARENT,
                getPathColumn(),
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.DISPLAY_NAME)
        // Each loader selects a single media type, so the all-media folder holds only videos or
        // only images.
        val selection = if (onlyVideo) "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
        else "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}"
        val selectionArgs: Array<String>? = null
        val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        return CursorLoader(activity, MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sortOrder)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        imageFolders.clear()

        val allMediaInfo = ArrayList<MultiMediaInfo>()

        val mediaTypeIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
        val widthIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH)
        val heightIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT)
        val sizeIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
        val timeIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION)
        val dataIndex = data.getColumnIndexOrThrow(getPathColumn())

        while (data.moveToNext()) {
            val path = data.getString(dataIndex)
            // Rows whose file is missing on disk or has an excluded extension are skipped before
            // reaching any list.
            if (!File(path).exists()) continue
            if (isNotSupportFormat(path)) continue
            val parentFile = File(path).parentFile
            val imgFolderName = parentFile?.name
            val isVideo = data.getInt(mediaTypeIndex) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            val width = data.getInt(widthIndex)
            val height = data.getInt(heightIndex)
            val size = data.getLong(sizeIndex)
            val time = data.getLong(timeIndex)

            val mediaInfo = MultiMediaInfo.newByLocal(isVideo, path, width, height, size).apply { this.time = time }
            allMediaInfo.add(mediaInfo)

            // An item with no parent directory name stays in the all-media list but joins no
            // folder.
            if (imgFolderName.isNullOrEmpty()) continue

            val imgFolder = ImageFolder(getImgFolderName(imgFolderName))
            // contains and indexOf rely on ImageFolder.equals, so folders are matched by display
            // name ignoring case. Two different directories both named Camera therefore merge into
            // one folder. Because rows arrive newest first, each folder's cover is its newest
            // item.
            if (!imageFolders.contains(imgFolder)) {

                val list = ArrayList<MultiMediaInfo>()
                list.add(mediaInfo)

                imgFolder.cover = path
                imgFolder.mediaInfoList = list
                imageFolders.add(imgFolder)

            } else {

                imageFolders[imageFolders.indexOf(imgFolder)].mediaInfoList.add(mediaInfo)

            }
        }
        // The all-media folder goes to index 0, with the newest item as its cover. When no row
        // survives, this folder is not added and the listener receives an empty list.
        if (!allMediaInfo.isNullOrEmpty()) {
            if (onlyVideo) {
                val allVideosImagesFolder = ImageFolder(getImgFolderName("uu_all_videos"), allMediaInfo[0].url).setMediaList(allMediaInfo)
                imageFolders.add(0, allVideosImagesFolder)
            } else {
                val allVideosImagesFolder = ImageFolder(getImgFolderName("uu_all_videos_images"), allMediaInfo[0].url).setMediaList(allMediaInfo)
                imageFolders.add(0, allVideosImagesFolder)
            }
        }
        loadedListener?.onComplete(imageFolders)
    }

    @SuppressLint("InlinedApi")
    private fun getPathColumn(): String {
        return MediaStore.Files.FileColumns.DATA
    }


    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

}
