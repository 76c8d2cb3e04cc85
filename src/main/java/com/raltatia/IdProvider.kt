package com.raltatia

/** The device id's creation time, sent with config requests. */
interface IdProvider {
    fun getDeviceIdTime(): String?
}
