/*
 * Splits text into two halves at sentence boundaries.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

fun splitIntoHalves(inputString: String): Pair<String, String> {
    // split on sentence end (.,!,?) followed by whitespace
    val sentences = inputString.split(Regex("(?<=[.!?])\\s+"))

    // Texts under four sentences stay whole.
    if (sentences.size < 4) return Pair(inputString, "")

    // Five sentences give mid 2: two first, three second.
    val mid = sentences.size / 2
    val first = sentences.subList(0, mid)
    val second = sentences.subList(mid, sentences.size)

    return Pair(first.joinToString(" "), second.joinToString(" "))
}
