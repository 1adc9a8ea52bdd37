package com.mibelio.litchipilot.flightcontroller

// The engine's names for the records declared beside it.
typealias FlightStateDataHolder = FlightStateData
typealias FlightInfoDataHolder = FlightInfoData
typealias LFCDebugDataHolder = LFCDebugData
typealias MissionLoggerHolder = MissionLogger
typealias LFCPathSegment = WaypointPositionData
