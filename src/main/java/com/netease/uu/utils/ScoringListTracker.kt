/*
 * shownSince maps each visible scoreId to the elapsedRealtime when it was first seen. Every scroll
 * calls update, which adds newly visible ids and logs and removes those no longer visible. stop
 * logs every id still tracked and sets running to false, so later scrolls are ignored. start turns
 * tracking back on and records what is visible right away.
 */
package com.netease.uu.utils

import android.os.SystemClock
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.ps.framework.utils.LogManager
import com.netease.uu.model.log.scoring.ScoringContentItemShowLog
import com.netease.uu.recycler.ScoringListAdapter

/**
 * Logs how long each score of a list was on screen (ScoringContentItemShowLog): a score counts
 * from when its row scrolls into view until it scrolls out or the tracker stops (the list's page
 * is left). The list's adapter is a ScoringListAdapter, or one that ends with it (a header first).
 */
class ScoringListTracker(
    private val recyclerView: RecyclerView,
    private val gid: String,
    private val isEssence: Boolean,
    private val fromGameDetail: Boolean
) {
    private val shownSince = HashMap<String, Long>()
    private var running = true

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                update()
            }
        })
    }

    private fun visibleScoreIds(): Set<String> {
        val ids = HashSet<String>()
        // Only a LinearLayoutManager is read. With any other layout the set is empty, so update
        // would log every tracked row as gone.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return ids
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return ids
        for (position in first..last) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
            // Rows from another adapter, such as a header, are skipped. bindingAdapterPosition is
            // the position inside ScoringListAdapter, so a header before it does not shift the
            // item lookup.
            val adapter = holder.bindingAdapter as? ScoringListAdapter ?: continue
            ids.add(adapter.getItem(holder.bindingAdapterPosition).scoreId)
        }
        return ids
    }

    /** Notes rows that came into view and logs those that went out of it. */
    fun update() {
        if (!running) return
        val now = SystemClock.elapsedRealtime()
        val visible = visibleScoreIds()
        for (id in visible) {
            // putIfAbsent keeps the first sighting, so a row that stays visible over many scrolls
            // is timed from when it appeared.
            shownSince.putIfAbsent(id, now)
        }
        // The filtered copy is needed because log removes entries from shownSince during the loop.
        // A row seen from 10_000 to 13_500 logs 3500 ms.
        shownSince.keys.filter { it !in visible }.forEach { log(it, now) }
    }

    fun start() {
        running = true
        update()
    }

    fun stop() {
        val now = SystemClock.elapsedRealtime()
        shownSince.keys.toList().forEach { log(it, now) }
        running = false
    }

    private fun log(scoreId: String, now: Long) {
        // A second stop finds the map empty and logs nothing.
        val since = shownSince.remove(scoreId) ?: return
        LogManager.getInstance().log(ScoringContentItemShowLog.new(gid, scoreId, now - since, isEssence, fromGameDetail))
    }
}
