/*
 * Reuses AllCommunityFragment's screen and loading, swapping in the followed-communities request
 * and the FOLLOWED type, which also hides the search entry.
 */
package com.netease.uu.community.fragment

import android.os.Bundle
import android.view.View
import app.client.main.community.adapter.CategoryCommunityAdapter
import com.netease.uu.R
import com.netease.uu.community.model.CommunitiesResponse
import com.netease.uu.community.request.CommunitiesRequest
import com.netease.uu.listener.ResponseListener

/** The communities the signed-in user follows (tap one to open it); none yet → a hint. */
class FollowedCommunityFragment : AllCommunityFragment() {

    override fun type() = CategoryCommunityAdapter.Type.FOLLOWED

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that empty is already bound; it replaces the default empty text.
        empty.setText(R.string.community_followed_empty)
    }

    override fun request(listener: ResponseListener<CommunitiesResponse>) = CommunitiesRequest.followed(listener)
}
