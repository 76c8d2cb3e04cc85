/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.raltatia;

public final class EmptyMarker {
}
