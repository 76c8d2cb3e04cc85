package com.calldorado.lookup.db

/** Source a flow step reads its stored record from. */
interface EmojiDataSource
