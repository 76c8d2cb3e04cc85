package com.raltatia

/** The NR states a ServiceState reports. */
object NrStatus {
    enum class DataRestriction(@JvmField val value: Int) {
        NONE(0),
        RESTRICTED(1),
        NOT_RESTRICTED(2),
        CONNECTED(3)
    }
}
