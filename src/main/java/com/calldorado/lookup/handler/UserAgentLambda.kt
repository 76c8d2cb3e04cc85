/*
 * Reads the platform's default WebView user agent for the stored context, returning null when it
 * is blank or the lookup throws.
 */
package com.calldorado.lookup.handler

import android.content.Context
import android.webkit.WebSettings
import kotlinx.coroutines.CoroutineScope

class UserAgentLambda(private val context: Context) {
	suspend operator fun invoke(scope: CoroutineScope): String? {
		return try {
			val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
			// A blank user agent is treated as missing.
			if (defaultUserAgent.isBlank()) null else defaultUserAgent
		} catch (e: Throwable) {
			null
		}
	}
}
