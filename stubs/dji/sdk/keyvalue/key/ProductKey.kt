// Stand-in for the drone SDK's product keys (dji.sdk.keyvalue.key.ProductKey); the simulated
// aircraft fills them when it connects.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.product.ProductType

object ProductKey {
    val KeyConnection = DJIKeyInfo("Product.Connection", false)
    val KeyProductType = DJIKeyInfo("ProductType", ProductType.UNKNOWN)
    val KeyFirmwareVersion = DJIKeyInfo<String>("FirmwareVersion")
}
