package com.raltatia

/** The device model, for config requests. */
interface DeviceModelProvider
