package com.calldorado.sdk.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.calldorado.sdk.ui.ui.aftercall.ActivityLifecycleObserver
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercall
import com.calldorado.sdk.ui.ui.aftercall.LightAftercall
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.LaunchType
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID

/**
 * The after-call screen. The "actype" extra picks the form: none (light) shows the in-call card
 * with an ad, any other value the expanded card list.
 */
class CallerIDActivity : ComponentActivity() {

    val viewModel: AfterCallViewModel by viewModel()
    private val newsViewModel: NewsViewModel by viewModel()

    var aftercallType = "light_aftercall"
    var aftercallLoadCount = 0
    val aftercallId: String = UUID.randomUUID().toString()
    private val createdAt = System.currentTimeMillis()
    val aftercallVisibleTime: Long
        get() = System.currentTimeMillis() - createdAt

    private var lifecycleObserver: ActivityLifecycleObserver? = null
    private var pendingResult: ((Uri) -> Unit)? = null

    private val contentLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { pendingResult?.invoke(it) } }
    private val contactLauncher =
        registerForActivityResult(ActivityResultContracts.PickContact()) { uri -> uri?.let { pendingResult?.invoke(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aftercallType = intent.getStringExtra("actype") ?: "light_aftercall"
        lifecycleObserver = ActivityLifecycleObserver(this)
        viewModel.bindLifecycle(lifecycle)
        viewModel.loadAds(this, isPostLoad = true, canUseCache = true)
        var expanded by mutableStateOf(aftercallType != "light_aftercall")
        setContent {
            if (expanded) {
                ExpandedAftercall(viewModel, newsViewModel, onBack = { expanded = false }, onNewsClick = {})
            } else {
                LightAftercall(viewModel, onBack = { expanded = true })
            }
        }
    }

    override fun onDestroy() {
        lifecycleObserver?.unobserve()
        super.onDestroy()
    }

    /** Opens the phonebook entry of the caller, or the phonebook when the number is unknown. */
    fun openCallerDetails(phoneNumber: String) {
        if (phoneNumber.isBlank()) {
            viewModel.openContacts(this)
            return
        }
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)))
        )
    }

    /** A tap on a missed or unanswered call: dial it back. */
    fun onCallCardClicked(phoneNumber: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }

    /** The header's more-options action: offers the apps that can handle the number. */
    fun showMoreOptions(phoneNumber: String) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")), null))
    }

    /** Lets the native field pick content or a contact and hands the result back to it. */
    fun launchNativeField(launchType: LaunchType, launchString: String, callback: (Uri) -> Unit) {
        pendingResult = callback
        when (launchType) {
            LaunchType.GET_CONTENT -> contentLauncher.launch(launchString)
            LaunchType.PICK_CONTACT -> contactLauncher.launch(null)
        }
    }
}
