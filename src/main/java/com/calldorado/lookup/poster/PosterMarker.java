package com.calldorado.lookup.poster;

/**
 * Declares no methods; it only tags implementing types.
 */
public interface PosterMarker {
}
