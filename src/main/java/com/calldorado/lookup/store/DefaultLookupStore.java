/*
 * LocationBase subclass with no members of its own that passes null to the parent constructor.
 */
package com.calldorado.lookup.store;

import com.calldorado.lookup.location.LocationBase;

public final class DefaultLookupStore extends LocationBase {
	
	public DefaultLookupStore() {
		super(null);
	}

}
