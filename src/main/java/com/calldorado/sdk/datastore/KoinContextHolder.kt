/*
 * Wraps a Context in a Koin component that resolves through KoinAccess.
 */
package com.calldorado.sdk.datastore

import android.content.Context
import com.calldorado.sdk.di.KoinAccess

class KoinContextHolder(private val context: Context) : KoinAccess
