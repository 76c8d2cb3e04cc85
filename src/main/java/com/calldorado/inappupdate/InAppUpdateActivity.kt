/*
 * Base activity that turns update states from the shared InAppUpdateManager into Play update flows
 * and snackbars. onCreate takes the manager singleton, so InAppUpdateManager.initialize must
 * already have run, and registers the activity as its own lifecycle observer. onStart arms the
 * started flag. onUpdateResume then adds the state listener and runs one update check. onStop
 * removes the listener again. Results of the Play dialogs come back through onActivityResult,
 * keyed by the request code of each UpdateType.
 */
package com.calldorado.inappupdate

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.BaseTransientBottomBar

open class InAppUpdateActivity : AppCompatActivity(), UpdateResumeListener, DefaultLifecycleObserver {
    /**
     * Set on every onStart and cleared by the first onUpdateResume, so repeated resume calls run
     * at most one check per start.
     */
    private var started: Boolean = false
    private var manager: InAppUpdateManager? = null
    private var progressSnackbar: CustomSnackbar? = null
    private var updateSnackbar: CustomSnackbar? = null
    /**
     * Parent for both snackbars; while null, showUpdateSnackbar and showProgress return without
     * showing anything.
     */
    private var container: ViewGroup? = null
    private var anchor: ViewGroup? = null

    fun setContainerView(view: ViewGroup?) {
        container = view
    }

    fun setAnchorView(view: ViewGroup?) {
        anchor = view
    }

    /**
     * Idle is what the manager sends once a download has completed, so it offers the install
     * snackbar. Downloaded is sent when no update type applies, and is ignored here.
     */
    private fun onUpdateStateChanged(state: UpdateState) {
        when (state) {
            is UpdateState.Idle -> {
                showUpdateSnackbar()
            }

            is UpdateState.Available -> {
                manager?.startUpdateFlow(this, state.type)
            }

            is UpdateState.Downloading -> {
                showProgress(state.progress)
            }

            is UpdateState.Downloaded -> {}
        }
    }

    /**
     * A cancelled immediate update closes the activity. A cancelled flexible update calls
     * onUpdateInstalled, which stamps the current time and so delays the next flexible check by
     * the configured interval.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes match because startUpdateFlow passes UpdateType.requestCode as the request code.
        if (requestCode == UpdateType.IMMEDIATE.requestCode) {
            when (resultCode) {
                RESULT_CANCELED -> {
                    Log.d("InAppUpdateActivity", "In-App update canceled. Closing app.")
                    finish()
                }

                // in-app update failed
                1 -> {
                    manager?.logUpdateFailed(UpdateType.IMMEDIATE)
                }
            }
        } else if (requestCode == UpdateType.FLEXIBLE.requestCode) {
            when (resultCode) {
                RESULT_CANCELED -> {
                    manager?.onUpdateInstalled()
                }

                // in-app update failed
                1 -> {
                    manager?.logUpdateFailed(UpdateType.FLEXIBLE)
                }
            }
        }
    }

    /**
     * Dismisses the progress snackbar first so only one snackbar is up; the install action hands
     * over to completeUpdate.
     */
    private fun showUpdateSnackbar() {
        val contents = container ?: return
        dismissProgressSnackbar()
        updateSnackbar = CustomSnackbar.make(
            message = getString(UpdateStrings.updateMessage),
            parent = contents,
            anchor = anchor,
            duration = BaseTransientBottomBar.LENGTH_INDEFINITE,
        ).apply {
            setPrimaryAction(UpdateStrings.dismissAction) { dismissUpdateSnackbar() }
            setSecondaryAction(UpdateStrings.installAction) {
                dismissUpdateSnackbar()
                manager?.completeUpdate()
            }
            show()
        }
    }

    /**
     * Reuses an existing progress snackbar and only rewrites its text, for example the progress
     * label followed by "42%", so progress ticks don't stack new snackbars.
     */
    private fun showProgress(progress: Int) {
        val contents = container ?: return
        val message = getString(UpdateStrings.progressText) + " " + progress + "%"
        progressSnackbar?.apply {
            setMessage(message)
        } ?: run {
            progressSnackbar = CustomSnackbar.make(
                message = message,
                parent = contents,
                anchor = anchor,
                duration = BaseTransientBottomBar.LENGTH_INDEFINITE,
            ).apply {
                setPrimaryAction(UpdateStrings.dismissAction) { dismissProgressSnackbar() }
                show()
            }
        }
    }

    /**
     * The reference is cleared only when the snackbar is showing, so the next showProgress after a
     * dismissal builds a new one.
     */
    private fun dismissProgressSnackbar() {
        if (progressSnackbar?.isShown == true) {
            progressSnackbar?.dismiss()
            progressSnackbar = null
        }
    }

    private fun dismissUpdateSnackbar() {
        if (updateSnackbar?.isShown == true) {
            updateSnackbar?.dismiss()
            updateSnackbar = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
        // Throws if the manager was never initialized.
        manager = InAppUpdateManager.getInstance()
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
        lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        started = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        // Removal matches the listener added in onUpdateResume because bound references to the
        // same function on the same receiver compare equal.
        manager?.removeListener(::onUpdateStateChanged)
    }

    /**
     * Adds the listener before checking, so the states the check produces reach this activity.
     */
    override fun onUpdateResume() {
        if (started) {
            started = false
            manager?.addListener(::onUpdateStateChanged)
            manager?.checkForUpdate()
        }
    }
}
