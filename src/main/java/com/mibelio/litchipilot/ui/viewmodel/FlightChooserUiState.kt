/*
 * Immutable flight-chooser state: list items, sort mode, two import dialog flags, a folder path of
 * nullable string pairs, and tab index.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class FlightChooserUIState(
    val listItems: List<ListItem> = emptyList(),
    val sortMode: Int = 0,
    val showImportError: Boolean = false,
    val showImportOverwritePrompt: Boolean = false,
    val folderPath: List<Pair<String?, String?>> = emptyList(),
    val tabIndex: Int = 0,
)
