/*
 * Builds a bottom dialog that lists the permissions OCR needs and that back presses or outside
 * taps cannot dismiss. It shows a floating-window entry when VersionUtils reports the overlay
 * feature, and always shows a usage-access entry. Each entry carries a settings intent and a live
 * check, and PermissionAdapter renders the list. Each time the window regains focus, every entry
 * is rechecked, confirm is enabled only if all are granted, and onPermissionsChanged runs. show()
 * also forwards to a PermissionShowListener built from the game and both entries.
 */
package com.netease.uu.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.uu.R
import com.netease.uu.dialog.BaseBottomDialog
import com.netease.uu.model.Game
import com.netease.uu.model.permission.OverlaysPermissionInfo
import com.netease.uu.model.permission.PermissionInfo
import dialogs.PermissionShowListener
import ei.PermissionStateHolder
import com.netease.ps.framework.utils.PermissionUtils
import kotlin.jvm.internal.Ref
import databinding.OCRPermissionDialogBinding
import com.netease.ps.share.helper.DensityUtils
import com.netease.ps.framework.utils.VersionUtils
import yf.CloseClickListener
import base.kit.core.listener.ConfirmClickListener
import adapter.PermissionAdapter

class OCRPermissionDialog(
    context: Context,
    game: Game
) : BaseBottomDialog(context) {

    /**
     * Handed to PermissionAdapter at construction and read live by allPermissionsGranted; it holds
     * one or two entries in insertion order.
     */
    private val permissionList: ArrayList<PermissionInfo> = ArrayList()
    private val adapter: PermissionAdapter
    private val binding = OCRPermissionDialogBinding.inflate(LayoutInflater.from(context))
    private var onShowListener: DialogInterface.OnShowListener? = null
    /**
     * Runs after each focus-regain recheck, once the flags and the confirm state are refreshed;
     * null means nothing is notified.
     */
    var onPermissionsChanged: Runnable? = null
    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        binding.message.visibility = View.GONE
        binding.divider.visibility = View.GONE

        // Passed to PermissionShowListener below; its element stays null when the overlay feature
        // check fails.
        val overlayPermission = Ref.ObjectRef<PermissionInfo>()
        if (VersionUtils.hasOverlayPermissionFeature()) {
            val name = context.getString(R.string.ocr_permission_floating_window)
            // The initial state is captured once here, while checkPermissionGranted below asks
            // Settings again on every call so later grants are seen.
            val canDrawOverlays = Settings.canDrawOverlays(context)
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                // A package URI points the overlay settings screen at this app's own entry.
                data = Uri.fromParts("package", context.packageName, null)
            }
            val permission = object : OverlaysPermissionInfo() {
                init {
                    this.name = name
                    granted = canDrawOverlays
                    needed = true
                    settingIntent = intent
                }

                override fun checkPermissionGranted(): Boolean = Settings.canDrawOverlays(context)

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) {}
            }
            permissionList.add(permission)
            overlayPermission.element = permission
        }

        val usageStatsPermission = object : PermissionInfo() {
            init {
                name = context.resources.getString(R.string.ocr_permission_usage_stats)
                granted = PermissionUtils.isUsageStatsGranted(context)
                needed = true
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // The package URI is attached only when VersionUtils.needsPackageUri() returns
                // true; otherwise the intent carries no data.
                if (VersionUtils.needsPackageUri()) {
                    intent.data = Uri.fromParts("package", context.packageName, null)
                }
                settingIntent = intent
                permissionReportName = "usage_stats"
            }

            override fun checkPermissionGranted(): Boolean = PermissionUtils.isUsageStatsGranted(context)

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {}
        }
        permissionList.add(usageStatsPermission)
        onShowListener = PermissionShowListener(game, usageStatsPermission, overlayPermission)

        // The context must be an Activity, or this cast throws ClassCastException.
        adapter = PermissionAdapter(context as Activity, permissionList, game.gid)
        adapter.goSettingTextRes = R.string.ocr_go_setting
        adapter.actionType = 1
        binding.list.adapter = adapter
        binding.title.apply {
            text = (context as Activity).resources.getString(R.string.ocr_permission_title)
            (layoutParams as ViewGroup.MarginLayoutParams).also {
                it.marginStart = DensityUtils.dpToPx(context, 44f)
                // The end margin copies the start, so both sides get the same 44dp converted to
                // pixels.
                it.marginEnd = it.marginStart
                layoutParams = it
            }
        }

        binding.confirm.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).also {
                // Adds 24dp to the top margin the layout already sets instead of replacing it.
                it.topMargin += DensityUtils.dpToPx(this.context, 24f)
                layoutParams = it
            }
            setText(R.string.confirm)
            setOnClickListener(ConfirmClickListener(game, this@OCRPermissionDialog, 5))
        }
        binding.close.setOnClickListener(CloseClickListener(this, game, 3))
    }

    /**
     * Asks the system for each entry instead of trusting the cached granted flags.
     */
    fun allPermissionsGranted(): Boolean {
        return permissionList.all {
            it.checkPermissionGranted()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Focus comes back after the user returns from another window, such as a settings
            // screen, so the cached flags are refreshed from the system.
            adapter.data.forEach {
                it.granted = it.checkPermissionGranted()
            }
            PermissionStateHolder.updateState(context, true)
            // Android 8.0: also honour the overlay grant kept by PermissionStateHolder
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                adapter.data.find { it is OverlaysPermissionInfo }?.also {
                    // This can only turn the flag on, never off.
                    it.granted = it.granted || PermissionStateHolder.overlayGrantOverride
                }
            }
            // Example: overlay granted but usage access not gives false, so confirm stays
            // disabled.
            binding.confirm.isEnabled = adapter.data.all { it.granted }
            adapter.notifyDataSetChanged()
            onPermissionsChanged?.run()
        } else {
            PermissionStateHolder.updateState(context, false)
        }
    }

    override fun show() {
        super.show()
        // Runs synchronously, right after the window is shown, with the listener built in init.
        onShowListener?.onShow(this)
    }
}
