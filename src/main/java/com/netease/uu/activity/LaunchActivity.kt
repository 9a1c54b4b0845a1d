/*
 * Decides at app start whether to go straight to MainActivity or first ask the user to accept an
 * agreement. onCreate finishes immediately for a launcher MAIN start that is not the task root.
 * Otherwise it opens the main screen when the agreement is already accepted, or shows
 * UserAgreementDialog, whose buttons either record acceptance, start initialization and open the
 * main screen, or close the activity. openMainActivity forwards any VIEW action and data and the
 * launcher category, then finishes without a transition animation.
 */
package com.netease.uu.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.netease.uu.boost.MainActivity
import com.netease.uu.dialog.UserAgreementDialog
import com.netease.ps.framework.core.BaseActivity
import core.shared.app.base.InitHelper
import core.shared.app.dialog.DialogAgreeClickListener
import core.shared.app.dialog.DialogCancelClickListener
import app.core.client.base.ActivityStack
import ei.AppConfig
import com.netease.ps.framework.listener.ViewClickListener

class LaunchActivity : BaseActivity() {
    fun openMainActivity() {
        val homeIntent = Intent(this, MainActivity::class.java)
        // A VIEW intent keeps its action and data URI, so MainActivity receives the same deep
        // link.
        if (intent.action == Intent.ACTION_VIEW) {
            homeIntent.action = intent.action
            homeIntent.data = intent.data
        }
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            homeIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        }
        startActivity(homeIntent)
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A second copy started from the launcher on top of an existing task closes at once,
        // leaving that task's activities in place.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }

        if (AppConfig.isAgreementAccepted()) {
            openMainActivity()
            return
        }
        val dialog = UserAgreementDialog(this)
        dialog.binding.positive.setOnClickListener(DialogAgreeClickListener(dialog, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                // Acceptance is recorded with apply, which writes to disk asynchronously.
                AppConfig.sharedPrefs().edit()
                    .putBoolean("have_displayed_agreement_when_launch_0", true).apply()
                // The clear runs on a separate thread, so its order relative to InitHelper.init
                // and startActivity is not fixed.
                val agreementThread = AgreementThread()
                agreementThread.start()
                InitHelper.init()
                openMainActivity()
            }
        }))

        dialog.binding.negative.setOnClickListener(DialogCancelClickListener(dialog, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                // Declining closes the activity without opening MainActivity.
                finish()
            }
        }))
        dialog.show()
    }

    // clears the activity stack off the main thread
    class AgreementThread() : Thread() {
        override fun run() {
            ActivityStack.instance().clear()
        }
    }
}
