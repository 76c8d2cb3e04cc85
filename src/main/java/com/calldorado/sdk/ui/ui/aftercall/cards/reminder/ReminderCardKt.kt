/*
 * Renders an after-call card where the user can view, set or dismiss one reminder. The composable
 * gets ReminderViewModel from Koin and asks it to refresh once. On every composition it copies the
 * view model's Resource state into local Compose state. When collapsed, the header shows either a
 * prompt or the saved reminder's text with its date and time. Tapping the card opens an editor
 * with a text field, a native time picker hosted in AndroidView, and save/dismiss buttons; these
 * call the view model and update the local reminder copy.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.calldorado.sdk.AppColors
import com.calldorado.sdk.AppDrawables
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.localDB.model.RemindersModel
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDefaults
import com.calldorado.sdk.ui.util.Resource
import com.calldorado.sdk.util.formatRelativeDate
import com.calldorado.sdk.util.formatTime

import org.koin.androidx.compose.koinViewModel

@Composable
fun ReminderCard() {
    val context  = LocalContext.current

    val reminderViewModel: ReminderViewModel = koinViewModel()
    // Toggled by any tap on the card's column; it controls the arrow icon and whether the editor
    // section is composed.
    var isExpanded by remember { mutableStateOf(false) }
    // Editor text; it is seeded from a loaded reminder and replaced by the default reminder string
    // if it is blank when saved.
    var text by remember { mutableStateOf("") }
    // Latest epoch millis reported by the time picker callback; this is the value passed to
    // saveReminder.
    var time by remember { mutableStateOf(0L) }
    // Unlike its neighbours this is not snapshot state: every composition starts again from the
    // remembered instance, and the Success branch below overwrites it from the view model's data.
    var reminder = remember { RemindersModel() }
    var isLoading by remember { mutableStateOf(false) }

    // Read on every composition; the when below turns it into isLoading and the local reminder.
    val state = reminderViewModel.state.value

    // Keyed on Unit, so the refresh runs when the card enters composition, not on recompositions.
    LaunchedEffect(Unit){
        reminderViewModel.refreshState()
    }
    // Loading only raises the flag, Success also rebuilds the reminder, and every other state
    // (such as an error) just clears the flag, leaving the reminder empty.
    when(state){
        is Resource.Loading -> {
            isLoading = true
        }
        is Resource.Success -> {
            isLoading = false
            // Arguments go time first, then text, matching the call in the save button.
            reminder = RemindersModel(state.data.time, state.data.text)
            text = reminder.text

        }
        else -> {
            isLoading = false
        }
    }

    Card(
        modifier = Modifier
            .padding(
                horizontal = AfterCallDefaults.contentPadding,
                vertical = AfterCallDefaults.startSpacing
            )
            .fillMaxWidth(),
        shape = AfterCallDefaults.cardShape,
        backgroundColor = colorResource(id = AppColors.cardBackground),
        elevation = AfterCallDefaults.endSpacing

    ){
        // The clickable sits on the whole column, so taps anywhere in the header flip isExpanded.
        Column (
            modifier = Modifier
                .clickable {
                    isExpanded = !isExpanded
                },
            verticalArrangement = Arrangement.Center
        ){
            Row(modifier = Modifier
                .height(AfterCallDefaults.cardHeight)
                .background(colorResource(id = AppColors.cardHeaderBackground)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Blank reminder text counts as "no reminder", which picks the empty icon; any
                // other text picks the set icon.
                Image(modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(50.dp),
                    painter = painterResource(id = if (reminder.text.isBlank()) AppDrawables.reminderEmpty else AppDrawables.reminderSet),
                    contentDescription = "")
                Column(modifier = Modifier
                    .padding(vertical = 10.dp)
                    .wrapContentWidth()
                    .weight(1f)
                ) {
                    // Title precedence: while loading it shows "Loading..", then the saved text if
                    // non-blank, otherwise the generic card title.
                    Text(
                        text = if (isLoading) "Loading.." else if (reminder.text.isNotBlank()) reminder.text else context.getString(CalldoradoStrings.reminderCardTitle),
                        color = colorResource(id = AppColors.primaryText),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // With no reminder a subtitle is shown, blank while loading; otherwise a row
                    // shows the reminder's date and time.
                    if(reminder.text.isBlank()){
                        Text(text = if (isLoading) "" else context.getString(CalldoradoStrings.reminderCardSubtitle), fontSize = 14.sp, color = colorResource(id = AppColors.secondaryText), fontFamily = FontFamily.SansSerif)
                    }else{
                        Row( modifier = Modifier.padding(top = 5.dp)){
                            Image(painterResource(id = AppDrawables.icDate), "", modifier = Modifier.padding(end = 5.dp).size(18.dp))
                            // formatRelativeDate and formatTime both receive the same epoch millis
                            // stored in reminder.time.
                            Text(text = formatRelativeDate(context, reminder.time), modifier = Modifier.padding(end = 8.dp),fontSize = 14.sp, color = colorResource(id = AppColors.reminderDetailsText), fontFamily = FontFamily.SansSerif)
                            Image(painterResource(id = AppDrawables.icTime), "", modifier = Modifier.padding(end = 5.dp).size(18.dp))
                            Text(text = formatTime(reminder.time) ,fontSize = 14.sp, color = colorResource(id = AppColors.reminderDetailsText), fontFamily = FontFamily.SansSerif)
                        }
                    }
                }
                // Arrow up when expanded, down when collapsed, tinted with the expand icon colour.
                Image(modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(24.dp),
                    painter = painterResource(id = if(isExpanded) AppDrawables.arrowUp else AppDrawables.arrowDown),
                    contentDescription = "",
                    // Adding tinting
                    colorFilter = ColorFilter.tint(colorResource(id= AppColors.expandIconTint)))
            }
            // The divider, editor, picker and buttons exist only while expanded, so collapsing
            // removes them from composition.
            if(isExpanded){
                Divider(color = colorResource(id = AppColors.divider), thickness = 1.dp)
                // Bound two-way to text; the placeholder shows the same default string that the
                // save button substitutes for blank input.
                TextField(
                    value = text,
                    onValueChange = { text = it},
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                        .fillMaxWidth()
                        .background(
                            colorResource(
                                id = AppColors.inputBackground
                            ), shape = RoundedCornerShape(5.dp)
                        ),
                    placeholder = {
                        Text(text = stringResource(id = CalldoradoStrings.defaultReminderText))
                    },
                    maxLines = 2,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = colorResource(id = AppColors.primaryText),
                        unfocusedIndicatorColor = colorResource(id = AppColors.inputIndicator),
                        placeholderColor = colorResource(id = AppColors.inputPlaceholder)
                    )
                )
                // No update lambda is given, so the factory runs once when the view is created.
                // The picker's start time is fixed then and does not follow later changes to
                // reminder.
                AndroidView(
                    modifier = Modifier.padding(start = 30.dp, top = 20.dp, end = 40.dp, bottom = 20.dp),
                    factory = { context ->
                        // Without a saved reminder the picker starts 30 minutes from now
                        val initialTime = if (reminder.text.isNotBlank()) {
                            // With a saved reminder the picker opens at that reminder's time.
                            reminder.time
                        } else {
                            // 30 * 60 * 1000 is the Int 1,800,000, which is widened to Long when
                            // added to the current millis.
                            System.currentTimeMillis() + (30 * 60 * 1000)
                        }
                        ReminderTimePicker(context, initialTime) { long ->
                            time = long
                        }.container
                    }
                )
                // Buttons sit side by side; the save button fills whatever width the optional
                // dismiss button leaves.
                Row {
                    // Dismiss is offered only when a reminder with non-blank text exists. It
                    // collapses the card, clears the editor text, tells the view model to dismiss,
                    // and resets the local model to an empty one so the header returns to the
                    // prompt.
                    if(reminder.text.isNotBlank()) {
                        OutlinedButton(
                            onClick = {
                                isExpanded = false
                                text = ""
                                reminderViewModel.dismissReminder()
                                reminder = RemindersModel()

                            },
                            modifier = Modifier
                                .padding(start = 20.dp, top = 10.dp, bottom = 18.dp)
                                .width(55.dp)
                                .height(45.dp),
                            border = BorderStroke(1.dp, colorResource(id = AppColors.dismissButtonBorder)),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.Transparent
                            )
                        ) {

                        }
                    }
                    // Save collapses the card, uses the default text if the field is blank, passes
                    // time and text to the view model, and mirrors them into the local reminder so
                    // the header shows the saved values.
                    OutlinedButton(
                        onClick = {
                            isExpanded = false
                            if (text.isBlank()) {
                                // Uses the same string resource as the text field's placeholder,
                                // so the saved text matches what the user saw in the empty field.
                                text = context.resources.getString(CalldoradoStrings.defaultReminderText)
                            }

                            reminderViewModel.saveReminder(time, text)
                            reminder = RemindersModel(time, text)

                        },
                        modifier = Modifier
                            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 18.dp)
                            .fillMaxWidth()
                            .height(45.dp),
                        border = BorderStroke(1.dp, colorResource(id = AppColors.saveButton))
                        , colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.Transparent,
                            contentColor = colorResource(id = AppColors.saveButton)
                        )

                    ) {
                        // Letter spacing is set to zero for this label only; the other texts in
                        // the card keep their default styles.
                        Text(text = context.getString(CalldoradoStrings.save), fontSize = 16.sp, style = TextStyle(letterSpacing = 0.sp))
                    }
                }
            }

        }
    }
}
