/*
 * Runs a liveness face check with AliveDetector on a camera surface and returns the outcome to the
 * caller as a JSON string in the "json" extra, always with RESULT_OK. The activity is the
 * detector's listener: the detector is set up in onCreate, started in onResume, stopped in onPause
 * and destroyed only when the activity finishes. Tip callbacks collect the actions seen into
 * passedActions, which drives the two step indicators. Success gives status 1 with the token.
 * Failure gives status 0 with reason 2 when offline at start, 3 on a detector error, or 0 when the
 * check does not pass.
 */
package com.netease.uu.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle

import com.netease.nis.alivedetected.ActionType
import com.netease.nis.alivedetected.AliveDetector
import com.netease.nis.alivedetected.DetectedListener
import com.netease.uu.R
import com.netease.uu.core.UUActivity
import com.netease.uu.model.log.logEnterFaceDetect
import com.netease.uu.model.log.logFaceDetectFailure
import com.netease.uu.model.log.logFaceDetectSuccess
import com.netease.uu.model.log.logManuallyExitFaceDetect

import org.json.JSONObject

import databinding.ActivityFaceRecognizeBinding
import com.netease.ps.framework.utils.NetworkHelper
import logging.FaceDetectLog

class FaceDetectActivity : UUActivity(), DetectedListener {

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }

    lateinit var binding: ActivityFaceRecognizeBinding
    /**
     * This is a shared instance from getInstance, so it is destroyed only when the activity is
     * finishing.
     */
    private val detector = AliveDetector.getInstance()
    /**
     * A HashSet, so repeated tips for the same action count once.
     */
    private val passedActions = HashSet<ActionType>()
    private var dialog : Dialog? = null
    /**
     * Last logged tip text, used to skip duplicate log lines.
     */
    private var lastTip: String? = null
    /**
     * Number of passed actions last drawn; it starts at 0, which matches no step being selected.
     */
    private var stepCount: Int = 0
    /**
     * Redraws only when the count has changed. For example, with 1 passed action firstStep is
     * selected and secondStep is not; at 2 or more both are selected.
     */
    private fun updateStepIndicators() {
        val passedCount = passedActions.size
        if (passedCount != stepCount) {
            FaceDetectLog.info("刷新步数: $passedCount")
            binding.firstStep.isSelected = passedCount > 0
            binding.secondStep.isSelected = passedCount > 1
            stepCount = passedCount
        }
    }
    override fun onBackPressed() {
        // Logs the manual exit before the default back handling. No result is set here, so the
        // caller receives RESULT_CANCELED.
        logManuallyExitFaceDetect()
        super.onBackPressed()
    }
    /**
     * Commands are ignored; progress is tracked through onStateTipChanged instead.
     */
    override fun onActionCommands(commands: Array<ActionType>) {}
    override fun onCheck() {
        FaceDetectLog.info("检测中")
        runOnUiThread {dialog?.show()}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceRecognizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        detector.init(this,binding.surfaceView,"YOUR_BUSINESS_ID")
        detector.setDetectedListener(this)
        detector.setDebugMode(false)
        // The timeout is in milliseconds: 15000 is 15 seconds.
        detector.setTimeOut(15000L)
        logEnterFaceDetect()
        // Checked after init and logging. An offline start returns status 0 with reason 2 at once.
        if(!NetworkHelper.isNetworkAvailable(this)) {
            FaceDetectLog.error("网络未连接")
            logFaceDetectFailure("网络未连接")
            val jsonObject = JSONObject()
            jsonObject.put("status", 0)
            jsonObject.put("reason", 2)
            val json = jsonObject.toString()
            setResult(RESULT_OK, Intent().putExtra("json", json))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //退出页面时，销毁检测
        if (isFinishing) detector?.destroy()
    }

    /**
     * A detector error returns status 0 with reason 3 and closes the activity.
     */
    override fun onError (errorCode: Int, msg: String, token: String){
        FaceDetectLog.error("检测失败: code = $errorCode, msg = $msg")
        logFaceDetectFailure(msg)
        val jsonObject = JSONObject()
        jsonObject.put("status", 0)
        jsonObject.put("reason", 3)
        val json = jsonObject.toString()
        setResult(RESULT_OK, Intent().putExtra("json", json))
        finish()
    }

    /**
     * Only the hint changes; the activity stays open and no result is set.
     */
    override fun onOverTime() {
        runOnUiThread {
            binding.hint.text = getString(R.string.face_detect_timeout_my_computer)
        }
    }

    override fun onPassed(passed: Boolean, token: String?) {
        runOnUiThread { dialog?.hide() }
        if (passed) {
            //success
            FaceDetectLog.info("人脸识别通过")
            logFaceDetectSuccess()
            // On success the result and finish are posted to the main thread, with the token taken
            // from the callback.
            runOnUiThread {
                val jsonObject = JSONObject()
                jsonObject.put("status", 1)
                jsonObject.put("token", token)
                val json = jsonObject.toString()
                setResult(RESULT_OK, Intent().putExtra("json", json))
                finish()
            }
        } else {
            //fail
            FaceDetectLog.error("人脸识别失败")
            logFaceDetectFailure("face detect failed")
            val jsonObject = JSONObject()
            jsonObject.put("status", 0)
            jsonObject.put("reason", 0)
            val json = jsonObject.toString()
            setResult(RESULT_OK, Intent().putExtra("json", json))
            finish()
        }
    }

    override fun onPause() {
        // Detection stops before super.onPause and onResume starts it again, so it runs only while
        // the activity is in the foreground.
        detector.stopDetect()
        super.onPause()
        //activity暂停时，停止检测
    }

    override fun onReady(isReady: Boolean) {
        if (isReady) {
            FaceDetectLog.info("人脸识别初始化成功")
            //success
        } else {
            //fail
            FaceDetectLog.error("人脸识别初始化失败")
        }
    }

    override fun onResume() {
        super.onResume()
        detector.startDetect()
        // Redraws the indicators from passedActions, which is kept across pause and resume.
        updateStepIndicators()
    }

    override fun onStateTipChanged(action: ActionType, tip: String) {
        val currentTip = "人脸识别状态改变: action = $action, tip = $tip"
        // Logs only when the combined action and tip text differs from the last logged one.
        if (lastTip != currentTip) {
            lastTip = currentTip
            FaceDetectLog.info(currentTip)
        }
        // Actions listed in FaceDetectLog.ignoredActions are not counted as passed steps.
        if(action !in FaceDetectLog.ignoredActions) passedActions.add(action)
        runOnUiThread {
            binding.hint.text = "$tip"
            updateStepIndicators()
        }
    }
}
