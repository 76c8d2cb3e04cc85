/*
 * Shows WicCard in an activity. It closes either from the card's own close action or when the
 * local hide broadcast arrives. The receiver lives from onCreate to onDestroy.
 */
package com.calldorado.sdk.ui.ui.wic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The in-call card as an activity, used without overlay permission. WicController hides it with
 * the local broadcast Intents.hideWicAction().
 */
class WicActivity : ComponentActivity() {

    private val viewModel: AfterCallViewModel by viewModel()

    /**
     * Any broadcast matching the hide action finishes the activity; the intent itself is not read.
     */
    private val hideReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(this).registerReceiver(hideReceiver, IntentFilter(Intents.hideWicAction()))
        setContent {
            WicCard(viewModel = viewModel, onClose = { finish() })
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so LocalBroadcastManager no longer holds the
        // finished activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideReceiver)
        super.onDestroy()
    }
}
