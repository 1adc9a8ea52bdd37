package com.mibelio.litchipilot.data

/**
 * What the map shows the current mission for: ready to fly it, flying it, or editing it; value is
 * the mode's number in intents.
 */
enum class MissionMode(val value: Int) {
    ReadyToFly(0),
    Fly(1),
    Edit(2),
}
