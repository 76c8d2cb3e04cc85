/*
 * Enumerates three option kinds: switch, text, or none.
 */
package com.calldorado.blocking.activity

enum class BlockingOptionType {
    SWITCH, TEXT, NOTHING
}
