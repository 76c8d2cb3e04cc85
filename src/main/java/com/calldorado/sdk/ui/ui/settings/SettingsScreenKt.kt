/*
 * Renders a scrollable settings screen in Compose, along with the three dialogs its entries can
 * open. The screen collects PreferenceItem groups into one flat list: call-screen switches,
 * data-source switches and a group of text entries. It then walks that list inside a LazyColumn,
 * turning each group into a header, its rows and a spacer. Switch rows read and write booleans in
 * PreferenceStore under their request key names, while text rows run their click handlers. Dialog
 * visibility lives in three MutableState flags owned by the screen, and each dialog clears its own
 * flag to close; the delete dialog also shares the repository's settingsState with the screen.
 */
package com.calldorado.sdk.ui.ui.settings

import android.Manifest
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.SdkController
import com.calldorado.sdk.datastore.CompletedCallSwitch
import com.calldorado.sdk.datastore.LocationSwitch
import com.calldorado.sdk.datastore.MissedCallSwitch
import com.calldorado.sdk.datastore.NoAnswerSwitch
import com.calldorado.sdk.datastore.PhonebookSwitch
import com.calldorado.sdk.datastore.UnknownCallerSwitch
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.thirdparties.ThirdPartyManager
import com.calldorado.sdk.ui.model.datastore.PreferenceItem
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.util.AppUtils
import com.calldorado.sdk.ui.util.NavigationController
import com.calldorado.sdk.util.hasPermission
import com.calldorado.sdk.util.hasRequestedPermission
import com.calldorado.sdk.util.isCcpaActive

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.compose.get

