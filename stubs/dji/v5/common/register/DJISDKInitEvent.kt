// Stand-in for the drone SDK's init progress event (dji.v5.common.register.DJISDKInitEvent).
package dji.v5.common.register

enum class DJISDKInitEvent { INITIALIZE_COMPLETE }
