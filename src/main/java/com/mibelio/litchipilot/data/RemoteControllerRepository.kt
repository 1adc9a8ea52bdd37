/*
 * Gathers the remote controller's connection state, controller type, stick and wheel positions and
 * button states into application-wide StateFlows. Each flow is built by sharing one injected data
 * source's flow in the application scope. Consumers can read the latest value or collect, and
 * upstream collection runs only while a collector exists. The class also checks the controller
 * type against a fixed set of models and forwards stick-mapping requests to RcModeSource.
 */
package com.mibelio.litchipilot.data

import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LCRemoteControllerType
import com.mibelio.litchipilot.data.defs.StickMapping
import com.mibelio.litchipilot.dronesdk.RcModeSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerCameraModeButtonDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerCustomButton1DataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerGoHomeButtonDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerIsConnectedDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerLeftStickHorizontalDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerLeftStickVerticalDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerLeftWheelDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerPauseButtonDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerRecordButtonDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerRightStickHorizontalDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerRightStickVerticalDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerShutterButtonDataSource
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerTypeDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * A singleton, so every consumer shares the same upstream subscriptions instead of each starting
 * its own.
 */
@Singleton
class RemoteControllerRepository @Inject constructor(
    remoteControllerIsConnectedDataSource: RemoteControllerIsConnectedDataSource,
    remoteControllerLeftWheelDataSource: RemoteControllerLeftWheelDataSource,
    remoteControllerLeftStickVerticalDataSource: RemoteControllerLeftStickVerticalDataSource,
    remoteControllerLeftStickHorizontalDataSource: RemoteControllerLeftStickHorizontalDataSource,
    remoteControllerRightStickVerticalDataSource: RemoteControllerRightStickVerticalDataSource,
    remoteControllerRightStickHorizontalDataSource: RemoteControllerRightStickHorizontalDataSource,
    remoteControllerCameraModeButtonDataSource: RemoteControllerCameraModeButtonDataSource,
    remoteControllerShutterButtonDataSource: RemoteControllerShutterButtonDataSource,
    remoteControllerRecordButtonDataSource: RemoteControllerRecordButtonDataSource,
    remoteControllerGoHomeButtonDataSource: RemoteControllerGoHomeButtonDataSource,
    remoteControllerPauseButtonDataSource: RemoteControllerPauseButtonDataSource,
    remoteControllerCustomButton1DataSource: RemoteControllerCustomButton1DataSource,
    remoteControllerTypeDataSource: RemoteControllerTypeDataSource,
    private val rcModeSource: RcModeSource,
    @ApplicationScope
    private val externalScope: CoroutineScope
) {

    /**
     * Every flow below uses the same policy: upstream starts with the first collector and stops 5
     * seconds after the last one leaves, so short gaps between collectors don't restart it, and
     * the last value is kept after stopping. Until upstream first emits, each flow reads its
     * initial value, here false.
     */
    val isConnected: StateFlow<Boolean> = remoteControllerIsConnectedDataSource
        .isConnectedSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)

    /**
     * Starts as Unknown, which matches none of the models tested by isDjiRcNSeries.
     */
    val remoteControllerType: StateFlow<LCRemoteControllerType> = remoteControllerTypeDataSource
       .remoteControllerType.stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), LCRemoteControllerType.Unknown)

    /**
     * Returns true only for the five N-series types listed. It reads the current value without
     * subscribing, so if nothing has collected remoteControllerType yet, the value is still
     * Unknown and this returns false.
     */
    fun isDjiRcNSeries(): Boolean {
        return remoteControllerType.value == LCRemoteControllerType.DJI_RC_N1_M ||
                remoteControllerType.value == LCRemoteControllerType.DJI_RC_N1_P ||
                remoteControllerType.value == LCRemoteControllerType.DJI_RC_N1_S ||
                remoteControllerType.value == LCRemoteControllerType.DJI_RC_N2 ||
                remoteControllerType.value == LCRemoteControllerType.DJI_RC_N3
    }

    /**
     * Stick and wheel positions start at 0 before any upstream value; the range and sign of later
     * values come from the data sources.
     */
    val leftWheel: StateFlow<Int> = remoteControllerLeftWheelDataSource
        .leftWheelsSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), 0)

    val leftStickVertical: StateFlow<Int> = remoteControllerLeftStickVerticalDataSource
        .leftStickVerticalsSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), 0)

    val leftStickHorizontal: StateFlow<Int> = remoteControllerLeftStickHorizontalDataSource
        .leftStickHorizontalsSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), 0)

    val rightStickVertical: StateFlow<Int> = remoteControllerRightStickVerticalDataSource
        .rightStickVerticals
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), 0)

    val rightStickHorizontal: StateFlow<Int> = remoteControllerRightStickHorizontalDataSource
        .rightStickHorizontalsSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), 0)

    /**
     * Button flows start at false, so a button reads as not pressed until its data source reports
     * otherwise.
     */
    val cameraModeButton: StateFlow<Boolean> = remoteControllerCameraModeButtonDataSource
        .cameraModeButtonSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)

    val shutterButton: StateFlow<Boolean> = remoteControllerShutterButtonDataSource
        .shutterButton
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)

    val recordButton: StateFlow<Boolean> = remoteControllerRecordButtonDataSource
        .recordButtonSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)

    val goHomeButton: StateFlow<Boolean> = remoteControllerGoHomeButtonDataSource
        .goHomeButtonSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)

    val pauseButton: StateFlow<Boolean> = remoteControllerPauseButtonDataSource
        .pauseButtonSource
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)

    val customButton1: StateFlow<Boolean> = remoteControllerCustomButton1DataSource
        .customButton1Source
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), false)


    /**
     * Passes the callback straight to RcModeSource.fetchRcMode. How and when cb is invoked with a
     * StickMapping or a String, and what happens with a null cb, is decided there.
     */
    fun fetchStickMapping(cb: ((StickMapping?, String?) -> Unit)?) {
        rcModeSource.fetchRcMode(cb)
    }
}
