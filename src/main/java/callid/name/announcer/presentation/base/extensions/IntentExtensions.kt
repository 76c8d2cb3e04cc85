/*
 * Builds a DeeplinkEntity from an intent, preferring the URI's scheme and host over the extras of
 * the same names.
 */
package callid.name.announcer.presentation.base.extensions

import android.content.Intent
import callid.name.announcer.domain.deeplinking.DeeplinkKey
import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity

fun Intent.parseDeeplink(): DeeplinkEntity? {
    // If the scheme or host is missing in both places, the result is null; the context extra falls
    // back to an empty string, and requestPermission may stay null.
    val scheme = this.data?.scheme ?: getStringExtra(DeeplinkKey.Scheme.value) ?: return null
    val host = this.data?.host ?: getStringExtra(DeeplinkKey.Host.value) ?: return null
    val context = getStringExtra(DeeplinkKey.DeeplinkContext.value) ?: ""
    val requestPermission = getStringExtra(DeeplinkKey.RequestPermission.value)

    return DeeplinkEntity(
        scheme,
        host,
        context,
        requestPermission
    )
}
