/*
 * Keeps the font size in remembered state and updates it from the Text's layout callback. Each
 * overflowing layout therefore causes another composition at a smaller size.
 */
package com.calldorado.sdk.ui.util.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * One line of text whose font shrinks by a tenth per layout pass until it fits (down to 8sp).
 */
@Composable
fun ResizableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit,
    fontWeight: FontWeight? = null
) {
    // Keyed on text and fontSize, so new text or a new base size starts again from the full size.
    var size by remember(text, fontSize) { mutableStateOf(fontSize) }
    // From 20sp the sizes go 18, 16.2, 14.58 and so on. The check is made on the size before
    // shrinking, so from 8.5sp the last step gives 7.65sp.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = size,
        fontWeight = fontWeight,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && size.value > 8f) size = (size.value * 0.9f).sp
        }
    )
}
