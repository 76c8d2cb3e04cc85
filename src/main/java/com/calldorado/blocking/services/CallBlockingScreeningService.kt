/*
 * Decides for each screened call whether to allow it, reject it or silence it. onScreenCall lets
 * outgoing calls through on API 29 and up. For other calls it checks on an IO coroutine whether
 * blocking is enabled and whether the caller matches the settings or a block list, then answers
 * with buildResponse's result.
 */
package com.calldorado.blocking.services

import android.content.Context
import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.TelecomManager
import android.util.Log
import com.calldorado.blocking.BlockType
import com.calldorado.blocking.PhoneNumberParser
import com.calldorado.blocking.activity.BlockingRepository
import com.calldorado.blocking.dbhelpers.BlockedNumberDbHelper
import com.calldorado.blocking.dbhelpers.BlockedPrefixDbHelper
import com.calldorado.blocking.dbhelpers.NumberBlockDbHelper
import com.calldorado.blocking.dbhelpers.ProfileBlockDbHelper
import com.calldorado.sdk.ui.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The service the CALL_SCREENING role binds to. Each incoming call is checked against the blocking
 * settings and lists of the blocking screen; a match is rejected (HANGUP) or silenced (MUTE).
 */
class CallBlockingScreeningService : CallScreeningService() {

    override fun onScreenCall(callDetails: Call.Details) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            callDetails.callDirection != Call.Details.DIRECTION_INCOMING
        ) {
            // An empty response allows the call.
            respondToCall(callDetails, CallResponse.Builder().build())
            return
        }
        val hidden = callDetails.handlePresentation == TelecomManager.PRESENTATION_RESTRICTED ||
            callDetails.handlePresentation == TelecomManager.PRESENTATION_UNKNOWN
        val number = callDetails.handle?.schemeSpecificPart
        CoroutineScope(Dispatchers.IO).launch {
            val settings = BlockingRepository(applicationContext)
            val block = AppUtils.isCallBlockingEnabled(applicationContext) &&
                shouldBlock(applicationContext, settings, hidden, number)
            Log.d(TAG, "Screened $number: block=$block")
            respondToCall(callDetails, buildResponse(block, settings.blockType))
        }
    }

    companion object {
        private const val TAG = "CallBlockingScreening"

        suspend fun shouldBlock(context: Context, settings: BlockingRepository, hidden: Boolean, number: String?): Boolean {
            // Hidden or missing numbers are judged only by the hidden-number setting, and the
            // lists are skipped.
            if (hidden || number.isNullOrBlank()) {
                return settings.isBlockHidden
            }
            val phone = PhoneNumberParser.parseNumber(context, number)
            // With international blocking on, a number from another country blocks, e.g. +44 on a
            // device whose own code is 45. An unparseable number skips this check.
            if (settings.isBlockInternationalNumbers && phone != null &&
                phone.countryCode != PhoneNumberParser.ownCountryCode(context)
            ) {
                return true
            }
            val profile = settings.blockProfile
            // Otherwise the number blocks if it is on any list: exact numbers, prefixes, the
            // number-block table, or the active profile when one is set.
            return BlockedNumberDbHelper.containsNumber(context, number) ||
                BlockedPrefixDbHelper.matchesPrefix(context, number) ||
                NumberBlockDbHelper.isBlocked(context, number) ||
                (profile != null && ProfileBlockDbHelper.isBlocked(context, number, profile))
        }

        fun buildResponse(block: Boolean, blockType: String): CallResponse {
            val builder = CallResponse.Builder()
            // Silencing needs API 29, so on older devices a MUTE setting falls back to rejecting.
            if (block && blockType == BlockType.MUTE.name && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setSilenceCall(true)
            } else if (block) {
                // Rejected calls are also kept out of the call notification.
                builder.setDisallowCall(true).setRejectCall(true).setSkipNotification(true)
            }
            return builder.build()
        }
    }
}
