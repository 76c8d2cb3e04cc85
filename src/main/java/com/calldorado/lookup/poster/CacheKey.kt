/*
 * A value key whose equality and hash cover tag, expiry, text, size and count, and whose label is
 * the tag.
 */
package com.calldorado.lookup.poster

import com.calldorado.lookup.LongHashCombiner
import com.calldorado.lookup.StringHashCombiner
import com.calldorado.lookup.cache.EmptyRecord

internal data class CacheKey(@Transient val tag: String, val expiry: Long, val text: String, val size: Int, val count: Int) : EmptyRecord() {
    override val label: String get() {
        return tag
    }

    /**
     * Compares fields in declaration order and stops at the first difference; only another
     * CacheKey can be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else {
            if (other !is CacheKey) {
                return false
            }
            val that: CacheKey = other
            if (tag != that.tag) {
                return false
            }
            if (expiry != that.expiry) {
                return false
            }
            if (text != that.text) {
                return false
            }
            if (size != that.size) {
                return false
            } else if (count != that.count) {
                return false
            }
            return true
        }
    }

    /**
     * Folds the fields in order with multiplier 31: tag.hashCode()*31 seeds the expiry combine,
     * and that result seeds the text combine. Then size's hash is added, the sum is multiplied by
     * 31, and count is added. Every field that equals checks feeds in, so equal keys hash equally.
     */
    override fun hashCode(): Int {
        return count + (size.hashCode() + StringHashCombiner.combineStringHash(
            text,
            LongHashCombiner.combineLongHash(expiry, tag.hashCode() * 31, 31),
            31
        )) * 31
    }

    /**
     * Uses the superclass text instead of the data-class listing of fields.
     */
    override fun toString(): String {
        return super.toString()
    }
}
