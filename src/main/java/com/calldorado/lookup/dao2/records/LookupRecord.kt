/*
 * Holds one lookup result as thirteen read-only fields and presents it as a BaseRequest, whose
 * timeoutMillis and source come from lookupTime and a single shared config. A shorter constructor
 * fills spam and note with defaults. Equality and hashing are value-based over all fields, so two
 * separately built records with the same contents compare equal.
 */
package com.calldorado.lookup.dao2.records

import com.calldorado.lookup.LongHashCombiner
import com.calldorado.lookup.StringHashCombiner
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dao2.record.LookupRecordConfig
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.timing.TimeFormatter

class LookupRecord(
    @JvmField val lookupTime: Long,
    @JvmField val expiryTime: Long,
    @JvmField val phoneNumber: String?,
    @JvmField val displayName: String?,
    @JvmField val score: Int?,
    @JvmField val sourceName: String,
    @JvmField val duration: Long?,
    @JvmField val sequence: Long,
    @JvmField val revision: Long,
    @JvmField val verified: Boolean,
    @JvmField val category: String?,
    @JvmField val spam: Boolean,
    @JvmField val note: String,
) : BaseRequest() {
    /**
     * Sets spam to false and derives note by formatting expiryTime, so records built here always
     * carry a note tied to their expiry.
     */
    constructor(
        lookupTime: Long,
        expiryTime: Long,
        phoneNumber: String?,
        displayName: String?,
        score: Int?,
        source: String,
        duration: Long?,
        sequence: Long,
        revision: Long,
        verified: Boolean,
        category: String?
    ) : this(lookupTime, expiryTime, phoneNumber, displayName, score, source, duration, sequence, revision, verified, category, false, TimeFormatter.format(expiryTime))

    /**
     * Returns lookupTime unchanged, so whatever reads the timeout gets the lookup timestamp value.
     */
    override val timeoutMillis get() = this@LookupRecord.lookupTime

    /**
     * Every record returns the same DEFAULT instance, and equals and hashCode ignore it, so it
     * never makes two records differ.
     */
    override val source: CallerConfig get() = DEFAULT
    companion object { val DEFAULT = LookupRecordConfig() }
    /**
     * Compares all thirteen fields, including sourceName. A field added here must also be
     * added to hashCode so that equal records hash equally.
     */
    override fun equals(other: Any?): Boolean {
        // Identity short-circuit avoids comparing every field when a record is checked against
        // itself.
        if (this === other) return true
        if (other !is LookupRecord) return false
        if (lookupTime != other.lookupTime) return false
        if (expiryTime != other.expiryTime) return false
        if (phoneNumber != other.phoneNumber) return false
        if (displayName != other.displayName) return false
        if (score != other.score) return false
        if (sourceName != other.sourceName) return false
        if (duration != other.duration) return false
        if (sequence != other.sequence) return false
        if (revision != other.revision) return false
        if (verified != other.verified) return false
        if (category != other.category) return false
        if (spam != other.spam) return false
        if (note != other.note) return false
        return true
    }
    /**
     * Folds fields in the same order as equals, multiplying the running value by 31 after each; a
     * null field or false flag adds 0, a true flag adds 1, and note is added last without a final
     * multiply.
     */
    override fun hashCode() = (lookupTime.hashCode() * 31)
        .let { LongHashCombiner.combineLongHash(expiryTime, it, 31) }
        .let { (it + (phoneNumber?.hashCode() ?: 0)) * 31 }
        .let { (it + (displayName?.hashCode() ?: 0)) * 31 }
        .let { (it + (score?.hashCode() ?: 0)) * 31 }
        .let { StringHashCombiner.combineStringHash(sourceName, it, 31) }
        .let { (it + (duration?.hashCode() ?: 0)) * 31 }
        .let { LongHashCombiner.combineLongHash(sequence, it, 31) }
        .let { LongHashCombiner.combineLongHash(revision, it, 31) }
        .let { (it + (if (verified) 1 else 0)) * 31 }
        .let { (it + (category?.hashCode() ?: 0)) * 31 }
        .let { (it + (if (spam) 1 else 0)) * 31 }
        .let { note.hashCode() + it }
    /**
     * Uses BaseRequest's toString, so the record's own fields are not listed in its text form.
     */
    override fun toString() = super.toString()
}
