package com.raltatia;

/**
 * A StringFilter implementation that accepts every string
 */
public final class AcceptAllFilter implements StringFilter {
    @Override
    public final boolean accept(String str) {
        // Ignores its input, so null is accepted as well.
        return true;
    }
}
