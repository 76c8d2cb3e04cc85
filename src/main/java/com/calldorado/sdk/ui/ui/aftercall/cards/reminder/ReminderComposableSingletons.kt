package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import androidx.compose.foundation.a0
import androidx.compose.foundation.layout.s0
import androidx.compose.foundation.layout.u0
import androidx.compose.material.m2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.l
import androidx.compose.runtime.internal.c_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.b_2
import androidx.compose.ui.res.e_2
import androidx.compose.ui.res.f_2
import androidx.compose.ui.unit.h_2
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings

/**
 * A collection of stateless composables meant to be used in the [ReminderComposable] function
 */
object ReminderComposableSingletons {
    /**
     * The key -1766969189 is passed again to l.Z below; both must stay identical.
     */
    val buttonComposable: (Composer, Int) -> Unit = c_2.c(-1766969189, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.i()) composer.G()
        else {
            if (l.O()) l.Z(-1766969189, changed, -1, "com.calldorado.sdk.ui.ui.aftercall.cards.reminder.ComposableSingletons\$ReminderComposableKt.lambda-1.<anonymous> (ReminderComposable.kt:209)")
            // The label text comes from CalldoradoStrings.reminder_label, resolved through the
            // composer on each composition.
            m2.b(f_2.b(CalldoradoStrings.reminder_label, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            if (l.O()) l.Y()
        }
    } as (Composer, Int) -> Unit
    /**
     * The key 270196433 must likewise match the one passed to l.Z, and the s0 parameter is
     * ignored.
     */
    val iconComposable: (s0, Composer, Int) -> Unit = c_2.c(270196433, false) { _: s0, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.i()) composer.G()
        else {
            if (l.O()) l.Z(270196433, changed, -1, "com.calldorado.sdk.ui.ui.aftercall.cards.reminder.ComposableSingletons\$ReminderComposableKt.lambda-2.<anonymous> (ReminderComposable.kt:263)")
            // The icon takes its colour from AppColors.reminder_icon_tint, applied as a color
            // filter, regardless of the drawable's own colours.
            a0.a(
                e_2.c(CalldoradoConstants.reminder_icon, composer, 0),
                "",
                u0.t(
                    Modifier, h_2.i(24)),
                null,
                null,
                0.0f,
                ColorFilter.Companion.b(ColorFilter.Companion, b_2.a(AppColors.reminder_icon_tint, composer, 0), 0, 2, null),
                composer, 440, 56)
            if (l.O()) l.Y()
        }
    } as (s0, Composer, Int) -> Unit
}
