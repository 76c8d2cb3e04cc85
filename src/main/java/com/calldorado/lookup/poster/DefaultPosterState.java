/*
 * LocationBase built with a null argument, with one shared EMPTY instance.
 */
package com.calldorado.lookup.poster;

import com.calldorado.lookup.location.LocationBase;

public final class DefaultPosterState extends LocationBase {

    public static final DefaultPosterState EMPTY = new DefaultPosterState();

    public DefaultPosterState() {
        super(null);
    }

}
