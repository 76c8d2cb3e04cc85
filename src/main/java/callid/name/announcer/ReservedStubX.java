/*
 * Declares an empty final class that has no fields or methods.
 */
package callid.name.announcer;

public final class ReservedStubX {}
