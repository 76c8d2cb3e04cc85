/*
 * Draws a grey placeholder box with a lighter band that moves left to right in a loop, driven by
 * one infinite transition.
 */
package com.calldorado.sdk.ui.ui.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The loading placeholder of an ad card: a light band sweeping across a grey box.
 */
@Composable
fun ShimmerEffect(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // x runs linearly from 0 to 1000 px in 1200 ms and then jumps back to 0. For example, at 600
    // ms it is 500.
    val x = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerOffset"
    )
    val colors = listOf(Color(0xFFE0E0E0), Color(0xFFF5F5F5), Color(0xFFE0E0E0))
    // The gradient spans the 300 px from x - 300 to x, so at x = 500 the light band covers 200 to
    // 500. Outside that span the end colours extend, and both ends are the same grey.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.linearGradient(colors, start = Offset(x.value - 300f, 0f), end = Offset(x.value, 0f)))
    )
}
