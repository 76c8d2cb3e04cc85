/*
 * Shows a fixed-height card that loads an image from a URL with Glide and draws a progress spinner
 * until the image is ready. A remembered loading flag ties the parts together. It starts true, and
 * the Glide request listener sets it to false once the resource is ready, which both hides the
 * spinner and lets clicks through. If loading fails, the flag stays true, so the spinner keeps
 * showing and clicks stay ignored.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.web

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun WebCard(url: String, onClick: () -> Unit) {
    // remember keeps the flag across recompositions, so the listener's write to it is not lost
    // when the card redraws.
    val isImageLoading = remember { mutableStateOf(true) }

    AftercallCard(modifier = Modifier
        .clickable {
            // Clicks are ignored until the image has loaded
            if (!isImageLoading.value) {
                onClick()
            }
        }
        .height(cardHeight), content = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppColors.background))) {
            // The spinner comes before the image in the Box, so the image is drawn over it once it
            // appears.
            if (isImageLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(AppColors.accent)
                )
            }

            GlideImage(
                model = url,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit,
                requestBuilderTransform = {
                    it
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .listener(object : RequestListener<Drawable> {
                            // Leaves the loading flag untouched, so a failed load leaves the card
                            // unclickable with the spinner still visible.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide carry on with its default failure
                                // handling.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Writing this state triggers recomposition, which removes the
                                // spinner and enables the click handler.
                                isImageLoading.value = false
                                // Returning false tells Glide the listener did not consume the
                                // event, so Glide still sets the drawable on its target and the
                                // image is displayed.
                                return false
                            }
                        })
                }
            )
        }
    })
}


/**
 * Fixed height for the whole card, so the layout does not change size while the image loads.
 */
private val cardHeight = 250.dp