/**
 * Settings screen with the call screen switches, the data switches and the general entries,
 * plus the dialogs opened from those entries.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showSettingsScreen(navigationController: NavigationController, callDetector: ActivityResultLauncher<Intent>) {

    // Taken from the composition and captured by the long-click handler, which uses it to start
    // activities, reach the clipboard service and show toasts.
    val mContext = LocalContext.current
    // Each flag is remembered across recompositions and set true by one entry's click. The
    // matching dialog receives the same MutableState and sets it false to close itself.
    val showDeleteDataDialog = remember { mutableStateOf(false) }
    val showCCPADialog = remember { mutableStateOf(false) }
    val showLimitCCPADialog = remember { mutableStateOf(false) }

    // Both are resolved from the Koin container. The store backs every switch row and the CCPA
    // check, and the repository carries the deletion phase shared with DeleteMyDataDialog.
    val preferenceStore: PreferenceStore = get()
    val searchRepository: SearchRepository = get()

    // Starts false and is replaced once the effect below has run; since it is state, the change
    // recomposes the screen.
    var isCaller by remember { mutableStateOf(false) }
    // Computed once and kept across recompositions, so the version entry's summary and the shared
    // or copied text are the same string.
    val appVersion = remember { CalldoradoCore.getAppInfo() }

    // Keyed on Unit, so the check runs once when the screen enters composition rather than on
    // every recomposition.
    LaunchedEffect(Unit) { isCaller = AppUtils.isCallBlockingEnabled(mContext) }

    // Rows of this group go through the SwitchPreference branch of the renderer, so each one's
    // checked state comes from the store key named by its request, falling back to the request's
    // default value.
    val callScreenGroup = PreferenceItem.PreferenceGroup(
        enabled = true,
        preferenceItems = listOf(
            PreferenceItem.TypedPreference.SwitchPreference(
                request = MissedCallSwitch,
                title = stringResource(CalldoradoStrings.missedCallTitle),
                summary = stringResource(CalldoradoStrings.missedCallSummary),
                singleLineTitle = true
            ),
            PreferenceItem.TypedPreference.SwitchPreference(
                request = CompletedCallSwitch,
                title = stringResource(CalldoradoStrings.completedCallTitle),
                summary = stringResource(CalldoradoStrings.completedCallSummary),
                singleLineTitle = true
            ),
            PreferenceItem.TypedPreference.SwitchPreference(
                request = NoAnswerSwitch,
                title = stringResource(CalldoradoStrings.noAnswerTitle),
                summary = stringResource(CalldoradoStrings.noAnswerSummary),
                singleLineTitle = true
            ),
            PreferenceItem.TypedPreference.SwitchPreference(
                request = UnknownCallerSwitch,
                title = stringResource(CalldoradoStrings.unknownCallerTitle),
                summary = stringResource(CalldoradoStrings.unknownCallerSummary),
                singleLineTitle = true
            ),
        )
    )
    // Both summaries are empty, so the renderer's isNotBlank check shows only the titles for these
    // two switches.
    val dataGroup = PreferenceItem.PreferenceGroup(
        title = stringResource(CalldoradoStrings.dataSourcesGroupTitle),
        enabled = true,
        preferenceItems = listOf(
            PreferenceItem.TypedPreference.SwitchPreference(
                request = PhonebookSwitch,
                title = stringResource(CalldoradoStrings.phonebookTitle),
                summary = "",
                singleLineTitle = true
            ),
            PreferenceItem.TypedPreference.SwitchPreference(
                request = LocationSwitch,
                title = stringResource(CalldoradoStrings.locationTitle),
                summary = "",
                singleLineTitle = true
            )
        )
    )
    // Kept mutable so the CCPA entries can be inserted at fixed indices further down; that index
    // arithmetic depends on this order of five entries.
    val moreItems = mutableListOf(
        PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.detailsItemTitle),
            summary = stringResource(CalldoradoStrings.detailsItemSummary),
            singleLineTitle = true,
            onClick = { navigationController.openDetailsScreen() }
        ),
        PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.infoItemTitle),
            summary = "",
            singleLineTitle = true,
            onClick = { navigationController.openInfoScreen() }
        ),
        PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.helpItemTitle),
            summary = "",
            singleLineTitle = true,
            onClick = { navigationController.openHelpScreen() }
        ),
        PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.deleteMyDataTitle),
            summary = "",
            singleLineTitle = true,
            onClick = { showDeleteDataDialog.value = true }
        ),
        PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.versionTitle) + " 7.0.18.1119",
            summary = appVersion,
            singleLineTitle = true,
            onClick = {

            },
            onLongClick = {
                // Share the info text, or copy it to the clipboard when nothing can share it
                try {
                    // A text/plain ACTION_SEND carrying EXTRA_TEXT is the standard Android share
                    // request; it is wrapped in a chooser with no title before being started.
                    val shareBody = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, appVersion)
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(shareBody, null)
                    // When resolveActivity finds nothing for the chooser, starting it would throw,
                    // so this check sends that case to the clipboard instead.
                    if (shareIntent.resolveActivity(mContext.packageManager) != null) {
                        mContext.startActivity(shareIntent)
                    } else {
                        // A failing cast or clipboard call is caught below and shows the failure
                        // toast instead of the confirmation.
                        val clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("text", appVersion)
                        clipboardManager.setPrimaryClip(clipData)
                        Toast.makeText(mContext, "Text copied to clipboard ($appVersion)", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    // Any exception from either branch ends here, including one from
                    // startActivity. The app-info callback below still runs.
                    Toast.makeText(mContext, "Text was not copied", Toast.LENGTH_LONG).show()
                }
                try {
                    // Kept in its own try, so it runs whether sharing succeeded, fell back to the
                    // clipboard or failed, and an exception from it cannot raise the failure
                    // toast.
                    CalldoradoCore.onAppInfoShared()
                } catch (e: Exception) {
                    // failures here are ignored
                }
            }
        )
    )
    // The two CCPA entries are added only when isCcpaActive holds for this store. Otherwise the
    // group keeps its five entries.
    if (mContext.isCcpaActive(preferenceStore)) {
        // Example: the list details, info, help, delete, version becomes details, info, help,
        // CCPA, delete, version after this insert. The next insert at index 4 then gives details,
        // info, help, CCPA, limit, delete, version, so both CCPA entries sit just above the delete
        // entry.
        moreItems.add(3, PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.ccpaItemTitle),
            summary = "",
            singleLineTitle = true,
            onClick = { showCCPADialog.value = true }
        ))
        moreItems.add(4, PreferenceItem.TypedPreference.TextPreference(
            title = stringResource(CalldoradoStrings.limitCcpaTitle),
            summary = "",
            singleLineTitle = true,
            onClick = { showLimitCCPADialog.value = true }
        ))
    }
    // Built after the optional inserts, so the group receives the final list, with or without the
    // CCPA entries.
    val moreGroup = PreferenceItem.PreferenceGroup(
        title = stringResource(CalldoradoStrings.moreGroupTitle),
        enabled = true,
        preferenceItems = moreItems
    )

    // Order in this list is the render order: the call-screen group, a separator, the data group,
    // and then the separator and more group appended below.
    val list1 = mutableListOf<PreferenceItem>(
        callScreenGroup,
        PreferenceItem.TypedPreference.PreferenceLine(),
        dataGroup
    )
    // The value is read here but adds no entries
    isCaller
    list1.add(PreferenceItem.TypedPreference.PreferenceLine())
    list1.add(moreGroup)

    // Fills the screen over the themed background. Each element of the list becomes one or more
    // lazy items, so only rows in view are composed.
    LazyColumn(
        modifier = Modifier
            .background(colorResource(AppColors.background))
            .fillMaxSize(),
        contentPadding = PaddingValues(0.dp),
    ) {
        for (pref in list1) {
            // A group expands into an optional header item, one lazy item per preference, and a
            // trailing spacer item.
            if (pref is PreferenceItem.PreferenceGroup) {
                // A group whose title is empty or only whitespace gets no header item.
                if (!pref.title.isBlank()) {
                    item {
                        Text(
                            modifier = Modifier.padding(top = 15.dp, start = 10.dp, end = 10.dp),
                            text = pref.title,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                // The when below handles the two row kinds; any other item type produces an empty
                // lazy item.
                items(pref.preferenceItems) { item ->
                    when (item) {
                        is PreferenceItem.TypedPreference.SwitchPreference -> {
                            // The box starts from the value stored under the switch's key, and a
                            // change is written back under the same key.
                            var checked by remember { mutableStateOf(preferenceStore.getBoolean(item.request.key.name, item.request.defaultValue)) }
                            // The text column takes the remaining width through weight, which
                            // pushes the checkbox to the trailing edge of the row.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 30.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(text = item.title)
                                    if (item.summary.isNotBlank()) {
                                        Text(text = item.summary)
                                    }
                                }
                                // Updating the local state first redraws the box at once. The
                                // store write keeps the value for the next time the row is
                                // composed.
                                Checkbox(
                                    checked = checked,
                                    onCheckedChange = {
                                        checked = it
                                        preferenceStore.putBoolean(item.request.key.name, it)
                                    }
                                )
                            }
                        }
                        is PreferenceItem.TypedPreference.TextPreference -> {
                            // combinedClickable takes both taps and long presses, so the version
                            // entry's empty onClick makes taps do nothing while a long press runs
                            // its share handler. Padding comes after the click modifier, so the
                            // whole padded area responds.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .combinedClickable(
                                        onClick = item.onClick,
                                        onLongClick = item.onLongClick
                                    )
                                    .padding(horizontal = 30.dp, vertical = 10.dp)
                            ) {
                                Text(text = item.title)
                                if (item.summary.isNotBlank()) {
                                    Text(text = item.summary)
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                // Every group, including the last one, ends with this spacer.
                item {
                    Spacer(modifier = Modifier.height(10.dp))
                }
            } else if (pref is PreferenceItem.TypedPreference<*>) {
                // Non-group entries that are typed preferences, such as the PreferenceLine
                // separators, become a single Divider. Any other kind adds nothing.
                item {
                    Divider()
                }
            }
        }
    }

    when {
        // Branches are checked in order, so at most one dialog is composed per pass. If several
        // flags were true, the delete dialog wins over the CCPA dialog, which wins over the limit
        // dialog.
        showDeleteDataDialog.value -> {
            // Each composition of the screen while this flag is set writes INITIAL_STATE to the
            // shared state, before the dialog observes it.
            searchRepository.settingsState.setValue(LoadState.INITIAL_STATE)
            DeleteMyDataDialog(
                showDeleteDataDialog,
                navigationController,
                searchRepository
            )
        }
        showCCPADialog.value -> {
            CCPADialog(showCCPADialog, preferenceStore)
        }
        showLimitCCPADialog.value -> {
            LimitCCPADialog(callDetector, showLimitCCPADialog, preferenceStore)
        }
    }
}

/**
 * Confirms and runs a data deletion as a dialog with phases taken from the repository's
 * settingsState. INITIAL_STATE shows the prompt with cancel and delete buttons, LOADING shows a
 * spinner and no buttons, and either DONE state shows its message with a close button. After
 * success, closing or dismissing clears the application's user data through ActivityManager; other
 * outcomes only clear the shared flag.
 */
