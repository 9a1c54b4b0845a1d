package com.netease.uu.community.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.uu.community.model.CommunityInfo

/** The community picker's state, shared by AllCommunityActivity and its AllCommunityFragment. */
class CommunityViewModel : ViewModel() {
    /** The selected communities by id, in the order they were picked. */
    val selectedCommunityMap = LinkedHashMap<String, CommunityInfo>()

    /** Posted on every change of the selection (the confirm button follows it). */
    val selectionLiveData = MutableLiveData<ArrayList<CommunityInfo>>()

    /** Posted once the selection is confirmed: the picker answers with it and closes. */
    val communityLiveData = MutableLiveData<ArrayList<CommunityInfo>>()
}
