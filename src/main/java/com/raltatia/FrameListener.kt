/*
 * Feeds socket frames into a JsonSection, but only while the connection is open: binary frames are
 * decoded as UTF-8 and parsed, and End, Heartbeat and Unknown frames start the section again.
 */
package com.raltatia

import kotlin.text.Charsets

class FrameListener (
    private val connection: ConnectionState,
    private val logger: EventLogger,
    private val sink: JsonSection,
    private val eventHandler: EventHandler,
    socketProvider: SocketProvider
) : WebSocketClient.SocketListener {

    private val socket: WebSocketClient = socketProvider.getSocket()

    override fun onClosed(code: Int) {
    }

    override fun onMessage(frame: Frame) {
        if (!this.connection.isOpen()) {
            return
        }
        if (frame is Frame.Binary) {
            val bytes = frame.data
            val s = String(bytes, Charsets.UTF_8)
            this.sink.parse(s)
        } else {
            // End resets the section and then falls through to start(), the same call made for
            // Heartbeat and Unknown; any other non-binary frame returns without touching the
            // section.
            if (frame == Frame.End) {
                this.sink.reset()
            } else if (frame != Frame.Heartbeat) {
                if (frame !is Frame.Unknown) {
                    return
                }
            }
            this.sink.start()
        }
    }
}
