/*
 * Makes every implementer resolve dependencies from the CalldoradoApplication instance's Koin
 * container.
 */
package com.calldorado.sdk.di

import com.calldorado.sdk.CalldoradoApplication
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinAccess : KoinComponent {
    override fun getKoin(): Koin {
        return CalldoradoApplication.getInstance().koin
    }
}
