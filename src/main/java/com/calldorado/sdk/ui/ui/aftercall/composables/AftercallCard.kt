/*
 * Renders a clickable after-call card with an optional round icon, a bold title and a subtitle
 * that is clipped to a few lines and followed by an inline "... read more" label. GenericCard
 * keeps a fixed card height until ExpandableText reports through onExpandedChange that its text
 * was expanded, and then it switches to wrap-content height. ExpandableText needs two compositions
 * to do this. The first one lays out the clipped text and an invisible label to learn their sizes.
 * The code then trims the text and stores a label position, and writing that state recomposes with
 * the label visible behind the trimmed text.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDefaults

@Composable
fun GenericCard(
    title: String? = "",
    subtitle: String? = "",
    iconRes: Int? = 0,
    textColor: Color = colorResource(id = AppColors.textColor),
    onClick: (() -> Unit)? = null
) {
    // ExpandableText's callback sets this value. False keeps the card at cardHeight, and true lets
    // it grow to fit the full subtitle.
    val isWrapped = remember {
        mutableStateOf(false)
    }
    // The whole card is clickable even when onClick is null, and in that case a click does
    // nothing.
    Card(
        modifier = Modifier
            .padding(horizontal = AfterCallDefaults.contentPadding, vertical = AfterCallDefaults.startSpacing)
            .then(
                if (isWrapped.value)
                    Modifier.wrapContentHeight()
                else
                    Modifier.height(AfterCallDefaults.cardHeight)
            )
            .fillMaxWidth()
            .clickable { onClick?.invoke() },
        elevation = AfterCallDefaults.endSpacing,
        shape = AfterCallDefaults.cardShape,
        backgroundColor = colorResource(id = AppColors.cardBackground)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is skipped only when iconRes is null. It is padded 20dp on each side and
            // clipped to a 50dp circle.
            iconRes?.let {
                Image(
                    painter = painterResource(id = it),
                    modifier = Modifier
                        .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                        .size(50.dp)
                        .clip(CircleShape),
                    contentDescription = null
                )
            }

            Column(
                modifier = Modifier
                    .padding(top = 10.dp, end = 20.dp, bottom = 10.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                title?.let {
                    Text(
                        text = it,
                        color = colorResource(id = AppColors.textColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Default
                    )
                }

                // A null subtitle leaves out ExpandableText, so the card keeps its fixed height.
                subtitle?.let {
                    ExpandableText(
                        text = it,
                        color = textColor,
                        onExpandedChange = { expanded ->
                            isWrapped.value = expanded
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    color: Color = colorResource(id = AppColors.textColor),
    onExpandedChange: (Boolean) -> Unit
) {
    // This is keyed on text, so a new string drops the trimmed copy and is measured again. Null
    // means the text is shown as given.
    var displayText by remember(text) { mutableStateOf<String?>(null) }
    var isExpanded by remember { mutableStateOf(false) }
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    var contentSize by remember { mutableStateOf<IntSize?>(null) }
    // This is the label's offset in pixels, and it stays null until the trimming pass has run.
    var buttonOffset by remember { mutableStateOf<Offset?>(null) }

    // These local copies let Kotlin smart-cast the nullable delegated states in the checks below.
    val textLayoutResultValue = textLayoutResult
    val contentSizeValue = contentSize
    val buttonOffsetValue = buttonOffset
    val endLineIndex = maxLines - 1
    // Trimming runs only while collapsed, once both layouts are known, and only when the text
    // fills exactly maxLines lines with the last one ellipsized. After the trimmed text fits
    // without an ellipsis, this block stops firing.
    if (!isExpanded && textLayoutResultValue != null && contentSizeValue != null &&
        textLayoutResultValue.lineCount == endLineIndex + 1 &&
        textLayoutResultValue.isLineEllipsized(endLineIndex)
    ) {
        // Step back from the end of the last visible line until the expand label fits behind the text
        var index = textLayoutResultValue.getLineEnd(endLineIndex, true) + 1
        var bound: Rect
        do {
            // The first offset tested is the visible end of the last line. For example, with a
            // layout 300px wide and a label 80px wide, the loop walks back until a character's
            // right edge is at most 220px. If that character is at offset 57, displayText becomes
            // the first 57 characters.
            index--
            bound = textLayoutResultValue.getBoundingBox(index)
        } while (bound.right > textLayoutResultValue.size.width - contentSizeValue.width)
        // This puts the label's left edge at that character's right edge and lines up its bottom
        // with the character's bottom. Writing this state during composition triggers another
        // pass.
        buttonOffset = Offset(bound.right, bound.bottom - contentSizeValue.height)
        // When nothing of the text fits in front of the label, only an ellipsis is shown.
        if (index == 0) {
            displayText = "..."
        } else if (index > 0) {
            displayText = text.substring(0, index)
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        // The maxLines limit applies only while collapsed. When expanded, the line count is
        // unbounded so the full text shows.
        Text(
            text = displayText ?: text,
            color = color,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            onTextLayout = { textLayoutResult = it }
        )

        // The label exists only while collapsed, so once expanded there is no control here to
        // collapse again.
        if (!isExpanded) {
            val density = LocalDensity.current
            // This local value shadows the text parameter inside this block.
            val text = "... ${stringResource(id = CalldoradoStrings.readMore)}"
            Text(
                text = text,
                fontSize = 14.sp,
                color = color,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .then(
                        if (buttonOffsetValue != null) {
                            Modifier.offset(
                                x = with(density) { buttonOffsetValue.x.toDp() },
                                y = with(density) { buttonOffsetValue.y.toDp() }
                            )
                        } else {
                            Modifier
                        }
                    )
                    .clickable {
                        // Because the label shows only when collapsed, this always sets true.
                        // Clearing displayText brings back the full string, and the callback lets
                        // GenericCard switch to wrap-content height.
                        isExpanded = !isExpanded
                        displayText = null
                        onExpandedChange(isExpanded)
                    }
                    .alpha(
                        if (buttonOffsetValue == null) {
                            // The label stays invisible but is still laid out until a position
                            // exists, because its measured size feeds contentSize for the trimming
                            // pass.
                            0f
                        } else {
                            1f
                        }
                    ),
                onTextLayout = { contentSize = it.size }
            )
        }
    }
}
