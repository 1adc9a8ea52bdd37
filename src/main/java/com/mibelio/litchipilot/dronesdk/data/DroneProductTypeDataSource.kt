/*
 * Turns the SDK's reported product type into the app's LCDroneType and emits it as a cold Flow.
 * Each collector gets its own listener on the product type key. Mapping goes through the companion
 * function toDroneType, which other code can also call directly.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCDroneType
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneProductTypeDataSource @Inject constructor() {

    companion object {
        val TAG = DroneProductTypeDataSource::class.simpleName

        /**
         * Maps nine supported SDK product types one-to-one. Any other value, including
         * ProductType.UNKNOWN, falls through to LCDroneType.Unknown, so a new drone model the app
         * does not list still yields Unknown instead of failing.
         */
        fun toDroneType(pt: ProductType) : LCDroneType {
            return when(pt) {
                ProductType.DJI_MINI_3 -> LCDroneType.Mini3
                ProductType.DJI_MINI_3_PRO -> LCDroneType.Mini3Pro
                ProductType.DJI_MINI_4_PRO -> LCDroneType.Mini4Pro
                ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES -> LCDroneType.Mavic3Enterprise
                ProductType.M300_RTK -> LCDroneType.M300
                ProductType.M30_SERIES -> LCDroneType.M30
                ProductType.M350_RTK -> LCDroneType.M350
                ProductType.DJI_MATRICE_4_SERIES -> LCDroneType.Matrice4
                ProductType.DJI_MATRICE_4D_SERIES -> LCDroneType.Matrice4D
                else -> {
                    LCDroneType.Unknown
                }
            }
        }
    }


    val droneTypeFlow = callbackFlow {
        val info = ProductKey.KeyProductType
        val key = info.create()

        // A missing value is replaced by ProductType.UNKNOWN before mapping, so every update emits
        // something. For example, a null update sends LCDroneType.Unknown.
        key.listen(this) { newVal: ProductType? ->
            trySend( toDroneType(newVal ?: ProductType.UNKNOWN) ) }

        awaitClose {
            key.cancelListen(this)
        }
    }


}
