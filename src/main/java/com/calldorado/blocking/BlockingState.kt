package com.calldorado.blocking

/**
 * Which calls CalldoradoBlocking blocks: BLACKLIST_BLOCKING blocks the numbers, prefixes and
 * country codes on the block lists, and hidden or international numbers when those are switched on.
 */
enum class BlockingState {
    BLACKLIST_BLOCKING
}
