/*
 * Shows the followed communities on a toolbar screen by hosting FollowedCommunityFragment. On
 * recreation the fragment is looked up by its tag and reused; otherwise a new one is made, and in
 * both cases it is committed into the container under that tag.
 */
package com.netease.uu.community.activity

import android.os.Bundle
import androidx.fragment.app.commit
import com.netease.ps.framework.core.BaseActivity
import com.netease.uu.community.fragment.FollowedCommunityFragment
import com.netease.uu.databinding.FollowCommunityBinding

class FollowCommunityActivity : BaseActivity() {

    private var fragment: FollowedCommunityFragment? = null

    private lateinit var binding: FollowCommunityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FollowCommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag("followed_community_list")
                    as? FollowedCommunityFragment
        }
        if (fragment == null) {
            fragment = FollowedCommunityFragment()
        }
        fragment?.let {
            supportFragmentManager.commit {
                // This tag must match the lookup above, or recreation would build a new fragment
                // instead of finding the restored one.
                replace(binding.followTabContainer.id, it, "followed_community_list")
            }
        }

    }
}
