/*
 * Declares an empty marker interface with no members.
 */
package callid.name.announcer.db

interface DbMarker
