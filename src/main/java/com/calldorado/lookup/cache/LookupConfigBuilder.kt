/*
 * Collects optional cache and networking settings and turns them into a CacheSettings in which
 * every missing value is replaced by a fixed default. Equality and hashing compare the raw
 * nullable inputs rather than the resolved values, so two builders can differ while producing
 * identical settings.
 */
package com.calldorado.lookup.cache

class LookupConfigBuilder(
    val enabled: Boolean?,
    val sizeLimit: Long?,
    val verbose: Boolean?,
    val maxEntries: Long?,
    val ttlMillis: Long?,
    val refreshMillis: Long?,
    val retryDelay: Long?,
    val maxRetries: Long?,
    val batchSize: Long?,
    val pageSize: Long?,
    val threadCount: Long?,
    val queueLimit: Long?,
    val bufferBytes: Long?,
    val flushIntervalMillis: Long?,
    val idleTimeoutMillis: Long?,
    val connectTimeoutMillis: Long?,
    val readTimeoutMillis: Long?
) {


    /**
     * Each null field falls back independently through the elvis operator. For example, a builder
     * with only ttlMillis = 5000 set yields ttlMillis 5000, enabled true, verbose false and the
     * listed constants everywhere else. A supplied value, including zero or a negative number, is
     * never replaced.
     */
    fun build(): CacheSettings {
        // Four settings, maxRetries, threadCount, queueLimit and flushIntervalMillis, default to
        // -1 instead of a positive constant when absent.
        return CacheSettings(
            enabled = enabled ?: true,
            sizeLimit = sizeLimit ?: 2080662,
            verbose = verbose ?: false,
            maxEntries = maxEntries ?: 12322,
            ttlMillis = ttlMillis ?: 1846290,
            refreshMillis = refreshMillis ?: 13263,
            retryDelay = retryDelay ?: 1850406,
            maxRetries = maxRetries ?: -1,
            batchSize = batchSize ?: 13934,
            pageSize = pageSize ?: 933252,
            threadCount = threadCount ?: -1,
            queueLimit = queueLimit ?: -1,
            bufferBytes = bufferBytes ?: 555218408,
            flushIntervalMillis = flushIntervalMillis ?: -1,
            idleTimeoutMillis = idleTimeoutMillis ?: 670152,
            connectTimeoutMillis = connectTimeoutMillis ?: 1815739,
            readTimeoutMillis = readTimeoutMillis ?: 43230143
        )
    }

    /**
     * Compares all seventeen nullable inputs. A builder with sizeLimit null and one with sizeLimit
     * 2080662 are therefore unequal, even though build() gives both the same sizeLimit.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LookupConfigBuilder) return false

        if (enabled != other.enabled) return false
        if (sizeLimit != other.sizeLimit) return false
        if (verbose != other.verbose) return false
        if (maxEntries != other.maxEntries) return false
        if (ttlMillis != other.ttlMillis) return false
        if (refreshMillis != other.refreshMillis) return false
        if (retryDelay != other.retryDelay) return false
        if (maxRetries != other.maxRetries) return false
        if (batchSize != other.batchSize) return false
        if (pageSize != other.pageSize) return false
        if (threadCount != other.threadCount) return false
        if (queueLimit != other.queueLimit) return false
        if (bufferBytes != other.bufferBytes) return false
        if (flushIntervalMillis != other.flushIntervalMillis) return false
        if (idleTimeoutMillis != other.idleTimeoutMillis) return false
        if (connectTimeoutMillis != other.connectTimeoutMillis) return false
        if (readTimeoutMillis != other.readTimeoutMillis) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, and each step multiplies the running total by 31, following
        // the same field order as equals.
        var result = enabled?.hashCode() ?: 0
        result = 31 * result + (sizeLimit?.hashCode() ?: 0)
        result = 31 * result + (verbose?.hashCode() ?: 0)
        result = 31 * result + (maxEntries?.hashCode() ?: 0)
        result = 31 * result + (ttlMillis?.hashCode() ?: 0)
        result = 31 * result + (refreshMillis?.hashCode() ?: 0)
        result = 31 * result + (retryDelay?.hashCode() ?: 0)
        result = 31 * result + (maxRetries?.hashCode() ?: 0)
        result = 31 * result + (batchSize?.hashCode() ?: 0)
        result = 31 * result + (pageSize?.hashCode() ?: 0)
        result = 31 * result + (threadCount?.hashCode() ?: 0)
        result = 31 * result + (queueLimit?.hashCode() ?: 0)
        result = 31 * result + (bufferBytes?.hashCode() ?: 0)
        result = 31 * result + (flushIntervalMillis?.hashCode() ?: 0)
        result = 31 * result + (idleTimeoutMillis?.hashCode() ?: 0)
        result = 31 * result + (connectTimeoutMillis?.hashCode() ?: 0)
        result = 31 * result + (readTimeoutMillis?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return super.toString()
    }

}
