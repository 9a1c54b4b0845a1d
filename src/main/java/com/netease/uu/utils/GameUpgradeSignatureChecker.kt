/*
 * Tracks games through a reinstall using a state listener registered when the object initializes.
 * On a state-1 event, the first live contextGameCallbacks entry whose game has that gid is
 * removed, its game joins pendingGames and its Runnable runs. Later 6 or 13 and 0 events for a
 * pending gid are logged and reported, and a 0 event also drops the game. ON_DESTROY clears
 * entries of the destroyed owner or of collected contexts. Each scan of the two collections runs
 * synchronized on the object.
 */
package com.netease.uu.utils

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.netease.uu.R
import com.netease.uu.model.Game
import com.netease.uu.model.GameState
import com.netease.uu.model.log.reinstall.DownloadSuccessInReinstallLog
import com.netease.uu.model.log.reinstall.InstallSuccessInReinstallLog
import com.netease.uu.model.log.reinstall.UninstallSuccessInReinstallLog
import com.netease.uu.widget.UUToast

import lib.framework.app.helper.LogMessageFormatter
import com.netease.uu.log.AppLogger
import lib.framework.app.log.LogReporter
import com.netease.ps.framework.utils.PermissionUtils

import java.lang.ref.WeakReference

object GameUpgradeSignatureChecker : LifecycleObserver {
    /**
     * WeakReference does not override equals, so an entry can only be found through its own key
     * object; that is why every lookup here iterates the keys. Only the first key of each inner
     * map is ever read.
     */
    @JvmField
    val contextGameCallbacks: MutableMap<WeakReference<Context>, MutableMap<Game, Runnable>> = mutableMapOf()

    @JvmField
    val pendingGames: MutableList<Game> = mutableListOf()

    @JvmField
    var stateChangedListener: UUBroadcastManager.GameStateChangedAdapter =
        object : UUBroadcastManager.GameStateChangedAdapter() {
            override fun onGameStateChanged(localId: String, gameState: GameState) {
                when (gameState.state) {
                    6, 13 -> {
                        val game = findPendingGame(localId)
                        if (game != null) {
                            AppLogger.Holder.INSTANCE.log("APK", LogMessageFormatter.format(""))
                            LogReporter.Holder.INSTANCE.report(DownloadSuccessInReinstallLog(game.gid))
                        }
                    }
                    0 -> {
                        val game = findPendingGame(localId)
                        if (game != null) {
                            AppLogger.Holder.INSTANCE.log("APK", LogMessageFormatter.format(""))
                            LogReporter.Holder.INSTANCE.report(InstallSuccessInReinstallLog(game.gid))

                            pendingGames.remove(game)
                        }
                    }
                    1 -> {
                        var pair: MutableMap<Game, Runnable>? = null
                        synchronized(this@GameUpgradeSignatureChecker) {
                            // 清理残留不需要的回调地址
                            val removeIt = contextGameCallbacks.keys.iterator()
                            while (removeIt.hasNext()) {
                                val contextRef = removeIt.next()
                                val context = contextRef.get()
                                if (context == null) {
                                    removeIt.remove()
                                } else {
                                    val game = contextGameCallbacks[contextRef]?.keys?.first()
                                    if (Game.toGid(localId) == game?.gid) {
                                        pair = contextGameCallbacks[contextRef]
                                        removeIt.remove()
                                        break
                                    }
                                }
                            }
                        }
                        // This runs outside the synchronized block, so the Runnable executes
                        // without holding the object's monitor.
                        pair?.let {
                            val game = it.keys.first()
                            val runnable = it[game]
                            game.state = 1

                            UUToast.display(PermissionUtils.getString(R.string.reinstall_start_download_tips))
                            AppLogger.Holder.INSTANCE.log("APK", LogMessageFormatter.format(""))
                            LogReporter.Holder.INSTANCE.report(UninstallSuccessInReinstallLog(game.gid))

                            // Adding the game to pendingGames is what lets the later 6, 13 and 0
                            // events for this gid be logged and reported.
                            pendingGames.add(game)
                            runnable?.run()
                        }
                    }
                }
            }

            /**
             * 根据gid查找pending中的游戏
             */
            fun findPendingGame(localId: String): Game? {
                synchronized(this@GameUpgradeSignatureChecker) {
                    val it = pendingGames.iterator()
                    while (it.hasNext()) {
                        val pendingGame = it.next()
                        if (Game.toGid(localId) == pendingGame.gid) {
                            return pendingGame
                        }
                    }
                    return null
                }
            }

        }

    init {
        // This runs once, on first access to the object, so the listener stays registered for the
        // life of the process; nothing in this object unregisters it.
        UUBroadcastManager.getInstance().register(stateChangedListener)
    }

    /**
     * Removes every entry whose Context is the destroyed owner or was collected, and afterwards
     * drops those entries' first games from pendingGames. Entries of other live contexts are left
     * untouched.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy(owner: LifecycleOwner) {
        if (contextGameCallbacks.isNotEmpty()) {
            synchronized(this) {
                val it = contextGameCallbacks.keys.iterator()
                val toRemoveList = mutableListOf<Game>()
                while (it.hasNext()) {
                    val contextRef = it.next()
                    val context = contextRef.get()

                    if (context == null || context == owner) {
                        val game = contextGameCallbacks[contextRef]?.keys?.first()
                        game?.let { runCatching { toRemoveList.add(it) } }
                    } else {
                        continue
                    }

                    if (context is AppCompatActivity) {
                        // Detaches from each removed activity's lifecycle so it stops delivering
                        // events here.
                        context.lifecycle.removeObserver(this)
                    }

                    it.remove()
                }
                pendingGames.removeAll(toRemoveList)
            }
        }

    }
}
