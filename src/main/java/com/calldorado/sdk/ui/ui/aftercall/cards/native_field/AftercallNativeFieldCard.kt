/*
 * Base for an aftercall card that renders a view and follows the current call's contact, which is
 * held in the search repository's live data. onCreate subscribes a forever observer that forwards
 * each contact to the callback registered through getCurrentCallDetails, and onDestroy must be
 * called to unsubscribe it. Finishing, focusing and picking content or a contact are handed to
 * lambdas the host assigns; each is skipped while unset.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.ui.repository.SearchRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

abstract class AftercallNativeFieldCard(context: Context) : KoinAccess {

    var context: Context = context
    var isAftercall: Boolean = false
    var finishAftercallCallback: (() -> Unit)? = null
    var getFocus: (() -> Unit)? = null
    var nativeFieldLaunchCallback: ((LaunchType, String, (Uri) -> Unit) -> Unit)? = null

    @OptIn(KoinInternalApi::class)
    private val repo: SearchRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val koinScope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
        koinScope.get(SearchRepository::class, null, null)
    }

    private var onChanged: ((Contact?) -> Unit)? = null

    private val observer = Observer<Contact?> {
        onChanged?.invoke(it)
    }

    abstract fun getRootView(): View

    open fun onCreate() {
        repo.contactLiveData.observeForever(observer)
        // Pushes the current value at once, even null, so a callback that is already stored gets
        // the present contact.
        observer.onChanged(repo.contactLiveData.value)
    }

    open fun onDestroy() {
        repo.contactLiveData.removeObserver(observer)
    }

    /**
     * Calls back at once only when the number is non-blank; later updates, null included, reach
     * the stored callback, which replaces any earlier one.
     */
    fun getCurrentCallDetails(onChanged: (Contact?) -> Unit) {
        if(repo.contactLiveData.value?.number?.isNotBlank() == true){
            onChanged.invoke(repo.contactLiveData.value)
        }
        this.onChanged = onChanged
    }

    /**
     * The host is expected to deliver the picked Uri to function.
     */
    fun launchForGetContentResult(launchType: LaunchType, launchString: String, function: (Uri) -> Unit) {
        nativeFieldLaunchCallback?.invoke(launchType, launchString, function)
    }

    fun finishAftercall() {
        finishAftercallCallback?.invoke()
    }

    /**
     * A contact counts as saved when its uri is non-blank.
     */
    fun isContact(contact: Contact) = contact.uri.isNotBlank()

    fun getFocus(view: View) {
        getFocus?.invoke()
        // Waits 150 ms after the host's focus callback before showing the keyboard.
        view.postDelayed({
            val imm: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }, 150)
    }
}
