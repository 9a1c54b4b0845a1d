/*
 * Shows one or two game action buttons side by side, a local one and a UZone one, for a game
 * detail screen, sized by a style attribute read in the constructor. initFromGameDetail has to run
 * first. It clones the detail's game once for each button it shows, attaches click handlers,
 * registers the clones with state managers and sets mState. Later state, download and unzip
 * callbacks pick a button from the user id in the localId and from mState, then update that
 * button's clone and redraw it. The query methods only read the clones' state and boost fields.
 */
package com.netease.uu.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import com.netease.uu.R
import com.netease.uu.model.Game
import com.netease.uu.model.GameDetail
import com.netease.uu.model.GameState
import com.netease.uu.utils.GameDownloadHelper
import ii.GameBoostManager
import gamestate.GameStateReporter
import ii.LocalGameStateManager
import ii.UZoneGameStateManager
import java.util.Collections
import com.netease.uu.utils.DebugLog
import t1.ContextResources
import styleable.CircleProgressStyleable
import tg.DetailButtonContainerBinding
import com.netease.ps.share.helper.DensityUtils

@SuppressLint("UseCompatLoadingForDrawables")
class GameDetailButtonContainer : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Reads the style attribute at index 0, defaulting to NORMAL, then inflates and binds both
     * buttons; if either is absent it throws, naming the local id when both are missing.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, CircleProgressStyleable.GameDetailButtonContainer)
        val style = a.getInt(0, Style.NORMAL)
        // The style value is already copied out, so the TypedArray can be recycled before
        // inflating.
        a.recycle()

        LayoutInflater.from(context).inflate(R.layout.layout_game_detail_button_container, this)
        val localButton = ViewBindings.findChildViewById<View>(this, R.id.local_button) as DiscoverGameButton?
        val uZoneButton = ViewBindings.findChildViewById<View>(this, R.id.uzone_button) as DiscoverGameButton?
        if (localButton == null || uZoneButton == null) {
            throw NullPointerException("Missing required view with ID: ${resources.getResourceName(if (localButton == null) R.id.local_button else R.id.uzone_button)}")
        }
        // mBinding is assigned here, so the style methods below, which read it, must run after
        // this line.
        mBinding = DetailButtonContainerBinding(this, localButton, uZoneButton)

        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE

        // Any other style value keeps the XML layout params and sets no divider drawable.
        if (style == Style.NORMAL) {
            applyNormalStyle()
        }
        else if (style == Style.SMALL) {
            applySmallStyle()
        }
    }

    /**
     * A width of 0 with weight 1 on both buttons splits the row equally between them, each 36dp
     * high.
     */
    private fun applyNormalStyle() {
        dividerDrawable = ContextResources.DrawableAccess.getDrawable(context, R.drawable.dialog_button_divider)
        val height = DensityUtils.dp2px(context, 36.0f)

        val localDiscoverGParams = mBinding.localButton.layoutParams as LinearLayout.LayoutParams
        localDiscoverGParams.width = 0
        localDiscoverGParams.height = height
        localDiscoverGParams.weight = 1F

        val uZoneDiscoverGParams = mBinding.uZoneButton.layoutParams as LinearLayout.LayoutParams
        uZoneDiscoverGParams.width = 0
        uZoneDiscoverGParams.height = height
        uZoneDiscoverGParams.weight = 1F
    }

    /**
     * Fixed 100x26dp buttons with weight 0 do not stretch to fill the row, and their icons are
     * hidden.
     */
    private fun applySmallStyle() {
        dividerDrawable = resources.getDrawable(R.drawable.divider_game_detail_toolbar_button)
        val width = DensityUtils.dp2px(context, 100.0f)
        val height = DensityUtils.dp2px(context, 26.0f)

        val localDiscoverGParams = mBinding.localButton.layoutParams as LinearLayout.LayoutParams
        localDiscoverGParams.width = width
        localDiscoverGParams.height = height
        localDiscoverGParams.weight = 0F

        val uZoneDiscoverGParams = mBinding.uZoneButton.layoutParams as LinearLayout.LayoutParams
        uZoneDiscoverGParams.width = width
        uZoneDiscoverGParams.height = height
        uZoneDiscoverGParams.weight = 0F

        mBinding.localButton.setDisplayIcon(false)
        mBinding.uZoneButton.setDisplayIcon(false)
    }

    /**
     * Starts as LOCAL and changes only when initFromGameDetail shows the UZone button; it decides
     * which ids isLocal and isUZone accept.
     */
    @State
    private var mState = State.LOCAL
    /**
     * Each clone stays null until initFromGameDetail shows the matching button.
     */
    private var mUZoneButtonGame: Game? = null
    private var mLocalButtonGame: Game? = null
    private var mUZoneButtonHandler: GameDownloadHelper.ButtonClickHandler? = null
    private var mLocalButtonHandler: GameDownloadHelper.ButtonClickHandler? = null
    private val mBinding: DetailButtonContainerBinding

    /**
     * Clears left, top and right padding but keeps the bottom padding, and does nothing while both
     * buttons are shown.
     */
    fun applySingleLongStyleIfNeeded() {
        // 单游戏、长状态时
        if (mState == State.WITH_UZONE)
            return

        setPadding(0, 0, 0, paddingBottom)
    }

    /**
     * Prefers the local game's gid and falls back to the UZone one, returning null when neither is
     * set; the progress setters use it to filter events.
     */
    private fun getGid(): String? {
        return if (mLocalButtonGame != null) mLocalButtonGame?.gid else mUZoneButtonGame?.gid
    }

    /**
     * Same preference as getGid, but throws when neither game is set.
     */
    fun gid(): String {
        val gid = mLocalButtonGame?.gid ?: mUZoneButtonGame?.gid!!
        return gid
    }

    /**
     * The UZone branch runs only when the guide check passes and uZoneForDetail exists; if the
     * game is boost-only it returns early, so the local button is neither made visible nor given a
     * game here.
     */
    fun initFromGameDetail(activity: AppCompatActivity, detail: GameDetail, from: String, downloadTxnCode: String?,
                           showBubbleTip: Boolean = true) {
        if (detail.game.checkUZoneDownloadGuide(true) && detail.uZoneForDetail != null) {
            mBinding.uZoneButton.visibility = VISIBLE

            // Each button gets its own clone, so its state and progress change apart from
            // detail.game and from the other button.
            val game = detail.game.clone()
            mUZoneButtonGame = game
            if (game != null) {
                game.uZoneConfig?.let {
                    // Only this clone's config is marked boost-only.
                    it.uZoneBoostOnly = true
                }
                GameBoostManager.getInstance().addGames(Collections.singletonList(game))
                val buttonHandler = GameDownloadHelper.createHandler(17, "u_zone_detail")
                buttonHandler.from = from
                buttonHandler.downloadTxnCode = downloadTxnCode
                buttonHandler.game = mUZoneButtonGame!!
                buttonHandler.uZoneDownload = true
                mUZoneButtonHandler = buttonHandler
                activity.runOnUiThread { mBinding.uZoneButton.setGame(game) }
                mBinding.uZoneButton.setOnClickListener(mUZoneButtonHandler)

                // uzone 加速专属状态 直接维持 uzone 状态即可
                if (detail.game.uZoneBoostOnly()) {
                    mState = State.UZONE
                    if (showBubbleTip) {
                        postDisplayButtonBubble(detail)
                    }
                    return
                } else {
                    mState = State.WITH_UZONE
                }
            }
        }

        mBinding.localButton.visibility = VISIBLE
        val game = detail.game.clone()
        mLocalButtonGame = game
        // With both buttons shown, the local clone goes to LocalGameStateManager; otherwise mState
        // is still LOCAL here and it goes to UZoneGameStateManager.
        if (mState == State.WITH_UZONE) {
            LocalGameStateManager.getInstance().addGame(game)
        } else {
            UZoneGameStateManager.getInstance().addGame(game)
        }
        val buttonHandler = GameDownloadHelper.createHandler(3, "game_detail")
        buttonHandler.from = from
        buttonHandler.downloadTxnCode = downloadTxnCode
        buttonHandler.game = mLocalButtonGame!!
        mLocalButtonHandler = buttonHandler
        activity.runOnUiThread { mBinding.localButton.setGame(game) }
        mBinding.localButton.setOnClickListener(mLocalButtonHandler)

        if (showBubbleTip) {
            postDisplayButtonBubble(detail)
        }
    }

    fun isBoosted(): Boolean {
        if (mLocalButtonGame?.isBoosted == true) {
            return true
        }
        return mUZoneButtonGame?.isBoosted == true
    }

    /**
     * A missing game counts as state 1, which is in neither accepted range, so an absent button
     * never makes this true; for example, local missing and UZone at 10 gives true.
     */
    fun isInstalled(): Boolean {
        val localGameState = mLocalButtonGame?.state ?: 1
        val uZoneGameState = mUZoneButtonGame?.state ?: 1

        return (localGameState in 8..14 || localGameState == 0
                || uZoneGameState in 8..14 || uZoneGameState == 0)
    }

    /**
     * Both states must fall in 1..14, and a missing game counts as 1; for example, local 3 with no
     * UZone game gives 3 in 1..7 and 1 in 1..7, so true.
     */
    fun isNewOrUpgradeState(): Boolean {
        val localGameState = mLocalButtonGame?.state ?: 1
        val uZoneGameState = mUZoneButtonGame?.state ?: 1

        return ((localGameState in 8..14 || localGameState in 1..7)
                && (uZoneGameState in 8..14 || uZoneGameState in 1..7))
    }

    /**
     * Accepts ids whose user id is 999, but only while the local button is in use.
     */
    private fun isLocal(localId: String): Boolean {
        return (Game.toVUserId(localId) == 999
                && (mState == State.WITH_UZONE || mState == State.LOCAL))
    }

    /**
     * Accepts ids whose user id is 0, but only while the UZone button is in use.
     */
    private fun isUZone(localId: String): Boolean {
        return (Game.toVUserId(localId) == 0
                && (mState == State.WITH_UZONE || mState == State.UZONE))
    }

    /**
     * The UZone check runs first, and ids that match neither check are ignored.
     */
    fun onGameStateChanged(localId: String, gameState: GameState) {
        if (isUZone(localId)) {
            GameStateReporter.applyUZoneGameState(localId, gameState, mUZoneButtonGame, true)
            if (mUZoneButtonGame?.isPreviewState() == false) {
                mUZoneButtonHandler?.game = mUZoneButtonGame!!
                mBinding.uZoneButton.setGame(mUZoneButtonGame!!)
            }
        }
        else if (isLocal(localId)) {
            // In LOCAL mode the reporter applies the state; with both buttons shown, five fields
            // are copied straight onto the clone.
            if (mState == State.LOCAL) {
                GameStateReporter.applyGameState(localId, gameState, mLocalButtonGame)
            } else if (mLocalButtonGame != null) {
                mLocalButtonGame?.also { game ->
                    game.isBoosted = gameState.isBoosted
                    game.followed = gameState.followed
                    game.followedCount = gameState.follows
                    game.setVUserId(Game.toVUserId(localId))
                    game.state = gameState.state
                }
            }
            // The handler and button are refreshed only when a clone exists and is not in preview
            // state, because a null clone makes the comparison false.
            if (mLocalButtonGame?.isPreviewState() == false) {
                mLocalButtonHandler?.game = mLocalButtonGame!!
                mBinding.localButton.setGame(mLocalButtonGame!!)
            }
        }
    }

    fun performLocalButtonClick() {
        mBinding.localButton.performClick()
    }

    fun setDownloadProgress(localId: String, progress: Int) {
        // Events for another gid are dropped before choosing a button.
        if (Game.toGid(localId) != getGid()) {
            return
        }
        if (isUZone(localId)) {
            mUZoneButtonGame?.progress = progress
            mBinding.uZoneButton.setProgress(progress)
        }
        else {
            mLocalButtonGame?.progress = progress
            mBinding.localButton.setProgress(progress)
        }
    }

    /**
     * Unlike setDownloadProgress, this leaves the clone's progress field unchanged and only
     * redraws the button.
     */
    fun setUnzipProgress(localId: String, progress: Int) {
        if (Game.toGid(localId) != getGid()) {
            return
        }
        if (isUZone(localId)) {
            mBinding.uZoneButton.setProgress(progress)
        }
        else {
            mBinding.localButton.setProgress(progress)
        }
    }

    /**
     * Works only through the local handler and only when its game's state is 1 or 2, calling
     * handleClick directly instead of going through the click listener.
     */
    fun startDownload() {
        mLocalButtonHandler?.let { buttonHandler ->
            val context = context
            val game = buttonHandler.game ?: run {
                DebugLog.logError("This button has no game or gid info for responding to click")
                return
            }

            val state = game.state
            if (state == 1 || state == 2) {
                GameDownloadHelper.handleClick(context, buttonHandler.type, buttonHandler.source,
                        buttonHandler.from, buttonHandler.extra, game, buttonHandler.uZoneDownload, true)
            }
        }
    }

    /**
     * Source-only annotation marking Int values that must be one of these constants; at runtime
     * mState is a plain Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val UZONE = 0
            const val WITH_UZONE = 1
            const val LOCAL = 2
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val NORMAL = 0
            const val SMALL = 1
        }
    }

    /**
     * Returns an empty string when uZoneForDetail or its buttonTag is missing, which suppresses
     * the bubble.
     */
    private fun getButtonBubbleText(gameDetail: GameDetail): String {
        return gameDetail.uZoneForDetail?.buttonTag ?: return ""
    }

    /**
     * Does nothing unless a UZone clone exists and the bubble text is non-empty.
     */
    private fun postDisplayButtonBubble(gameDetail: GameDetail) {
        if (mUZoneButtonGame != null) {
            val text = getButtonBubbleText(gameDetail)
            if (text.isNotEmpty()) {
                val runnable = Runnable {
                    when (mState) {
                        // The UZone bubble shows in both UZONE and WITH_UZONE modes, while the
                        // local bubble is hidden only when both buttons are shown.
                        State.WITH_UZONE, State.UZONE -> {
                            mBinding.uZoneButton.setBubbleText(text)
                        }
                    }
                    when (mState) {
                        State.WITH_UZONE -> {
                            mBinding.localButton.setBubbleTextInvisible()
                        }
                    }
                    // Adds 4dp top padding to make room for the bubble above the button.
                    setPadding(paddingLeft, DensityUtils.dp2px(context, 4f), paddingRight, paddingBottom)
                    requestLayout()
                }
                // Runs inline on the main thread; otherwise it posts to this view's queue so views
                // are touched only on the UI thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run()
                } else {
                    post(runnable)
                }
            }
        }
    }
}
