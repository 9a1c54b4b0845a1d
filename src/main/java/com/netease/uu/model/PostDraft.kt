/*
 * Stores an unsent post as a Room row in the post_draft table, keyed by id, with optional media
 * and bound communities.
 */
package com.netease.uu.model

import androidx.room.Entity
import com.netease.uu.community.model.BoundCommunity
import com.netease.uu.model.media.MultiMediaInfo

@Entity(tableName = "post_draft", primaryKeys = ["id"])
class PostDraft(
    val id: String,
    val title: String,
    val content: String,
    var media: ArrayList<MultiMediaInfo>?,
    val communityInfoList: List<BoundCommunity>? = null,
)
