// Stand-in for the drone SDK's Remote-ID manager (dji.v5.manager.aircraft.uas). `co_c` is the
// name under which the app reads the area strategy in force.
package dji.v5.manager.aircraft.uas

import dji.v5.common.error.IDJIError

enum class AreaStrategy { UNKNOWN, US_STRATEGY }

class UASRemoteIDManager private constructor() {
    @Suppress("PropertyName")
    var co_c = AreaStrategy.UNKNOWN
        private set

    fun setUASRemoteIDAreaStrategy(strategy: AreaStrategy): IDJIError? {
        co_c = strategy
        return null
    }

    companion object {
        private val instance = UASRemoteIDManager()
        fun getInstance() = instance
    }
}
