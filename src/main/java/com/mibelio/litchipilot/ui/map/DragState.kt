package com.mibelio.litchipilot.ui.map

/**
 * Steps of a marker drag: a long press starts it, each move follows, lifting the finger ends it.
 */
enum class DragState {
    Started,
    Moving,
    Ended,
}
