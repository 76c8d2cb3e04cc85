package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings

/**
 * A collection of stateless composables meant to be used in the [ReminderComposable] function
 */
object ReminderComposableSingletons {
    /**
     * Held in this object, so one lambda instance is reused.
     */
    val buttonComposable: @Composable () -> Unit = {
            // The label text comes from CalldoradoStrings.reminder_label, resolved on each
            // composition.
            Text(stringResource(CalldoradoStrings.reminder_label))
    }
    /**
     * The RowScope receiver is not used.
     */
    val iconComposable: @Composable RowScope.() -> Unit = {
            // The icon takes its colour from AppColors.reminder_icon_tint, applied as a color
            // filter, regardless of the drawable's own colours.
            Image(
                painterResource(CalldoradoConstants.reminder_icon),
                "",
                Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(AppColors.reminder_icon_tint)))
    }
}
