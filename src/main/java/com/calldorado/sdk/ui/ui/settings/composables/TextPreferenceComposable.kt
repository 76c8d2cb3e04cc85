package com.calldorado.sdk.ui.ui.settings.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.calldorado.app.fragments.settings.widget.StatusWrapper
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.ui.model.datastore.PreferenceItem.TypedPreference

/**
 * Composable used for the preferences with just a title, and an optional summary.
 * @param preference TypePreference It must be a TypedPreference
 * @param summaryOverride String? If a String is given, it will be used instead of the
 * preference summary string.
 * @param onForward Function0<Unit> The action when the item is clicked.
 * @param onClick Function0<Unit> The action when the item is long-clicked.
 * @param trailing Optional content shown at the end of the item.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun TextPreferenceWidget(
    preference: TypedPreference<*>,
    summaryOverride: String? = null,
    onForward: () -> Unit = {},
    onClick: () -> Unit = {},
    trailing: (@Composable () -> Unit)? = null,
) {
    StatusWrapper(
        applyVerticalPadding = true
    ) {

        // summaryOverride is only read in the else branch, so an override never shows when the
        // preference has no summary of its own. A null or empty summary gives a title-only item.
        if (preference.summary.isNullOrEmpty()) {
            // A tap runs onForward and a long press runs onClick. Each wrapper lambda is
            // remembered with its callback as the key, so a new one is made only when that
            // callback changes. The title is capped at one line only when isSingleLineTitle is
            // set; otherwise Integer.MAX_VALUE leaves it unbounded.
            ListItem(
                modifier = Modifier.combinedClickable(
                    enabled = true,
                    onLongClick = remember(onClick) { { onClick() } },
                    onClick = remember(onForward) { { onForward() } }),
                singleLineSecondaryText = false,
                trailing = trailing,
                text = {
                    Text(
                        text = preference.title,
                        color = colorResource(id = AppColors.textColor),
                        fontWeight = FontWeight.Bold,
                        maxLines = if (preference.singleLineTitle) 1 else Integer.MAX_VALUE
                    )
                }
            )

        } else {
            // Here the summary is non-empty, and summaryOverride replaces it in the secondary text
            // whenever it is non-null.
            ListItem(
                modifier = Modifier.combinedClickable(
                    enabled = true,
                    onLongClick = onClick,
                    onClick = remember(onForward) { { onForward() } }),
                secondaryText = {
                    Text(
                        text = summaryOverride ?: preference.summary,
                        color = colorResource(id = AppColors.textColor)
                    )
                },
                trailing = trailing,
                text = {
                    Text(
                        text = preference.title,
                        color = colorResource(id = AppColors.textColor),
                        fontWeight = FontWeight.Bold,
                        maxLines = if (preference.singleLineTitle) 1 else Integer.MAX_VALUE
                    )
                }
            )
        }
    }
}
