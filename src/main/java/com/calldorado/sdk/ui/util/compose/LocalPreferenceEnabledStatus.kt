/*
 * Supplies a composable whose Row holds only a weight-1 Spacer, taking up the row's remaining
 * width.
 */
package com.calldorado.sdk.ui.util.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object LocalPreferenceEnabledStatus {
	private var content: @Composable () -> Unit = {
		Row {
			Spacer(modifier = Modifier.weight(1f))
		}
	}
	
	fun getContent() = content
}
