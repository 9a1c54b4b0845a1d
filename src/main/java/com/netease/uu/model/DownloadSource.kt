/*
 * A Gson-mapped record whose equality and hashing depend only on gid. Two instances with the same
 * gid but different albumId, location or from count as the same key in hash-based sets and maps.
 */
package com.netease.uu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DownloadSource(
    @Expose @SerializedName("album_id") val albumId: String?,
    @Expose @SerializedName("gid") val gid: String,
    @Expose @SerializedName("location") val location: String,
    @Expose @SerializedName("from") val from: String?
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is DownloadSource && gid == other.gid)
    }

    override fun hashCode(): Int {
        return gid.hashCode()
    }
}
