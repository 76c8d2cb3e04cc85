/*
 * Shows the EULA text from the string resources as one scrollable block.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import callid.name.announcer.R

/**
 * The end-user licence agreement route of the SDK settings.
 */
@Composable
fun EulaScreen() {
    // verticalScroll comes before padding, so the 18dp padding sits inside the scrolled content
    // and scrolls with the text.
    Text(
        text = stringResource(R.string.cdo_eula_text),
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(18.dp)
    )
}
