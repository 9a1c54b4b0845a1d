/*
 * Hosts a ScoringFragment for one game id and shows an editor button whose visibility follows the
 * header data the fragment reports. It also logs, on destroy, how long the screen was open. A
 * missing or invalid gid shows a toast and finishes before the timer starts, so no duration is
 * logged in that case.
 */
package com.netease.uu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.netease.uu.R
import com.netease.uu.model.log.scoring.ScoringListActivityDurationLog
import com.netease.uu.widget.UUToast
import shared.modules.app.analytics.AnalyticsHelper
import com.netease.ps.framework.core.BaseActivity
import shared.modules.app.databinding.ActivityScoringListBinding
import com.netease.uu.fragment.ScoringFragment
import shared.modules.app.listener.ScoringHeaderClickListener
import shared.modules.app.utils.ScoreDisplayUtils
import com.netease.ps.framework.utils.StringUtils

class ScoringListActivity : BaseActivity() {
    lateinit var binding: ActivityScoringListBinding
    /**
     * Becomes an empty string when the "gid" extra is missing; StringUtils.isValidGid then decides
     * whether the screen continues.
     */
    lateinit var gid: String

    /**
     * Stays 0 when onCreate exits early, and onDestroy reads that 0 as "nothing to log".
     */
    var startTime = DEFAULT_VALUE.toLong()

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        binding = ActivityScoringListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        gid = intent.getStringExtra("gid") ?: ""
        if (!StringUtils.isValidGid(gid)) {
            UUToast.display(R.string.param_error_reboot)
            finish()
            return
        }
        startTime = SystemClock.elapsedRealtime()
        // Only a first creation adds the fragment. After recreation the fragment manager has
        // already restored it, and adding another would stack a second copy in the container.
        if (savedInstanceBundle == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container, ScoringFragment.newInstance(gid, false).apply {
                        // The listener is bound before the commit, so the first header the
                        // fragment reports reaches this activity.
                        bindHeaderListener(this)
                    }
                )
                .commit()
        } else {
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as? ScoringFragment)
                ?.let { bindHeaderListener(it) }
        }
    }

    private fun bindHeaderListener(fragment: ScoringFragment) {
        fragment.setHeaderListener { header ->
            if (ScoreDisplayUtils.isEmpty(header.scoreDisplayConfig)) {
                binding.fabScoringEditorEntry.visibility = View.GONE
            } else if (StringUtils.isBlank(header.selfContent)) {
                binding.fabScoringEditorEntry.visibility = View.GONE
            } else {
                binding.fabScoringEditorEntry.visibility = View.VISIBLE
                binding.fabScoringEditorEntry.setOnClickListener(
                    ScoringHeaderClickListener(this@ScoringListActivity, header)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (startTime > 0) {
            // elapsedRealtime keeps counting through device sleep and ignores wall-clock changes.
            // For example, a start at 10000 ms and a destroy at 25500 ms logs a duration of 15500
            // ms.
            val duration: Long = SystemClock.elapsedRealtime() - startTime
            val scoringListActivityDurationLog = ScoringListActivityDurationLog(gid, duration)
            AnalyticsHelper.Holder.INSTANCE.log(scoringListActivityDurationLog)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun start(context: Context, gid: String) {
            context.startActivity(
                Intent(context, ScoringListActivity::class.java)
                    .putExtra("gid", gid)
            )
        }
    }
}
