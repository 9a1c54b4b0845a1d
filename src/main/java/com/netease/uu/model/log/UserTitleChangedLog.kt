/*
 * CHANGE_USER_TITLE log recording a user's title id change from old to new.
 */
package com.netease.uu.model.log

class UserTitleChangedLog(userId: String, oldId: String, newId: String) : OthersLogKt(
    type = "CHANGE_USER_TITLE",
    "user_id" to userId,
    "from" to oldId,
    "to" to newId
)
