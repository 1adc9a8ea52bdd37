package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.defs.LCARPoiType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.copyWithSwappedSensorSize
import com.mibelio.litchipilot.util.CoordinateConverter
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Places the Home marker in the 3D scene. With a valid location the marker is
 * scaled up once it is more than 13 units away.
 */
internal class PoiStateCollector(private val vm: MultiVideoChannelVM) :
    FlowCollector<Pair<Triple<Location2, Location2, Double>, Pair<Attitude2, Boolean>>> {
    override suspend fun emit(pair: Pair<Triple<Location2, Location2, Double>, Pair<Attitude2, Boolean>>) {
        val hasValidLocation = MathUtils.isValidLocation(pair.first.first)
        val showHomeY = pair.first.second
        val homeZ = pair.first.third
        val gimbalAtt = pair.second.first
        val isCamOvershootUpdated = pair.second.second
        
        // Read once per emission, so a lens change alone does not trigger a marker update.
        val lensModel = vm.cameraRepository.lensModel.value
        val currentCamLensModel = if (isCamOvershootUpdated) lensModel.copyWithSwappedSensorSize() else lensModel
        val locationHome = CoordinateConverter.geoToLocal(pair.first.first, vm.lfcProvider.controllerFlow.value.origin, vm.lfcProvider.controllerFlow.value.scale).moveHorizontal(0.07, homeZ)
        // Origin and scale come from the flight controller's current value, so a new origin
        // applies only on the next input change.
        val homePos = CoordinateConverter.geoToLocal(showHomeY, vm.lfcProvider.controllerFlow.value.origin, vm.lfcProvider.controllerFlow.value.scale)
        val distanceMeters = homePos.distance(locationHome)
        // Example: a distance of 26 gives a scale of 2.0. At 13 or less, or with an invalid
        // aircraft location, the scale stays 1.0.
        val markerScale = if (hasValidLocation && distanceMeters > 13.0) {
            distanceMeters / 13.0
        } else {
            1.0
        }
        
        val anchorPos = homePos
        
        // The marker is anchored at the home's local position and seen from the aircraft's camera
        // (locationHome, the aircraft's position moved by the camera's offset).
        vm.objects3DRepository.upsertPoi(
            LCARPoiType.Home,
            null,
            anchorPos,
            markerScale,
            currentCamLensModel,
            locationHome,
            homeZ,
            gimbalAtt.pitch
        )
    }
}
