package com.raltatia;

/**
 * A utility class for StringBuilder related functions
 */
public final class StringBuilderUtils {
    public static StringBuilder appendAll(StringBuilder sb, String str, char c, String str2) {
        // Appends in order and returns the same builder, e.g. "a", '=', "b" gives "a=b".
        return sb.append(str).append(c).append(str2);
    }
}
