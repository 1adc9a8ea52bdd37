package com.mibelio.litchipilot.data.sync

/** Outcome of a flight-log sync run. */
enum class FlightLogsSyncWorkerResult { Success, Fail }
