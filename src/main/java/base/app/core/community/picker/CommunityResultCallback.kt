/*
 * Hands the picker's chosen list to onResult only for RESULT_OK; any other result code calls
 * nothing at all.
 */
package base.app.core.community.picker

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.netease.uu.community.model.CommunityInfo

/**
 * The community picker's answer (AllCommunityActivity in selection mode): the chosen communities,
 * or nothing when it was left without choosing.
 */
class CommunityResultCallback(private val onResult: (List<CommunityInfo>?) -> Unit) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // onResult receives null when the result has no Intent or lacks that extra.
            onResult(result.data?.getParcelableArrayListExtra("selected_communities"))
        }
    }
}
