/*
 * Places each point of interest of the current flight in the AR scene relative to the drone. The
 * drone position and each POI location are converted to local coordinates using the controller's
 * origin and scale. Each POI is then upserted with a distance-based scale, the chosen lens model,
 * the drone's visual position, the altitude value and the gimbal pitch.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.defs.LCARPoiType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.copyWithSwappedSensorSize
import com.mibelio.litchipilot.util.CoordinateConverter
import kotlinx.coroutines.flow.FlowCollector

class PointOfInterestCollector(private val vm: MultiVideoChannelVM) :
    FlowCollector<Pair<Pair<Location2, Double>, Pair<Attitude2, Boolean>>> {

    override suspend fun emit(value: Pair<Pair<Location2, Double>, Pair<Attitude2, Boolean>>) {
        updatePointsOfInterest(value)
    }

    private suspend fun updatePointsOfInterest(
        input: Pair<Pair<Location2, Double>, Pair<Attitude2, Boolean>>
    ) {
        val (pos, altitude) = input.first
        val (gimbalAttitude, shouldResetLens) = input.second
        val lensModel = vm.cameraRepository.lensModel.value
        // The flag chooses between the lens model with swapped sensor size and the unchanged lens
        // model.
        val lens = if (shouldResetLens) lensModel.copyWithSwappedSensorSize() else lensModel

        val drone = CoordinateConverter.geoToLocal(
            pos,
            vm.lfcProvider.controllerFlow.value.origin,
            vm.lfcProvider.controllerFlow.value.scale
        )
        val droneVisual = drone.moveHorizontal(0.07, altitude)

        // With no current flight, nothing is upserted, and POIs that are already placed are not
        // removed here.
        vm.flightsRepository.currentFlight?.pois?.forEach { poi ->
            val poiLocal = CoordinateConverter.geoToLocal(
                poi.location,
                vm.lfcProvider.controllerFlow.value.origin,
                vm.lfcProvider.controllerFlow.value.scale
            )
            val dist = poiLocal.distance(droneVisual)
            // objects farther than 13 are scaled up in proportion to their distance
            val objScale = if (dist > 13.0) dist / 13.0 else 1.0

            vm.objects3DRepository.upsertPoi(
                LCARPoiType.PointOfInterest,
                poi.id,
                poiLocal,
                objScale,
                lens,
                droneVisual,
                altitude,
                gimbalAttitude.pitch
            )
        }
    }
}
