/*
 * Holds one blocked number start; status is outside equality and copy.
 */
package com.calldorado.sdk.localDB.model

data class BlockingNumberStartingWithModel(
    val blockNumberStartingWith : String?
) {
    var status : Int = 0
}
