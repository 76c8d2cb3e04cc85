/*
 * Callback that tells InAppUpdateActivity to register for update states and run a check.
 */
package com.calldorado.inappupdate

interface UpdateResumeListener {
    fun onUpdateResume()
}
