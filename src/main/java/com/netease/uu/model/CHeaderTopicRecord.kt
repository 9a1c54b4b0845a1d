/*
 * Stores per-topic display and click counts for a community header in a Room table, and filters
 * header topics against those counts. Topic info becomes zero-count records only when
 * needCheckCount() is true. getDisplayTopics then drops topics whose record has reached a nonzero
 * maxClick or maxDisplay. updateDisplayCnt changes only the in-memory records it is given.
 */
package com.netease.uu.model

import androidx.room.Entity

/**
 * The key is id alone, so one topic id shared by two communities maps to a single row.
 */
@Entity(tableName = "community_header_topic", primaryKeys = ["id"])
class CHeaderTopicRecord(val id: String, val communityId: String, val global: Boolean, var displayCnt: Int, var clickCnt: Int) {

    companion object {
        private fun toRecord(topicInfo: CommunityHeader.TopicInfo, communityId: String) : CHeaderTopicRecord {
            return CHeaderTopicRecord(topicInfo.id, communityId, topicInfo.global, 0, 0)
        }

        // Keeps only topics whose local record has not reached the click or display limit
        @JvmStatic
        fun getDisplayTopics(topics: List<CommunityHeader.TopicInfo>, localRecords : List<CHeaderTopicRecord>?)
        : List<CommunityHeader.TopicInfo> {
            val result = mutableListOf<CommunityHeader.TopicInfo>()
            topics.forEach { topic -> 
                var enable = true
                localRecords?.let {
                    // A limit of 0 means unlimited; with maxClick 3 and clickCnt 3 the topic is
                    // dropped, while a topic with no local record is kept.
                    it.find { it.id == topic.id }?.let { localRecord ->
                        if ((topic.maxClick != 0 && localRecord.clickCnt >= topic.maxClick) ||
                               (topic.maxDisplay != 0 && localRecord.displayCnt >= topic.maxDisplay)) {
                            enable = false
                        }
                    }
                }
                if (enable) {
                    result.add(topic)
                }
            }
            return result
        }

        @JvmStatic
        fun List<CommunityHeader.TopicInfo>.getIdList() : ArrayList<String> {
            return arrayListOf<String>().also { 
                this.forEach { topic -> 
                    it.add(topic.id)
                }
            }
        }

        @JvmStatic
        fun List<CommunityHeader.TopicInfo>.toRecordList(communityId: String) : ArrayList<CHeaderTopicRecord> {
            return arrayListOf<CHeaderTopicRecord>().also {
                this.forEach { topicInfo -> 
                    if (topicInfo.needCheckCount()) {
                        it.add(toRecord(topicInfo, communityId))
                    }
                }
            }
        }

        @JvmStatic
        fun updateDisplayCnt(id: String, localRecords: List<CHeaderTopicRecord>?) {
            // Each record with a matching id is incremented; a null list or unknown id changes
            // nothing.
            localRecords?.forEach { record ->
                if (record.id == id) {
                    record.displayCnt += 1
                }
            }
        }
    }
}
