/*
 * Draws three dots in a row that bounce upward one after another, as a waiting indicator. One
 * infinite transition drives three float animations that share the same 10-unit peak but start 0,
 * 300 and 600 ms into the cycle. The row reads each animated value to lift its own dot.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.ads

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DotsTyping(
  dotsColor:Color = Color.Gray,
  dotsSize:Dp = 16.dp,
)
{
  val transition = rememberInfiniteTransition()

  // All three animations share one 1200 ms cycle, so the delays stagger them: dot 1 peaks at 300
  // ms, dot 2 at 600 ms and dot 3 at 900 ms.
  val dot1Offset = animateOffsetWithDelay(transition, 10f, 0)
  val dot2Offset = animateOffsetWithDelay(transition, 10f, 300)
  val dot3Offset = animateOffsetWithDelay(transition, 10f, 600)

  Row(
    modifier = Modifier
      .padding(
        top = 10.dp
      )
      .fillMaxWidth()
      .wrapContentSize(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    val spaceBetween = 2.dp
    Dot(dotsSize,dotsColor,dot1Offset.value)
    Spacer(Modifier.width(spaceBetween))
    Dot(dotsSize,dotsColor,dot2Offset.value)
    Spacer(Modifier.width(spaceBetween))
    Dot(dotsSize,dotsColor,dot3Offset.value)
  }
}

@Composable
private fun Dot(dotsSize:Dp,color:Color,offset:Float){
  // The offset is negated so that a positive animated value moves the dot up; offset shifts only
  // the drawing and not the measured size, so the row keeps its height while the dots bounce.
  Spacer(
    modifier = Modifier
      .wrapContentSize()
      .size(dotsSize)
      .offset(y = -offset.dp)
      .background(color, CircleShape)
  )
}

@Composable
private fun animateOffsetWithDelay(
  transition: InfiniteTransition, intOffSet:Float,delay: Int
):State<Float> {
  // Start and target are both 0, so only the keyframes shape the curve: with delay 300 the value
  // holds 0 until 300 ms, rises linearly to intOffSet at 600 ms, falls back to 0 at 900 ms and
  // rests there until the cycle restarts.
  return transition.animateFloat(
    initialValue = 0f,
    targetValue = 0f,
    animationSpec = infiniteRepeatable(
      animation = keyframes {
        // The latest dot's bounce ends at 600 + 600 = 1200 ms, which is exactly this duration, so
        // the largest delay used still fits inside one cycle.
        durationMillis = 1200
        val off = intOffSet
        0f at delay with LinearEasing

        (off) at delay + 300 with LinearEasing

        0f at delay + 600

      }
    )
  )
}
