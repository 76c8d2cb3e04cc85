/*
 * Draws a blocking-settings screen with Jetpack Compose and routes each choice into
 * BlockingViewModel. CDODefaultBlockingActivityCompose reads the hidden-number,
 * international-number and block-type values from the view model. It lays them out as RowElement
 * rows and writes changes back through putBoolean and putString under fixed keys. Two remembered
 * flags decide whether BlockedListDialog and AddManuallyDialog are shown: rows set a flag to true,
 * and each dialog sets it back to false through its onDismissed callback. RowElement is the shared
 * row layout, and its whole surface is the click target.
 */
package com.calldorado.blocking.activity

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.calldorado.blocking.BlockOperation
import com.calldorado.blocking.BlockType
import com.calldorado.blocking.R

@Composable
fun CDODefaultBlockingActivityCompose(
    viewModel: BlockingViewModel,
    onBack: () -> Unit,
) {
    val context = LocalContext.current

    // Visibility flag for the blocked-number dialog, kept in remember so it survives
    // recomposition; its setter is handed to the dialog so the dialog can close itself.
    val (showBlockedListDialog, setBlockedListDialog) = remember {
        mutableStateOf(
            false
        )
    }
    // Same pattern for the manual add/delete dialog: the row sets it to true, and the dialog's
    // buttons or an outside tap set it to false.
    val (showAddManuallyDialog, setAddManuallyDialog) = remember {
        mutableStateOf(
            false
        )
    }

    // These values are read from the view model each time this function composes, so the switches
    // and the block-type text show what the view model exposes, not a local copy.
    val isBlockHidden = viewModel.isBlockHidden
    val isBlockedInterNr = viewModel.isBlockInternationalNumbers
    val blockingType = viewModel.blockType

    // The top bar holds only a back button with an empty title, and the arrow delegates to onBack.
    Scaffold(
        // Define Header
        topBar = {
            TopAppBar(
                title = {

                },
                backgroundColor = colorResource(id = R.color.toolbarBackground),
                contentColor = Color.White,
                elevation = 12.dp,
                navigationIcon = {
                    IconButton(onClick = { onBack() }) {
                        Icon(
                            painter = painterResource(id = R.drawable.backIcon),
                            contentDescription = "go back"
                        )
                    }
                },
            )
        },
        // Define body
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(10.dp, 0.dp, 10.dp, 0.dp)
            ) {
                Text(
                    "What to block", modifier = Modifier
                        .padding(
                            0.dp, 10.dp, 0.dp, 10.dp
                        ),
                    fontSize = 18.sp, fontWeight = FontWeight.Bold
                )

                // The row passes the negation of checked on click, so a tap while isBlockHidden is
                // false stores true under "shouldBlockHidden", and the next tap stores false.
                RowElement(R.drawable.hiddenNumbers,
                    "Hidden numbers",
                    "Callers that show their numbers as unknown",
                    type = BlockingOptionType.SWITCH,
                    checked = isBlockHidden,
                    onCheckedChange = {
                        viewModel.putBoolean("shouldBlockHidden", it)
                    })

                RowElement(
                    R.drawable.internationalNumbers,
                    "International numbers",
                    "Callers with a country prefix different from your own number",
                    type = BlockingOptionType.SWITCH,
                    checked = isBlockedInterNr,
                    onCheckedChange = {
                        viewModel.putBoolean("shouldBlockInternationalNr", it)
                    }
                )


                // Dialog-launching rows ignore the Boolean they receive and always set their flag
                // to true.
                RowElement(R.drawable.addDelete, "Add/Delete manually", onCheckedChange = {
                    setAddManuallyDialog(true)
                })


                Text(
                    "How to block", modifier = Modifier
                        .padding(
                            0.dp, 10.dp, 0.dp, 10.dp
                        ),
                    fontSize = 18.sp, fontWeight = FontWeight.Bold
                )


                // Toggles the block type by name. A current value of "HANGUP" writes "MUTE", and
                // any other value, including "MUTE", writes "HANGUP". The current value is also
                // shown as the row's right-hand text.
                RowElement(R.drawable.howToBlock,
                    "How to block",
                    type = BlockingOptionType.TEXT,
                    extra = blockingType,
                    onCheckedChange = {
                        viewModel.putString(
                            "blockType",
                            if (blockingType == BlockType.HANGUP.name) BlockType.MUTE.name else BlockType.HANGUP.name
                        )
                    })


                Text(
                    "My blocked numbers", modifier = Modifier
                        .padding(
                            0.dp, 10.dp, 0.dp, 10.dp
                        ),
                    fontSize = 18.sp, fontWeight = FontWeight.Bold
                )


                RowElement(R.drawable.myBlockedNumbers, "My blocked numbers", onCheckedChange = {
                    setBlockedListDialog(true)
                })


                // Both dialogs render nothing while their flag is false, so they can sit at the
                // end of the column without affecting the rows.
                BlockedListDialog(
                    viewModel,
                    showBlockedListDialog,
                    setBlockedListDialog
                )

                AddManuallyDialog(
                    viewModel,
                    showAddManuallyDialog,
                    setAddManuallyDialog
                )

            }
        },

        )

}

