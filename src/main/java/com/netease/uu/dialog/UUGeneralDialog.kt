/*
 * Shows a server-defined promotional dialog as a translucent activity and decides when it should
 * appear for a game. The companion first resolves which game carries the dialog for a window (an
 * area game or its merge game). It then requests the dialog content while a loading dialog is up,
 * and starts this activity with the response serialized as JSON in the "data" extra. Click
 * listeners cannot travel in an Intent, so the companion parks them in static pending fields,
 * which onCreate moves into instance fields and clears. Each button click logs analytics,
 * optionally stores the ignore choice, opens the button's link and then notifies the caller's
 * listeners.
 */
package com.netease.uu.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.netease.uu.R
import com.netease.uu.activity.WebViewActivity
import com.netease.uu.model.Game
import com.netease.uu.model.GeneralDialogButton
import com.netease.uu.model.error.ErrorCode
import com.netease.uu.model.error.ErrorCodeManager
import com.netease.uu.model.log.GeneralDialogButtonClickLog
import com.netease.uu.model.log.GeneralDialogShowLog
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.GeneralDialogResponse
import com.netease.uu.model.response.UUNetworkResponse
import com.netease.uu.widget.UUToast

import com.android.volley.VolleyError as NetworkError
import com.netease.ps.framework.utils.ActivityUtils
import we.GsonHelper
import com.netease.ps.framework.network.RequestManager as RequestHelper
import com.netease.ps.framework.listener.ViewClickListener
import base.core.app.network.ResponseCallback
import shared.modules.app.analytics.AnalyticsHelper
import base.kit.app.request.BoostStatusRequest as ErrorReportRequest
import app.core.client.request.GeneralDialogRequest
import ei.AppConfig
import com.netease.uu.utils.ImageLoader
import app.core.client.util.TaskRunner
import app.core.client.util.UrlHelper
import app.core.client.base.ActivityStack
import com.netease.ps.framework.core.BaseActivity
import app.core.client.databinding.UuGeneralDialogBinding
import app.core.client.dialogsupport.CloseClickListener
import app.core.client.dialogsupport.ErrorLogCallback
import app.core.client.dialogsupport.ErrorLogFailCallback
import app.core.client.dialogsupport.FeedbackClickListener
import app.core.client.dialogsupport.FetchCallback
import app.core.client.dialogsupport.FirstRunnable
import app.core.client.dialogsupport.NoMoreClickListener
import app.core.client.dialogsupport.PrefetchCallback
import app.core.client.dialogsupport.SecondRunnable
import app.core.client.dialogsupport.ShowDialogRunnable
import app.core.client.dialogsupport.ErrorCodeDialogShowListener as ShowListener
import app.core.client.dialogsupport.ThirdRunnable
import com.netease.uu.fragment.WebViewFragment

class UUGeneralDialog: BaseActivity() {

    /**
     * Inflated in onCreate before anything else; reportButtonClick reads the ignore checkbox
     * through it, so it must not be called before onCreate runs.
     */
    private lateinit var binding: UuGeneralDialogBinding

    private lateinit var mWebViewFragment: WebViewFragment
    /**
     * Parsed from the "data" extra. It stays null when parsing yields nothing, and then the dialog
     * closes at once.
     */
    private var response: GeneralDialogResponse? = null

    /**
     * Taken from pendingNeutralListener in onCreate. It is called for a neutral button without a
     * link, or when the dialog is not shown at all.
     */
    private var neutralListener: ViewClickListener? = null
    /**
     * Taken from pendingOtherListener in onCreate. It is called for any button that has a link and
     * for every non-neutral button.
     */
    private var otherListener: ViewClickListener? = null

