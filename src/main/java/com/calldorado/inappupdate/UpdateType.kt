/*
 * Pairs each Play Core update type with its own request code.
 */
package com.calldorado.inappupdate

import com.google.android.play.core.install.model.AppUpdateType

enum class UpdateType(val value: Int, val requestCode: Int) {
    FLEXIBLE(AppUpdateType.FLEXIBLE, 1),
    IMMEDIATE(AppUpdateType.IMMEDIATE, 2),
}
