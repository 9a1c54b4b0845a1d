/*
 * Describes one image or video attachment, either a local file or a network resource, as a mutable
 * data class that Gson can serialize through its exposed fields and Android can pass between
 * components as a Parcelable. The factory functions create local or network entries with a
 * fallback size. The update methods later switch an entry in place to a compressed local video or
 * to an uploaded network image or video. The type code from Type drives every query, including
 * whether url is read as a file path or parsed as a URI.
 */
package com.netease.uu.model.media

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.FileNotFoundException

@Suppress("unused")
data class MultiMediaInfo(
    @SerializedName("type")
    @Expose
    var type: Int,
    @SerializedName("url")
    @Expose
    var url: String,
    @SerializedName("width")
    @Expose
    var width: Int,
    @SerializedName("height")
    @Expose
    var height: Int,
    @SerializedName("size")
    @Expose
    var size: Long,
    @SerializedName("time")
    @Expose
    var time: Long = -1L,
    @SerializedName("cover")
    @Expose
    var cover: String = "",
): Parcelable {
    companion object {
        /**
         * Used for width and height whenever a caller passes 0; for example, newByLocal with width
         * 0 and height 720 yields 480x720.
         */
        private const val DEFAULT_IMAGE_SIZE = 480

        @JvmStatic
        fun newByLocal(
            isVideo: Boolean,
            uri: String,
            width: Int,
            height: Int,
            size: Long = 0L,
        ): MultiMediaInfo {
            // The cover is the same uri as the media itself, and time keeps its default of -1.
            return MultiMediaInfo(
                type = if (isVideo) Type.LOCAL_VIDEO else Type.LOCAL_IMAGE,
                url = uri,
                width = if (width == 0) DEFAULT_IMAGE_SIZE else width,
                height = if (height == 0) DEFAULT_IMAGE_SIZE else height,
                size = size,
                cover = uri
            )
        }

        fun newByNet(
            url: String,
            width: Int,
            height: Int,
            isVideo: Boolean = false,
        ): MultiMediaInfo {
            return MultiMediaInfo(
                type = if (isVideo) Type.NET_VIDEO else Type.NET_IMAGE,
                url = url,
                width = if (width == 0) DEFAULT_IMAGE_SIZE else width,
                height = if (height == 0) DEFAULT_IMAGE_SIZE else height,
                size = 0L
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MultiMediaInfo> = object : Parcelable.Creator<MultiMediaInfo> {
            override fun createFromParcel(parcel: Parcel) = MultiMediaInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MultiMediaInfo?>(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string read back becomes
     * empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: ""
    )

    private fun wrapToFpUrl(): String {
        return url + "?fop=vframe"
    }

    fun isImage(): Boolean {
        return type == Type.LOCAL_IMAGE || type == Type.NET_IMAGE
    }

    fun isVideo(): Boolean {
        return type == Type.LOCAL_VIDEO
                || type == Type.LOCAL_COMPRESS_VIDEO
                || type == Type.NET_VIDEO
    }

    fun isCompressVideo(): Boolean {
        return type == Type.LOCAL_COMPRESS_VIDEO
    }

    fun isLocalUri(): Boolean {
        return type == Type.LOCAL_VIDEO
                || type == Type.LOCAL_COMPRESS_VIDEO
                || type == Type.LOCAL_IMAGE
    }

    /**
     * Leaves cover unchanged, so an entry built by newByLocal keeps its original source uri as
     * cover.
     */
    fun updateToCacheVideo(
        url: String,
        width: Int,
        height: Int,
        size: Long,
        time: Long,
    ) {
        type = Type.LOCAL_COMPRESS_VIDEO
        this.url = url
        this.width = width
        this.height = height
        this.time = time
        this.size = size
    }

    /**
     * Size, time and cover keep their previous values.
     */
    fun updateToNetImage(url: String, width: Int, height: Int) {
        type = Type.NET_IMAGE
        this.url = url
        this.width = width
        this.height = height
    }

    fun updateToNetVideo(url: String, cover: String?) {
        type = Type.NET_VIDEO
        this.url = url
        if (cover != null) {
            this.cover = cover
        } else {
            // Runs after url has been replaced, so the derived cover is built from the new network
            // url.
            this.cover = wrapToFpUrl()
        }
    }

    fun isValidLocalFile(): Boolean {
        return if (isLocalUri()) {
            // For local types url holds a file system path, not a URI string.
            val file = File(url)
            file.exists()
        } else {
            false
        }
    }

    /**
     * Only for compress video
     */
    fun isValidCompressVideo(context: Context): Boolean {
        // Requires the local compressed video type; any other type returns false without touching
        // the file.
        if (isLocalUri() && isCompressVideo()) {
            val uri = compressVideoUri
            // Opening and immediately closing a stream checks that the file can be read; only
            // FileNotFoundException is turned into false, and other exceptions reach the caller.
            try {
                context.contentResolver.openInputStream(uri).use { }
            } catch (e: FileNotFoundException) {
                return false
            }
            return true
        }
        return false
    }

    val compressVideoUri: Uri
        get() = Uri.fromFile(File(url))

    val uri: Uri
        get() {
            return if (isLocalUri()) {
                val file = File(url)
                Uri.fromFile(file)
            } else {
                Uri.parse(url)
            }
        }

    // cover is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MultiMediaInfo) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (url != other.url) {
            return false
        }
        if (width != other.width) {
            return false
        }
        if (height != other.height) {
            return false
        }
        if (size != other.size) {
            return false
        }
        return time == other.time
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares; size is truncated to Int before mixing.
        var result = type
        result = 31 * result + url.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + size.toInt()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The field order here must match the Parcel constructor.
        parcel.writeInt(type)
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(size)
        parcel.writeLong(time)
        parcel.writeString(cover)
    }

    override fun describeContents(): Int {
        return 0
    }

}
