/*
 * Renders a floating call card in two layouts: a full one with caller details and a dismiss
 * action, and a compact one with the app name, a caller image, a title and a subtitle. WicCard
 * picks the layout from its expanded flag and from AfterCallSettings resolved through Koin, and it
 * can add a NativeView below a divider. Both content composables observe the view model's
 * callLiveData. On each recomposition they rebuild names, icons, colours and status from the
 * latest LastCallModel, so they show only their initial defaults until the view model publishes a
 * call. Drags on the card are passed to the caller through the onTap and onSwipe callbacks.
 */
package com.calldorado.sdk.ui.ui.wic

import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.AppDrawables
import com.calldorado.sdk.AppRaw
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.findComponentActivity
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.AftercallImages
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import com.calldorado.sdk.ui.ui.aftercall.CallStatus
import com.calldorado.sdk.ui.ui.aftercall.ContactPhotoProvider
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeView
import com.calldorado.sdk.ui.util.AppUtils
import com.calldorado.sdk.ui.util.compose.ResizableText
import com.google.accompanist.imageloading.rememberDrawablePainter
import org.koin.androidx.compose.get

@Composable
fun WicCard(
    viewModel: AfterCallViewModel,
    onTap: ((Offset) -> Unit)? = null,
    onSwipe: (() -> Unit)? = null,
    expanded: Boolean = false,
    onClose: (() -> Unit)? = null,
    onNativeFieldDismiss: (() -> Unit)? = null
) {
    // Side padding is halved in the expanded layout: expanded gives 10.dp on each side, otherwise
    // 20.dp.
    val padding = (if (expanded) 10 else 20).dp
    val borderColor = colorResource(WicTheme.borderColor)

    // Koin's get() resolves AfterCallSettings from the current Koin graph, so a definition for it
    // must be registered before this card is composed.
    val settings: AfterCallSettings = get()

    // Starts visible, and only the compact layout's close button sets it to false, which hides the
    // whole card through AnimatedVisibility. Nothing in this file sets it back to true, though it
    // resets if WicCard leaves composition and is composed again.
    var isExpandedState by remember {
        mutableStateOf(true)
    }

    AnimatedVisibility(visible = isExpandedState) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = padding, top = 10.dp, end = padding, bottom = 10.dp)
                .clickable(false, "", null) {}
                .focusable(false)
                .pointerInput(Unit) {
                    // Every drag event is consumed so enclosing handlers do not also react to it.
                    // Only that event's own delta is measured against 80 pixels: a delta of (60,
                    // 60) has length about 84.9 and fires onSwipe, while (50, 50) at about 70.7
                    // does not. onTap receives the same delta whether or not a swipe fired.
                    detectDragGestures { change, dragAmount ->
                        change.consumeAllChanges()
                        // A long enough drag counts as a swipe
                        if (dragAmount.getDistance() > 80f) {
                            onSwipe?.invoke()
                        }
                        onTap?.invoke(dragAmount)
                    }
                },
            shape = RoundedCornerShape(12.dp, 12.dp, 12.dp, 12.dp),
            border = BorderStroke(1.dp, borderColor),
            elevation = 4.dp
        ) {
            Column {
                // The expanded layout ignores isShowContent, while the compact layout appears only
                // when the settings allow content.
                if (expanded) {
                    WicExpandedContent(viewModel, onClose)
                } else if (settings.isShowContent()) {
                    // Mini mode
                    WicMiniContent(
                        viewModel = viewModel,
                        onToggle = {
                            isExpandedState = false
                        },
                    )
                }

                // The divider appears only when content and the native field are both shown, so it
                // never sits above or below nothing.
                if (settings.isShowNativeField() && settings.isShowContent()) {
                    Divider(color = borderColor, thickness = 1.dp)
                }

                if (settings.isShowNativeField()) {
                    // The expanded flag is passed on as the aftercall argument, and
                    // onNativeFieldDismiss is passed as the onGetFocus callback.
                    NativeView(
                        viewModel,
                        aftercall = expanded,
                        onGetFocus = onNativeFieldDismiss
                    )
                }
            }
        }
    }
}

