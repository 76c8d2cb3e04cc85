package com.raltatia

import android.annotation.SuppressLint
import android.telephony.CellInfo
import android.telephony.TelephonyManager

/**
 * The cells the phone sees: the last list the telephony callback delivered, else a fresh read.
 */
class CellInfoProvider {
    @Volatile private var lastCellInfo: List<CellInfo>? = null

    fun updateCellInfo(cellInfo: List<CellInfo>?) {
        lastCellInfo = cellInfo
    }

    @SuppressLint("MissingPermission")
    fun fetch(telephonyManager: TelephonyManager?): List<CellInfo> {
        lastCellInfo?.let { return it }
        return try {
            telephonyManager?.allCellInfo ?: emptyList()
        } catch (e: SecurityException) {
            emptyList()
        }
    }
}
