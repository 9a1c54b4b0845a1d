/*
 * Holds the search screen's selection in a ViewModel so it outlives configuration changes.
 * selectedMap keeps the pick order because it is a LinkedHashMap, and communitiesLiveData carries
 * the change notices.
 */
package app.client.main.community.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.uu.community.model.CommunityInfo

/** The search screen's selection (select mode), kept across recreation. */
class SearchCommunityViewModel : ViewModel() {
    /** The selected communities by id, in the order they were picked. */
    val selectedMap = LinkedHashMap<String, CommunityInfo>()

    /** Posted on every change of the selection. */
    val communitiesLiveData = MutableLiveData<ArrayList<CommunityInfo>>()

    /**
     * Each read builds a new copy, so callers can change it without touching selectedMap.
     */
    val selectedCommunities: ArrayList<CommunityInfo>
        get() = ArrayList(selectedMap.values)
}
