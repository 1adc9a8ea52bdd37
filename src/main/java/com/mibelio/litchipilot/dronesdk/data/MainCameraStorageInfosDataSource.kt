/*
 * Exposes the main camera's storage state, read through a drone SDK key listener, as a cold Flow
 * of app-side StorageSnapshot values. Each collection of storageInfos registers its own listener.
 * Every callback passes through buildStorageInfos, which uses the companion's converters to turn
 * SDK enums and numbers into app types. The converters are stateless functions, so other classes
 * can also use them to map locations in either direction.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraSDCardLoadState
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.data.defs.StorageInfo
import com.mibelio.litchipilot.data.defs.StorageSnapshot
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraStorageInfo
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.SDCardLoadState
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraStorageInfosDataSource @Inject constructor() {

    // Emits the main camera's storage infos until the collector stops listening.
    val storageInfos: Flow<StorageSnapshot> = callbackFlow {
        // The key targets the left-or-main component with the default lens, and the same key
        // object must serve both listen and cancelListen.
        val key = CameraKey.KeyCameraStorageInfos.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        // The producer scope is the listener holder, so cancelListen(this) in awaitClose removes
        // exactly this registration. trySend is used because the SDK callback is not a suspending
        // context.
        key.listen(this) { infos: CameraStorageInfos? ->
            trySend(buildStorageInfos(infos))
        }

        // callbackFlow requires the block to suspend here, and when the collector is cancelled the
        // listener is detached.
        awaitClose { key.cancelListen(this) }
    }

    /**
     * A null callback value still yields a snapshot with location Unknown and an empty list, so
     * collectors never receive null.
     */
    private fun buildStorageInfos(infos: CameraStorageInfos?): StorageSnapshot {
        val currentStorageLocation =
            toLcStorageLocation(infos?.getCurrentStorageType())
        val storageInfoList = infos?.getCameraStorageInfoList()?.map {
            toLcStorageInfo(it)
        } ?: emptyList()
        return StorageSnapshot(
            currentStorageLocation,
            storageInfoList
        )
    }

    companion object {
        val TAG: String? = MainCameraStorageInfosDataSource::class.simpleName

        /**
         * Null, Unknown or any unlisted value becomes UNKNOWN. Listed values round-trip, for
         * example Sdcard → SDCARD → Sdcard through toLcStorageLocation.
         */
        fun toSdkStorageLocation(location: LCCameraStorageLocation?): CameraStorageLocation {
            return when (location) {
                LCCameraStorageLocation.Internal -> CameraStorageLocation.INTERNAL
                LCCameraStorageLocation.InternalSSD -> CameraStorageLocation.INTERNAL_SSD
                LCCameraStorageLocation.Sdcard -> CameraStorageLocation.SDCARD
                else -> CameraStorageLocation.UNKNOWN
            }
        }

        /**
         * Each missing field defaults on its own. A null info gives Unknown location and load
         * state, with all four numeric fields 0.
         */
        fun toLcStorageInfo(info: CameraStorageInfo?): StorageInfo {
            return StorageInfo(
                toLcStorageLocation(info?.getStorageType()),
                toLcSdCardLoadState(info?.getStorageState()),
                info?.getStorageCapacity() ?: 0,
                info?.getStorageLeftCapacity() ?: 0,
                info?.getAvailablePhotoCount() ?: 0,
                info?.getAvailableVideoDuration() ?: 0
            )
        }

        fun toLcStorageLocation(location: CameraStorageLocation?): LCCameraStorageLocation {
            return when (location) {
                CameraStorageLocation.INTERNAL -> LCCameraStorageLocation.Internal
                CameraStorageLocation.INTERNAL_SSD -> LCCameraStorageLocation.InternalSSD
                CameraStorageLocation.SDCARD -> LCCameraStorageLocation.Sdcard
                else -> LCCameraStorageLocation.Unknown
            }
        }

        fun toLcSdCardLoadState(state: SDCardLoadState?): LCCameraSDCardLoadState {
            return when (state) {
                SDCardLoadState.INSERTED -> LCCameraSDCardLoadState.Inserted
                SDCardLoadState.NOT_INSERTED -> LCCameraSDCardLoadState.Not_inserted
                else -> LCCameraSDCardLoadState.Unknown
            }
        }
    }
}
