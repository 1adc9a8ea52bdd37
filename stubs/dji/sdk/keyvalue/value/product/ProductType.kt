// Stand-in for the drone SDK's product type (dji.sdk.keyvalue.value.product.ProductType).
package dji.sdk.keyvalue.value.product

enum class ProductType {
    DJI_MINI_3, DJI_MINI_3_PRO, DJI_MINI_4_PRO, DJI_MAVIC_3_ENTERPRISE_SERIES, M300_RTK, M30_SERIES, M350_RTK,
    DJI_MATRICE_4_SERIES, DJI_MATRICE_4D_SERIES, UNKNOWN
}
