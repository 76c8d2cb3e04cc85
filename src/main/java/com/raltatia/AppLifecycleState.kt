package com.raltatia

/** The app's last lifecycle change: whether it just entered the foreground or the background. */
class AppLifecycleState(@JvmField val foregroundEntered: Boolean, @JvmField val backgroundEntered: Boolean)