@Composable
fun WicExpandedContent(
    viewModel: AfterCallViewModel, onClose: (() -> Unit)?
) {
    val context = LocalContext.current

    // Colour resource ids are plain locals that reset to the normal palette on every composition,
    // so the spam palette applies only while the current model reports spam.
    var textColor = AppColors.wicText
    var actionTextColor = AppColors.wicActionText
    val avatarColor = colorResource(AppColors.wicAvatarBackground)

    var contactName by remember {
        mutableStateOf("")
    }

    var callDescription by remember {
        mutableStateOf("")
    }

    var contact by remember {
        mutableStateOf(Contact())
    }

    var callIcon by remember { mutableStateOf(AppDrawables.defaultCallIcon) }

    var callTime = remember { "" }

    var backgroundColor = AppColors.wicBackground

    var isSearching by remember { mutableStateOf(false) }

    var isSpam by remember { mutableStateOf(false) }
    var phoneNumber by remember { mutableStateOf("") }

    val lastCallModel: LastCallModel? by viewModel.callLiveData.observeAsState()

    // Runs once when first composed and makes the hosting activity's window pan instead of resize
    // when the soft keyboard opens. If no component activity is found, the chained safe calls skip
    // the update.
    LaunchedEffect(Unit) {
        context.findComponentActivity()?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    val call = lastCallModel
    // While no call model exists, the remembered defaults stay in place: an empty name, the
    // default call icon and an empty phone number.
    if (call != null) {
        // The spam check runs only after searching ends, so spam colours never appear while a
        // lookup is still in progress.
        if (call.isSearching) {
            isSearching = true
        } else {
            isSearching = false
            if (call.contact.isSpam) {
                isSpam = true
                backgroundColor = AppColors.wicSpamBackground
                textColor = AppColors.wicSpamText
                actionTextColor = textColor
            }
        }
        phoneNumber = call.contact.number
        val time = viewModel.formatTime(call.callStarted)
        // The status icon depends on three flags together: spam, call direction and whether the
        // call completed.
        callIcon = viewModel.getStatusIcon(call.contact.isSpam, call.isIncoming, call.isCompletedCall)
        // Passes true as the third argument, whereas the compact layout passes false for the same
        // call.
        contactName = viewModel.getDisplayNameForWic(context, call, true)
        callDescription = viewModel.getCallStatusText(context, call.isIncoming, call.isCompletedCall)
        contact = call.contact
        callTime = time
    }

    Row(
        modifier = Modifier.background(colorResource(backgroundColor)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, top = 14.dp, bottom = 10.dp)
        ) {
            // The app-name label's bottom padding drops from 19.dp to 7.dp when a contact-name row
            // follows, because that row adds its own 7.dp top padding.
            ResizableText(
                text = AppUtils.getAppName(context),
                modifier = Modifier.padding(bottom = (if (contactName.isNotBlank()) 7f else 19f).dp),
                color = colorResource(textColor),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )

            if (contactName.isNotBlank()) {
                // The photo is loaded once when this branch enters composition. Because remember
                // has no key, a later change to contact.uri does not reload it while the branch
                // stays composed.
                val photo = remember { ContactPhotoProvider().loadContactPhoto(contact.uri, context) }
                Row(
                    modifier = Modifier.padding(top = 7.dp, bottom = if (photo != null) 12.dp else 22.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (photo != null) {
                        Box(contentAlignment = Alignment.Center) {
                            // Draws a tab shape: a rectangle 70% of the width wide, plus a circle
                            // whose radius is half the height, centred on the rectangle's right
                            // edge. At 62 by 50 dp the rectangle is 43.4dp wide and the rounded
                            // end reaches 68.4dp. The -16.dp offset cancels the parent column's
                            // 16.dp start padding.
                            Canvas(
                                modifier = Modifier
                                    .offset(x = (-16).dp)
                                    .width(62.dp)
                                    .height(50.dp)
                            ) {
                                drawRect(color = avatarColor, size = Size(size.width * 0.7f, size.height))
                                drawCircle(
                                    color = avatarColor,
                                    radius = size.height / 2f,
                                    center = Offset(size.width * 0.7f, size.height / 2f)
                                )
                            }
                            // The Box is 62dp wide and centres the 42dp image at 10 to 52dp. The
                            // -3.dp offset moves the image's centre to 28dp, close to the circle's
                            // centre at 27.4dp after the canvas's -16.dp shift, so the photo sits
                            // inside the tab's rounded end.
                            Image(
                                painter = rememberDrawablePainter(photo),
                                contentDescription = "",
                                modifier = Modifier
                                    .offset(x = (-3).dp)
                                    .size(42.dp)
                                    .clip(CircleShape)
                            )
                        }
                    } else if (isSearching) {
                        // Shown only while searching and when no photo was found. Passing
                        // Int.MAX_VALUE as the iteration count keeps the animation repeating for
                        // as long as it stays composed.
                        val composition by rememberLottieComposition(
                            LottieCompositionSpec.RawRes(AppRaw.searchingAnimation)
                        )
                        val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)
                        LottieAnimation(
                            composition,
                            progress,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(18.dp)
                        )
                    }
                    ResizableText(
                        text = contactName,
                        color = colorResource(textColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // A fixed 88dp column keeps the caller-details icon in the same place however long
                // the time or status text is.
                Column(modifier = Modifier.width(88.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(callIcon),
                            contentDescription = "",
                            modifier = Modifier.size(14.dp)
                        )
                        Text(
                            text = callTime,
                            modifier = Modifier.padding(start = 10.dp),
                            color = colorResource(textColor),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Text(
                        text = callDescription,
                        color = colorResource(textColor),
                        fontSize = 12.sp
                    )
                }

                // The details icon is hidden for spam calls. A tap opens caller details only when
                // the hosting activity is a CallerIDActivity, and it does nothing under any other
                // host. It uses the phone number from the latest model, which is empty until the
                // first model arrives.
                if (!isSpam) {
                    Image(
                        painter = painterResource(AppDrawables.callerDetailsIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(26.dp)
                            .clickable {
                                val activity = context.findComponentActivity()
                                if (activity is CallerIDActivity) {
                                    activity.openCallerDetails(phoneNumber)
                                }
                            }
                    )
                }
            }
        }

        // The dismiss icon is centred vertically in this layout, and the label sits 6dp below it,
        // centred horizontally. Both the icon and the label call onClose, so taps do nothing when
        // onClose is null.
        ConstraintLayout {
            val (dismissIcon, dismissText) = createRefs()
            Image(
                painter = painterResource(AppDrawables.dismissIcon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 25.dp, end = 25.dp)
                    .height(44.dp)
                    .width(44.dp)
                    .constrainAs(dismissIcon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable { onClose?.invoke() }
            )
            Text(
                text = stringResource(CalldoradoStrings.dismiss),
                modifier = Modifier
                    .constrainAs(dismissText) {
                        top.linkTo(dismissIcon.bottom, margin = 6.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(bottom = 10.dp)
                    .clickable { onClose?.invoke() },
                color = colorResource(actionTextColor),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Builds the compact layout from the latest call model, with a status that moves through
 * searching, spam, incoming and outgoing. Its close icon calls onToggle with false, the only value
 * it ever passes.
 */
@Composable
fun WicMiniContent(
    viewModel: AfterCallViewModel, onToggle: (isExpanded: Boolean) -> Unit
) {
    val context = LocalContext.current
    var textColor = AppColors.wicText
    var backgroundColor = AppColors.wicBackground
    colorResource(WicTheme.borderColor)

    var title by remember { mutableStateOf("") }
    var subtitle by remember { mutableStateOf("") }
    var contact by remember {
        mutableStateOf(Contact())
    }

    var callStatusState by remember {
        mutableStateOf(CallStatus.SEARCHING)
    }

    val lastCallModel: LastCallModel? by viewModel.callLiveData.observeAsState()
    // The app icon and app name are read once and kept across recompositions. The icon image is
    // drawn only if the lookup returned non-null.
    val appIcon = remember { AppUtils.getAppIcon(context) }
    val appName = remember { AppUtils.getAppName(context) }

    val call = lastCallModel
    // With no call model yet, the title shows the searching string, the subtitle is empty, and the
    // status image is drawn in the searching state.
    if (call == null) {
        callStatusState = CallStatus.SEARCHING
        title = context.getString(CalldoradoStrings.searching)
        subtitle = ""
    } else {
        // Status precedence is searching first, then spam, then incoming or outgoing. The contact
        // is updated only once searching ends, so during a search the image keeps the previous
        // contact, or an empty Contact at first. The title and subtitle still update on every
        // model.
        if (call.isSearching) {
            callStatusState = CallStatus.SEARCHING
        } else {
            if (call.contact.isSpam) {
                callStatusState = CallStatus.SPAM
                backgroundColor = AppColors.wicSpamBackground
                textColor = AppColors.wicSpamText
            } else {
                callStatusState = if (call.isIncoming) CallStatus.INCOMING else CallStatus.OUTGOING
            }
            contact = call.contact
        }
        title = viewModel.getDisplayNameForWic(context, call, false)
        subtitle = viewModel.getCallSubtitle(context, call)
    }

    Column(
        modifier = Modifier
            .background(colorResource(backgroundColor))
            .height(WicTheme.miniContentHeight)
            .padding(start = 10.dp, top = 5.dp, end = 5.dp, bottom = 5.dp)
            .focusable(false)
    ) {
        // Header row, 10dp tall. Tapping the app icon first logs a stat event through the view
        // model, then launches the app with "wic" as the location argument.
        Row(
            modifier = Modifier.height(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (appIcon != null) {
                Image(
                    painter = rememberDrawablePainter(appIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(10.dp)
                        .clickable {
                            viewModel.logStatEvent("wic_app_icon_open", "CDO_STAT_V7_CALL")
                            AppUtils.launchAppWithLocation(context, "wic")
                        })
            }
            Spacer(modifier = Modifier.size(4.dp))
            Text(
                text = appName,
                color = colorResource(textColor),
                fontSize = 7.sp,
                maxLines = 1
            )
        }

        Row(
            modifier = Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image helper receives the current contact, the value 32f and the current status,
            // so its output changes together with the status branches above.
            AftercallImages.drawMainImage(contact, 32f, callStatusState)
            Spacer(modifier = Modifier.size(14.dp))
            Column(
                modifier = Modifier
                    .focusable(false)
                    .weight(1f)
            ) {
                ResizableText(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(textColor),
                    fontSize = 11.sp
                )
            }

            // The close icon is pinned to the top of the row and tinted with the close-icon
            // colour. Its tap calls onToggle(false), which in WicCard hides the entire card, not
            // just this layout.
            Image(
                imageVector = Icons.Filled.Close,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                    .height(18.dp)
                    .clickable {
                        onToggle(false)
                    },
                colorFilter = ColorFilter.tint(colorResource(AppColors.wicCloseIcon))
            )
        }
    }
}
