/*
 * Fills a horizontal row of pre-inflated child views with a game's extra tags, one tag per child.
 * Each shown child gets the tag's label, a divider and a click handler that logs the click and
 * opens the tag's URL.
 */
package com.netease.uu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.netease.uu.R
import com.netease.uu.activity.WebViewActivity
import com.netease.uu.model.Game
import com.netease.uu.model.log.BoostItemExtraTagClickLog
import com.netease.uu.utils.LinkUtils
import com.netease.ps.framework.listener.ViewClickListener
import analytics.Analytics

class BoostItemExtraTagsLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.boost_item_extra_tags_layout, this)
    }

    fun setGame(game: Game) {
        // A missing extra or tag list returns before any child is touched, so the previous display
        // stays.
        val extra = game.gameExtra ?: return
        val tags = extra.tags ?: return

        // Every child is hidden first. With 3 children and 2 tags, children 0 and 1 are shown and
        // child 2 stays gone. Tags beyond the child count are not shown.
        for (i in 0..<childCount) {
            getChildAt(i).visibility = GONE
            if (i < tags.size) {
                getChildAt(i).run {
                    visibility = VISIBLE
                    findViewById<AppCompatTextView>(R.id.tag).text = tags[i].label
                    findViewById<View>(R.id.divider).visibility = VISIBLE
                    setOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View) {
                            Analytics.Holder.INSTANCE.log(BoostItemExtraTagClickLog(game, i))
                            // The URL opens in WebViewActivity only when LinkUtils does not handle
                            // it.
                            if (!LinkUtils.handleUrl(context, tags[i].url)) {
                                WebViewActivity.start(context, "", tags[i].url)
                            }
                        }
                    })
                }
            }
        }

        // The last shown tag gets no divider
        if (tags.isNotEmpty() && tags.lastIndex < childCount) {
            // INVISIBLE rather than GONE keeps the divider's space in the row.
            getChildAt(tags.lastIndex).findViewById<View>(R.id.divider).visibility = INVISIBLE
        }
    }

}
