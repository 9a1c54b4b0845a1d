/*
 * Holds a group of plugins as expandable-list data, handing its plugin list to the base class as
 * the child items.
 */
package com.netease.uu.model

data class PluginGroup(
    var id: Long = 0,
    var icon: Int = 0,
    val name: Int,
    var desc: String?,
    var shouldTips: Boolean,
    var tipsResource: Int,
    val plugins: List<Plugin>
) : BaseExpandableListData<Plugin>(plugins) {

    /**
     * Equality and hashCode use id alone, so two groups with the same id match even when their
     * names, tips or plugins differ.
     */
    override fun equals(other: Any?): Boolean {
        return other === this || (other is PluginGroup && this.id == other.id)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
