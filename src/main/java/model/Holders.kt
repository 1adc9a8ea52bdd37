package model

// The engine's names for the state records declared in geometry.
typealias DroneStateHolder = geometry.DroneState
typealias GpsStateHolder = geometry.LFCDeviceState
typealias FlightCommandHolder = geometry.LFCCommand
