package com.calldorado.lookup.location

import android.os.HandlerThread

object HandlerThreadFactory : () -> Thread {
    override fun invoke(): Thread {
        // Returned already started; the name is the nanoTime at creation.
        return HandlerThread(System.nanoTime().toString()).apply {
            start()
        }
    }
}
