/*
 * Holds one blocked prefix; status, declared in the body, is outside equality.
 */
package com.calldorado.sdk.localDB.model

data class BlockingPrefixModel(
        val blockPrefix : String?
) {
    var status : Int = 0
}
