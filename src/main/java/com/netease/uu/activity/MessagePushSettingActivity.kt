/*
 * Shows the message push settings, with a master switch and separate like and comment notice
 * switches, each row driven by its own click listener. Every resume rereads the master state from
 * AppConfig. When the master switch is on, an ActionWrapper task is posted with a SwitchBinder
 * over the same binding to load the other two. When it is off, both are shown unchecked without
 * any request.
 */
package com.netease.uu.activity

import android.os.Bundle
import com.netease.uu.R
import com.netease.ps.framework.core.BaseActivity
import shared.modules.app.databinding.ActivityMessagePushSettingBinding
import shared.modules.app.listener.CommentSwitchListener
import shared.modules.app.listener.LikeSwitchListener
import shared.modules.app.listener.MasterSwitchListener
import shared.modules.app.listener.MessagePushCallback
import shared.modules.app.listener.SwitchBinder
import shared.modules.app.task.ActionWrapper
import ei.AppConfig

class MessagePushSettingActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the listeners get it and before onResume runs, so
     * refreshSwitches must not be called before onCreate.
     */
    lateinit var binding: ActivityMessagePushSettingBinding

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        binding = ActivityMessagePushSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.message_push)

        binding.messagePushContainer.setOnClickListener(MasterSwitchListener(this))
        binding.likeNoticePushContainer.setOnClickListener(LikeSwitchListener(binding, this))
        binding.commentNoticePushContainer.setOnClickListener(CommentSwitchListener(binding, this))
    }

    // The like and comment switches are only loaded while message push is on
    fun refreshSwitches() {
        binding.messagePushContainer.isChecked = AppConfig.isMessagePushEnabled()
        // Both child rows are set unclickable on every refresh, before any load is posted, so they
        // are never left clickable from an earlier master state.
        binding.likeNoticePushContainer.isClickable = false
        binding.commentNoticePushContainer.isClickable = false
        if (binding.messagePushContainer.isChecked) {
            val switchBinder = SwitchBinder(binding)
            postTask(
                ActionWrapper(MessagePushCallback(this, switchBinder))
            )
        } else {
            // With the master switch off, the child switches show unchecked whatever value they
            // held before.
            binding.likeNoticePushContainer.isChecked = false
            binding.commentNoticePushContainer.isChecked = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than only in onCreate makes the screen follow the stored master
        // setting each time the activity returns to the front.
        refreshSwitches()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
