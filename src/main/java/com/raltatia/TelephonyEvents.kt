package com.raltatia

import android.telephony.CellInfo

/** Telephony callbacks passed on to the SDK's listeners. */
object TelephonyEvents {
    interface Listener {
        fun onCellInfoChanged(cellInfo: List<CellInfo>)
    }
}
