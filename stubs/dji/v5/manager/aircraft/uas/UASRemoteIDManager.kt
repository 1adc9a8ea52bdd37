// Stand-in for the drone SDK's Remote-ID manager (dji.v5.manager.aircraft.uas): it keeps the
// area strategy in force, which the app reads and sets.
package dji.v5.manager.aircraft.uas

import dji.v5.common.error.IDJIError

enum class AreaStrategy { UNKNOWN, US_STRATEGY }

class UASRemoteIDManager private constructor() {
    var uasRemoteIDAreaStrategy = AreaStrategy.UNKNOWN
        private set

    fun setUASRemoteIDAreaStrategy(strategy: AreaStrategy): IDJIError? {
        uasRemoteIDAreaStrategy = strategy
        return null
    }

    companion object {
        private val instance = UASRemoteIDManager()
        fun getInstance() = instance
    }
}
