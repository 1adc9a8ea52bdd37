/*
 * One list row, treated as a folder when isFolder is true, with a name, update time, sync and
 * share flags, sub-item count and flight type.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCFlightType

import java.util.Date

/**
 * lastUpdateTime is the only parameter without a default, so every row must supply it.
 */
data class ListItem(
    val id: String = "",
    val name: String = "",
    val lastUpdateTime: Date,
    val isSynced: Boolean = true,
    val isFolder: Boolean = false,
    val subItemsCount: Int = 0,
    val isShared: Boolean = false,
    val flightType: LCFlightType = LCFlightType.WAYPOINT,
) {
    override fun toString(): String {
        return "ListItem(id=$id, name=$name, lastUpdateTime=$lastUpdateTime, isSynced=$isSynced, " +
               "isFolder=$isFolder, subItemsCount=$subItemsCount, isShared=$isShared, flightType=$flightType)"
    }
}
