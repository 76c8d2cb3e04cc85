/*
 * Mutable holder for downstream and upstream bandwidth, both defaulting to 0.
 */
package com.calldorado.sdk.util

data class SpeedResult(var downSpeed: Int = 0, var upSpeed: Int = 0) {
    override fun toString(): String = "ConnectionSpeedData(downSpeed=$downSpeed, upSpeed=$upSpeed)"
}
