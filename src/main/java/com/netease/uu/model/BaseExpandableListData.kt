/*
 * Base holder for a fixed list of children of type T.
 */
package com.netease.uu.model

open class BaseExpandableListData<T>(val children: List<T>)
