package app.client.main.community.event

import com.netease.uu.model.CommunityHeader

/** A community's page loaded new counts (followers, posts) for the lists that show it. */
class CommunityInfoChangeEvent(val communityId: String, val communityHeader: CommunityHeader)
