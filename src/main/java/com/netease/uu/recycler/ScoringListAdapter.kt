/*
 * Shows a game's score entries, inflating item_scoring for each one and filling it in Holder.bind.
 * The adapter keeps its own list. setItems replaces the list wholesale and addItems extends it
 * when the next page arrives, and each tells RecyclerView what changed.
 */
package com.netease.uu.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.model.score.ScoringInfo
import com.netease.uu.utils.ImageLoader
import com.netease.uu.utils.TimeFormatter

/**
 * The rows of a game's scores: the user, the hearts given, the review and its likes. brief rows
 * (the picked scores on the brief tab) keep the review to three lines.
 */
class ScoringListAdapter(
    scoringInfos: List<ScoringInfo>,
    val gid: String,
    private val brief: Boolean
) : RecyclerView.Adapter<ScoringListAdapter.Holder>() {

    /**
     * A copy, so later changes to the caller's list never reach the adapter unseen.
     */
    private val items = ArrayList(scoringInfos)

    fun getItem(position: Int): ScoringInfo = items[position]

    fun setItems(scoringInfos: List<ScoringInfo>) {
        items.clear()
        items.addAll(scoringInfos)
        // Every row is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun addItems(scoringInfos: List<ScoringInfo>) {
        val start = items.size
        items.addAll(scoringInfos)
        // Inserted rows start at the old size. For example, with 20 items and a page of 10, rows
        // 20 to 29 are announced.
        notifyItemRangeInserted(start, scoringInfos.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scoring, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.avatar)
        private val nickname: TextView = itemView.findViewById(R.id.nickname)
        private val hearts: RatingBar = itemView.findViewById(R.id.hearts)
        private val content: TextView = itemView.findViewById(R.id.content)
        private val likeCount: TextView = itemView.findViewById(R.id.like_count)
        private val time: TextView = itemView.findViewById(R.id.time)

        fun bind(info: ScoringInfo) {
            ImageLoader.load(info.userInfo.avatar, avatar, R.drawable.img_cover_user_default_light)
            nickname.text = info.userInfo.nickname
            hearts.rating = info.userScore.toFloat()
            content.text = info.content.desc
            // Int.MAX_VALUE lifts the limit, so non-brief rows show the whole review.
            content.maxLines = if (brief) 3 else Int.MAX_VALUE
            likeCount.text = info.likeCount.toString()
            // modifyTime is shown as a year-month-day date with no time of day.
            time.text = TimeFormatter.format(info.modifyTime, "yyyy-MM-dd")
        }
    }
}
