/*
 * Immutable wrapper around one boolean with value equality, so two instances with the same flag
 * are interchangeable as map keys.
 */
package com.calldorado.lookup.state.key.flag;

public final class FlagValue {
    public final boolean enabled;

    public FlagValue(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlagValue)) {
            return false;
        }
        FlagValue other = (FlagValue) o;
        return enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        // 1 for true and 0 for false, consistent with equals.
        return this.enabled ? 1 : 0;
    }

    @Override
    public final String toString() {
        // Gives Object's identity form, not the flag value.
        return super.toString();
    }
}
