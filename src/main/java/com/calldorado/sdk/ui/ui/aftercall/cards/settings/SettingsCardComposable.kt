/*
 * Shows the settings card with a localized title and caption, a named asset and the accent color,
 * and tapping the card opens SettingsActivity.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.settings

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.ui.ui.settings.SettingsActivity

@Composable
fun SettingsCard() {
    // This one context both resolves the strings and launches the activity from the tap callback.
    val ctx = LocalContext.current

    GenericCard(
        ctx.getString(CalldoradoStrings.settings_card_title),
        ctx.getString(CalldoradoStrings.settings_card_caption),
        CalldoradoConstants.settings_card_asset_filename,
        colorResource(AppColors.accent)
    ) {
        ctx.startActivity(Intent(ctx, SettingsActivity::class.java))
    }
}
