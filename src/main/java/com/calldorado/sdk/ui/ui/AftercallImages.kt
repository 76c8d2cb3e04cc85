/*
 * Draws the round main image of the aftercall screen for one contact, picking what to show from
 * the call status. Spam calls get a spam icon over a tinted circle. A search in progress gets a
 * looping Lottie animation. Incoming and outgoing calls show the contact's photo, or a looping
 * call animation when no photo is found. Any other status draws nothing.
 */
package com.calldorado.sdk.ui.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.AppSettings
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.ui.ui.aftercall.CallStatus
import com.calldorado.sdk.ui.ui.aftercall.ContactPhotoProvider
import com.google.accompanist.imageloading.rememberDrawablePainter

object AftercallImages {
    /**
     * Every branch sizes its content to a size.dp square, so the caller's size acts as both width
     * and height in dp; for example, size = 64f gives a 64 by 64 dp image.
     */
    @Composable
    fun drawMainImage(
        contact: Contact,
        size: Float,
        status: CallStatus
    ) {

        val context = LocalContext.current

        // Statuses not listed here fall through to the empty else branch, which emits no image and
        // takes no space.
        when (status) {
            CallStatus.SPAM -> {
                // The Box paints the spam colour as a circle behind the icon and centres the icon
                // at the same size, so the colour only shows where the icon is transparent.
                Box(
                    Modifier.background(colorResource(id = AppColors.spamBackground), shape = CircleShape)
                        .size(size.dp),
                    contentAlignment = Alignment.Center
                ) {

                    // Clipping to CircleShape keeps the icon inside the same circle as its
                    // background.
                    Image(
                        painter = painterResource(id = CalldoradoConstants.spamIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(size.dp)
                            .clip(CircleShape)
                    )
                }
            }
            CallStatus.SEARCHING-> {
                // The composition loads asynchronously and is null until ready, so nothing shows
                // at first; IterateForever keeps the animation looping while this branch stays
                // composed.
                val searchingComposition by rememberLottieComposition(
                    spec = LottieCompositionSpec.RawRes(AppSettings.searchingAnimation)
                )
                val searchingProgress by animateLottieCompositionAsState(
                    searchingComposition,
                    iterations = LottieConstants.IterateForever
                )

                LottieAnimation(
                    composition = searchingComposition,
                    progress = searchingProgress,
                    modifier = Modifier.size(size.dp)
                )
            }
            // Both call directions share the photo lookup and differ only in which fallback
            // animation plays.
            CallStatus.INCOMING, CallStatus.OUTGOING -> {

                // The contact photo is loaded once and kept across recompositions
                val img = remember {
                    // The lookup uses the contact's uri and the current context, and a null result
                    // selects the animation below.
                    ContactPhotoProvider().loadContactPhoto(
                        contact.uri,
                        context
                    )
                }

                if(img != null) {
                    Image(
                        painter = rememberDrawablePainter(img),
                        contentDescription = "",
                        modifier = Modifier
                            .size(size.dp)
                            .clip(CircleShape)
                    )
                }else{
                    // OUTGOING selects the outgoing animation, and INCOMING, the only other status
                    // that reaches here, selects the incoming one.
                    val incomingCallComposition by rememberLottieComposition(
                        spec = LottieCompositionSpec.RawRes(
                            if(status == CallStatus.OUTGOING) AppSettings.outgoingCallAnimation
                            else AppSettings.incomingCallAnimation
                        )
                    )
                    val incomingCallProgress by animateLottieCompositionAsState(
                        incomingCallComposition,
                        iterations = LottieConstants.IterateForever
                    )

                    LottieAnimation(
                        composition = incomingCallComposition,
                        progress = incomingCallProgress,
                        modifier = Modifier.size(size.dp)
                    )
                }

            }
            else -> {}
        }
    }


}
