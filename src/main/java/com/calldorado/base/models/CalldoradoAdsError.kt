package com.calldorado.base.models

/**
 * A failed load as a loader reports it: the provider's code, message and domain, and which provider and
 * ad unit failed.
 */
class CalldoradoAdsError(
    val code: Int?,
    val message: String?,
    val domain: String?,
    val provider: String?,
    val adUnit: String?
) {
    override fun toString(): String {
        return "CalldoradoAdsError(code=$code, message=$message, domain=$domain, provider=$provider, adUnit=$adUnit)"
    }
}
