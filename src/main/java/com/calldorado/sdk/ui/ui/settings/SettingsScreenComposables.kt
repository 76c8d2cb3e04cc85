/*
 * Holds fixed composable lambdas that a settings screen can pass as slot content: a spacer for a
 * lazy list, plus Text labels, titles and a message read from CalldoradoStrings resources. Because
 * each lambda is a property of this object, every caller gets the same instance.
 */
package com.calldorado.sdk.ui.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.CalldoradoStrings

/**
 * Composable lambdas used by the Settings Screen: a list spacer, button labels,
 * dialog titles and a dialog message.
 */
internal object SettingsScreenComposables {

    /**
     * Sets only a 16 dp width, so as a list item it adds horizontal space between neighbours and
     * gives no fixed height.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .width(16.dp)
        )
    }

    /**
     * The RowScope receiver fits a Material button's content slot; this lambda, lambda3 and
     * lambda6 all show the same sharedButtonLabel string.
     */
    val footerTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.sharedButtonLabel)
        )
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.firstDialogButtonLabel)
        )
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.sharedButtonLabel)
        )
    }

    val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.secondaryActionLabel)
        )
    }

    /**
     * Title lambdas take no receiver and use bold weight, while the button labels keep the default
     * weight.
     */
    val lambda5: @Composable () -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.firstDialogTitle),
            fontWeight = FontWeight.Bold
        )
    }

    val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.sharedButtonLabel)
        )
    }

    val lambda7: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.secondDialogButtonLabel)
        )
    }

    val lambda8: @Composable () -> Unit = {
        Text(
            text = stringResource(id = CalldoradoStrings.secondDialogTitle),
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The Box spans the full available width, so the message text is laid out within that width.
     */
    val lambda9: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(id = CalldoradoStrings.secondDialogMessage)
            )
        }
    }
}
