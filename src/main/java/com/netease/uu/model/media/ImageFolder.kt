/*
 * A named group of local media items with an optional cover path, sent between Android components
 * as a Parcelable. Two folders are equal when their names match ignoring case. writeToParcel
 * writes name, cover, then the item array, and createFromParcel reads them back in that same
 * order. mediaInfoList must be assigned before the folder is parcelled.
 */
package com.netease.uu.model.media

import android.os.Parcel
import android.os.Parcelable

data class ImageFolder(val name: String, var cover: String? = null) : Parcelable {

    /**
     * Returns the same instance, so the list can be attached in the same expression that
     * constructs the folder.
     */
    fun setMediaList(mediaInfoList: ArrayList<MultiMediaInfo>): ImageFolder {
        this.mediaInfoList = mediaInfoList
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other is ImageFolder) {
            return name.equals(other.name, true)
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    /**
     * This sits outside the constructor, so the data-class copy, toString and component functions
     * ignore it. It must be assigned before writeToParcel reads it.
     */
    lateinit var mediaInfoList: ArrayList<MultiMediaInfo>

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(cover)
        parcel.writeParcelableArray(mediaInfoList.toTypedArray(), flags)
    }

    companion object CREATOR : Parcelable.Creator<ImageFolder> {
        override fun createFromParcel(parcel: Parcel): ImageFolder {
            val folderName = parcel.readString()!!
            val cover = parcel.readString()
            // The parcel yields a Parcelable[], so each element is cast on its own
            val mediaInfoList = parcel.readParcelableArray(ImageFolder::class.java.classLoader)!!.map { it as MultiMediaInfo }
            return ImageFolder(folderName, cover).apply { this.mediaInfoList = ArrayList(mediaInfoList) }
        }

        override fun newArray(size: Int): Array<ImageFolder?> {
            return arrayOfNulls(size)
        }
    }
}
