package com.calldorado.lookup

import android.content.Context

interface DistractedDrivingHandler {
  /**
   * Kotlin suspend functions; seen from Java the Object returned is either the result or a
   * suspension marker.
   */
  suspend fun handleDistractedDriving(context: Context, type: Int, list: List<Int>, session: String?, options: DrivingOptions?): SendResult

  suspend fun stopDistractedDriving(context: Context): Int
}
