/*
 * Shared spacing, card height and card corner shape for after-call layouts, in dp.
 */
package com.calldorado.sdk.ui.ui.aftercall

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AfterCallDefaults {
    val contentPadding = 10.dp
    val startSpacing = 4.dp
    val cardHeight = 85.dp
    val cardShape = RoundedCornerShape(16.dp)

    val endSpacing = 4.dp
}