@Composable
fun DeleteMyDataDialog(
    showDeleteDataDialog: MutableState<Boolean>,
    navigationController: NavigationController,
    searchRepository: SearchRepository,
) {
    val context = LocalContext.current
    // Mirrors whether the phase is LOADING. It is written while the text slot composes and read by
    // the button row and the timeout coroutine.
    var isDialog by remember { mutableStateOf(false) }

    // Tied to this dialog's composition, so a pending timeout is cancelled if the dialog leaves
    // the screen first.
    val scope = rememberCoroutineScope()

    // Null until the LiveData holds a value. The text slot shows nothing for null or any unlisted
    // phase, while the button row treats them like the initial phase.
    val phase by searchRepository.settingsState.observeAsState()

    val modifier = Modifier
        .padding(start = 30.dp, end = 30.dp)

    val properties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    // A tap outside or a back press after a successful deletion wipes the app's data before
    // hiding. The safe cast skips the wipe if the service lookup yields no ActivityManager.
    AlertDialog(
        onDismissRequest = {
            if (phase == LoadState.DONE_WITH_SUCCESS) {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.clearApplicationUserData()
            }
            showDeleteDataDialog.value = false
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.End
            ) {
                // While loading no buttons are shown, so the only way out is dismissing the
                // dialog.
                if (!isDialog) {
                    // Every phase other than the two DONE states, null included, offers cancel and
                    // delete.
                    if (phase != LoadState.DONE_WITH_FAIL && phase != LoadState.DONE_WITH_SUCCESS) {
                        TextButton(
                            onClick = {
                                showDeleteDataDialog.value = false
                            }
                        ) {
                            Text(text = stringResource(CalldoradoStrings.cancel))
                        }
                        Spacer(Modifier.width(4.dp))
                        TextButton(
                            onClick = {
                                searchRepository.settingsState.setValue(LoadState.LOADING)
                                // Report a failure when no result has arrived after ten seconds
                                scope.launch {
                                    // If the phase has changed by the time the delay ends,
                                    // isDialog is false and nothing is written. In the code here
                                    // this is the only path from LOADING to DONE_WITH_FAIL.
                                    delay(10000L)
                                    if (isDialog) {
                                        searchRepository.settingsState.setValue(LoadState.DONE_WITH_FAIL)
                                    }
                                }
                                navigationController.requestDataDeletion(context)
                            }
                        ) {
                            Text(text = stringResource(CalldoradoStrings.deleteButton))
                        }
                    } else {
                        // After a result, a single close button remains. On success it only clears
                        // user data and leaves the dialog flag untouched; on failure it just hides
                        // the dialog.
                        TextButton(
                            onClick = {
                                if (phase == LoadState.DONE_WITH_SUCCESS) {
                                    (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.clearApplicationUserData()
                                } else {
                                    showDeleteDataDialog.value = false
                                }
                            }
                        ) {
                            Text(text = stringResource(CalldoradoStrings.close))
                        }
                    }
                }
            }
        },
        modifier = modifier,
        title = {
            Text(
                text = stringResource(CalldoradoStrings.deleteMyDataTitle),
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Each branch also sets isDialog. Entering LOADING hides the buttons on the next
                // composition, and either DONE phase brings back the close button.
                when (phase) {
                    LoadState.INITIAL_STATE -> {
                        isDialog = false
                        Text(text = stringResource(CalldoradoStrings.deleteDataInitialMessage))
                    }
                    LoadState.LOADING -> {
                        isDialog = true
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    LoadState.DONE_WITH_SUCCESS -> {
                        isDialog = false
                        Text(text = stringResource(CalldoradoStrings.deleteDataSuccessMessage))
                    }
                    LoadState.DONE_WITH_FAIL -> {
                        isDialog = false
                        Text(text = stringResource(CalldoradoStrings.deleteDataFailMessage))
                    }
                    else -> {
                    }
                }
            }
        },
        properties = properties
    )
}

/**
 * Confirms a CCPA opt-out. The opt-out button stores false under pref_CCPA, notifies SdkController
 * and ThirdPartyManager, then closes the dialog and shows a toast. Cancel and dismissal only clear
 * the shared flag.
 */
@Composable
fun CCPADialog(
    showCCPAdDialog: MutableState<Boolean>,
    preferenceStore: PreferenceStore,
) {

    val context = LocalContext.current

    val modifier = Modifier
        .padding(start = 30.dp, end = 30.dp)

    val properties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    // Cancel, opt-out and dismissal all clear the same MutableState, which makes the screen stop
    // composing this dialog.
    AlertDialog(
        onDismissRequest = {
            showCCPAdDialog.value = false
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(
                    onClick = {
                        showCCPAdDialog.value = false
                    }
                ) {
                    Text(text = stringResource(CalldoradoStrings.cancel))
                }
                Spacer(Modifier.width(4.dp))
                // The stored flag is written before both opt-out notifications, and the toast text
                // is read through the context since this runs outside composition.
                TextButton(
                    onClick = {
                        preferenceStore.putBoolean("pref_CCPA", false)
                        SdkController.onCcpaOptOut(context)
                        ThirdPartyManager.onCcpaOptOut(context)
                        showCCPAdDialog.value = false
                        Toast.makeText(context, context.getString(CalldoradoStrings.ccpaOptOutToast), Toast.LENGTH_LONG).show()
                    }
                ) {
                    Text(text = stringResource(CalldoradoStrings.ccpaOptOutButton))
                }
            }
        },
        modifier = modifier,
        title = {
            Text(
                text = stringResource(CalldoradoStrings.ccpaItemTitle),
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Text(text = stringResource(CalldoradoStrings.ccpaDialogMessage))
        },
        properties = properties
    )

}

/**
 * Explains location use and sends the user to this app's system settings page. Title, button text
 * and message depend on whether fine location is granted. On API 29 and above, a missing
 * fine-location grant combined with an earlier background-location request adds a second
 * paragraph.
 */
@Composable
fun LimitCCPADialog(
    callDetector: ActivityResultLauncher<Intent>,
    showCCPAdDialog: MutableState<Boolean>,
    preferenceStore: PreferenceStore,
) {

    val context = LocalContext.current

    // Remembered, so the grant is read when the dialog first composes and stays fixed while it
    // remains open.
    val isFineLocationAccessGranted = remember {
        context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    val isBackgroundLocationAccessRequested = remember {
        // The version check runs first, so hasRequestedPermission is never called below API 29,
        // where background location is not a separate permission.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasRequestedPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
    val title = stringResource(if (isFineLocationAccessGranted) CalldoradoStrings.limitCcpaTitle else CalldoradoStrings.limitCcpaTitleWithoutLocation)
    val buttonText = stringResource(if (isFineLocationAccessGranted) CalldoradoStrings.limitCcpaConfirmGranted else CalldoradoStrings.limitCcpaConfirmNotGranted)
    // Example: with fine location denied and background location requested on API 29 or later, the
    // message is the background paragraph, a blank line, then the not-granted text. With fine
    // location granted, only the granted text is shown, whatever else was requested.
    val content = if (isFineLocationAccessGranted) {
        stringResource(CalldoradoStrings.limitCcpaMessageGranted)
    } else {
        if (isBackgroundLocationAccessRequested) {
            stringResource(CalldoradoStrings.backgroundLocationMessage) + "\n\n" +
                    stringResource(CalldoradoStrings.limitCcpaMessageNotGranted)
        } else {
            stringResource(CalldoradoStrings.limitCcpaMessageNotGranted)
        }
    }

    val modifier = Modifier
        .padding(start = 30.dp, end = 30.dp)

    val properties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    AlertDialog(
        onDismissRequest = {
            showCCPAdDialog.value = false
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(
                    onClick = {
                        showCCPAdDialog.value = false
                    }
                ) {
                    Text(text = stringResource(CalldoradoStrings.cancel))
                }
                Spacer(Modifier.width(4.dp))
                // Records the fine-location grant as it stood before the settings page opens. It
                // then starts the app-details page through the caller's launcher, so the result is
                // delivered there, and closes the dialog right after launching.
                TextButton(
                    onClick = {
                        preferenceStore.putBoolean("has_fine_location_permission_before_launch", isFineLocationAccessGranted)
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", context.packageName, null)
                        callDetector.launch(intent)
                        showCCPAdDialog.value = false
                    }
                ) {
                    Text(text = buttonText)
                }
            }
        },
        modifier = modifier,
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // The message may contain two paragraphs separated by a blank line.
                Text(text = content)
            }
        },
        properties = properties
    )

}
