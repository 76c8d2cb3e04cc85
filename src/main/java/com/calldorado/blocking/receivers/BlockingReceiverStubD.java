/*
 * An empty final class with no members, fields or behaviour defined here.
 */
package com.calldorado.blocking.receivers;

public final class BlockingReceiverStubD {}