    companion object {
        /**
         * Static handoff slots: they must be filled before openDialog starts the activity, and
         * onCreate empties them so a later dialog never reuses them.
         */
        private var pendingNeutralListener: ViewClickListener? = null
        private var pendingOtherListener: ViewClickListener? = null

        @JvmField
        var showing: Boolean = false

        /**
         * The click log is sent only when the dialog has a response with a non-null id. A null
         * button is logged with style 4, and ignored records whether the do-not-show-again box is
         * ticked at click time.
         */
        fun reportButtonClick(dialog: UUGeneralDialog, button: GeneralDialogButton?) {
            val ignored = dialog.binding.ctvIgnore.isChecked
            val style = button?.let { GeneralDialogButton.getStyleInt(it) } ?: 4
            dialog.response?.let {
                it.id?.let { dialogId ->
                    AnalyticsHelper.Holder.INSTANCE.log(GeneralDialogButtonClickLog(dialogId, ignored, style))
                }
            }
        }

        /**
         * Applies the same game resolution as resolveDialogGame, then checks the dialog id against
         * AppConfig. A missing dialog info or a rejected id both give false.
         */
        fun hasGeneralDialog(game: Game, windowIndex: Int): Boolean {
            var g = game
            if (g.isAreaGame) {
                if (g.getGeneralDialogInfo(windowIndex) == null && g.parentMergeGame?.getGeneralDialogInfo(windowIndex) != null) {
                    g = g.parentMergeGame
                }
            } else if (g.isMergeGame) {
                g.selectedAreaGameOfMergeGame?.let {
                    if (it.getGeneralDialogInfo(windowIndex) != null) g = it
                }
            }
            return g.getGeneralDialogInfo(windowIndex)?.run {
                AppConfig.isValidDialogId(id)
            } ?: false
        }

        /**
         * Takes the game as given, without resolving it. Without a BaseActivity context or dialog
         * info for the window, onNextListener hears false straight away and nothing is requested.
         * Otherwise the neutral listener is parked, and the loading dialog, the start time and
         * onNextListener go to FetchCallback.
         */
        fun fetchAndShow(context: Context?, game: Game, windowIndex: Int, listener: ViewClickListener?,
            onNextListener: BaseDialog.BooleanCallback) {
            val generalDialogInfo = game.getGeneralDialogInfo(windowIndex)
            if (context is BaseActivity && generalDialogInfo != null) {
                pendingNeutralListener = listener
                val loadingDialog = LoadingDialog(context, true)
                loadingDialog.show()
                val start = SystemClock.elapsedRealtime()
                RequestHelper.getInstance(context).execute(
                    GeneralDialogRequest(generalDialogInfo.id, game.gid, 0, 0,
                        FetchCallback(start, loadingDialog, context, onNextListener)
                    )
                )
            } else {
                onNextListener.onResult(false)
            }
        }

        /** The boost page's names: the game has a dialog at the window, and fetch and show it there. */
        @JvmStatic
        fun shouldShow(game: Game, windowIndex: Int): Boolean = hasGeneralDialog(game, windowIndex)

        /**
         * At the boost page's window (1): neutralListener goes on after the dialog's plain
         * button, otherListener after any other; onNext hears false when no dialog came.
         */
        @JvmStatic
        fun showDialog(context: Context?, game: Game, neutralListener: ViewClickListener?,
            onNext: BaseDialog.BooleanCallback, otherListener: ViewClickListener?) {
            // Set before fetchAndShow so that the pending slot is already filled when the activity
            // is started.
            pendingOtherListener = otherListener
            fetchAndShow(context, resolveDialogGame(game, 1), 1, neutralListener, onNext)
        }

        /**
         * Sends the same request as fetchAndShow but shows no loading dialog and parks no
         * listeners. It silently does nothing when the context is not a BaseActivity or the window
         * has no dialog.
         */
        fun prefetchDialog(context: Context?, game: Game, windowIndex: Int) {
            val generalDialogInfo = game.getGeneralDialogInfo(windowIndex)
            if (context is BaseActivity && generalDialogInfo != null) {
                RequestHelper.getInstance(context).execute(
                    GeneralDialogRequest(generalDialogInfo.id, game.gid, 0, 0, PrefetchCallback(context))
                )
            }
        }

        /**
         * The response crosses to the new activity only as JSON, and onCreate parses it back.
         * Nothing is started for a destroyed or finishing activity.
         */
        fun openDialog(context: Context, response: GeneralDialogResponse) {
            if (context is BaseActivity && !context.isDestroyed && !context.isFinishing) {
                val intent = Intent(context, UUGeneralDialog::class.java)
                intent.putExtra("data", GsonHelper().toJson(response))
                context.startActivity(intent)
                // fade anim
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }

        /**
         * button is a string resource used only when listener is non-null, so callers without a
         * listener can pass 0. The feedback button, the three runnables and the show listener are
         * added only when an error code is given.
         */
        private fun showErrorDialog(context: Context, game: Game, message: String, errorCode: ErrorCode?, cancelable: Boolean, button: Int,
            listener: ViewClickListener?) {
            UUAlertDialog(context).apply {
                centered = true
                setMessage(message)
                listener?.let { setPositiveButton(this.context.getText(button), it) }
                errorCode?.let {

                    setErrorCode(it)

                    setNeutralButton(R.string.feedback, FeedbackClickListener(context, game, it))

                    firstRunnable = FirstRunnable(it, game)

                    secondRunnable = SecondRunnable(it, game)

                    thirdRunnable = ThirdRunnable(it, game)

                    val showListener = ShowListener(game, it)
                    // The contains check keeps an equal listener from being registered twice on
                    // the same dialog.
                    if (!showListeners.contains(showListener)) {
                        showListeners.add(showListener)
                    }
                }
                setNegativeButton(R.string.cancel, null)
                setCancelable(cancelable)
                // Shows the dialog only when ActivityUtils accepts it, so an error that arrives
                // after the context has gone shows nothing.
                if (ActivityUtils.isDialogShowable(this)) {
                    show()
                }
            }
        }

        // an area game without its own dialog falls back to its merge game, a merge game prefers its selected area game
        private fun resolveDialogGame(game: Game, windowIndex: Int): Game {
            // Example: an area game with no own dialog at the window, whose merge game has one,
            // returns the merge game. If neither has one, the area game itself comes back.
            if (game.isAreaGame) {
                if (game.getGeneralDialogInfo(windowIndex) != null) {
                    return game
                }
                val parentMergeGame = game.parentMergeGame
                if (parentMergeGame?.getGeneralDialogInfo(windowIndex) != null) {
                    return parentMergeGame
                }
            } else if (game.isMergeGame) {
                val selectedAreaGame = game.selectedAreaGameOfMergeGame
                if (selectedAreaGame?.getGeneralDialogInfo(windowIndex) != null) {
                    return selectedAreaGame
                }
            }
            return game
        }

        /**
         * Always uses window 0 and the resolved game g for the request. The other listener is
         * cleared here so that a value left over from showDialog cannot fire.
         */
        fun showForGame(context: Context?, game: Game, listener: ViewClickListener?) {
            val windowIndex = 0
            val g = resolveDialogGame(game, windowIndex)
            val generalDialogInfo = g.getGeneralDialogInfo(windowIndex)

            if (context is BaseActivity && generalDialogInfo != null) {
                pendingNeutralListener = listener
                pendingOtherListener = null
                val loadingDialog = LoadingDialog(context, true)
                loadingDialog.show()
                val start = SystemClock.elapsedRealtime()
                RequestHelper.getInstance(context).execute(
                    GeneralDialogRequest(generalDialogInfo.id, g.gid, 0, 0, object: ResponseCallback<UUNetworkResponse>() {
                        override fun onSuccess(networkResponse: UUNetworkResponse) {
                            val generalDialogResponse = networkResponse as GeneralDialogResponse
                            // Keeps the loading dialog up for at least 500 ms. Example: a reply
                            // after 200 ms hands the loading dialog, context and response to
                            // ShowDialogRunnable, run 300 ms later; a reply after 700 ms opens the
                            // dialog at once.
                            var elapsedRealtime = SystemClock.elapsedRealtime()
                            elapsedRealtime -= start
                            if (elapsedRealtime >= 500) {
                                loadingDialog.dismiss()
                                openDialog(context, generalDialogResponse)
                            } else {
                                TaskRunner.runDelayed(ShowDialogRunnable(loadingDialog, context, generalDialogResponse), 500 - elapsedRealtime)
                            }
                        }

                        override fun onFailure(response: FailureResponse<UUNetworkResponse>): Boolean {
                            loadingDialog.dismiss()
                            // The message comes from the server, there is no retry button because
                            // the listener is null, and the dialog cannot be cancelled.
                            showErrorDialog(context, g, response.message,
                                ErrorCodeManager.ACCLIMIT_GENERAL_DIALOG_FAILED, false, 0, null)
                            return false
                        }

                        override fun onError(error: NetworkError) {
                            loadingDialog.dismiss()
                            val errorCode = ErrorCodeManager.ACCLIMIT_GENERAL_DIALOG_FAILED
                            // A network error is reported with the error code and game before the
                            // error dialog is shown.
                            RequestHelper.getInstance(context).execute(
                                ErrorReportRequest(false, ErrorLogCallback(errorCode, g),
                                    ErrorLogFailCallback(errorCode, g))
                            )
                            // Retry receives the original game, not g, so showForGame resolves it
                            // again. The listener is kept so that a successful retry parks it once
                            // more.
                            showErrorDialog(context, g, errorCode.desc, errorCode, true, R.string.retry, RetryClickListener(context, game, listener))
                        }
                    })
                )
            } else {
                UUToast.display(R.string.unknown_error)
            }
        }
    }

    /**
     * Re-runs showForGame with the same arguments. Each failed retry shows a new error dialog with
     * another retry button.
     */
    private class RetryClickListener(private val context: Context,
        private val game: Game,
        private val listener: ViewClickListener?
    ) : ViewClickListener() {
        override fun onViewClick(view: View) {
            showForGame(context, game, listener)
        }
    }

    /**
     * The fade is applied after super.finish so that it replaces the default close transition.
     * This covers every path that calls finish.
     */
    override fun finish() {
        super.finish()
        // fade anim
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UuGeneralDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val json = intent.getStringExtra("data")
        response = GsonHelper().fromJson(json, GeneralDialogResponse::class.java)

        // Moving the listeners and clearing the static slots here ties them to this one dialog
        // instance.
        neutralListener = pendingNeutralListener
        pendingNeutralListener = null

        otherListener = pendingOtherListener
        pendingOtherListener = null

        // A touch outside closes the dialog without a button click, so neither listener is called
        // on that path.
        setFinishOnTouchOutside(true)

        val dialogData = response
        // A missing or unshown response acts as if the neutral button were pressed: the neutral
        // listener gets tvNeutral and the activity closes before any view is filled.
        if (dialogData == null || !dialogData.shown) {
            neutralListener?.onClick(binding.tvNeutral)
            finish()
            return
        }

        dialogData.let {
            if (!TextUtils.isEmpty(it.pic)) {
                binding.ivDialogHeader.visibility = View.VISIBLE
                binding.ivDialogHeader.apply {
                    // Keeps the image's aspect ratio. Example: a width of 600 px and a 1000x500
                    // picture give a ratio of 0.5, so the height is 300 px.
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    val ratio = it.picHeight * 1.0f / it.picWidth
                    layoutParams.height = (layoutParams.width * ratio).toInt()
                    this.layoutParams = layoutParams
                }
                ImageLoader.load(it.pic, binding.ivDialogHeader, R.drawable.img_cover_default, true)
            }

            binding.ivDialogClose.visibility = if (it.close) View.VISIBLE else View.GONE
            // The listener is set even when the close icon is hidden, and it only matters when
            // it.close shows the icon.
            binding.ivDialogClose.setOnClickListener(CloseClickListener(this, it))

            if (!TextUtils.isEmpty(it.title)) {
                binding.tvDialogTitle.visibility = View.VISIBLE
                binding.tvDialogTitle.text = it.title
            }

            WebViewFragment.clearCache(applicationContext)
            val html = it.html
            // The HTML body is passed as a fragment argument instead of a URL, and the cache was
            // cleared just before.
            mWebViewFragment = WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("html", html)
                    putBoolean("clear_cache", false)
                    putBoolean("skip_load_url", false)
                }
            }

            val layoutParams = binding.flDialogContentContainer.layoutParams as ConstraintLayout.LayoutParams
            // Style 0 picks the small height and 1 the medium height; any other value, including
            // unknown ones, gets the large height.
            when (it.style) {
                0 ->
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.general_dialog_content_s)
                1 ->
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.general_dialog_content_m)
                else ->
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.general_dialog_content_l)
            }
            binding.flDialogContentContainer.layoutParams = layoutParams

            supportFragmentManager.beginTransaction().apply {
                add(R.id.fl_dialog_content_container, mWebViewFragment)
                commit()
            }

            binding.ctvIgnore.visibility = if (it.noMore) View.VISIBLE else View.GONE
            if (it.noMore) {
                binding.ctvIgnore.setOnClickListener(NoMoreClickListener(this))
            }

            // each button goes to the slot of its type
            for (button in it.buttons) {
                if (button.isNegative) {
                    binding.tvNegative.visibility = View.VISIBLE
                    binding.tvNegative.text = button.text
                    bindButton(it, binding.tvNegative, button, true)
                } else if (button.isNeutral) {
                    binding.tvNeutral.visibility = View.VISIBLE
                    binding.tvNeutral.text = button.text
                    bindButton(it, binding.tvNeutral, button, false)
                } else {
                    binding.tvPositive.visibility = View.VISIBLE
                    binding.tvPositive.text = button.text
                    bindButton(it, binding.tvPositive, button, false)
                }
            }

            // The count is checked, not the types, and for three buttons they are stacked
            // vertically as positive, neutral, then negative. Fewer buttons keep the layout's own
            // horizontal order.
            if (it.buttons.size == 3) {
                binding.buttonContainer.orientation = LinearLayout.VERTICAL
                binding.buttonContainer.removeAllViews()
                binding.tvNegative.expandToWeight()
                binding.tvNeutral.expandToWeight()
                binding.tvPositive.expandToWeight()
                binding.buttonContainer.addView(binding.tvPositive)
                binding.buttonContainer.addView(binding.tvNeutral)
                binding.buttonContainer.addView(binding.tvNegative)
            }

            AnalyticsHelper.Holder.INSTANCE.log(GeneralDialogShowLog(it.id))
        }
    }

    /**
     * In a vertical LinearLayout a height of 0 leaves the size to the view's layout weight.
     * Assigning the params back to the TextView makes the change take effect.
     */
    private fun TextView.expandToWeight() {
        with(layoutParams as LinearLayout.LayoutParams) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = 0
            layoutParams = this
        }
    }

    /**
     * The order of checks matters. App-scheme links go to UrlHelper first, and asset files skip
     * the external-app search. Any other link is matched against activities that handle
     * ACTION_VIEW. A non-http(s) link starts with the first match. An http(s) link is sent only to
     * an activity in an allowed package. Links still unopened are either handled as intent: URLs
     * or shown in WebViewActivity. Only the UrlHelper branches can return false.
     */
    private fun openLink(link: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val pm = packageManager
        if (UrlHelper.isAppSchemeUrl(link)) {
            return UrlHelper.openAppSchemeUrl(this, link)
        }
        if (!link.startsWith("file:///android_asset")) {
            for (info in pm.queryIntentActivities(intent, 0)) {
                val packageName = info.activityInfo.packageName
                // This is reached only when some activity resolves the link, so a non-http link
                // with no handler falls through to the intent: check below.
                if (!URLUtil.isHttpsUrl(link) && !URLUtil.isHttpUrl(link)) {
                    startActivity(intent)
                    return true
                }
                // http(s) links only open in listed packages
                if (ActivityStack.allowedPackages.contains(packageName)) {
                    intent.setClassName(packageName, info.activityInfo.name)
                    if (ActivityUtils.isIntentResolvable(this, intent)) {
                        startActivity(intent)
                        return true
                    }
                }
            }
        }
        if (link.startsWith("intent:")) {
            return UrlHelper.openIntentUrl(this, link)
        }
        WebViewActivity.launch(this, "", link)
        return true
    }

    private fun bindButton(response: GeneralDialogResponse, view: View, button: GeneralDialogButton, finishOnFailure: Boolean) {
        view.setOnClickListener(object : ViewClickListener() {
            // Steps run in order: log the click, save the ignore choice, handle the link, then
            // notify listeners. The listeners still run after finish(), because finish does not
            // end this method.
            override fun onViewClick(v: View) {
                reportButtonClick(this@UUGeneralDialog, button)

                if (binding.ctvIgnore.isChecked) {
                    AppConfig.setGeneralDialogIgnored(response.id)
                }

                if (TextUtils.isEmpty(button.link)) {
                    finish()
                } else if (openLink(button.link)) {
                    finish()
                } else {
                    if (!TextUtils.isEmpty(button.failToast)) {
                        UUToast.display(button.failToast)
                    }
                    if (finishOnFailure) {
                        finish()
                    }
                }

                neutralListener?.let {
                    // A neutral button with a link goes to otherListener instead. Example: a
                    // neutral button with a link opens the link and fires only otherListener; a
                    // neutral button without a link fires only neutralListener.
                    if (button.isNeutral && TextUtils.isEmpty(button.link)) {
                        it.onClick(view)
                    }
                }

                otherListener?.let {
                    if (!TextUtils.isEmpty(button.link) || !button.isNeutral) {
                        it.onClick(view)
                    }
                }
            }
        })
    }
}
