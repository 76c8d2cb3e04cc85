/*
 * Draws one dropdown row with the item's text on the left and, when this row is the selected one,
 * a small check icon pushed to the right edge.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants

@Composable
internal fun DropDownItemContent(text: String, index: Int, selectedIndex: Int?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = colorResource(id = AppColors.textColorId)
        )

        // The weighted spacer takes all leftover width, so the icon sits at the row's end.
        Spacer(modifier = Modifier.weight(1f))

        // A null selectedIndex means nothing is selected, so no row shows the check; for example,
        // index 2 with selectedIndex 2 shows it, and index 1 does not.
        if (selectedIndex != null && index == selectedIndex) {
            Icon(
                painter = painterResource(id = CalldoradoConstants.checkIcon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = colorResource(id = AppColors.textColorId)
            )
        }
    }
}
