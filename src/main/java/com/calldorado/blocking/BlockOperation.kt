package com.calldorado.blocking

/**
 * What a change to the block lists does: store the entry or remove it.
 */
enum class BlockOperation {
    INSERT, DELETE
}
