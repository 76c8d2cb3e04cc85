// Stand-in for the settings-widget wrapper of the SDK maker's app module (com.calldorado.app.fragments.settings.widget,
// not in the tree and served by no registry): it holds one preference row, padded above and below when asked.
package com.calldorado.app.fragments.settings.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun StatusWrapper(applyVerticalPadding: Boolean, content: @Composable () -> Unit) {
    Box(modifier = Modifier.padding(vertical = if (applyVerticalPadding) 8.dp else 0.dp)) {
        content()
    }
}