/**
 * Shows the blocked numbers as plain text in an alert dialog while show is true. Both the OK
 * button and an outside tap report false to onDismissed.
 */
@Composable
fun BlockedListDialog(
    viewModel: BlockingViewModel,
    show: Boolean,
    onDismissed: (Boolean) -> Unit
) {
    // Dialog body text. It starts as "Loading" and is replaced when the load callback runs.
    // Because it is remembered for as long as this composable stays in composition, a reopened
    // dialog first shows the previous result.
    val blockedList = remember {
        mutableStateOf(
            "Loading"
        )
    }
    if (show) {
        // The list is requested whenever the dialog composes with show true, and the callback
        // writes the joined text into blockedList, which redraws the dialog.
        viewModel.loadBlockedNumbers(
            resultList = {
                var temp: String = ""
                for (item in it) {
                    // Each item is followed by a newline: ["111", "222"] becomes "111\n222\n". An
                    // empty list leaves an empty string, so the dialog body is blank.
                    temp += "$item\n"
                }

                blockedList.value = temp
            }
        )
        // blocked list dialog
        AlertDialog(onDismissRequest = {
            onDismissed(false)
        }, confirmButton = {

            Button(onClick = {
                onDismissed(false)
            }) {
                Text("OK")
            }
        }, text = {
            Text(blockedList.value)
        }, title = {
            Text(
                "Blocked numbers"
            )
        })
    }
}

/**
 * Lets the user type a number and a name, then either insert or delete that entry through
 * addBlockedNumber. Add sits in the confirm slot and Delete in the dismiss slot.
 */
@Composable
fun AddManuallyDialog(viewModel: BlockingViewModel, show: Boolean, onDismissed: (Boolean) -> Unit) {
    // The inputs are remembered outside the show check, so text typed before an outside-tap
    // dismissal is still there when the dialog reopens. Only the Add and Delete buttons clear it.
    var number by remember {
        mutableStateOf(
            ""
        )
    }
    var name by remember {
        mutableStateOf(
            ""
        )
    }

    if (show) {
        // Both buttons send the current number and name as they are and differ only in
        // BlockOperation. Each then clears both fields and closes the dialog.
        AlertDialog(onDismissRequest = {
            onDismissed(false)
        },
            confirmButton = {
                Button(onClick = {
                    viewModel.addBlockedNumber(
                        number = number,
                        name = name,
                        operation = BlockOperation.INSERT
                    )
                    number = ""
                    name = ""
                    onDismissed(false)
                }) {
                    Text("Add")
                }
            },
            dismissButton = {
                Button(onClick = {
                    viewModel.addBlockedNumber(
                        number = number,
                        name = name,
                        operation = BlockOperation.DELETE
                    )
                    number = ""
                    name = ""
                    onDismissed(false)
                }) {
                    Text("Delete")
                }
            },
            text = {

                Column {
                    Text(
                        "Add blocked number", modifier = Modifier
                            .padding(
                                0.dp, 0.dp, 0.dp, 10.dp
                            )
                    )
                    // Number takes 35% and name 65% of the row width through weight. The two 5dp
                    // inner paddings leave a 10dp gap between the fields.
                    Row {
                        // number edittext
                        TextField(value = number,
                            onValueChange = {
                                number = it
                            },
                            modifier = Modifier
                                .weight(0.35f)
                                .padding(0.dp, 0.dp, 5.dp, 0.dp),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            label = { Text("Number") }
                        )

                        // name edittext
                        TextField(value = name,
                            onValueChange = {
                                name = it
                            },
                            modifier = Modifier
                                .weight(0.65f)
                                .padding(5.dp, 0.dp, 0.dp, 0.dp),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            label = { Text("Name") }
                        )
                    }
                }
            }
        )
    }

}

