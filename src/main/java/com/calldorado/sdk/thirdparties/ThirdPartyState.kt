/*
 * Names five lifecycle phases a third-party module can be in.
 */
package com.calldorado.sdk.thirdparties

enum class ThirdPartyState {
    NOT_RUNNING,
    STARTING,
    RUNNING,
    STOPPING,
    SCHEDULED
}
