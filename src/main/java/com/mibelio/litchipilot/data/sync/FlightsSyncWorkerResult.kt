package com.mibelio.litchipilot.data.sync

/** Outcome of a mission sync run. */
enum class FlightsSyncWorkerResult { LoggedOut, Success, InvalidSession, Fail }
