/*
 * Holds one immutable snapshot of what a settings screen shows: which categories are visible or
 * enabled, summary texts, dialog and export flags, list-preference values kept as strings, and
 * storage location choices. Being a data class, a changed state is produced with copy() rather
 * than by mutation.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.IntMinMax

/**
 * Every field has a default, so a bare constructor call gives a complete initial state. The index
 * default of -1 points at no entry in the empty default option list, and the nullable fields start
 * as null.
 */
data class SettingsUiState(
    val showProgressBar: Boolean = false,
    val enableDroneCategory: Boolean = false,
    val enableCameraCategory: Boolean = false,

    val rthAltSummary: String = "",
    val maxAltSummary: String = "",
    val maxDistSummary: String = "",
    val airdataToken: String = "",
    val followMinAccuracySummary: String = "",

    val showTokenAuthFailedDialog: Boolean = false,
    val zipReadyForExport: Boolean = false,
    val outOfRangeError: IntMinMax? = null,

    val showObstacleAvoidanceCategory: Boolean = false,
    val showLedsCategory: Boolean = false,

    val failsafeAction: String = "2",
    val smartRTHIsChecked: Boolean = false,
    val obstacleAvoidanceMode: String = "3",
    val showSideFlightDisabledPref: Boolean = false,
    val sideFlightDisabledIsChecked: Boolean = false,
    val bottomLightMode: String = "0",
    val scrollToPref: String? = null,

    val droneModel: String = "unknown",
    val droneFirmware: String = "unknown",
    val compassHasError: Boolean = false,
    val storageLocationOptions: List<StorageLocationOption> = emptyList(),
    val currentStorageLocationIndex: Int = -1,

    val temporaryMsg: Int? = null
)
