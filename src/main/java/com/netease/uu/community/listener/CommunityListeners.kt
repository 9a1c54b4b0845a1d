/*
 * Two small adapters between the community screens and Android. One turns a confirmed selection
 * into the activity's result; the other sizes a status-bar view from the window insets.
 */
package com.netease.uu.community.listener

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.Observer
import com.netease.uu.community.model.CommunityInfo

/** The confirmed selection: the picker answers RESULT_OK with selected_communities and closes. */
class CommunityObserver(private val activity: Activity) : Observer<ArrayList<CommunityInfo>> {
    override fun onChanged(value: ArrayList<CommunityInfo>) {
        // Any value posted ends the activity at once, with that selection as its result.
        activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selected_communities", value))
        activity.finish()
    }
}

/** The status bar's strip takes the height of the system's top inset. */
class InsetsListener(private val activity: Activity) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        v.layoutParams = v.layoutParams.apply { height = insets.systemWindowInsetTop }
        // The insets are returned unconsumed so other views still receive them.
        return insets
    }
}
