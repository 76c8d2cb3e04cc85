/*
 * Shows the blocking settings screen in Compose, backed by a view model over the blocking
 * repository; the screen's back action finishes the activity.
 */
package com.calldorado.blocking.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * Hosts the blocking settings screen.
 */
class BlockingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = BlockingViewModel(BlockingRepository(applicationContext))
        setContent {
            CDODefaultBlockingActivityCompose(viewModel = viewModel, onBack = { finish() })
        }
    }
}
