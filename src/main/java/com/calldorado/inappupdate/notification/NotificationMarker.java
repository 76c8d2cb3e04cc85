/*
 * Empty final class with no fields, methods or behaviour.
 */
package com.calldorado.inappupdate.notification;

public final class NotificationMarker {}
