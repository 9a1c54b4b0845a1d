/*
 * Hosts AllCommunityFragment on a toolbar screen, either as a plain browser (target 0) or as a
 * community picker with its own title when launched through Starter with target 1. onCreate reads
 * the target extra and, on first creation only, seeds the activity-scoped CommunityViewModel with
 * any preselected communities. It then reuses or builds the fragment, attaches it, and observes
 * community updates. Starter is the entry point for picking: it puts target 1 and the current
 * selection into the intent and launches it through the caller's result launcher.
 */
package com.netease.uu.community.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.netease.uu.R
import com.netease.ps.framework.core.BaseActivity
import com.netease.uu.community.fragment.AllCommunityFragment
import com.netease.uu.community.listener.CommunityObserver
import com.netease.uu.community.listener.InsetsListener
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.community.viewmodel.CommunityViewModel
import com.netease.uu.databinding.AllCommunityBinding
import com.netease.ps.framework.utils.ActivityUtils

class AllCommunityActivity : BaseActivity() {

    companion object {
        /**
         * This target is used when the intent carries no target extra; any value other than 1
         * keeps the default title.
         */
        private const val DEFAULT_TARGET = 0

        /** The picker in selection mode (see Starter). */
        @JvmStatic
        fun start(activity: ComponentActivity, launcher: ActivityResultLauncher<Intent>, selected: ArrayList<CommunityInfo>?) =
            Starter.start(activity, launcher, selected)
    }

    /**
     * After recreation this is found by tag, so the restored instance is reused rather than a
     * fresh copy being built.
     */
    private var fragment: AllCommunityFragment? = null
    private var target = DEFAULT_TARGET

    private lateinit var binding: AllCommunityBinding

    private lateinit var viewModel: CommunityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AllCommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        ActivityUtils.setDarkStatusIcon(this)
        // The view model is scoped to this activity, so it survives configuration changes along
        // with the selection map it holds.
        viewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        target = intent.getIntExtra("target", DEFAULT_TARGET)
        // The intent list is applied only on first creation, because reapplying it after
        // recreation would re-add removed entries and overwrite any that share an id.
        if (savedInstanceState == null) {
            val selectedCommunities =
                intent.getParcelableArrayListExtra<CommunityInfo>("selected_communities")
            selectedCommunities?.let {
                // Entries are keyed by communityId, so duplicates in the list collapse to the last
                // entry with that id.
                viewModel.selectedCommunityMap.putAll(it.map { Pair(it.communityId, it) })
            }
        }
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag("all_community")
                    as? AllCommunityFragment
        }
        if (fragment == null) {
            // The fragment gets the same target and is told to hide its top background.
            fragment = AllCommunityFragment().apply {
                arguments = Bundle().apply {
                    putInt("target", target)
                    putBoolean("with_top_bg", false)
                }
            }
        }

        binding.statusBar.setOnApplyWindowInsetsListener(InsetsListener(this))

        fragment?.let {
            // The replace also runs on recreation, attaching the restored instance again under the
            // same tag.
            supportFragmentManager.commit {
                replace(binding.fragmentContainer.id, it, "all_community")
            }
        }

        // Only the selection mode set by Starter changes the title.
        if (target == 1) {
            binding.tvTitle.text = getString(R.string.select_community)
        }

        // The observer is bound to this activity's lifecycle, so LiveData stops delivering updates
        // once the activity is destroyed.
        viewModel.communityLiveData.observe(this, CommunityObserver(this))
    }

    object Starter {
        @JvmStatic
        fun start(
            activity: ComponentActivity,
            launcher: ActivityResultLauncher<Intent>,
            selectedCommunities: ArrayList<CommunityInfo>?
        ) {
            val intent = Intent(activity, AllCommunityActivity::class.java).apply {
                // A null selection is stored as a null extra, which onCreate reads back as null,
                // so it skips the seeding.
                putExtra("target", 1)
                putParcelableArrayListExtra("selected_communities", selectedCommunities)
            }
            // The intent is launched with null options, and the result returns through the
            // launcher's registered callback.
            launcher.launch(intent, null)
        }
    }
}
