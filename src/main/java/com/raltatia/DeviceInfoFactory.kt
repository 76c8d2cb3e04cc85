package com.raltatia

/** Makes the telephony reader for the current data subscription. */
interface DeviceInfoFactory {
    fun createCellReader(): CellSignalReader
}
