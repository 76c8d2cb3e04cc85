package com.raltatia;

/**
 * Converts an A into a B (convert) and back (convertBack).
 */
public interface Converter<A, B> {
    Object convert(Object a);

    Object convertBack(Object b);
}
