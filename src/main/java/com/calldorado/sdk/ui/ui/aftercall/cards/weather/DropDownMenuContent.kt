/*
 * Emits one dropdown menu item per string, in list order, each rendering its label through
 * DropDownItemContent and using a click action built from the view model, its position, onSelect
 * and the expanded flag.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun DropDownMenuContent(
    items: List<String>,
    viewModel: WeatherViewModel,
    onSelect: (Int) -> Unit,
    expanded: MutableState<Boolean>,
    selectedIndex: Int?
) {
    items.forEachIndexed { index, text ->
        DropdownMenuItem(
            onClick = SelectAndClearAction(viewModel, index, onSelect, expanded),
            content = { DropDownItemContent(text, index, selectedIndex) }
        )
    }
}
