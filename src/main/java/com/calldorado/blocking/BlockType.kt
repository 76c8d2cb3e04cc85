package com.calldorado.blocking

/**
 * How a blocked call is handled: rejected, or let ring silently. Stored by name under "blockType".
 */
enum class BlockType {
    HANGUP, MUTE
}
