/*
 * Wraps an Activity as an ActivityAware, keeping the reference private.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.app.Activity
import com.calldorado.sdk.ui.util.ActivityAware

class ActivityContextHolder(private val activity: Activity) : ActivityAware
