package com.calldorado.sdk

import org.koin.core.Koin

/**
 * Holds the SDK's one Koin root: the application that CalldoradoCore.initKoin started.
 */
class CalldoradoApplication private constructor() {

    val koin: Koin
        get() = CalldoradoCore.koinApplication.koin

    companion object {
        private val instance = CalldoradoApplication()

        @JvmStatic
        fun getInstance(): CalldoradoApplication = instance
    }
}
