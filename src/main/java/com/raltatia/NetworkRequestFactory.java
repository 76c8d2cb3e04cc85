package com.raltatia;

/**
 * The time source handed to the result and statistics stores.
 */
public interface NetworkRequestFactory {
}
