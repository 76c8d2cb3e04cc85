/*
 * LocationBase key whose identity is just an int index. Equality and hashing both depend only on
 * that index.
 */
package com.calldorado.lookup.dispatch2.keys;

import com.calldorado.lookup.location.LocationBase;

public final class IndexKey extends LocationBase
{
    public final int index;
    public IndexKey(int index)
    {
        super(null);
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexKey)) {
            return false;
        }
        IndexKey indexKey = (IndexKey)obj;
        // Two keys are equal only when both are IndexKey objects with the same index, for example
        // two IndexKey(3).
        return index == indexKey.index;
    }

    @Override
    public final int hashCode()
    {
        // Returning the index itself as the hash keeps equal keys consistent with equals.
        return index;
    }

    @Override
    public final String toString()
    {
        return super.toString();
    }
}
