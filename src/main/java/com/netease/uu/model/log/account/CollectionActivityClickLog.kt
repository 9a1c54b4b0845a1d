/*
 * Defines a payload-free OthersLog event whose name is always the fixed COLLECTION_DID_SHOW.
 */
package com.netease.uu.model.log.account

import com.netease.uu.model.log.OthersLog

class CollectionActivityClickLog : OthersLog("COLLECTION_DID_SHOW")
