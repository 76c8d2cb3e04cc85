/*
 * Renders an after-call card of canned SMS replies and opens the messaging app when one is tapped.
 * QuickReplyCompose gets two view models from Koin: the quick-reply one supplies the reply strings
 * as LiveData, and the after-call one supplies the current number. ConstraintLayout places an
 * icon, a title and subtitle, a divider and a horizontally scrolling row of reply buttons. A tap
 * passes the context, that number and the reply text to sendSmsReply, which builds a SENDTO intent
 * on a background dispatcher and starts it on the main thread.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import callid.name.announcer.R
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.getViewModel

@Composable
fun QuickReplyCompose() {
    // Captured here because the click lambdas below run outside composition and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    val afterCallViewModel = getViewModel<AfterCallViewModel>()
    val quickReplyViewModel = getViewModel<QuickReplyViewModel>()
    // The icon follows the system dark-theme setting, not an app-level theme flag.
    val quickEditMarkDrawable =
        if (isSystemInDarkTheme()) R.drawable.quickreply_edit_darkmode else R.drawable.quickreply_edit_lightmode
    val painterQuickReplies = painterResource(quickEditMarkDrawable)
    // Null until the LiveData first emits, so the row stays empty until then instead of failing.
    val replies: List<String>? by quickReplyViewModel.replies.observeAsState()

    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.card_background))
        ) {
            // createRefs destructures four references, one for each constrained child below.
            val (icon, texts, divider, repliesRow) = createRefs()

            Image(
                painter = painterQuickReplies,
                contentDescription = "",
                modifier = Modifier
                    .size(56.dp)
                    .constrainAs(icon) {
                        top.linkTo(parent.top, 16.dp)
                        start.linkTo(parent.start, 16.dp)
                    }
            )

            Column(
                modifier = Modifier.constrainAs(texts) {
                    // Linking both top and bottom to the icon centres the two-line text block
                    // vertically against the 56dp icon.
                    top.linkTo(icon.top)
                    bottom.linkTo(icon.bottom)
                    start.linkTo(icon.end, 24.dp)
                }
            ) {
                Text(
                    text = stringResource(R.string.quick_reply_title),
                    color = colorResource(R.color.text_primary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.quick_reply_subtitle),
                    color = colorResource(R.color.text_secondary),
                    fontSize = 14.sp,
                    maxLines = 1
                )
            }

            // A Spacer with a background serves as a 1dp horizontal rule, stretched between the
            // 16dp side insets by fillToConstraints.
            Spacer(
                modifier = Modifier
                    .constrainAs(divider) {
                        start.linkTo(parent.start, 16.dp)
                        end.linkTo(parent.end, 16.dp)
                        top.linkTo(icon.bottom, 16.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.value(1.dp)
                    }
                    .background(colorResource(R.color.divider))
            )

            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .constrainAs(repliesRow) {
                        top.linkTo(divider.bottom, 16.dp)
                        start.linkTo(parent.start, 16.dp)
                        end.linkTo(parent.end, 16.dp)
                        // Tying the row to the parent bottom gives the wrap-content card its 16dp
                        // bottom margin.
                        bottom.linkTo(parent.bottom, 16.dp)
                        // The width is held to the space between the insets, so buttons that don't
                        // fit scroll horizontally rather than widening the card.
                        width = Dimension.fillToConstraints
                    }
            ) {
                // The button label always shows the reply text, but the text sent depends on the
                // index. With three replies, lastIndex is 2, so the buttons at indices 0 and 1
                // send their own text and the one at index 2 sends an empty string. The number is
                // read from the after-call view model at click time, not at composition.
                replies?.forEachIndexed { index, reply ->
                    Button(
                        onClick = {
                            // The last entry opens the SMS screen without a prefilled text
                            sendSmsReply(
                                context,
                                afterCallViewModel.getCurrentNumber(),
                                if (index == replies?.lastIndex) "" else reply
                            )
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(R.color.quick_reply_background)
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                        shape = RoundedCornerShape(12.dp),
                        elevation = null
                    ) {
                        Text(
                            text = reply,
                            color = colorResource(R.color.text_primary),
                            style = TextStyle(letterSpacing = 0.sp)
                        )
                    }
                    // Added after every button, including the last, so the row ends with 8dp of
                    // trailing space.
                    Spacer(modifier = Modifier.size(8.dp))
                }
            }
        }
    }
}

/**
 * Returns at once, because the work runs in a new coroutine scope that is not bound to any
 * lifecycle.
 */
fun sendSmsReply(context: Context, number: String, text: String) {
    CoroutineScope(Dispatchers.Default).launch {
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            // Android requires this flag when an activity is started from a non-Activity context,
            // such as an application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The SMS app reads the "sms_body" extra to prefill the message, and an empty string
            // leaves the body blank.
            putExtra("sms_body", text)
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "vnd.android-dir/mms-sms"
            // The number is inserted into the sms: URI as given, so an empty number yields a bare
            // "sms:" URI.
            data = Uri.parse("sms:$number")
        }
        // startActivity is called on the main dispatcher, while the intent itself is built on
        // Dispatchers.Default.
        withContext(Dispatchers.Main) {
            context.startActivity(smsIntent)
        }
    }

}