/**
 * Draws one settings row: an icon, a title with optional subtext, and on the right a switch, the
 * extra text or nothing, depending on type. Taps are reported by the row's clickable, which calls
 * onCheckedChange with !checked. Rows that keep checked at its default of false therefore always
 * receive true.
 */
@Composable
private fun RowElement(
    @DrawableRes iconId: Int,
    title: String,
    subText: String? = null,
    extra: String? = null,
    type: BlockingOptionType = BlockingOptionType.NOTHING,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null

) {
    // Remembered so the same interaction source, and with it the ripple state, is kept across
    // recompositions of this row.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .clickable(
            indication = ripple(),
            interactionSource = interactionSource,
            onClick = {
                onCheckedChange?.invoke(!checked)
            }
        )) {
        val (icon, column, control) = createRefs()
        // A vertical guideline at 30% of the row width separates the text column from the control.
        // On a 400dp row it sits at 120dp. The 50dp icon leaves the column 70dp, and after its
        // 16dp horizontal padding, 54dp of text width.
        val guideLeft = createGuidelineFromStart(0.3f)

        Image(
            painter = painterResource(id = iconId),
            contentDescription = "",
            modifier = Modifier
                .padding(0.dp, 10.dp, 0.dp, 10.dp)
                .size(50.dp)
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                },
        )


        Column(
            modifier = Modifier
                .constrainAs(column) {
                    start.linkTo(icon.end)
                    end.linkTo(guideLeft)
                    top.linkTo(icon.top)
                    bottom.linkTo(icon.bottom)
                    // fillToConstraints makes the column span exactly from the icon's end to the
                    // guideline. Long text is cut to one title line and two subtext lines instead
                    // of growing into the control area.
                    width = Dimension.fillToConstraints
                }
                .padding(8.dp, 0.dp, 8.dp, 0.dp)
        ) {
            Text(
                title,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )

            // Without subText, only the title is drawn, still vertically bounded by the icon's top
            // and bottom.
            subText?.let {
                Text(
                    it,
                    fontSize = 13.sp,
                    maxLines = 2,
                )
            }
        }


        when (type) {
            BlockingOptionType.SWITCH -> {
                // The Switch displays checked; the value sent onward comes from the row's
                // clickable, not from this callback.
                Switch(
                    checked = checked,
                    onCheckedChange = {

                    },
                    modifier = Modifier
                        .constrainAs(control) {
                            start.linkTo(guideLeft)
                            end.linkTo(parent.end)
                            top.linkTo(column.top)
                            bottom.linkTo(column.bottom)
                        },
                )
            }

            BlockingOptionType.TEXT -> {
                // With type TEXT but a null extra, nothing is drawn on the right, and the control
                // reference stays unused.
                extra?.let {
                    Text(
                        it,
                        modifier = Modifier
                            .constrainAs(control) {
                                start.linkTo(guideLeft)
                                end.linkTo(parent.end)
                                top.linkTo(column.top)
                                bottom.linkTo(column.bottom)
                            },
                        fontSize = 13.sp,
                        maxLines = 2
                    )
                }
            }

            // NOTHING rows, such as the dialog launchers, show only the icon and texts but still
            // react to taps through the row's clickable.
            BlockingOptionType.NOTHING -> {

            }

            else -> {

            }
        }
    }
}
